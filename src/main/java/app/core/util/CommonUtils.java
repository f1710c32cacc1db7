package app.core.util;

import android.util.Log;

/**
 * Small conversions and logging shared by the app.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The text as an int, or 0 when it is not a number. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static void logError(String message) {
        Log.e("TorlaNix", message);
    }
}
