/*
 * Matches an e-coupon detail whose Id equals the given slave id; a null detail throws.
 */
package app.shoppingcart.checkout

import app.ui.util.Predicate
import com.torlanix.data.model.ecoupon.ECouponCouponDetail

class ECouponIdPredicate(val ecouponSlaveId: Long?) : Predicate<ECouponCouponDetail> {
    override fun evaluate(`object`: ECouponCouponDetail?): Boolean {
        return ecouponSlaveId == `object`!!.Id
    }
}
