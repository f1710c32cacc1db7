package app.ui

import java.math.BigDecimal
import java.text.DecimalFormat

/** Formats a number of points: digits grouped by thousands, no decimals. */
object PointFormatter {
    /**
     * For example, 1234567.8 gives 1,234,568 under DecimalFormat's half-even rounding; separators
     * follow the default locale.
     */
    @JvmStatic
    fun format(points: BigDecimal): String = DecimalFormat("#,##0").format(points)
}
