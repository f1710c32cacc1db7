/*
 * Function object that passes each promotion response unchanged to the wrapped callback.
 */
package app.shoppingcart.checkout

import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse

class PromotionResponseCallback(val callback:(ShoppingCartPromotionResponse)->Unit) :
    (ShoppingCartPromotionResponse)->Unit {
    override fun invoke(response: ShoppingCartPromotionResponse) {
        callback(response)
    }

}
