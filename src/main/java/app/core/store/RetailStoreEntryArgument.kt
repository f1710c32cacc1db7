package app.core.store

/**
 * The arguments of the retail-store entry screen.
 */
object RetailStoreEntryArgument {

    /** The request code the entry screen's choice opens the next page under. */
    const val REQUEST_CODE = 2001

    /** What the retail-store pages do when their steps are done: go back to where the entry was opened. */
    enum class FinishAction(val value: String) {
        /**
         * The value is passed on as text and equals the constant's name.
         */
        Back("Back")
    }
}
