package app.common.util.number

import java.math.BigDecimal
import java.text.DecimalFormat

/** Formats numbers: digits grouped by thousands, two decimals, or (shortened) no trailing zeros. */
object NumberFormatterFactory {
    @JvmStatic
    fun create(number: BigDecimal) = NumberFormatter(number)

    class NumberFormatter(private val number: BigDecimal) {
        var shortened = false

        // For example, 1234.5 gives "1,234.50", or "1,234.5" when shortened. DecimalFormat rounds
        // HALF_EVEN.
        override fun toString(): String = DecimalFormat(if (shortened) "#,##0.##" else "#,##0.00").format(number)
    }
}
