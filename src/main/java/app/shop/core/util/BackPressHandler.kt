package app.shop.core.util

/** A page that may handle the back press itself; true when it did. */
interface BackPressHandler {
    /**
     * False lets the default back handling go on.
     */
    fun onBackPressed(): Boolean
}
