package app.ui.util

import app.AppEnvironment
import app.R

/**
 * The app's own theme colours, used where the shop sets none.
 */
object ThemeDefaults {
    @JvmStatic
    fun getDefaultThemeColor(): Int = AppEnvironment.getResources().getColor(R.color.default_main_theme_color)
}
