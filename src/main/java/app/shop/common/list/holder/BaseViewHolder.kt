package app.shop.common.list.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row's holder: binds the row's model at its position.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Called on every rebind, so it must set every field the row shows.
     */
    abstract fun bind(model: Any, position: Int)
}
