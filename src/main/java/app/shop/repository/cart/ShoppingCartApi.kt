package app.shop.repository.cart

import com.torlanix.retrofit.TorlaNixApiClient
import core.common.text.util.ApiUtils

/** The cart's line calls. */
object ShoppingCartApi {
    /** Changes a line's quantity (a ShoppingCartUpdateQtyValue as JSON); the answer's code tells whether it could. */
    fun updateShoppingCartQty(json: String) = ApiUtils.wrap(TorlaNixApiClient.instance.webApiService.updateShoppingCartQty(json))
}
