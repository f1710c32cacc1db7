/*
 * Drives CanGoToRetailStoreChecker by setting its public flags directly and counting how often its
 * callback runs. checkAndNotify runs the callback only once every flag is settled and nothing
 * stands in the way. A checker that has already fired does not fire again. The checker also stays
 * silent when it was built disabled or when notFromWelcomePage is false.
 */
package app.galdatec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CanGoToRetailStoreCheckerTest {

    /**
     * This counter is shared by every checker a test builds, so counts add up across them.
     */
    private final AtomicInteger opened = new AtomicInteger();

    /**
     * Builds a checker with every other step settled and couponChecked left at its default. The
     * enabled argument goes to the constructor, checked sets notFromWelcomePage and blocker sets
     * announcementsShowing.
     */
    private CanGoToRetailStoreChecker settledBut(boolean enabled, boolean checked, boolean blocker) {
        CanGoToRetailStoreChecker checker = new CanGoToRetailStoreChecker(enabled, opened::incrementAndGet);
        checker.notFromWelcomePage = checked;
        checker.opensLink = false;
        checker.announcementsShowing = blocker;
        checker.forceLogoutShowing = false;
        checker.shopClosed = false;
        checker.loginPromptShowing = false;
        return checker;
    }

    @Test
    public void firesOnceOnlyWhenEveryFlagHasSettled() {
        CanGoToRetailStoreChecker checker = settledBut(true, true, false);
        checker.checkAndNotify();
        // couponChecked has not been set yet, so nothing fires.
        assertEquals(0, opened.get());

        checker.couponChecked = true;
        checker.checkAndNotify();
        checker.checkAndNotify();
        // The second call after firing adds nothing, so the count stays at 1.
        assertEquals(1, opened.get());
    }

    @Test
    public void waitsWhileAStepStandsInTheWay() {
        CanGoToRetailStoreChecker checker = settledBut(true, true, true);
        // Setting couponChecked to false, rather than leaving it at its default, counts as settled
        // here; only the showing announcement holds the callback back.
        checker.couponChecked = false;
        checker.checkAndNotify();
        assertEquals(0, opened.get());

        checker.announcementsShowing = false;
        checker.checkAndNotify();
        // Clearing the announcement is enough for the checker to fire.
        assertEquals(1, opened.get());

        CanGoToRetailStoreChecker fromWelcome = settledBut(true, false, false);
        fromWelcome.couponChecked = false;
        fromWelcome.checkAndNotify();
        CanGoToRetailStoreChecker disabled = settledBut(false, true, false);
        disabled.couponChecked = false;
        disabled.checkAndNotify();
        // Neither the checker opened from the welcome page nor the disabled one fires, so the
        // count stays at the 1 from before.
        assertEquals(1, opened.get());
    }
}
