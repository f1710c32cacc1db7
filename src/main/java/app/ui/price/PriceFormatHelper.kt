package app.ui.price

import java.math.BigDecimal

/** A price as the coupon cards format it: [PriceFormatter]'s. */
object PriceFormatHelper {
    /**
     * A null price formats as zero, without the symbol until one is asked for.
     */
    @JvmStatic
    fun parse(price: BigDecimal?) = PriceFormatter.format(price ?: BigDecimal.ZERO)
}
