/*
 * Exposes the coupon key-in view's string resource ids as constants of this class, each taken from
 * the matching R.string field, so callers can reference them through this holder.
 */
package app.coupon;

/**
 * Strings of the coupon key-in view, pointing at the R fields.
 */
public final class CouponStrings {
    public static final int coupon_login_dialog_title = R.string.coupon_login_dialog_title;
    public static final int ecoupon_get_fail_title = R.string.ecoupon_get_fail_title;
    public static final int ecoupon_get_title = R.string.ecoupon_get_title;
    public static final int ecoupon_keyin_empty_alert = R.string.ecoupon_keyin_empty_alert;
    public static final int ecoupon_keyin_hint_first = R.string.ecoupon_keyin_hint_first;
    public static final int ecoupon_keyin_hint_second = R.string.ecoupon_keyin_hint_second;
    public static final int ecoupon_keyin_hint_third = R.string.ecoupon_keyin_hint_third;
    public static final int ecoupon_keyin_loading = R.string.ecoupon_keyin_loading;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private CouponStrings() {
    }
}
