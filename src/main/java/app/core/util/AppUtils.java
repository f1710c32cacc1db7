package app.core.util;

import android.text.TextUtils;

import app.core.router.ActivityRouter;

/**
 * Small app-wide rules of the main screen.
 */
public final class AppUtils {

    /** The retail-store entry, where delivery or pickup at a store is chosen. */
    static final String RETAIL_STORE_ENTRY = "com.torlanix.px.dorrovan.DorroVanActivity";
    public static final String EXTRA_PAGE_CODE = "com.torlanix.extra.pageCode";

    private AppUtils() {
    }

    /** Coupon sharing runs only for a shop with an e-coupon key. */
    public static boolean isCouponShareEnabled(String ecouponKey) {
        // Null and empty keys both turn sharing off.
        return !TextUtils.isEmpty(ecouponKey);
    }

    /** The router for a retail-store page code: the store entry, told the code to open afterwards. */
    public static Object getRouter(String code) {
        // The return type is Object, but the value is always an ActivityRouter that opens the
        // store entry with the code under EXTRA_PAGE_CODE.
        ActivityRouter router = new ActivityRouter(RETAIL_STORE_ENTRY);
        router.extras.putString(EXTRA_PAGE_CODE, code);
        return router;
    }
}
