/*
 * Holds a nearest available time message for retail store shipping.
 */
package app.shoppingcart.checkout

data class RetailStoreShippingWrapper(val nearestAvailableTimeMessage: String?)
