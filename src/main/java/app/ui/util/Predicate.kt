package app.ui.util

/** A test of a value; it is also the function a collection's removeAll and filter take. */
interface Predicate<T> : (T) -> Boolean {
    fun evaluate(`object`: T?): Boolean

    /**
     * Kotlin calls go through evaluate, so Kotlin and Java callers get the same test.
     */
    override fun invoke(value: T) = evaluate(value)
}
