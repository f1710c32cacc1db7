/*
 * Dataless list item marker; ElevatedViewHolder casts to it and binds nothing.
 */
package app.feed.model

import app.shop.product.ListItem

class EmptyElement : ListItem
