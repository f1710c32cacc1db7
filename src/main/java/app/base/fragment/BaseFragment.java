package app.base.fragment;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's pages: sets the title of its activity's action bar.
 */
public class BaseFragment extends Fragment {

    /** Shows the string as the action bar's title, when the activity has an action bar. */
    public void setActionBarTitle(@StringRes int titleRes) {
        // getActivity() is null when the fragment is detached, and instanceof is false for null.
        // In that case, or for a non-AppCompat activity, nothing is set.
        ActionBar bar = getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
        if (bar != null) {
            bar.setTitle(titleRes);
        }
    }
}
