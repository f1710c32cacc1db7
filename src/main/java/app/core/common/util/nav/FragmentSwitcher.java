package app.core.common.util.nav;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.framework.navigation.action.ActionHandler;

/**
 * Shows a fragment in a container of the activity, in place of the one there.
 */
public class FragmentSwitcher implements ActionHandler {

    public Fragment fragment;
    public int containerId;

    /**
     * Needs fragment and containerId set and a FragmentActivity; it commits even after state is
     * saved, when the change can be lost.
     */
    public void start(Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void handle(Activity activity) {
        start(activity);
    }
}
