package com.torlanix.data.model.cms.model.data

/**
 * A staff-board work: its id, title and image.
 */
data class CmsStaffBoardItem(val id: Int, val title: String?, val imageUrl: String?)
