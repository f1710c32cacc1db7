package app.gift.coupon.card

import android.view.View
import app.coupon.list.BaseViewHolder

class CouponViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * itemView must be a GiftCouponCardView, otherwise this cast throws ClassCastException.
     */
    var card: GiftCouponCardView = itemView as GiftCouponCardView
}
