package app.coupon.history;

import app.coupon.history.item.CouponHistoryItemView;

/**
 * The click handler of the history's coupon cards: the cards open their coupon in the owner's context.
 */
public class CouponHistoryItemClickHandler implements CouponHistoryItemView.ItemClickListener {

    /**
     * Kept so a card's click can reach the adapter's context. Each card gets its own handler.
     */
    public final HistoryAdapter owner;

    public CouponHistoryItemClickHandler(HistoryAdapter owner) {
        this.owner = owner;
    }
}
