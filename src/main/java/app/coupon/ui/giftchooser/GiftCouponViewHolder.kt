/*
 * Holds the views of one chooser row together with the adapter listener that the row's listeners
 * call back to. Each view lookup is lazy and runs on first access. Construction replaces the check
 * box's button drawable with one built from two icon strings and separate colors for the unchecked
 * and checked states.
 */
package app.coupon.ui.giftchooser

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.coupon.R
import app.ui.util.UiHelper
import util.AppInstallUtils

internal class GiftCouponViewHolder(view: View,
                                    val listener: GiftCouponAdapter.GiftCouponAdapterListener) : RecyclerView.ViewHolder(view) {

    /**
     * Declared above the init block, so it is already set when the drawable is built there.
     */
    val context = view.context
    val itemLayout: ConstraintLayout by AppInstallUtils.findViewLazy(view, R.id.giftCouponItemLayout)
    val checkBox: CheckBox by AppInstallUtils.findViewLazy(view, R.id.giftCouponItemCheckBox)
    val title: TextView by AppInstallUtils.findViewLazy(view, R.id.giftCouponTitle)
    val outOfStockWarning: TextView by AppInstallUtils.findViewLazy(view, R.id.giftCouponOutOfStockWarning)
    val receiveInfo: TextView by AppInstallUtils.findViewLazy(view, R.id.giftCouponReceiveInfo)
    val dateView: TextView by AppInstallUtils.findViewLazy(view, R.id.giftCouponDate)
    val goToDetail: TextView by AppInstallUtils.findViewLazy(view, R.id.giftCouponGoToDetail)

    init {
        /**
         * get a *style* drawable for the checkbox.
         */
        view.findViewById<CheckBox>(R.id.giftCouponItemCheckBox).buttonDrawable =
                UiHelper.createIconStateDrawable(context, null, R.string.icon_checkbox_unselected,
                        R.string.icon_checkbox_selected, 24f, 0,
                        ContextCompat.getColor(context, R.color.cms_color_black_865),
                        ContextCompat.getColor(context, R.color.cms_color_regularBlue),34)
    }

}
