/*
 * Click listener that forwards a tap to the chooser activity's onBackPressed, the same path the
 * system back button takes.
 */
package app.coupon.ui.giftchooser

import android.view.View
import com.torlanix.module.coupon.ui.giftchooser.GiftCouponChooserActivity

internal class GiftChooserBackClickListener(private val activity: GiftCouponChooserActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }

}
