/*
 * Card for a coupon that can no longer be taken. It greys the tag, title and member level and
 * shows a disabled button whose text tells out-of-stock apart from invalidated.
 */
package app.gift.coupon.card

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import app.gift.coupon.R

class InvalidCouponCard : BaseCouponCard {
    constructor(context: Context) : super(context, null, 0)

    override fun applyStatusStyle() {
        tagText.setBackgroundResource(R.drawable.bg_coupon_offline_tag_invalid)
        tagText.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40))
        couponTitle.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40))
        memberLevel.setTextColor(ContextCompat.getColor(context, R.color.cms_color_black_40))
        val iconStar: Drawable = resources.getDrawable(R.drawable.ic_star_shape_black_40, null)
        memberLevel.setCompoundDrawablesWithIntrinsicBounds(iconStar, null, null, null)
    }

    /**
     * The points value is ignored here; the button only reports the coupon's status with the
     * inactive background.
     */
    override fun applyPoints(points: Double) {
        exchangeButton.visibility = View.VISIBLE
        exchangeButton.setBackgroundResource(R.drawable.coupon_invalid_btn_bg)
        exchangeButton.isEnabled = false
        // When isInvalidated is false, the coupon is reported as out of stock; when it is true,
        // the invalidated text is shown.
        exchangeButton.text = if (!coupon.isInvalidated) {
            context.getString(R.string.coupon_list_item_status_out_of_stock)
        } else {
            context.getString(R.string.coupon_list_item_status_invalidate)
        }
    }
}
