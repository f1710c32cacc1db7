/*
 * Lets only sale page lines and gift coupon rows be swiped, and only to the left. Each finished
 * swipe is handed to the adapter's listener, and no row can be dragged.
 */
package app.shop.module.cart.ui.step

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.cart.item.SalePageCartItem
import app.shoppingcart.checksale.viewholder.GiftCouponWrapper
import app.shoppingcart.checksale.viewholder.SalePageWrapper

/** Swiping a line of the cart to the left tells the adapter's listener; other rows don't swipe. */
class SwipeCallback(private val adapter: CheckSalePageAdapter) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // getOrNull turns a holder with no adapter position (-1) into null, and null gets no swipe
        // direction.
        val item = adapter.dataList.getOrNull(viewHolder.adapterPosition)
        val swipes = item is SalePageCartItem || item is SalePageWrapper || item is GiftCouponWrapper
        return makeMovementFlags(0, if (swipes) ItemTouchHelper.LEFT else 0)
    }

    /**
     * Drag flags are already zero, so a move is never accepted.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The row is not removed here, so the listener must remove it or bind it again.
        adapter.listener?.onItemSwiped(viewHolder, direction)
    }
}
