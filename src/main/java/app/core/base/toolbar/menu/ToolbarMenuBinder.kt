package app.core.base.toolbar.menu

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import app.core.R

/**
 * Puts a screen's toolbar menu items into its menu; a tap on the back item goes to the listener.
 * The first two items are not in the app yet, so their flags add nothing.
 */
class ToolbarMenuBinder(private val activity: Activity, private val menu: Menu, private val listener: ToolbarMenuListener) {

    fun configure(firstItem: Boolean, secondItem: Boolean, backItem: Boolean) {
        if (backItem) {
            // Always shown as an action, never folded into the overflow. Returning true marks the
            // tap as handled.
            menu.add(Menu.NONE, R.id.toolbar_menu_back, Menu.NONE, activity.getString(R.string.toolbar_menu_back))
                .setOnMenuItemClickListener { listener.onBack(); true }
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }
}
