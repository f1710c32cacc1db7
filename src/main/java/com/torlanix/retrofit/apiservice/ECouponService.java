package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.ecoupon.ECouponIncludeDetail;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the e-coupon host.
 */
public interface ECouponService {

    @GET("/webapi/ECoupon/GetECouponDetail/{id}")
    Flowable<ECouponIncludeDetail> getECouponDetail(@Path("id") long id, @Query("locationId") long locationId,
                                                    @Query("timeStamp") int timeStamp);
}
