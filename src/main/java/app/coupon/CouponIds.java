/*
 * Holds resource view ids as int constants, each equal to its R.id namesake. The field names
 * mirror the resource names exactly, so renaming or removing an id in the layouts means changing
 * it here too, or this class stops compiling.
 */
package app.coupon;

/**
 * View ids of the coupon key-in and history views, pointing at the R fields.
 */
public final class CouponIds {
    public static final int coupon_empty_button = R.id.coupon_empty_button;
    public static final int coupon_history_empty = R.id.coupon_history_empty;
    public static final int coupon_history_item_barcode = R.id.coupon_history_item_barcode;
    public static final int coupon_history_item_coupon_name = R.id.coupon_history_item_coupon_name;
    public static final int coupon_history_item_date = R.id.coupon_history_item_date;
    public static final int coupon_history_item_footer = R.id.coupon_history_item_footer;
    public static final int coupon_history_item_state = R.id.coupon_history_item_state;
    public static final int coupon_history_item_time = R.id.coupon_history_item_time;
    public static final int coupon_history_list = R.id.coupon_history_list;
    public static final int coupon_history_progressbar = R.id.coupon_history_progressbar;
    public static final int coupon_keyin_input_panel = R.id.coupon_keyin_input_panel;
    public static final int coupon_keyin_warning_panel = R.id.coupon_keyin_warning_panel;
    public static final int ecoupon_keyin_get_button = R.id.ecoupon_keyin_get_button;
    public static final int ecoupon_keyin_input = R.id.ecoupon_keyin_input;
    /**
     * This name has no coupon prefix, so it must match an id named exactly warning.
     */
    public static final int warning = R.id.warning;

    /**
     * No instances: the class only holds constants.
     */
    private CouponIds() {
    }
}
