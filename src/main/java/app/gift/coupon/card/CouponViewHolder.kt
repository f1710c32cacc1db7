/*
 * Row holder that exposes its item view as a GiftCouponCardView; any other view fails the cast.
 */
package app.gift.coupon.card

import android.view.View
import com.shop.module.coupon.ui.list.holder.BaseViewHolder

class CouponViewHolder(itemView: View) : BaseViewHolder(itemView) {

    var card: GiftCouponCardView = itemView as GiftCouponCardView
}
