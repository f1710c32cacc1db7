package app.coupon;

/**
 * Layouts of the coupon key-in and history views, pointing at the R fields.
 */
public final class CouponLayouts {
    /**
     * Read from R when the class loads. The names mirror the layout files.
     */
    public static final int coupon_history_item_history_view = R.layout.coupon_history_item_history_view;
    public static final int coupon_history_view = R.layout.coupon_history_view;
    public static final int keyin = R.layout.keyin;

    private CouponLayouts() {
    }
}
