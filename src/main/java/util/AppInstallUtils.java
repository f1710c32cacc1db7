package util;

import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.AppEnvironment;
import app.core.common.util.Evaluator;

/**
 * Small checks shared across the app.
 */
public final class AppInstallUtils {

    /** Route-based navigation; both forms open the same pages here. */
    public static boolean navigationEnabled = true;

    /**
     * Never instantiated: every member is static.
     */
    private AppInstallUtils() {
    }

    /**
     * Whether the text is null or has no characters.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The link to share for a request: the request's page link. */
    public static String requestShareLink(app.common.share.ShareLinkRequest request) {
        return request.getLink();
    }

    /** The lines of the text (none for null). */
    public static List<String> splitLines(String text) {
        // Splits on "\n" or "\r\n". Java's split drops trailing empty strings, so "a\r\nb\n\n"
        // gives ["a", "b"] while "" gives [""]. The list is fixed-size.
        return text == null ? Collections.emptyList() : Arrays.asList(text.split("\\r?\\n"));
    }

    /** The view of the id under the view, looked up on first use (a Kotlin property delegate). */
    public static <T extends View> kotlin.Lazy<T> findViewLazy(View view, int id) {
        // The lookup runs on the first get. An id missing at that time gives null, and that null
        // is kept. Kotlin's lazy is synchronized by default.
        return kotlin.LazyKt.lazy(() -> view.findViewById(id));
    }

    /** Whether the text is null or blank. */
    public static boolean isInvalid(String text) {
        // trim strips every char up to a space, so " \t\n" counts as invalid.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNavigationEnabled() {
        return navigationEnabled;
    }

    /** Whether the regex is found somewhere in the input. */
    public static boolean matchesPattern(String input, String regex) {
        // The pattern is compiled on every call. find looks for a match anywhere, so "b" in "abc"
        // is true. A null input gives false; a null regex throws.
        return input != null && Pattern.compile(regex).matcher(input).find();
    }

    /** Whether a member is logged in: the session holds a login record. */
    public static boolean isLoggedIn() {
        // Tests log in by writing the login app version into the prefs, which makes this non-null.
        return AppEnvironment.environment.getLoginInfo().getAppVersion() != null;
    }

    /** A forced logout applies to a logged-in member only: one with a login record. */
    public static boolean isForceLogoutEnabled() {
        return isLoggedIn();
    }

    /** The order reminder refreshes on resume for a member only: one with a login record. */
    public static boolean shouldRefreshOnResume() {
        return isLoggedIn();
    }

    /** The subscriber of a member's request, as it is (the session needs no renewing here). */
    public static <T> T wrap(T subscriber) {
        // Returns the very same object, unwrapped.
        return subscriber;
    }

    /** The first item the evaluator accepts, else null. */
    public static <T> T findFirst(List<T> items, Evaluator<T> evaluator) {
        // A null list throws. An empty list returns null, which also cannot be told apart from an
        // accepted null item.
        for (T item : items) {
            if (evaluator.evaluate(item)) {
                return item;
            }
        }
        return null;
    }
}
