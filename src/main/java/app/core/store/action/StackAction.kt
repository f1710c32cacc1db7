package app.core.store.action

/**
 * The steps the retail-store screens hand on to the pages after them.
 */
object StackAction {

    /** The retail-store entry screen's choices; [type] is the shipping type the next page is opened for. */
    enum class Entry(val type: String) {
        /**
         * The type strings are passed on as written, so renaming a constant leaves them unchanged.
         */
        Delivery("RetailStoreDelivery"),
        Pickup("RetailStorePickup")
    }
}
