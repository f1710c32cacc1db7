/*
 * Forwards a check click to the sale page item view's listener, along with the cart item given at
 * construction; which view was clicked is ignored.
 */
package app.shoppingcart.salepage

import android.view.View
import com.torlanix.module.shoppingcart.ui.checksalepage.salepage.SalePageItemView
import app.cart.item.SalePageCartItem

class SalePageCheckClickListener(private val salePageItemView: SalePageItemView,
                                 private val wrapper: SalePageCartItem) : View.OnClickListener {

    override fun onClick(v: View) {
        salePageItemView.listener.onCheckClick(wrapper)
    }
}
