package app.ui.adapter

/**
 * One row of the shopping cart list.
 */
interface CartItemWrapper
