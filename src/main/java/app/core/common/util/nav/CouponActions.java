package app.core.common.util.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.IdRes;

/**
 * Navigation used by the main screen: a page in the content frame, and the login page.
 */
public final class CouponActions {

    /** The action the login page is registered under. */
    public static final String ACTION_LOGIN = "com.torlanix.action.LOGIN";
    public static final String EXTRA_NEXT_PAGE = "com.torlanix.extra.login.next";

    private CouponActions() {
    }

    /** Shows the target page in the content frame. */
    public static FragmentSwitcher route(Fragment target) {
        FragmentSwitcher switcher = new FragmentSwitcher();
        switcher.fragment = target;
        switcher.containerId = IdRes.content_frame;
        return switcher;
    }

    /** Opens the login page, from a fragment when given, with the page to go to after login and extras. */
    public static void openLogin(Context context, Fragment from, String nextPage, Bundle extras) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(context.getPackageName())
                .putExtra(EXTRA_NEXT_PAGE, nextPage);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (from != null) {
            from.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
