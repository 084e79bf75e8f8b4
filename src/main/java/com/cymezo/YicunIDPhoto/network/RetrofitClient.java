package com.cymezo.YicunIDPhoto.network;

import android.content.Context;

import d.z;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit built on a fixed base URL with Gson conversion. All service proxies come from
 * it.
 */
public class RetrofitClient {

        private static RetrofitClient instance;

        private Retrofit retrofit;

        private Context context;
        /**
         * The no-arg constructor replaces this instance. The int constructor keeps it as built
         * here.
         */
        private z httpClient = new z();

        private RetrofitClient() {
            // 设置超时时间
            httpClient = new z.a_2()
                    .a(30L, TimeUnit.SECONDS)
                    .b(30L, TimeUnit.SECONDS)
                    .c(30L, TimeUnit.SECONDS)
                    .c();
            // 创建Retrofit对象
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }

        private RetrofitClient(int i) {
            // 创建Retrofit对象
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

        }

        /**
         * 获取RetrofitClient实例
         */
        public static RetrofitClient getInstance() {
            if (instance == null) {
                synchronized (RetrofitClient.class) {
                    instance = new RetrofitClient();
                }
            }
            return instance;
        }

        /**
         * 根据传入的接口生成对应的Api
         *
         * @param service 接口
         */
        public <T> T create(Class<T> service) {
            // The class passed in must be an interface, otherwise Retrofit throws
            // IllegalArgumentException.
            return retrofit.create(service);
        }
    }
