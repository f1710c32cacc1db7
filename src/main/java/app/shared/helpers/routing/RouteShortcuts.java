package app.shared.helpers.routing;

import app.core.common.util.nav.CouponActions;
import app.core.framework.navigation.action.ActionHandler;

/**
 * Short forms of common routes.
 */
public final class RouteShortcuts {

    private RouteShortcuts() {
    }

    /** Opens the fragment class in the content frame, on the back stack. */
    public static ActionHandler forClass(Class<?> fragmentClass) {
        // The class's full name identifies the page; no arguments are passed.
        return CouponActions.fragmentPage(fragmentClass.getName(), null);
    }
}
