package app.core.base.toolbar.menu

/** Receives the taps on the toolbar menu items that [ToolbarMenuBinder] puts on a screen. */
interface ToolbarMenuListener {
    /**
     * Called when the toolbar's back item is tapped.
     */
    fun onBack()
}
