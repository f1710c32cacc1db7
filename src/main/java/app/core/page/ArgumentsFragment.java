package app.core.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A page that shows the arguments it was opened with; one with a URL argument loads that URL in a
 * WebView below them. The pages a link can open extend it until their own screens exist.
 */
public class ArgumentsFragment extends Fragment {

    public static final String ARG_PAGE = "page";
    public static final String ARG_URL = "com.torlanix.extra.url";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView text = new TextView(inflater.getContext());
        text.setText(describe(getClass().getSimpleName(), getArguments()));
        layout.addView(text);
        // Only a String under ARG_URL counts; no arguments or no URL means no WebView.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null) {
            WebView web = new WebView(inflater.getContext());
            web.loadUrl(url);
            layout.addView(web);
        }
        return layout;
    }

    /** The name, then one "key: value" line per argument, sorted by key. */
    public static String describe(String name, Bundle args) {
        StringBuilder text = new StringBuilder(name);
        if (args != null) {
            // Sorted so lines come in key order whatever the Bundle's order; {b:"2", a:["x","y"]}
            // gives "a: x,y" then "b: 2".
            for (String key : new java.util.TreeSet<>(args.keySet())) {
                Object value = args.get(key);
                text.append('\n').append(key).append(": ")
                        .append(value instanceof String[] ? String.join(",", (String[]) value) : value);
            }
        }
        return text.toString();
    }
}
