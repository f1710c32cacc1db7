package app.shop.module.cart.ui

import android.app.Activity
import android.widget.Toast
import app.shop.module.cart.R

/** Tells the member a sale page went to the favourites. */
class TraceHelper(private val activity: Activity?) {
    /**
     * salePageId is not used, and nothing shows when the activity is null.
     */
    fun onTraceAdded(salePageId: Int) {
        activity?.let { Toast.makeText(it, R.string.shoppingcart_trace_added, Toast.LENGTH_SHORT).show() }
    }
}
