/*
 * Declares the app's HTTP calls for Retrofit to turn into a proxy through RetrofitClient.create.
 * Each method returns a Call that only runs when executed or enqueued. Its JSON response is
 * converted to the declared bean, or left raw as ResponseBody. The calls cover a template mail
 * send with attachments, photo spec checks and uploads, extract and promotion codes, and Alipay
 * and WeChat payment and print requests under both plain api/ and api/V3 paths. The rest are file
 * downloads by full URL, popups, comments and photo deletion.
 */
package com.cymezo.YicunIDPhoto.network;

import com.cymezo.YicunIDPhoto.domain.OrderDetail;
import com.cymezo.YicunIDPhoto.domain.WindowTip;
import com.cymezo.YicunIDPhoto.domain.bean.CheckResultBean;
import com.cymezo.YicunIDPhoto.domain.bean.CommentBean;
import com.cymezo.YicunIDPhoto.domain.bean.ComposingBean;
import com.cymezo.YicunIDPhoto.domain.bean.FinalPicBean;
import com.cymezo.YicunIDPhoto.domain.bean.GenerateExtractCodeBean;
import com.cymezo.YicunIDPhoto.domain.bean.LocalOrderBean;
import com.cymezo.YicunIDPhoto.domain.bean.LocalOrderComposingBean;
import com.cymezo.YicunIDPhoto.domain.bean.PayBean;
import com.cymezo.YicunIDPhoto.domain.bean.PhoneNumber;
import com.cymezo.YicunIDPhoto.domain.bean.PromotionBean;
import com.cymezo.YicunIDPhoto.domain.bean.SignSpecBean;
import com.cymezo.YicunIDPhoto.domain.bean.SpecBean;
import com.cymezo.YicunIDPhoto.domain.bean.UploadResultBean;
import com.cymezo.YicunIDPhoto.domain.bean.WxPayBean;
import com.cymezo.YicunIDPhoto.domain.bean.base.BaseBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Each named field is sent as its own multipart part. The attachments list adds parts that
     * carry their own headers, so the caller builds those parts with names and content types.
     */
    @Multipart
    @POST("/apiv2/mail/sendtemplate")
    Call<ResponseBody> sendTemplateMail(
            @Part("apiUser") RequestBody apiUser,
            @Part("apiKey") RequestBody apiKey,
            @Part("from") RequestBody from,
            @Part("fromName") RequestBody fromName,
            @Part("to") RequestBody to,
            @Part("subject") RequestBody subject,
            @Part("templateInvokeName") RequestBody templateInvokeName,
            @Part("xsmtpapi") RequestBody xsmtpapi,
            @Part("contentSummary") RequestBody contentSummary,
    @Part List<MultipartBody.Part> attachments);



    /**
     * The body is passed already serialized as a RequestBody. Retrofit sends it as given,
     * alongside the JSON Content-Type and Accept headers declared here.
     */
    @Headers({
    "Content-Type: application/json",
    "Accept: application/json"})
    @POST("/api/check_specification")
    Call<CheckResultBean> checkSpecification(@Body RequestBody jsonString);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("/api/generate_extract_code")
    Call<GenerateExtractCodeBean> generateExtractCode(@Body RequestBody jsonString);


    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * /api/... paths resolve from the host root instead, and the two match only when the base URL
     * has no path.
     */
    @GET("api/get_extract_code/{order_id}")
    Call<ResponseBody> getExtractCode(@Path("order_id") String orderId);


    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("/api/pay_free")
    Call<GenerateExtractCodeBean> payFree(@Body RequestBody jsonString);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("/api/print_photo")
    Call<ComposingBean> submitPrintPhoto(@Body RequestBody jsonString);

    /**
     * Retrofit URL-encodes the code before putting it in the path, so spaces or slashes in it do
     * not split the path.
     */
    @GET("api/check_promotion_code/{code}")
    Call<PromotionBean> checkPromotionCode(@Path("code") String code);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null code sends the request
     * without promotion_code.
     */
    @GET("api/aliPayment/{order_id}")
    Call<PayBean> payment(@Path("order_id") String orderId,
                          @Query("promotion_code") String code);

    @GET("api/wechatPayment/{order_id}")
    Call<WxPayBean> payWithWechat(@Path("order_id") String orderId,
                                  @Query("promotion_code") String code);

    /**
     * Same path as printWithAlipay, but sent without the back_number query.
     */
    @GET("api/alipay_print/{order_id}")
    Call<PayBean> queryAlipayPrint(@Path("order_id") String orderId);

    @GET("api/wechatpay_print/{order_id}")
    Call<WxPayBean> queryWechatPrint(@Path("order_id") String orderId);


    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    /** 微信支付 **/
    @GET("api/wechatpay_print/{order_id}")
    Call<WxPayBean> printWithWechat(@Path("order_id") String orderId,
                                    @Query("back_number") String back_number);

    /** 支付宝支付 **/
    @GET("api/alipay_print/{order_id}")
    Call<PayBean> printWithAlipay(@Path("order_id") String orderId,
                                    @Query("back_number") String back_number);


    /**
     * Unlike most api/V3 calls, this one has a leading slash, so it resolves from the host root.
     */
    @GET("/api/V3/cancel_payment/{order_id}")
    Call<ResponseBody> cancelPayment(@Path("order_id") String orderId);

    @GET("api/V3/get_print_info/{order_id_print}")
    Call<OrderDetail> getPrintInfo(@Path("order_id_print") String orderId);

    @GET("api/V3/get_phonenumber")
    Call<PhoneNumber> getPhoneNumber();

    @GET("api/get_final_pic/{order_id}")
    Call<FinalPicBean> getFinalPic(@Path("order_id") String orderId);

    /**
     * This method and the next two post to the same endpoint. This one adds a version_number
     * query, the next sends none, and the third returns the raw body instead of a parsed bean.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("/api/upload_spec_pic")
    Call<UploadResultBean> uploadSpecPic(@Body RequestBody jsonString,
                                         @Query("version_number") String version);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("/api/upload_spec_pic")
    Call<UploadResultBean> uploadSpecPicAsBody(@Body RequestBody jsonString);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("/api/upload_spec_pic")
    Call<ResponseBody> uploadSpecPicAsResponse(@Body RequestBody jsonString);


    /**
     * Same path as getFinalPic plus a version_number query, which is left off when null.
     */
    @GET("api/get_final_pic/{order_id}")
    Call<FinalPicBean> getFinalPicByVersion(@Path("order_id") String orderId, @Query("version_number") String versionNumber);

    @GET("api/specs/{keyword}")
    Call<SpecBean> searchSpecs(@Path("keyword") String keyword);

    @GET("api/specs_by_id/{spec_id}")
    Call<SignSpecBean> getSpecById(@Path("spec_id") String specId);

    /**
     * Same endpoint as checkComposingPic. Gson fills whichever bean the caller chose, and JSON
     * fields missing from that bean are skipped.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("api/checkPic")
    Call<LocalOrderBean> checkPic(@Body RequestBody jsonString, @Query("version_number") String version);

    @GET("api/V3/get_popup")
    Call<WindowTip> getPopup();

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("api/V3/my_photo")
    Call<LocalOrderBean> submitMyPhoto(@Body RequestBody jsonString);


    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("api/checkPic")
    Call<LocalOrderComposingBean> checkComposingPic(@Body RequestBody jsonString);


    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("api/V3/my_photo_print")
    Call<LocalOrderComposingBean> submitMyPhotoPrint(@Body RequestBody jsonString);

    /**
     * Each map entry becomes one query parameter. Retrofit rejects a null key or value in the map
     * with IllegalArgumentException.
     */
    @GET("api/V3/payment_confirm/{order_id}")
    Call<BaseBean> confirmPayment(@Path("order_id") String orderId, @QueryMap Map<String, String> options);

    @GET("api/V3/alipay_print/{order_id}")
    Call<PayBean> printWithAlipayV3(@Path("order_id") String orderId, @QueryMap Map<String, String> options);

    /**
     * Overloads the earlier payment method, but targets the api/V3 path and takes all query
     * parameters from the map.
     */
    @GET("api/V3/aliPayment/{order_id}")
    Call<PayBean> payment(@Path("order_id") String orderId,
                          @QueryMap Map<String, String> options);

    /**
     * The path segment alipay_countinue is used as spelled, and the server must expose exactly
     * that path.
     */
    @GET("api/V3/alipay_countinue/{order_id}")
    Call<PayBean> continueAlipayPayment(@Path("order_id") String orderId,
                          @QueryMap Map<String, String> options);

    @GET("api/V3/wechat_countinue/{order_id}")
    Call<WxPayBean> continueWechatPayment(@Path("order_id") String orderId,
                                           @QueryMap Map<String, String> options);

    @GET("api/V3/wechatPayment/{order_id}")
    Call<WxPayBean> payWithWechatV3(@Path("order_id") String orderId,
                                    @QueryMap Map<String, String> options);

    @GET("api/V3/wechatpay_print/{order_id}")
    Call<WxPayBean> queryWechatPrintV3(@Path("order_id") String orderId,
                                       @QueryMap Map<String, String> options);

    /**
     * Takes no parameters and resolves from the host root because of the leading slash.
     */
    @GET("/api/moments_control_android")
    Call<CommentBean> getComments();

    /**
     * Returns BaseBean, so only the common response fields are parsed.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("api/V3/delete_pics")
    Call<BaseBean> deletePics(@Body RequestBody jsonString);
}
