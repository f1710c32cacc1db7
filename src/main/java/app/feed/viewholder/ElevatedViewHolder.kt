/*
 * View holder that raises its item view to elevation 1 and binds EmptyElement items, showing no
 * data.
 */
package app.feed.viewholder

import android.view.View

import androidx.core.view.ViewCompat

import app.feed.model.EmptyElement

import app.shop.common.list.holder.BaseViewHolder

class ElevatedViewHolder(itemView: View) : BaseViewHolder(itemView) {

    init {
        // Set once at creation, so rebinding never touches elevation again.
        ViewCompat.setElevation(itemView, 1f)
    }

    override fun bind(model: Any, position: Int) {
        // The cast throws ClassCastException for any other model type.
        model as EmptyElement
    }
}
