/*
 * Check box listener that stores the new checked state in the bound wrapper, then asks the adapter
 * listener to refresh.
 */
package app.coupon.ui.giftchooser

import android.widget.CompoundButton
import app.coupon.model.GiftCouponWrapper

internal class GiftCouponCheckedListener(private val holder: GiftCouponViewHolder,
                                         private val wrapper: GiftCouponWrapper) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        wrapper.checked = isChecked
        holder.listener.onRefresh()
    }
}
