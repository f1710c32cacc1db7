package app.shoppingcart.checkout

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A cart row's view; [bind] shows its wrapper. */
open class CartItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The default shows nothing; each row kind overrides it.
     */
    open fun bind(wrapper: T) {}
}
