/*
 * Card for a coupon that has already been redeemed. It greys the tag, title and member level, and
 * the button shows the redeemed text on the inactive background.
 */
package app.gift.coupon.card

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.gift.coupon.R

class UsedCouponCard : BaseCouponCard {
    constructor(context: Context) : super(context, null, 0)

    override fun applyStatusStyle() {
        tagText.setBackgroundResource(R.drawable.bg_coupon_offline_tag_invalid)
        tagText.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40))
        couponTitle.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40))
        memberLevel.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40))
        val iconStar = resources.getDrawable(R.drawable.ic_star_shape_black_40, null)
        memberLevel.setCompoundDrawablesWithIntrinsicBounds(iconStar, null, null, null)
    }

    /**
     * Only the button's visibility, background and text are set; points are not shown, and its
     * enabled state and click listener are not changed here.
     */
    override fun applyPoints(points: Double) {
        exchangeButton.visibility = View.VISIBLE
        exchangeButton.setBackgroundResource(R.drawable.coupon_invalid_btn_bg)
        exchangeButton.text = context.getString(R.string.all_coupon_redeemed)
    }
}
