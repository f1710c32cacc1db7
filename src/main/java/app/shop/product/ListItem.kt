package app.shop.product

/**
 * A row of a list (a feed row, a product); each kind of row is shown by its own view holder.
 */
interface ListItem
