/*
 * Click handler that opens the detail screen for the owner card's currently bound coupon, passing
 * its id, slaveId and a fixed source tag.
 */
package app.gift.coupon.card

import android.view.View
import app.core.common.util.nav.CouponActions

class GiftCouponClickListener(private val owner: TakeCouponCard) : View.OnClickListener {

    override fun onClick(view: View) {
        CouponActions.openCouponDetail(
                owner.context,
                owner.coupon.id,
                owner.coupon.slaveId,
                "arg_from_direct_gift_coupon_list")
    }
}
