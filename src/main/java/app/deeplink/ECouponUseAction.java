package app.deeplink;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.common.util.nav.CouponActions;
import app.core.framework.navigation.action.ActionHandler;

/**
 * A link to use an e-coupon (".../ecoupon/use/{id}", any host and case): opens that e-coupon's
 * detail ready to use.
 */
public class ECouponUseAction implements ActionHandler {

    /**
     * Group 2 holds the id's digits, e.g. ".../ecoupon/use/123/?a=1" gives 123. Any scheme and
     * host match.
     */
    private static final Pattern USE = Pattern.compile("(?i)^[a-z][a-z0-9+.-]*://[^/]*(/.*)?/ecoupon/use/(\\d+)/?(\\?.*)?$");

    private final Matcher matcher;

    public ECouponUseAction(String url) {
        matcher = USE.matcher(url);
    }

    public boolean canHandle() {
        return matcher.matches();
    }

    @Override
    public void handle(Activity activity) {
        // Valid only after canHandle returned true; without a match, group() throws
        // IllegalStateException, and an id too long for a long throws NumberFormatException.
        CouponActions.ecouponDetail(Long.parseLong(matcher.group(2)), 0L, "arg_from_use").handle(activity);
    }
}
