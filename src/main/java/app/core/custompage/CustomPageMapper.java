package app.core.custompage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.core.R;

/**
 * Custom page codes that open a page of the app instead of the custom page, read from the
 * "custom_page_mappings" items ("code=fragment class name").
 */
public class CustomPageMapper {

    private final Map<String, String> mappings = new HashMap<>();

    public CustomPageMapper(Context context) {
        for (String item : context.getResources().getStringArray(R.array.custom_page_mappings)) {
            // Splits at the first '=', so the class name may hold more. An item without one makes
            // substring throw.
            int split = item.indexOf('=');
            // A repeated code keeps its last item's class name.
            mappings.put(item.substring(0, split), item.substring(split + 1));
        }
    }

    public boolean hasMapping(String code) {
        return mappings.containsKey(code);
    }

    /** The class name of the page the code opens. */
    public String getMapping(String code) {
        return mappings.get(code);
    }
}
