package app.livedata

import androidx.arch.core.util.Function

/**
 * Adapts a Kotlin function to [Function] so it can be passed where a [Function] is expected.
 */
internal class FunctionAdapter(val transform: (Any?) -> Any?) : Function<Any?, Any?> {
    /**
     * Passes the input straight to the wrapped lambda and returns its result unchanged.
     */
    override fun apply(input: Any?) = transform.invoke(input)
}
