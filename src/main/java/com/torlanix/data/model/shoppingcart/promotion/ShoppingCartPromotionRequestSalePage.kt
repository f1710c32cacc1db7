/*
 * Gson model of one cart line inside a promotion request.
 */
package com.torlanix.data.model.shoppingcart.promotion

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * All fields are non-nullable, unlike the response models; totalPayment is a BigDecimal so money
 * keeps exact decimal digits, and tags is sent under the key TagIds.
 */
data class ShoppingCartPromotionRequestSalePage(
    @SerializedName("SalePageId")
    val salePageId: Long,

    @SerializedName("SaleProductId")
    val saleProductId: Long,

    @SerializedName("SaleProductSkuId")
    val saleProductSkuId: Long,

    @SerializedName("Qty")
    val qty: Int,

    @SerializedName("TotalPayment")
    val totalPayment: BigDecimal,

    @SerializedName("TagIds")
    val tags: List<String>
)
