package com.torlanix.searchview.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A panel dropped over the page (the sort options); [toggle] shows or hides it.
 */
class DropdownLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Hidden until the first toggle.
     */
    init {
        visibility = GONE
    }

    /**
     * The argument is not read; each call flips between VISIBLE and GONE.
     */
    fun toggle(any: Any?) {
        visibility = if (visibility == VISIBLE) GONE else VISIBLE
    }
}
