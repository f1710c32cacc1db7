package app.retrofit.shoppingcart

import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionRequest
import com.torlanix.retrofit.TorlaNixApiClient
import core.common.text.util.ApiUtils

/** The cart's promotion calls. */
object ShoppingCartApiClient {
    /** The promotions the cart's lines take part in. */
    fun getPromotion(request: ShoppingCartPromotionRequest) =
        ApiUtils.wrap(TorlaNixApiClient.instance.webApiService.getShoppingCartPromotion(request))
}
