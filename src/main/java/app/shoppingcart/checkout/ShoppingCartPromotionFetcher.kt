/*
 * Requests promotions for the sale pages of a shopping cart and keeps the latest response in
 * promotionResponse. fetchPromotion merges every sale page group into one request and fills in
 * defaults for missing fields. It returns a Flowable that stores each response it emits, on both
 * the success and the error path. A subscriber therefore receives a value instead of an error.
 */
package app.shoppingcart.checkout

import app.ui.adapter.CartItemWrapper
import app.retrofit.shoppingcart.ShoppingCartApiClient
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionRequest
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionRequestSalePage
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import io.reactivex.Flowable
import java.math.BigDecimal

class ShoppingCartPromotionFetcher() {

    var shoppingCartV4: ShoppingCartV4? = null

    var promotionResponse: ShoppingCartPromotionResponse? = null

    val shoppingCartItems = ArrayList<CartItemWrapper>()

    fun fetchPromotion(shoppingCartData: ShoppingCartData?): Flowable<ShoppingCartPromotionResponse> {
        // collect the sale pages of every group
        val salePageList = ArrayList<SalePageList>()
        // A null cart data or group list sends an empty sale page list; groups keep their order.
        shoppingCartData?.salePageGroupList?.let { salePageGroupList ->
            for (salePageGroup in salePageGroupList) {
                salePageList.addAll(salePageGroup.salePageList)
            }
        }
        // A missing shop id, sale page ids, quantity, payment or tag ids become 0, zero or an
        // empty list, so none of these request fields is null.
        return ShoppingCartApiClient
            .getPromotion(
                ShoppingCartPromotionRequest(
                    shoppingCartData?.shopId?.toLong() ?: 0L,
                    salePageList
                        .map { salePage ->
                            ShoppingCartPromotionRequestSalePage(
                                salePage.salePageId?.toLong() ?: 0L,
                                salePage.saleProductId?.toLong() ?: 0L,
                                salePage.saleProductSKUId?.toLong() ?: 0L,
                                salePage.qty ?: 0,
                                salePage.totalPayment ?: BigDecimal.ZERO,
                                salePage.tagIds ?: emptyList()
                            )
                        }
                )
            )
            .doOnNext {
                // Stores the response only once the Flowable is subscribed and emits.
                promotionResponse = it
            }.onErrorReturn {
                // Any error becomes a response with empty lists and blank strings. It is stored
                // and emitted like a real response and replaces any earlier stored one.
                ShoppingCartPromotionResponse(
                    ShoppingCartPromotionResponse.Data(
                        listOf(),
                        listOf(),
                    ),
                    "",
                    "",
                ).also {
                    promotionResponse = it
                }
            }
    }
}
