package app.deeplink;

import android.app.Activity;

import app.core.common.util.nav.CouponActions;
import app.core.framework.navigation.action.ActionHandler;
import app.core.page.ArgumentsFragment;

/**
 * A link that matches one of the configured URL patterns: the cart's web page loads it.
 */
public class CartWebPageAction implements ActionHandler {

    public final String url;

    public CartWebPageAction(String url) {
        this.url = url;
    }

    @Override
    public void handle(Activity activity) {
        // The URL is passed unchanged as the page's URL argument.
        CouponActions.page("cart", CouponActions.args(ArgumentsFragment.ARG_URL, url)).handle(activity);
    }
}
