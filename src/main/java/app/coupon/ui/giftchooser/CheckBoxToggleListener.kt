/*
 * Click listener that flips the holder's check box, so tapping the row toggles it.
 */
package app.coupon.ui.giftchooser

import android.view.View

internal class CheckBoxToggleListener(private val holder: GiftCouponViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        val box = holder.checkBox
        box.isChecked = !box.isChecked
    }
}
