package app.ui.util

import android.content.res.ColorStateList
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.graphics.ColorUtils
import android.graphics.Color
import androidx.core.view.ViewCompat
import app.AppEnvironment

/**
 * Colours buttons, badges and texts with the shop's theme. Until the shop's theme colours are set,
 * each colour is the caller's default.
 */
class ActionButtonStyler private constructor() {
    /** The shop's main theme colour, or null while the shop's theme is not known. */
    var mainThemeColor: Int? = null

    /** The shop's sub theme colour, or null while the shop's theme is not known. */
    var subThemeColor: Int? = null

    /** The main theme colour; [default] when the shop keeps the app's own colour [themeRes]. */
    fun getMainThemeColor(@ColorInt default: Int, @ColorRes themeRes: Int) = themed(mainThemeColor, default, themeRes)

    /** The sub theme colour; [default] when the shop keeps the app's own colour [themeRes]. */
    fun getSubThemeColor(@ColorInt default: Int, @ColorRes themeRes: Int) = themed(subThemeColor, default, themeRes)

    /**
     * Falls back to the app's default theme colour rather than a caller's default.
     */
    fun getAccentColor() = subThemeColor ?: ThemeDefaults.getDefaultThemeColor()

    /**
     * Badges follow the sub theme colour, while button text follows the main one.
     */
    fun getBadgeColor(@ColorInt default: Int) = subThemeColor ?: default

    /** Error badges keep their warning colour whatever the theme. */
    fun getErrorBadgeColor(@ColorInt default: Int) = default

    fun getButtonTextColor(@ColorInt default: Int) = mainThemeColor ?: default

    /** The main theme colour, else [default]. */
    fun getThemeColor(@ColorInt default: Int) = mainThemeColor ?: default

    /** An enabled action button: white text on the main theme colour (the app's default until the shop's is known). */
    fun applyEnabledStyle(button: Button) {
        // This tints the existing background and keeps its shape, whereas applyPrimaryStyle
        // replaces the background with a flat colour.
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(mainThemeColor ?: ThemeDefaults.getDefaultThemeColor()))
        button.setTextColor(Color.WHITE)
    }

    /** A dialog button's text colour: as [getButtonTextColor]. */
    fun resolveColor(@ColorInt default: Int) = getButtonTextColor(default)

    /** A text colour on the shop's theme: the main theme colour once the shop's theme is known, else [color]. */
    fun adjustTextColor(@ColorInt color: Int) = mainThemeColor ?: color

    /** A background colour on the shop's theme: [color] tinted a fifth of the way to the sub theme colour once it is known. */
    fun adjustBgColor(@ColorInt color: Int) = subThemeColor?.let { ColorUtils.blendARGB(color, it, 0.2f) } ?: color

    /** A selected tab's colour: the main theme colour once known, else [color]. */
    fun toSelectedColor(@ColorInt color: Int) = mainThemeColor ?: color

    /** An unselected tab's colour: [color] whatever the theme. */
    fun toUnselectedColor(@ColorInt color: Int) = color

    /** A button in the theme: its background tinted with the main theme colour once known. */
    fun applyButtonStyle(button: Button) {
        // Does nothing until the main colour is known, so the button keeps its own tint.
        mainThemeColor?.let { button.backgroundTintList = ColorStateList.valueOf(it) }
    }

    /** A tag in the theme: its text in the sub theme colour once known. */
    fun applyTagStyle(tag: TextView) {
        // Does nothing until the sub colour is known, so the tag keeps its own text colour.
        subThemeColor?.let { tag.setTextColor(it) }
    }

    /** A main action: white text on the main theme colour (the app's default until the shop's is known). */
    fun applyPrimaryStyle(button: Button) {
        // setBackgroundColor replaces the whole background drawable, including any shape or
        // ripple.
        button.setBackgroundColor(mainThemeColor ?: ThemeDefaults.getDefaultThemeColor())
        button.setTextColor(Color.WHITE)
    }

    /** A second action beside a main one: the main theme colour's text on white. */
    fun applySecondaryStyle(button: Button) {
        button.setBackgroundColor(Color.WHITE)
        // The text falls back to the app's default theme colour, matching the primary button
        // beside it.
        button.setTextColor(mainThemeColor ?: ThemeDefaults.getDefaultThemeColor())
    }

    /** The coupon pages' collect, take, take-now and exchange buttons: main actions. */
    fun applyStyle(button: Button) = applyPrimaryStyle(button)

    fun applyExchangeStyle(button: Button) = applyPrimaryStyle(button)

    fun applyTakeNowStyle(button: Button) = applyPrimaryStyle(button)

    /**
     * A shop colour equal to the app's own resource colour counts as unthemed, so the caller's
     * default wins. Null also gives the default. The resource colour is looked up again on each
     * call.
     */
    private fun themed(color: Int?, default: Int, themeRes: Int) =
            if (color == null || color == AppEnvironment.getResources().getColor(themeRes)) default else color

    companion object {
        /**
         * One styler is built eagerly for the app; theme colours set on it apply to every later
         * caller.
         */
        private val instance = ActionButtonStyler()

        /**
         * getInstance and instance return the same styler.
         */
        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun instance() = instance
    }
}
