package com.torlanix.base.views.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.util.applyIconFont

/**
 * A text view that draws its text (an icon string such as `icon_common_close`) in the app's icon font.
 */
class IconTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /**
     * Runs after the superclass constructor, so the icon font also covers text set from XML.
     */
    init {
        applyIconFont()
    }
}
