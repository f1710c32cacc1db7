package app

import android.content.Context
import android.content.res.Resources

/**
 * The app-wide application context and its resources, for code that has no context at hand.
 * The app's start-up (and a test) sets [context] before anything reads it.
 */
object AppEnvironment {
    @JvmStatic
    lateinit var context: Context

    @JvmStatic
    fun getResources(): Resources = context.resources
}
