package app.deeplink;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a number from a group of the first match of a pattern; null when nothing matches or the
 * group is not a number of that size.
 */
public class NumberExtractor {

    public Number extractInt(String regex, int group, String input) {
        String text = find(regex, group, input);
        try {
            // A value outside the int range gives null here, e.g. "3000000000", while extractLong
            // returns it.
            return text == null ? null : Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Number extractLong(String regex, int group, String input) {
        String text = find(regex, group, input);
        try {
            return text == null ? null : Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String find(String regex, int group, String input) {
        Matcher matcher = Pattern.compile(regex).matcher(input);
        // find takes the first match anywhere in the input; a group that took no part in it gives
        // null, and a group index beyond the pattern's throws.
        return matcher.find() ? matcher.group(group) : null;
    }
}
