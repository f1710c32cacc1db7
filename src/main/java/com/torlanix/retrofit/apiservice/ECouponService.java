package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.ecoupon.ECouponIncludeDetail;
import com.torlanix.data.model.ecoupon.MemberCouponSetupReturnData;
import com.shop.module.coupon.model.Coupon;

import app.coupon.model.CouponUse;

import java.util.List;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the e-coupon host.
 */
public interface ECouponService {

    /**
     * timeStamp is an Int, so it cannot hold a millisecond clock value.
     */
    @GET("/webapi/ECoupon/GetECouponDetail/{id}")
    Flowable<ECouponIncludeDetail> getECouponDetail(@Path("id") long id, @Query("locationId") long locationId,
                                                    @Query("timeStamp") int timeStamp);

    /** The member's coupons of a type ("ECoupon", "GiftECoupon"). */
    @GET("/webapi/ECoupon/GetMemberECouponList")
    Flowable<ReturnCode<List<Coupon>>> getMemberECouponList(@Query("shopId") int shopId, @Query("type") String type);

    /** Gives the member the coupon of a code; a code the server refuses answers its message with another code. */
    @FormUrlEncoded
    @POST("/webapi/ECoupon/SetMemberECouponByCodeWithType")
    Flowable<ReturnCode<MemberCouponSetupReturnData>> setMemberECouponByCodeWithType(@Field("shopId") int shopId, @Field("code") String code,
            @Field("memberId") int memberId, @Field("type") String type, @Field("source") String source);

    /** Collects a gift coupon for the member; the answer is the member's instance of it, to use in a store. */
    @FormUrlEncoded
    @POST("/webapi/ECoupon/CollectGiftECoupon")
    Flowable<ReturnCode<Long>> collectGiftECoupon(@Field("shopId") int shopId, @Field("couponId") long couponId);

    /** Exchanges the member's points for a coupon, received through the channel ("Online", "Offline", "All"). */
    @FormUrlEncoded
    @POST("/webapi/ECoupon/ExchangeECouponByPoints")
    Flowable<ReturnCode<Long>> exchangeECouponByPoints(@Field("shopId") int shopId, @Field("couponId") long couponId, @Field("channel") String channel);

    /** The coupons the member has used, latest first. */
    @GET("/webapi/ECoupon/GetMemberECouponHistory")
    Flowable<ReturnCode<List<CouponUse>>> getMemberECouponHistory(@Query("shopId") int shopId);
}
