/*
 * Gson model of the promotion flags for one sale page, product and SKU.
 */
package com.torlanix.data.model.shoppingcart.promotion

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; the JSON key spells SKU in capitals, and Gson matches keys exactly, so
 * changing that case would leave the id null.
 */
data class ShoppingCartSalePagePromotionInfo(
    @SerializedName("IsAppOnlyPromotion")
    val isAppOnlyPromotion: Boolean?,

    @SerializedName("IsPromotionReward")
    val isPromotionReward: Boolean?,

    @SerializedName("SalePageId")
    val salePageId: Long?,

    @SerializedName("SaleProductId")
    val saleProductId: Long?,

    @SerializedName("SaleProductSKUId")
    val saleProductSKUId: Long?
)
