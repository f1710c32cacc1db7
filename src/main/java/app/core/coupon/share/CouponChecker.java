package app.core.coupon.share;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Checks the coupon lists for the coupon-share prompt. Each answered list stores the time of the check
 * and tells the callback whether it found coupons.
 */
public class CouponChecker {

    /** Told whether coupons to share were found. */
    public interface Callback {
        void onResult(boolean found);
    }

    /** The running coupon queries. */
    public static class DisposableHelper {
        public final CompositeDisposable disposables = new CompositeDisposable();
    }

    public final DisposableHelper disposableHelper = new DisposableHelper();
    public final CouponPrefs prefs;
    public final Callback callback;
    /**
     * Set by the subscribers only when their list answered; a failed query leaves them false.
     */
    public boolean eCouponChecked;
    public boolean couponChecked;

    public CouponChecker(Activity activity, Callback callback) {
        this.prefs = new CouponPrefs(activity);
        this.callback = callback;
    }

    void onChecked(boolean found) {
        // Stored before the callback runs, so a callback reading LAST_TRIGGER already sees this
        // check's time.
        prefs.preferences.edit().putLong(CouponPrefs.LAST_TRIGGER, System.currentTimeMillis()).apply();
        if (callback != null) {
            callback.onResult(found);
        }
    }
}
