package app.base.context.resource

import android.content.res.Resources
import app.AppEnvironment

/**
 * Hands out the application's resources to code that has no context.
 */
class ResourceProvider private constructor() {

    /**
     * Goes through AppEnvironment.context, so it throws until the Application has set appContext.
     */
    fun getResources(): Resources = AppEnvironment.getResources()

    companion object {
        private val instance = ResourceProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}
