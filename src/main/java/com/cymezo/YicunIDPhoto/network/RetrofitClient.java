/*
 * Keeps one shared client whose Retrofit instance turns service interfaces such as ApiService into
 * callable proxies. getInstance builds it on first use, and create hands back a proxy for any
 * interface.
 */
package com.cymezo.YicunIDPhoto.network;

import android.content.Context;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit built on the base URL of the system property api.base.url (default
 * https://api.example/) with Gson conversion. All service proxies come from it.
 */
public class RetrofitClient {

        /**
         * Null until the first getInstance call, then reused for every later call.
         */
        private static RetrofitClient instance;

        private Retrofit retrofit;

        /**
         * Never assigned in the constructors shown, so it stays null.
         */
        private Context context;
        private OkHttpClient httpClient = new OkHttpClient();

        /**
         * Replaces the field's default OkHttpClient with one that has 30-second connect, read and
         * write timeouts. This happens before Retrofit is built, so every call uses these
         * timeouts.
         */
        private RetrofitClient() {
            // 设置超时时间
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build();
            // 创建Retrofit对象
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "https://api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }

        /**
         * The int argument is ignored. This builds Retrofit on the field's default OkHttpClient,
         * without the 30-second timeouts set by the other constructor.
         */
        private RetrofitClient(int i) {
            // 创建Retrofit对象
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "https://api.example/"))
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
            // Every caller after the first receives the same instance, and so the same Retrofit
            // and OkHttp client.
            return instance;
        }

        /**
         * 根据传入的接口生成对应的Api
         *
         * @param service 接口
         */
        public <T> T create(Class<T> service) {
            // Each call returns a new proxy, but all proxies share this Retrofit, its Gson
            // converter and the OkHttp client's connections and timeouts.
            return retrofit.create(service);
        }
    }
