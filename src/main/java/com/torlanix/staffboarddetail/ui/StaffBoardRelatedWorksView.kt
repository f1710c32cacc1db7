package com.torlanix.staffboarddetail.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.ImageLoader
import app.shop.R
import com.torlanix.data.model.cms.model.data.CmsStaffBoardItem

/**
 * The staff-board works related to a page, side by side, each its image and title; a tapped work
 * goes to the callback.
 */
class StaffBoardRelatedWorksView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun bindRelatedWorks(works: List<CmsStaffBoardItem>, callback: StaffBoardItemCallback) {
        // Clears earlier works so a rebind shows only this list; an empty list leaves the view
        // empty.
        removeAllViews()
        for (work in works) {
            // Uses this view as parent for layout params but does not attach; addView below
            // attaches it.
            val item = LayoutInflater.from(context).inflate(R.layout.staff_board_related_work_item, this, false)
            item.findViewById<TextView>(R.id.staff_board_work_title).text = work.title
            ImageLoader.get(context).load(work.imageUrl, item.findViewById<ImageView>(R.id.staff_board_work_image), R.drawable.feed_image_placeholder)
            // Each click passes the work this item was built for.
            item.setOnClickListener { callback.onStaffBoardItem(work) }
            addView(item)
        }
    }
}
