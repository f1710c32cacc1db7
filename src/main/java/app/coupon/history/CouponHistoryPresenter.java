package app.coupon.history;

/**
 * Loads the member's coupon history.
 */
public interface CouponHistoryPresenter {

    /**
     * Called on the first show and on each pull to refresh.
     */
    void load();
}
