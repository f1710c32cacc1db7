package app.base.component

/**
 * Implemented by an application that provides the [AppComponent].
 */
interface AppComponentProvider {
    /**
     * May return null, so callers must handle a missing component.
     */
    fun getAppComponent(): AppComponent?
}
