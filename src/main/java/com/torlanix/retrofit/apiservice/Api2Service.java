/*
 * Retrofit declarations for the article and coupon endpoints, each returning an RxJava Flowable of
 * the parsed reply. Every path starts with "/", so Retrofit resolves it against the host root of
 * the base URL and drops any path the base URL has.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.php.PhpCouponTakeStatus;
import com.torlanix.data.model.php.PhpCouponUseStatus;
import com.torlanix.data.model.php.PhpInfomoduleList;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the PHP api (articles and coupons). A shop without it uses
 * {@code EmptyApi2Service}.
 */
public interface Api2Service {

    /**
     * Pages the shop's articles by a start index and a maximum count.
     */
    @GET("/api/shop/{id}/articles")
    Flowable<PhpInfomoduleList> articleList(@Path("id") int shopId, @Query("infoModuleStartIndex") int infoModuleStartIndex,
                                            @Query("infoModuleMaxCount") int infoModuleMaxCount);

    @GET("/api/coupon/{couponId}")
    Flowable<PhpCouponList> couponDetail(@Path("couponId") long couponId);

    @GET("/api/shop/{shopId}/coupons")
    Flowable<PhpCouponList> couponList(@Path("shopId") int shopId);

    @GET("/api/coupon/{couponId}/serial")
    Flowable<PhpCouponUseStatus> getCouponSerialNumber(@Path("couponId") long couponId);

    @GET("/api/shop/{shopId}/mycoupons")
    Flowable<PhpCouponList> getMyCoupon(@Path("shopId") int shopId);

    @POST("/api/coupon/{couponId}/take")
    Flowable<PhpCouponTakeStatus> takeCoupon(@Path("couponId") long couponId);

    @POST("/api/coupon/{couponId}/use")
    Flowable<PhpCouponUseStatus> useCoupon(@Path("couponId") long couponId, @Query("lat") Double storeLat, @Query("lon") Double storeLon);
}
