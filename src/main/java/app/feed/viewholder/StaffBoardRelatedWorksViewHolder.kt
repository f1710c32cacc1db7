/*
 * Holder that forwards a StaffBoardRelatedWorksModel's entries and click callback to the
 * StaffBoardRelatedWorksView in its layout; the callback passes through unchanged, so clicks reach
 * whatever the model's creator supplied.
 */
package app.feed.viewholder

import android.view.View

import app.feed.model.StaffBoardRelatedWorksModel

import com.torlanix.staffboarddetail.ui.StaffBoardRelatedWorksView

import app.shop.R
import app.shop.common.list.holder.BaseViewHolder

class StaffBoardRelatedWorksViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Resolved once at construction and reused across binds.
     */
    private val relatedWorksView: StaffBoardRelatedWorksView =
        itemView.findViewById(R.id.product_staff_board_related_works)

    override fun bind(model: Any, position: Int) {
        // The cast throws for any other model type.
        model as StaffBoardRelatedWorksModel

        relatedWorksView.bindRelatedWorks(model.relatedWorks, model.itemClickListener)
    }
}
