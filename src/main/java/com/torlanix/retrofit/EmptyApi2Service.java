/*
 * Implements Api2Service so that every method returns Flowable.empty(): a subscriber gets
 * onComplete at once, with no item, no error and no network request. Every argument, whether a
 * shop id, coupon id, paging value or coordinate, is ignored. Code downstream that waits for an
 * item gets nothing, so it has to treat completion without data as an ordinary outcome.
 */
package com.torlanix.retrofit;

import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.php.PhpCouponTakeStatus;
import com.torlanix.data.model.php.PhpCouponUseStatus;
import com.torlanix.data.model.php.PhpInfomoduleList;
import com.torlanix.retrofit.apiservice.Api2Service;

import io.reactivex.Flowable;

import retrofit2.http.Path;
import retrofit2.http.Query;

public class EmptyApi2Service implements Api2Service {

    @Override
    public Flowable<PhpInfomoduleList> articleList(@Path("id") int shopId, @Query("infoModuleStartIndex") int infoModuleStartIndex, @Query("infoModuleMaxCount") int infoModuleMaxCount) {
        return Flowable.empty();
    }

    @Override
    public Flowable<PhpCouponList> couponDetail(@Path("couponId") long couponId) {
        return Flowable.empty();
    }

    @Override
    public Flowable<PhpCouponList> couponList(@Path("shopId") int shopId) {
        return Flowable.empty();
    }

    @Override
    public Flowable<PhpCouponUseStatus> getCouponSerialNumber(@Path("couponId") long couponId) {
        return Flowable.empty();
    }

    @Override
    public Flowable<PhpCouponList> getMyCoupon(@Path("shopId") int shopId) {
        return Flowable.empty();
    }
    
    @Override
    public Flowable<PhpCouponTakeStatus> takeCoupon(@Path("couponId") long couponId) {
        return Flowable.empty();
    }

    /**
     * storeLat and storeLon may be null here because they are never read.
     */
    @Override
    public Flowable<PhpCouponUseStatus> useCoupon(@Path("couponId") long couponId, @Query("lat") Double storeLat, @Query("lon") Double storeLon) {
        return Flowable.empty();
    }
}
