/*
 * Finds a shipping area by id in the cart held by the presenter's repository. When it finds one,
 * it stores the area and refreshes the screen.
 */
package app.shoppingcart.checkout

import com.torlanix.data.model.shoppingcart.v4.ShippingArea

class ShippingAreaFinder(val presenter: ShoppingCartCheckoutPresenter): (Long, Int) -> Unit {
    override fun invoke(shippingAreaId: Long, paymentType: Int) {
        // In the main list, an area must match both the id and a delivery type equal to
        // paymentType.
        var shippingArea: ShippingArea? = presenter
            .repository
            .shoppingCartV4
            ?.shoppingCartData
            ?.shippingAreaList
            ?.find { it.id == shippingAreaId && it.deliveryTypeId == paymentType }
        // If the main list has no match, the sub list is searched by id alone.
        if (null == shippingArea) {
            shippingArea = presenter
                .repository
                .shoppingCartV4
                ?.shoppingCartData
                ?.subShippingAreaList
                ?.find { it.id == shippingAreaId }
        }
        // If neither list has a match, nothing changes and nothing is refreshed.
        shippingArea?.let {
            presenter.cartChanged = true
            presenter.cartDataManager.setShippingArea(it)
            presenter.view.refreshView()
            presenter.notifyDataChanged()
        }
    }
}
