package app.coupon;

/**
 * Colours of the coupon key-in view, pointing at the R fields.
 */
public final class CouponColors {
    /**
     * Read from R when the class loads. The names mirror the color resources.
     */
    public static final int cms_color_black_40 = R.color.cms_color_black_40;
    public static final int cms_color_black_735 = R.color.cms_color_black_735;

    private CouponColors() {
    }
}
