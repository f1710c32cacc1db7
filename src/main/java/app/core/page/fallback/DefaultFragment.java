/*
 * Shows a page title as plain text. newInstance stores the title in the fragment's arguments and
 * onCreateView reads it back, so the title survives the system recreating the fragment.
 */
package app.core.page.fallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The page shown for a page code that has no page of its own: its title.
 */
public class DefaultFragment extends Fragment {

    private static final String ARG_TITLE = "title";

    public static DefaultFragment newInstance(String title) {
        DefaultFragment fragment = new DefaultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        // Arguments are null only for an instance not built through newInstance, and the view is
        // then left empty.
        view.setText(getArguments() != null ? getArguments().getString(ARG_TITLE) : null);
        return view;
    }
}
