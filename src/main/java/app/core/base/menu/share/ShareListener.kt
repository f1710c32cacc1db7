package app.core.base.menu.share

/**
 * Told when the share button is tapped.
 */
interface ShareListener {
    /**
     * Called once for each tap of the share button.
     */
    fun onShare()
}
