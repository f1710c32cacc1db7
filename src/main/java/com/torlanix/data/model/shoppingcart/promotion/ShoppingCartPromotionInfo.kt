/*
 * Gson model of one promotion entry, mapped from the JSON keys in the annotations.
 */
package com.torlanix.data.model.shoppingcart.promotion

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves its property null and callers
 * must handle that.
 */
data class ShoppingCartPromotionInfo(
    @SerializedName("IsPromotionMatchCondition")
    val isPromotionMatchCondition: Boolean?,

    @SerializedName("PromotionConditionTitle")
    val promotionConditionTitle: String?,

    @SerializedName("PromotionEngineId")
    val promotionEngineId: Long?,

    @SerializedName("PromotionQuotaTitle")
    val promotionQuotaTitle: String?,

    @SerializedName("PromotionSubtitle")
    val promotionSubtitle: String?,

    @SerializedName("TagTitle")
    val tagTitle: String?
)
