/*
 * Holds a spacer row and adds no binding of its own.
 */
package app.shoppingcart.checksale.viewholder.promotion

import android.view.View
import app.shoppingcart.checkout.CartItemViewHolder

class SpacerViewHolder(
    view: View
) : CartItemViewHolder<SpacerWrapper>(view)
