package app.core.announcement;

import java.util.Comparator;

/**
 * Orders forced versions from the oldest to the newest, so the first one the login predates is found first.
 */
public class ForceLogoutComparator implements Comparator<ForceLogoutVersionItem> {

    private final ForceLogoutChecker checker;

    public ForceLogoutComparator(ForceLogoutChecker checker) {
        this.checker = checker;
    }

    @Override
    public int compare(ForceLogoutVersionItem a, ForceLogoutVersionItem b) {
        // Ascending by parsed numbers; versions equal part for part, such as "2.1" and "2.1.0",
        // give 0.
        return checker.compare(a.parsedVersion, b.parsedVersion);
    }
}
