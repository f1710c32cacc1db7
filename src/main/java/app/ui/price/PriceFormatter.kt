package app.ui.price

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Formats prices in the shop's currency: digits grouped by thousands, no trailing zeros, and the
 * currency symbol when asked for.
 */
object PriceFormatter {
    /** The shop's currency symbol. */
    @JvmStatic
    var symbol = "$"

    /**
     * Returns a new Price on each call, so one caller's symbol flag never affects another's.
     */
    @JvmStatic
    fun format(price: BigDecimal) = Price(price)

    @JvmStatic
    fun getOneDollar(): BigDecimal = BigDecimal.ONE

    /** Puts the shop's currency symbol in place of each "$" of the text. */
    @JvmStatic
    fun formatText(text: String) = text.replace("$", symbol)

    /**
     * One formatted price; [withSymbol] puts the currency symbol in front.
     */
    class Price(private val price: BigDecimal) {
        // Off by default, so the symbol shows only when asked for.
        var withSymbol = false

        /** [withSymbol] under the name the coupon cards use. */
        var withCurrency by ::withSymbol

        // For example, 1234.5 gives 1,234.5 and 12.345 gives 12.34 under half-even rounding.
        // Separators follow the default locale.
        override fun toString() = (if (withSymbol) symbol else "") + DecimalFormat("#,##0.##").format(price)
    }
}
