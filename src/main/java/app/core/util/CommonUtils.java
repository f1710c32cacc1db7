package app.core.util;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Small conversions, logging and web view set-up shared by the app.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The text as an int, or 0 when it is not a number. */
    public static int toInt(String text) {
        try {
            // Blanks around the number are trimmed, so " 42 " gives 42. Null, "4.2" and values
            // past int range, such as "3000000000", give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static void logError(String message) {
        Log.e("TorlaNix", message);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** A store's name as shown: without surrounding blanks. */
    public static String formatStoreName(String name) {
        // Null gives an empty name, never null.
        return name == null ? "" : name.trim();
    }

    /** Lets the web view keep the shop's cookies, its own and third-party ones. */
    public static void setupWebView(WebView webView) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
}
