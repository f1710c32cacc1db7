package app.format

import android.content.Context
import app.ui.date.DateUtils
import java.util.Date
import java.util.TimeZone

/** Formats the coupon cards' dates. */
object CouponDisplayFormatter {
    @JvmStatic
    fun formatDate(context: Context, date: Date): String = DateUtils.formatDate(date.time, "yyyy/MM/dd", TimeZone.getDefault())
}
