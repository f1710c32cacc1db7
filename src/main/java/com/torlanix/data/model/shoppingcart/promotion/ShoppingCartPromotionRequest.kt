/*
 * Gson request body that asks for the promotions of the sale pages in one shop, sent under the
 * annotated keys.
 */
package com.torlanix.data.model.shoppingcart.promotion

import com.google.gson.annotations.SerializedName

data class ShoppingCartPromotionRequest(
    @SerializedName("ShopId")
    val shopId: Long,
    @SerializedName("SalePageList")
    val salePageList: List<ShoppingCartPromotionRequestSalePage>
)
