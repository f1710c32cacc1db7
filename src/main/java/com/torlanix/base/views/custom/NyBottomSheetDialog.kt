package com.torlanix.base.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A sheet over the bottom of a screen that expands (shows) and collapses (hides), telling its
 * listeners; the views in it change their content through [runAction].
 */
class NyBottomSheetDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * One listener of each kind; setting another replaces the previous one.
     */
    private var onExpanded: (() -> Unit)? = null
    private var onHidden: (() -> Unit)? = null

    /**
     * Only VISIBLE counts as expanded; INVISIBLE reads as collapsed.
     */
    fun isExpanded() = visibility == View.VISIBLE

    fun expand() {
        visibility = View.VISIBLE
        // Called after the visibility change, so the listener sees the new state; it fires even if
        // the sheet was already expanded.
        onExpanded?.invoke()
    }

    fun collapse() {
        visibility = View.GONE
        onHidden?.invoke()
    }

    fun setOnExpandedListener(listener: () -> Unit) {
        onExpanded = listener
    }

    fun setOnHiddenListener(listener: () -> Unit) {
        onHidden = listener
    }

    /** Runs a change of the sheet's content; the sheet has no animation to wait for, so it runs at once. */
    fun runAction(action: () -> Unit) = action()
}
