package app.galdatec;

/**
 * Opens the retail store page once every start-up check has settled and none stands in the way.
 * <p>
 * A flag is settled once set. {@code notFromWelcomePage} must be true; {@code opensLink},
 * {@code announcementsShowing}, {@code forceLogoutShowing}, {@code shopClosed} and
 * {@code loginPromptShowing} must be false; {@code couponChecked} only has to settle. The callback
 * runs at most once, and only when the default page is enabled.
 */
public class CanGoToRetailStoreChecker {

    /**
     * A null flag means that check has not reported yet. checkAndNotify waits until all seven are
     * non-null.
     */
    public Boolean notFromWelcomePage;
    public Boolean opensLink;
    public Boolean announcementsShowing;
    public Boolean forceLogoutShowing;
    public Boolean shopClosed;
    public Boolean loginPromptShowing;
    public Boolean couponChecked;

    private final boolean enabled;
    private final Runnable callback;
    private boolean notified;

    public CanGoToRetailStoreChecker(boolean enabled, Runnable callback) {
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * Call after setting any flag. A call that finds a blocking flag returns without marking
     * notified, so a later call can still fire.
     */
    public void checkAndNotify() {
        if (notified || !enabled || notFromWelcomePage == null || opensLink == null || announcementsShowing == null
                || forceLogoutShowing == null || shopClosed == null || loginPromptShowing == null || couponChecked == null) {
            return;
        }
        if (notFromWelcomePage && !opensLink && !announcementsShowing && !forceLogoutShowing && !shopClosed && !loginPromptShowing) {
            // Set before the callback runs, so a call to checkAndNotify from inside the callback
            // cannot fire it a second time.
            notified = true;
            callback.run();
        }
    }
}
