/*
 * Reacts to list updates in the gift chooser by refreshing the adapter and radio buttons, then
 * switching between the empty layout and the content. T must be a List at runtime, or the cast
 * throws.
 */
package app.coupon.ui.giftchooser

import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.torlanix.module.coupon.ui.giftchooser.GiftCouponChooserActivity

internal class GiftCouponListObserver<T>(private val activity: GiftCouponChooserActivity,
                                         private val adapter: GiftCouponAdapter) : Observer<T> {
    override fun onChanged(list: T) {
        list as List<*>

        adapter.notifyDataSetChanged()
        GiftCouponChooserActivity.refreshRadioButtons(activity)

        val linearLayout = activity.innerLinearLayout
        val emptyLayout = activity.emptyLayout

        // When the list is empty, CardView children of the inner layout are hidden and every other
        // child is shown. Otherwise every child is shown and the empty layout is hidden.
        if (list.isEmpty()) {
            emptyLayout.visibility = View.VISIBLE
            for (index in 0 until linearLayout.childCount) {
                val child = linearLayout.getChildAt(index)
                if (child is CardView) {
                    child.visibility = View.GONE
                } else {
                    child.visibility = View.VISIBLE
                }
            }
        } else {
            emptyLayout.visibility = View.GONE
            for (index in 0 until linearLayout.childCount) {
                val child = linearLayout.getChildAt(index)
                child.visibility = View.VISIBLE
            }
        }
    }
}
