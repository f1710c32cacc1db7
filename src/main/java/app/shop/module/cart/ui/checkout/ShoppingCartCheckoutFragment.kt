package app.shop.module.cart.ui.checkout

import androidx.fragment.app.Fragment

/** The cart's second step (checkout), which the first step opens. */
class ShoppingCartCheckoutFragment : Fragment()
