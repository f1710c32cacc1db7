package app.ui.adapter

/**
 * One row of the shopping cart list: its view type (the adapter's row kind, the type code of a
 * sale page row) and its gap above.
 */
interface CartItemWrapper {
    /**
     * Must match the adapter's mapping from view type to the row's holder.
     */
    fun getViewType(): Int

    /**
     * Given in pixels.
     */
    fun getTopMargin(): Int
}
