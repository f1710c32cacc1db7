/*
 * RecyclerView adapter for shipping-area radio rows. submitItems swaps in a new list through a
 * DiffUtil diff and then scrolls to the first selected row. Each row's click passes its item to
 * the listener given at construction.
 */
package app.shoppingcart.shippingfooter.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.shoppingcart.shippingfooter.ui.data.ShippingDataDiffCallback
import app.shoppingcart.shippingfooter.ui.data.ShippingDataWrapper
import com.torlanix.module.shoppingcart.R

internal class ShippingOptionAdapter(private val listener: (ShippingDataWrapper) -> Unit) :
        RecyclerView.Adapter<ShippingOptionHolder>() {
    private var recyclerView: RecyclerView? = null
    private var items: List<ShippingDataWrapper> = listOf()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun submitItems(items: List<ShippingDataWrapper>) {
        // The diff is computed against the old list before items is replaced and dispatched
        // afterwards, so rebinding reads the new list.
        val diffCallback = ShippingDataDiffCallback(this.items, items)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.items = items
        diffResult.dispatchUpdatesTo(this)

        val index = items.indexOfFirst { it.selected }
        if (index >= 0) {
            // Posted so the scroll runs after the dispatched changes are laid out; before
            // attachment recyclerView is null and no scroll happens.
            recyclerView?.post(ScrollToPositionRunnable(index, this))
        }
    }

    override fun getItemCount() = this.items.size

    class ScrollToPositionRunnable(private val position: Int,
                                   private val adapter: ShippingOptionAdapter) : Runnable {
        override fun run() {
            // Reads the adapter's RecyclerView when it runs, so a null one skips the scroll.
            adapter.recyclerView?.scrollToPosition(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShippingOptionHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shoppingcart_oversea_shipping_list_item, parent, false)
        return ShippingOptionHolder(view)
    }

    override fun onBindViewHolder(holder: ShippingOptionHolder, position: Int) {
        val isLastPosition = position == items.lastIndex
        val item = items[position]
        holder.radioButton.text = item.displayName
        holder.radioButton.isChecked = item.selected
        // Set on every bind because holders are reused for other items.
        holder.radioButton.setOnClickListener(ShippingOptionClickListener(listener, item))
        // Only the final row hides its divider: with three items, rows 0 and 1 show it and row 2
        // does not.
        if (isLastPosition) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
    }
}
