package app.core.announcement;

import java.util.List;

/**
 * A forced version with its message and its parsed numbers.
 */
public class ForceLogoutVersionItem {

    public String version;
    public String message;
    /**
     * Set from ForceLogoutChecker.parseVersion; it must be filled before sorting with
     * ForceLogoutComparator.
     */
    public List<Integer> parsedVersion;
}
