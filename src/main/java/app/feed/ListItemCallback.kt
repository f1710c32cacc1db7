/*
 * Callback contract that hands one ListItem to its implementer through onListItem.
 */
package app.feed

import app.shop.product.ListItem

interface ListItemCallback {
    fun onListItem(item: ListItem)
}
