package app.shoppingcart.checkout.loyalty

import java.math.BigDecimal

/**
 * What the loyalty point footer shows: how it shows, the conversion (points to dollars), whether
 * the points are used and for how much, the balance, and the texts.
 */
data class LoyaltyPointsData(
    val displayType: LoyaltyDisplayType,
    val convertPoint: BigDecimal,
    val convertPrice: BigDecimal,
    val isUsing: Boolean,
    val amount: BigDecimal,
    val remain: BigDecimal,
    val total: BigDecimal,
    val description: String,
    val ruleDescription: String,
    val serverDescription: String,
    val checkDiscountPrice: BigDecimal,
    val checkPoint: BigDecimal
)

/** How the loyalty point footer shows: hidden, or with a switch to use the points. */
enum class LoyaltyDisplayType { Hide, Show }
