/*
 * List item pairing related staff board entries with the click callback;
 * StaffBoardRelatedWorksViewHolder hands both to its view together.
 */
package app.feed.model

import com.torlanix.data.model.cms.model.data.CmsStaffBoardItem

import app.shop.product.ListItem
import com.torlanix.staffboarddetail.ui.StaffBoardItemCallback

class StaffBoardRelatedWorksModel(
    val relatedWorks: List<CmsStaffBoardItem>,
    val itemClickListener: StaffBoardItemCallback,
) : ListItem
