/*
 * Each public check hands match a fixed type name, and the V2 and V3 checks also hand it a fixed
 * discount name. The V1 checks pass null, so only the type is compared for them. All of the checks
 * are @JvmStatic, so Java calls them on PromotionTypes directly, without INSTANCE.
 */
package app.base.promotion

/**
 * Tells a promotion's kind from its type (what the threshold counts) and discount type (what it
 * takes off). V1 promotions name both in the type; V2 and V3 name the discount apart.
 */
object PromotionTypes {
    /**
     * Compares the names exactly and case-sensitively, and a null typeDef never matches. For
     * example, ("DiscountReachPrice", "DiscountRate") passes isTotalPriceDiscountRateV2 but fails
     * isTotalPriceDiscountPriceV2, while ("TotalQtyDiscountPrice", null) passes
     * isTotalQtyDiscountPrice.
     */
    private fun match(typeDef: String?, discountTypeDef: String?, type: String, discount: String?) =
            typeDef == type && (discount == null || discountTypeDef == discount)

    @JvmStatic
    fun isTotalQtyDiscountPrice(typeDef: String?, discountTypeDef: String?) = match(typeDef, discountTypeDef, "TotalQtyDiscountPrice", null)

    @JvmStatic
    fun isTotalQtyDiscountPriceV2(typeDef: String?, discountTypeDef: String?) = match(typeDef, discountTypeDef, "DiscountReachQty", "DiscountPrice")

    @JvmStatic
    fun isTotalQtyDiscountRate(typeDef: String?, discountTypeDef: String?) = match(typeDef, discountTypeDef, "TotalQtyDiscountRate", null)

    @JvmStatic
    fun isTotalQtyDiscountRateV2(typeDef: String?, discountTypeDef: String?) = match(typeDef, discountTypeDef, "DiscountReachQty", "DiscountRate")

    @JvmStatic
    fun isTotalPriceDiscountPrice(typeDef: String?, discountTypeDef: String?) = match(typeDef, discountTypeDef, "TotalPriceDiscountPrice", null)

    @JvmStatic
    fun isTotalPriceDiscountPriceV2(typeDef: String?, discountTypeDef: String?) = match(typeDef, discountTypeDef, "DiscountReachPrice", "DiscountPrice")

    @JvmStatic
    fun isTotalPriceDiscountRate(typeDef: String?, discountTypeDef: String?) = match(typeDef, discountTypeDef, "TotalPriceDiscountRate", null)

    @JvmStatic
    fun isTotalPriceDiscountRateV2(typeDef: String?, discountTypeDef: String?) = match(typeDef, discountTypeDef, "DiscountReachPrice", "DiscountRate")

    /**
     * V3 needs its own type name, so a DiscountReachPrice rate is V2, not V3.
     */
    @JvmStatic
    fun isTotalPriceDiscountRateV3(typeDef: String?, discountTypeDef: String?) = match(typeDef, discountTypeDef, "DiscountReachPriceWithRate", "DiscountRate")
}
