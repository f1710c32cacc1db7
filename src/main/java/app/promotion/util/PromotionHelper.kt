package app.promotion.util

import app.core.bff.promotion.Promotion

/**
 * Tells how a promotion shows in the header: as text, extra text or a flag; each needs a value. And
 * which kind of cart promotion a condition type and discount type make.
 */
object PromotionHelper {
    /**
     * Each header check needs the matching type and a non-empty value; a null type never matches.
     */
    fun isPromotionTextType(type: String?, value: String?) = type == Promotion.TYPE_TEXT && !value.isNullOrEmpty()
    fun isExtraPromotionTextType(type: String?, value: String?) = type == Promotion.TYPE_EXTRA_TEXT && !value.isNullOrEmpty()
    fun isPromotionFlagType(type: String?, value: String?) = type == Promotion.TYPE_FLAG && !value.isNullOrEmpty()

    /**
     * Rate and fixed-price checks need both types to match; null on either side fails.
     */
    fun isTotalPriceDiscount(conditionType: String?, discountType: String?) = conditionType == "TotalPrice" && discountType == "DiscountRate"
    fun isReachQtyDiscount(conditionType: String?, discountType: String?) = conditionType == "ReachQty" && discountType == "DiscountRate"
    fun isTotalPriceFixed(conditionType: String?, discountType: String?) = conditionType == "TotalPrice" && discountType == "DiscountPrice"
    fun isTotalQtyDiscount(conditionType: String?, discountType: String?) = conditionType == "TotalQty" && discountType == "DiscountRate"
    /**
     * Only the discount type counts, so a free gift matches under any condition.
     */
    fun isFreeGiftDiscount(conditionType: String?, discountType: String?) = discountType == "FreeGift"
}
