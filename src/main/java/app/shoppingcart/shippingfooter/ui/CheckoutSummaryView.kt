package app.shoppingcart.shippingfooter.ui

import android.view.View

/**
 * The checkout's shipping and price summary footer, bound to its root view.
 */
class CheckoutSummaryView(val rootView: View)
