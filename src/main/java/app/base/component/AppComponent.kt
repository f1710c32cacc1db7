package app.base.component

/**
 * The app-wide component that screens get from the application.
 */
interface AppComponent
