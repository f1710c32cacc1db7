/*
 * Gson model of the promotion reply: a return code and message that wrap an optional data block.
 */
package com.torlanix.data.model.shoppingcart.promotion

import com.google.gson.annotations.SerializedName

data class ShoppingCartPromotionResponse(
    @SerializedName("Data")
    val data: Data?,

    @SerializedName("Message")
    val message: String?,

    @SerializedName("ReturnCode")
    val returnCode: String?
) {
    /**
     * Pairs the promotion entries with the per-sale-page flags; either list is null when the JSON
     * omits it, so callers check before iterating.
     */
    data class Data(
        @SerializedName("PromotionList")
        val promotionList: List<ShoppingCartPromotionInfo>?,

        @SerializedName("SalePageList")
        val salePageList: List<ShoppingCartSalePagePromotionInfo>?
    )
}
