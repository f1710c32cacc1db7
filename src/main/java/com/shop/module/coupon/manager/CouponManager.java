package com.shop.module.coupon.manager;

import android.content.Context;
import android.util.Log;

import com.shop.module.coupon.R;
import com.shop.module.coupon.model.Coupon;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.ecoupon.MemberCouponSetupReturnData;
import com.torlanix.module.coupon.service.TakeCouponException;

import app.common.config.AppConfig;
import core.app.transform.ResultTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * The coupon screens' shared state: the shop and member a claim is made for, where its errors go,
 * and {@link #couponUpdates}, which emits each time the member's coupons change ({@link #refresh()}),
 * so the lists reload.
 */
public class CouponManager implements CouponSetup {

    /**
     * Read once when the manager is built; being final, it never follows a later change.
     */
    public final int shopId = AppConfig.INSTANCE.getShopId();
    public final MemberIdentity memberIdentity = new MemberIdentity();
    /** The platform a claim comes from. */
    public final String sourceType = "AndroidApp";
    public final ErrorHandler errorHandler = new ErrorHandler();
    /**
     * A PublishSubject gives a subscriber only what is emitted after it subscribes; nothing is
     * replayed.
     */
    public final PublishSubject<Object> couponUpdates = PublishSubject.create();

    /** The channels a coupon is exchanged for. */
    public enum ExchangeChannel { Online, Offline, All }

    /** Emits an empty list: the coupon screens reload theirs. */
    @Override
    public void refresh() {
        // onNext runs the subscribers on the calling thread.
        couponUpdates.onNext(java.util.Collections.emptyList());
    }

    /** The coupon a claim gave, or a {@link TakeCouponException} with the server's message when it was refused. */
    public static MemberCouponSetupReturnData unwrapSetupResult(ReturnCode<MemberCouponSetupReturnData> result) {
        // Any return code other than SUCCESS, null included, throws. Calling equals on the
        // constant keeps a null code from failing here.
        if (!ResultTransformer.SUCCESS.equals(result.ReturnCode)) {
            throw new TakeCouponException(result.Message);
        }
        return result.Data;
    }

    /** The data of an answer. */
    public static <T> T unwrapData(ReturnCode<T> result) {
        // Nothing checks the return code: a refused answer gives its Data as it is.
        return result.Data;
    }

    /** Where a coupon can be used: online, in store or both. */
    public static String getCouponTagText(Context context, Coupon coupon) {
        // Both flags are checked first. With neither flag set, the online text is shown.
        if (coupon.isOnline && coupon.isOffline) {
            return context.getString(R.string.coupon_tag_offline_and_online);
        }
        return context.getString(coupon.isOffline ? R.string.coupon_tag_offline : R.string.coupon_tag_online);
    }

    /** Channel checks of a detail coupon by {@code isOnline} (as its page sets it) and whether it is usable in stores. */
    public static boolean isOfflineOnly(Context context, app.coupon.model.Coupon coupon) {
        return !coupon.isOnline && coupon.isOfflineEnabled;
    }

    public static boolean isOnlineOnly(Context context, app.coupon.model.Coupon coupon) {
        return coupon.isOnline && !coupon.isOfflineEnabled;
    }

    public static boolean isOnlineAndOffline(Context context, app.coupon.model.Coupon coupon) {
        return coupon.isOnline && coupon.isOfflineEnabled;
    }

    /** Where the coupon can be used: online, in store or both. */
    public static String getUsablePlace(Context context, app.coupon.model.Coupon coupon) {
        // With neither flag set this gives the offline text, unlike getCouponTagText.
        return context.getString(isOnlineAndOffline(context, coupon) ? R.string.coupon_tag_offline_and_online
                : coupon.isOnline ? R.string.coupon_tag_online : R.string.coupon_tag_offline);
    }

    /** The coupon to use in a store, as its use dialog names it (its name, whatever the flag). */
    public static String getOfflineUseText(Context context, app.coupon.model.Coupon coupon, boolean flag) {
        return coupon.name;
    }

    /** The member a claim is made for: 0, the member of this device (the server knows it). */
    public static class MemberIdentity {
        public int getId() {
            return 0;
        }
    }

    /** Logs the errors of coupon calls. */
    public static class ErrorHandler {
        /**
         * Only logs, at warn level under the tag "Coupon"; nothing is shown to the member.
         */
        public final Consumer<Throwable> errorConsumer = e -> Log.w("Coupon", e);
    }
}
