/*
 * Checks how ForceLogoutChecker turns version strings into lists of numbers and how
 * ForceLogoutComparator orders items by those lists. One checker, built with a null first argument
 * and a supplier returning "1.0", serves both tests, and the item helper fills each item through
 * that same checker.
 */
package app.core.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForceLogoutCheckerTest {

    private final ForceLogoutChecker checker = new ForceLogoutChecker(null, () -> "1.0", showing -> { });

    private ForceLogoutVersionItem item(String version) {
        ForceLogoutVersionItem item = new ForceLogoutVersionItem();
        item.version = version;
        // Both fields are set, so each item carries its text and the numbers parseVersion gives
        // for it.
        item.parsedVersion = checker.parseVersion(version);
        return item;
    }

    @Test
    public void parsesVersionsIntoNumbers() {
        assertEquals(Arrays.asList(2, 1), checker.parseVersion("2.1"));
        // "3-beta.x.12" gives [3, 0, 12]: "3-beta" keeps its leading 3, and "x", which has no
        // number, counts as 0 rather than being dropped.
        assertEquals(Arrays.asList(3, 0, 12), checker.parseVersion("3-beta.x.12"));
        // Null and blank input both give an empty list, not an error.
        assertEquals(Collections.emptyList(), checker.parseVersion(null));
        assertEquals(Collections.emptyList(), checker.parseVersion(" "));
        // hasIndex is a bounds check: a two-part list has index 1 but not index 2.
        assertTrue(checker.hasIndex(Arrays.asList(2, 1), 1));
        assertFalse(checker.hasIndex(Arrays.asList(2, 1), 2));
    }

    @Test
    public void comparesWithMissingPartsAsZeroAndSortsOldestFirst() {
        ForceLogoutComparator comparator = new ForceLogoutComparator(checker);
        // Missing trailing parts count as zero, so "2.1" equals "2.1.0".
        assertEquals(0, comparator.compare(item("2.1"), item("2.1.0")));
        // Parts compare as numbers, not text: 10 > 9, so "2.10" is the newer one.
        assertTrue(comparator.compare(item("2.10"), item("2.9")) > 0);
        assertTrue(comparator.compare(item("2"), item("2.0.1")) < 0);

        List<ForceLogoutVersionItem> items = new ArrayList<>(Arrays.asList(item("2.10"), item("1.9.9"), item("2.9")));
        // The ascending sort puts the oldest first: 1.9.9, 2.9, 2.10.
        Collections.sort(items, comparator);
        assertEquals("1.9.9", items.get(0).version);
        assertEquals("2.10", items.get(2).version);
    }
}
