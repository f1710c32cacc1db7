package app.shoppingcart.checkout.viewholder

import app.ui.adapter.CartItemWrapper

/** A cart row's view that binds any wrapper. */
typealias CartItemViewHolder = app.shoppingcart.checkout.CartItemViewHolder<CartItemWrapper>
