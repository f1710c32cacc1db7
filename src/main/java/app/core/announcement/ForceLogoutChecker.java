package app.core.announcement;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the forced-logout check needs: the screen, the login record and the callback told whether
 * the logout dialog is showing. Versions are compared as lists of numbers, a missing part counting as 0.
 */
public class ForceLogoutChecker {

    /** Told whether the forced-logout dialog is showing. */
    public interface Callback {
        void onResult(boolean showing);
    }

    public final Activity context;
    public final LoginInfo loginInfo;
    public final Callback callback;

    public ForceLogoutChecker(Activity context, LoginInfo loginInfo, Callback callback) {
        this.context = context;
        this.loginInfo = loginInfo;
        this.callback = callback;
    }

    /**
     * Splits a version such as "2.1.0" into its numbers. Each part counts by its leading digits
     * ("3-beta" is 3, a part without digits 0); a null or empty version gives no parts.
     */
    public List<Integer> parseVersion(String version) {
        List<Integer> parts = new ArrayList<>();
        // Whitespace around the version is ignored.
        if (version == null || version.trim().isEmpty()) {
            return parts;
        }
        // "2.10.3" gives [2, 10, 3], so 2.10 sorts above 2.9, which a text comparison would not
        // do.
        for (String part : version.trim().split("\\.")) {
            int end = 0;
            while (end < part.length() && Character.isDigit(part.charAt(end))) {
                end++;
            }
            // "rc1" has no leading digits, so it counts as 0.
            parts.add(end == 0 ? 0 : Integer.parseInt(part.substring(0, end)));
        }
        return parts;
    }

    public boolean hasIndex(List<Integer> version, int index) {
        // Guards the shorter version, whose missing parts count as 0.
        return index >= 0 && index < version.size();
    }

    /** Compares two parsed versions part by part, a missing part counting as 0. */
    int compare(List<Integer> a, List<Integer> b) {
        // Walks the longer of the two, so "2.1" and "2.1.0" compare equal.
        int length = Math.max(a.size(), b.size());
        for (int index = 0; index < length; index++) {
            int x = hasIndex(a, index) ? a.get(index) : 0;
            int y = hasIndex(b, index) ? b.get(index) : 0;
            if (x != y) {
                // The first differing part decides. For example, [2, 1] against [2, 0, 9] gives 1.
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
