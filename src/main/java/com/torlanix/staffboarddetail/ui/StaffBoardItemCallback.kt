/*
 * Callback contract that hands one CmsStaffBoardItem to its implementer through onStaffBoardItem.
 */
package com.torlanix.staffboarddetail.ui

import com.torlanix.data.model.cms.model.data.CmsStaffBoardItem

interface StaffBoardItemCallback {
    fun onStaffBoardItem(item: CmsStaffBoardItem)
}
