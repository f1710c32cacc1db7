package app.core.framework.route.actions;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.core.common.util.nav.FragmentSwitcher;

/**
 * Shows a fragment in a container of the activity; with {@link TransactionMode#AddStack} it goes on
 * the back stack, so back returns to the page under it.
 */
public class FragmentAction extends FragmentSwitcher {

    /** How the fragment is put into its container. */
    public enum TransactionMode {
        AddStack
    }

    public TransactionMode mode;
    /** The fragment's tag in its container, if any. */
    public String tag;

    @Override
    public void start(Activity activity) {
        // A null mode also takes the plain replace, with no tag and no back stack entry.
        if (mode != TransactionMode.AddStack) {
            super.start(activity);
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag).addToBackStack(null).commitAllowingStateLoss();
    }
}
