package app.core.coupon.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The coupon-share store: when the coupon lists were last checked, whether the member asked never to be
 * told again, and whether the launch already leads somewhere (broadcast).
 */
public class CouponPrefs {

    /**
     * Holds the epoch milliseconds of the last answered coupon check, written by
     * CouponChecker.onChecked.
     */
    public static final String LAST_TRIGGER = "com.ecouponshare.last.trigger";

    public final SharedPreferences preferences;

    public CouponPrefs(Context context) {
        preferences = context.getSharedPreferences("com.torlanix.ecouponshare", Context.MODE_PRIVATE);
    }
}
