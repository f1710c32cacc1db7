package app.ui.format

import app.ui.price.PriceFormatter
import java.math.BigDecimal

/**
 * Texts of the cart's price limits and free-shipping hints, in the shop's currency.
 */
object DiscountLimitFactory {
    @JvmStatic
    fun from(limit: BigDecimal) = Limit(limit)

    /** The hint with the shop's currency symbol in place of "$". */
    @JvmStatic
    fun getFreeShippingHint(freeShippingInfo: String?) = PriceFormatter.formatText(freeShippingInfo.orEmpty())

    /** A price limit; [showCurrencySymbol] puts the currency symbol in front. */
    class Limit(limit: BigDecimal) {
        private val price = PriceFormatter.format(limit)
        var showCurrencySymbol by price::withSymbol

        override fun toString() = price.toString()
    }
}
