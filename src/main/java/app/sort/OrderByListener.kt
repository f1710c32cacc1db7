package app.sort

/** A chosen sort order of a list. */
typealias OrderByEvent = app.core.salepage.OrderType

/**
 * Told when the user picks a sort order.
 */
interface OrderByListener {
    /**
     * The event may be null, so listeners must handle the case of no chosen order.
     */
    fun onOrderByChanged(orderByEvent: OrderByEvent?)
}
