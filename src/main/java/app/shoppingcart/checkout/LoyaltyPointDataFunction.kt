/*
 * Applies a loyalty point choice to the cart data manager, then refreshes the view and notifies
 * listeners of the change.
 */
package app.shoppingcart.checkout

import java.math.BigDecimal

class LoyaltyPointDataFunction(val presenter: ShoppingCartCheckoutPresenter) : LoyaltyPointData {
    override fun invoke(isUsed: Boolean, checkoutPoints: BigDecimal, checkoutDiscountPrice: BigDecimal) {
        presenter.cartDataManager.setUseLoyaltyPoint(isUsed)
        presenter.cartDataManager.setLoyaltyPointData(checkoutPoints, checkoutDiscountPrice)

        presenter.view.refreshView()
        presenter.notifyDataChanged()
    }
}
