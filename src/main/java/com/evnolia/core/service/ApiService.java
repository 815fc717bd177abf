/*
 * Declares the app's Retrofit endpoints. Retrofit builds the implementation, and each method
 * returns a cold Observable that sends its request only when subscribed and then emits the decoded
 * envelope once. The path, query, body and multipart annotations decide where each argument goes.
 */
package com.evnolia.core.service;

import com.evnolia.basic.model.BannerModel;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.BrioRankEntry;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.course.CourseLibraryListBean;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.basic.model.course.EnterLiveModel;
import com.evnolia.basic.model.course.HomeCourseModel;
import com.evnolia.basic.model.giftbag.CouponDtoBean;
import com.evnolia.basic.model.giftbag.UserGiftBagEntity;
import com.evnolia.basic.model.live.SyncScoreRequestBean;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.model.mine.CheckUpdateEntity;
import com.evnolia.basic.model.mine.UserDataEntity;
import com.evnolia.basic.model.pay.CheckOutOrderModel;
import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.basic.model.pay.VipListBean;
import com.evnolia.basic.model.pay.WxPayModel;
import com.evnolia.basic.model.pay.request.CreateOrderRequestBean;
import com.evnolia.basic.model.pay.request.CreateWxOrderRequestBean;
import com.evnolia.basic.model.shop.ShopInfoEntity;
import com.evnolia.basic.model.user.UserLiveData;
import com.evnolia.basic.model.user.UserScoreInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's HTTP API, relative to the API base URL. Every answer is a GeneralResponse envelope.
 */
public interface ApiService {

    // 登录与用户
    @POST("login/wechat")
    Observable<GeneralResponse<UserAcountEntity>> wxLogin(@Body HashMap<String, String> params);

    /**
     * The SMS request's payload is typed Object, so no model is mapped for it.
     */
    @POST("login/sms")
    Observable<GeneralResponse<Object>> sendLoginMessage(@Body HashMap<String, String> params);

    /**
     * Phone login returns the same account entity as WeChat login.
     */
    @POST("login/phone")
    Observable<GeneralResponse<UserAcountEntity>> bindPhoneNumber(@Body HashMap<String, String> params);

    /**
     * Unlike the login calls, this body map takes Object values, so non-string fields serialize
     * with their own JSON types.
     */
    @POST("user/info")
    Observable<GeneralResponse<UserAcountEntity>> updateUserInfo(@Body Map<String, Object> params);

    /**
     * The caller builds the whole part, including its form field name and file name.
     */
    @Multipart
    @POST("files")
    Observable<GeneralResponse<Object>> uploadFile(@Part MultipartBody.Part file);

    @GET("user/data")
    Observable<GeneralResponse<UserDataEntity>> getUserData();

    @GET("user/current")
    Observable<GeneralResponse<UserLiveData>> getCurrentUser();

    @POST("pad/login")
    Observable<GeneralResponse<String>> padLogin(@Body Map<String, Object> params);

    // 首页与课程
    @GET("banners")
    Observable<GeneralResponse<List<BannerModel>>> getBanners();

    /**
     * type goes out as ?type=...; a null type is dropped from the URL.
     */
    @GET("courses/home")
    Observable<GeneralResponse<HomeCourseModel>> getHomeCourse(@Query("type") String type);

    /**
     * Each map entry becomes one query parameter. A null key or value makes Retrofit throw.
     */
    @GET("courses")
    Observable<GeneralResponse<CourseLibraryListBean>> listCourseLibrary(@QueryMap Map<String, String> params);

    @GET("coaches")
    Observable<GeneralResponse<List<CourseSelectBean>>> getCoaches();

    @GET("courses/detail")
    Observable<GeneralResponse<CourseDetailModel>> getWebCourseInfo(@QueryMap Map<String, String> params);

    @POST("courses/praise")
    Observable<GeneralResponse<UserScoreInfoBean>> praiseUser(@Body Map<String, String> params);

    @POST("courses/share-key")
    Observable<GeneralResponse<Object>> shareGameInstance(@Body Map<String, Object> params);

    /**
     * courseId fills the path, e.g. 42 gives courses/42/enter, while params go in the body.
     */
    @POST("courses/{courseId}/enter")
    Observable<GeneralResponse<EnterLiveModel>> enterCourse(@Path("courseId") int courseId, @Body Map<String, String> params);

    /**
     * Purchase answers with the same live-entry model as enter.
     */
    @POST("courses/{courseId}/purchase")
    Observable<GeneralResponse<EnterLiveModel>> purchaseCourse(@Path("courseId") int courseId, @Body Map<String, String> params);

    /**
     * Answers with the ranking entries that BrioRankListAdapter shows.
     */
    @POST("courses/{courseId}/score")
    Observable<GeneralResponse<List<BrioRankEntry>>> syncCourseScore(@Path("courseId") int courseId, @Body SyncScoreRequestBean body);

    /**
     * Uses the same body type as the score sync, but the result id travels as a query parameter
     * rather than in the path.
     */
    @POST("courses/result")
    Observable<GeneralResponse<String>> submitCourseResult(@Query("courseResultId") int courseResultId, @Body SyncScoreRequestBean body);

    // 优惠券与版本
    @GET("coupons/notices")
    Observable<GeneralResponse<List<CouponDtoBean>>> getCouponNoticeList();

    @GET("coupons/gift-bag")
    Observable<GeneralResponse<UserGiftBagEntity>> getNewUserGiftBag();

    /**
     * Sends both values as query parameters, e.g. ?version=...&systemType=....
     */
    @GET("app/version")
    Observable<GeneralResponse<CheckUpdateEntity>> checkUpdate(@Query("version") String version, @Query("systemType") String systemType);

    // 会员与订单
    @GET("vip/videos")
    Observable<GeneralResponse<List<VipListBean>>> getVideos();

    @GET("vip/options")
    Observable<GeneralResponse<List<VipListBean>>> getVipOptions();

    @POST("orders/checkout")
    Observable<GeneralResponse<CheckOutOrderModel>> checkoutOrder(@Body Map<String, String> params);

    /**
     * Same request and response shapes as the plain checkout.
     */
    @POST("orders/checkout/continuity")
    Observable<GeneralResponse<CheckOutOrderModel>> checkoutContinuityOrder(@Body Map<String, String> params);

    @POST("orders")
    Observable<GeneralResponse<OrderModel>> createOrder(@Body CreateOrderRequestBean body);

    /**
     * WeChat and Alipay orders share one request bean. WeChat answers with a payment model, Alipay
     * with a string.
     */
    @POST("orders/wechat")
    Observable<GeneralResponse<WxPayModel>> createWxOrder(@Body CreateWxOrderRequestBean body);

    @POST("orders/alipay")
    Observable<GeneralResponse<String>> createAlipayOrder(@Body CreateWxOrderRequestBean body);

    @POST("orders/contract")
    Observable<GeneralResponse<String>> signContract(@Body Map<String, String> params);

    /**
     * A GET keyed by the order id in the path. Its payload is left untyped.
     */
    @GET("orders/{orderId}/status")
    Observable<GeneralResponse<Object>> paymentOrderCallback(@Path("orderId") int orderId);

    @GET("orders")
    Observable<GeneralResponse<List<OrderModel>>> getOrders();

    // 门店
    @GET("shops")
    Observable<GeneralResponse<List<ShopInfoEntity>>> searchShops(@Query("lat") double lat, @Query("lng") double lng, @Query("shopName") String shopName);
}
