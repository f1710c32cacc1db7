/*
 * Null-safe equality: two nulls are equal, null and text are not.
 */
package app.core.util;

/**
 * Null-safe text comparison.
 */
public final class TextCompare {

    private TextCompare() {
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
