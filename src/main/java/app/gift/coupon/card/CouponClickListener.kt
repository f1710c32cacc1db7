/*
 * Opens the detail screen for the card's current coupon on click, passing both ids and a source
 * tag.
 */
package app.gift.coupon.card

import android.view.View
import app.core.common.util.nav.CouponActions

class CouponClickListener(val card: GiftCouponCardView) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = card.context
        val coupon = card.coupon
        val masterCode = coupon.masterId
        val slaveCode = coupon.slaveId
        val isInvalid = coupon.isRedeemed || coupon.isExpired
        // Redeemed or expired coupons get the list-source tag, and all others get the owned-coupon
        // tag.
        val from = if (isInvalid) "arg_from_direct_gift_coupon_list" else "arg_from_my_gift_coupon"

        CouponActions.openCouponDetail(context, masterCode, slaveCode, from)
    }
}
