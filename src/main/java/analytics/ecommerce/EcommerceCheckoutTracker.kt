/*
 * Builds a Google Analytics checkout hit from a shopping cart and sends it to every tracker held
 * in TrackerRegistry. sendCheckoutEvent sets the step and a "payType/shipping" option on a
 * checkout ProductAction, then calls addProductsToBuilder to attach one Product per sale page
 * before sending.
 */
package analytics.ecommerce

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import app.shipping.ShippingProfileType

object EcommerceCheckoutTracker {

    @JvmStatic
    fun sendCheckoutEvent(cart: ShoppingCartV4?, checkoutStep: Int) {
        val productAction = ProductAction(ProductAction.ACTION_CHECKOUT)
        // Any null link from the cart down gives an empty string, so a null cart yields the option
        // "/".
        val checkoutOption = cart?.shoppingCartData?.selectedCheckoutPayTypeGroup?.getDisplayName() ?: ""
        // Picks the enum constant whose name equals the cart's shippingProfileTypeDef and uses its
        // wording; no match, or a null value, leaves it empty.
        val shippingType = ShippingProfileType.values().firstOrNull {
            it.name == cart?.shoppingCartData?.selectedCheckoutShippingTypeGroup?.shippingProfileTypeDef
        }?.wording ?: ""
        productAction.setCheckoutStep(checkoutStep)
            .setCheckoutOptions("%s/%s".format(checkoutOption, shippingType))
        val builder = HitBuilders.EventBuilder().setProductAction(productAction)

        addProductsToBuilder(builder, cart)
        // build() runs once per tracker, so each tracker gets its own hit built from the same
        // builder state.
        for (type in TrackerRegistry.trackers.keys) {
            val tracker = TrackerRegistry.trackers[type]

            tracker?.send(builder.build())
        }
    }

    @JvmStatic
    fun addProductsToBuilder(builder: HitBuilders.EventBuilder, cart: ShoppingCartV4?) {
        // A null cart, cart data or group list adds no products, and the hit is still sent by the
        // caller.
        val salePageGroupList = cart?.shoppingCartData?.salePageGroupList ?: return
        for (salePageGroup in salePageGroupList) {
            val salePageList = salePageGroup.salePageList ?: continue
            for (salePage in salePageList) {
                val salePageId = salePage.salePageId?.toString()
                val productName = salePage.title
                // The id goes in brackets before the title, so id 123 and title "Shoe" give
                // "(123)Shoe"; a null id prints as "(null)".
                val nameWithId = "(%s)%s".format(salePageId, productName)
                // A missing price becomes 0.0 and a missing quantity 0, so the product is still
                // sent.
                val averagePayment = salePage.averagePayment?.toDouble() ?: 0.0
                val qty = salePage.qty ?: 0
                builder.addProduct(
                    Product()
                        .setId(salePageId)
                        .setName(nameWithId)
                        .setPrice(averagePayment)
                        .setQuantity(qty)
                )
            }
        }
    }
}
