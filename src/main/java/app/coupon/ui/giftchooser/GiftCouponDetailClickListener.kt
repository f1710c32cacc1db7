/*
 * Click listener that passes the bound wrapper to the adapter listener's onCouponSelected when the
 * detail link is tapped.
 */
package app.coupon.ui.giftchooser

import android.view.View
import app.coupon.model.GiftCouponWrapper

internal class GiftCouponDetailClickListener(private val holder: GiftCouponViewHolder,
                                             private val wrapper: GiftCouponWrapper) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.listener.onCouponSelected(wrapper)
    }
}
