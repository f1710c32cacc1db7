package app.ui.format

import app.ui.price.PriceFormatter
import java.math.BigDecimal

/**
 * Texts of the cart's and the coupons' price limits and free-shipping hints, in the shop's currency.
 */
object DiscountLimitFactory {
    /**
     * Takes a non-null limit; create is the variant that accepts null.
     */
    @JvmStatic
    fun from(limit: BigDecimal) = DiscountLimit(limit)

    /** A limit of the amount (none: zero). */
    @JvmStatic
    fun create(limit: BigDecimal?) = DiscountLimit(limit ?: BigDecimal.ZERO)

    /** The limit a gift coupon's discount has: none. */
    @JvmStatic
    fun defaultAmount(): BigDecimal = BigDecimal.ZERO

    /** The hint with the shop's currency symbol in place of "$". */
    @JvmStatic
    fun getFreeShippingHint(freeShippingInfo: String?) = PriceFormatter.formatText(freeShippingInfo.orEmpty())
}

/** A price limit; [showCurrencySymbol] (the coupon pages' [showUnit] and [showLabel]) puts the currency symbol in front. */
class DiscountLimit(limit: BigDecimal) {
    private val price = PriceFormatter.format(limit)
    /**
     * This delegates to the price's withSymbol, so both names read and write one flag.
     */
    var showCurrencySymbol by price::withSymbol

    @JvmField
    var showUnit = false
    /**
     * showLabel and showUnit are the same flag.
     */
    var showLabel by ::showUnit

    /**
     * Once showUnit is set, printing also turns on the price's withSymbol, and that stays on
     * afterwards.
     */
    override fun toString() = price.also { if (showUnit) it.withSymbol = true }.toString()
}
