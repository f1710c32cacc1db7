package app.core.base.res;

import app.core.R;

/**
 * String ids of the shared base screens, pointing at the R fields.
 */
public final class BaseStrings {
    /**
     * A resource id, not the text; resolve it with getString.
     */
    public static final int scheme_coupon_point_exchange_list = R.string.scheme_coupon_point_exchange_list;

    private BaseStrings() {
    }
}
