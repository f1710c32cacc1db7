package app;

/**
 * String ids used by the app's screens, pointing at the R fields.
 */
public final class AppStrings {
    public static final int fa_home = R.string.fa_home;
    public static final int force_logout_confirm = R.string.force_logout_confirm;
    public static final int leaving_app = R.string.leaving_app;
    public static final int notice = R.string.notice;
    public static final int ok = R.string.ok;
    public static final int shop_closed = R.string.shop_closed;

    private AppStrings() {
    }
}
