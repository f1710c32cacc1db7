package app.format

import android.content.Context
import app.coupon.model.Coupon
import app.ui.date.DateUtils
import app.ui.price.PriceFormatter
import java.util.Date
import java.util.TimeZone

/** Formats the coupon cards' dates and the detail page's maximum discount. */
object CouponDisplayFormatter {
    /**
     * Formats as year/month/day in the device's default time zone, so the same instant can show a
     * different date on devices set to other zones.
     */
    @JvmStatic
    fun formatDate(context: Context, date: Date): String = DateUtils.formatDate(date.time, "yyyy/MM/dd", TimeZone.getDefault())

    /** [formatDate] under the take cards' name. */
    @JvmStatic
    fun format(context: Context, date: Date) = formatDate(context, date)

    /** The coupon's maximum discount, with the shop's currency symbol. */
    @JvmStatic
    fun formatMaxDiscount(context: Context, coupon: Coupon): String =
            PriceFormatter.format(coupon.getECouponMaxDiscountLimit()).apply { withSymbol = true }.toString()
}
