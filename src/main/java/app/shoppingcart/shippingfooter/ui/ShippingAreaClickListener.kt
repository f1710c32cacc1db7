/*
 * Forwards every click to the controller, which switches the view to the overseas area list.
 */
package app.shoppingcart.shippingfooter.ui

import android.view.View

class ShippingAreaClickListener(private val controller: ShippingAreaController) : View.OnClickListener {

    override fun onClick(view: View?) {
        controller.showOverseaList()
    }
}
