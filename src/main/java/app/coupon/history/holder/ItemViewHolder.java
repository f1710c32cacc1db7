/*
 * Keeps the history card under its own type so binding code can reach its views without casting.
 */
package app.coupon.history.holder;

import app.coupon.history.item.CouponHistoryItemView;

public class ItemViewHolder extends HistoryViewHolder {

    public CouponHistoryItemView itemView;

    public ItemViewHolder(CouponHistoryItemView itemView) {
        super(itemView);

        this.itemView = itemView;
    }
}
