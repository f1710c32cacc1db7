package com.shop.module.coupon.ui.direct.card

import android.content.Context
import com.shop.module.coupon.R
import com.shop.module.coupon.model.Coupon
import com.shop.module.coupon.ui.list.holder.BaseViewHolder
import com.shop.module.coupon.ui.view.BaseCouponCardView

/** The card of a gift coupon sent to the member directly: tagged as a gift. */
class DirectGiftCouponCardView(context: Context) : BaseCouponCardView(context) {
    override fun bind(coupon: Coupon) {
        super.bind(coupon)
        // Runs after super.bind, which wrote the where-usable tag; the gift label replaces it.
        tagView.text = context.getString(R.string.gift_coupon_type)
    }
}

/** The row of a directly sent gift coupon. */
class DirectGiftCouponViewHolder(@JvmField val cardView: DirectGiftCouponCardView) : BaseViewHolder(cardView)
