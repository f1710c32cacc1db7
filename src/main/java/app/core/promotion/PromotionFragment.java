/*
 * Builds the promotions page as one text view showing the promotion_title string, with no data
 * loading or saved state.
 */
package app.core.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.R;

/**
 * The promotions page, one of the main screen's root pages.
 */
public class PromotionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        // A resource id lets TextView look up the string for the current locale.
        view.setText(R.string.promotion_title);
        return view;
    }
}
