package app.galdatec;

/**
 * Opens the retail store page once every start-up check has settled and none stands in the way.
 * <p>
 * A flag is settled once set. {@code checked} must be true (the launch did not come from the welcome
 * page). These must be false: {@code checkedFdl} (the launch opens a link), {@code checkedSwitch}
 * (announcements showing), {@code checkedPayment} (forced-logout dialog), {@code checkedDetail} (shop
 * closed) and {@code checkedCart} (login prompt showing). {@code checkedLocation} (the coupon check) only
 * has to settle. The callback runs at most once, and only when the default page is enabled.
 */
public class CanGoToRetailStoreChecker {

    public Boolean checked;
    public Boolean checkedFdl;
    public Boolean checkedSwitch;
    public Boolean checkedPayment;
    public Boolean checkedDetail;
    public Boolean checkedCart;
    public Boolean checkedLocation;

    private final boolean enabled;
    private final Runnable callback;
    private boolean notified;

    public CanGoToRetailStoreChecker(boolean enabled, Runnable callback) {
        this.enabled = enabled;
        this.callback = callback;
    }

    public void checkAndNotify() {
        if (notified || !enabled || checked == null || checkedFdl == null || checkedSwitch == null
                || checkedPayment == null || checkedDetail == null || checkedCart == null || checkedLocation == null) {
            return;
        }
        if (checked && !checkedFdl && !checkedSwitch && !checkedPayment && !checkedDetail && !checkedCart) {
            notified = true;
            callback.run();
        }
    }
}
