package app.discount.text

import android.content.Context
import app.R
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Writes a discount rate (the share of the price paid, 0.85 for 15% off) as the percentage off.
 */
object DiscountRateFormatter {
    /**
     * 0.85 gives 1 − 0.85 = 0.15, moved two places to 15, written "15"; 0.875 gives "12.5". More
     * than two decimals are rounded by DecimalFormat.
     */
    @JvmStatic
    fun format(context: Context, rate: BigDecimal): String =
            context.getString(R.string.discount_rate_off, DecimalFormat("0.##").format(BigDecimal.ONE.subtract(rate).movePointRight(2)))
}
