/*
 * Toolbar action providers for share and sort, each creating an ImageButton with a system icon.
 * Each one sends both a button tap and the default menu action to the same callback. Both report
 * the action as handled even when no callback is set.
 */
package com.torlanix.px.salepagelist.toolbar

import android.content.Context
import android.view.View
import android.widget.ImageButton
import androidx.core.view.ActionProvider
import app.core.base.menu.share.ShareListener

/**
 * The toolbar's share button: a tap calls [shareListener].
 */
class PxShareActionProvider(context: Context) : ActionProvider(context) {
    /**
     * Read at tap time, so it can be assigned after the action view is created.
     */
    var shareListener: ShareListener? = null

    override fun onCreateActionView(): View = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_share)
        setOnClickListener { shareListener?.onShare() }
    }

    override fun onPerformDefaultAction(): Boolean {
        shareListener?.onShare()
        return true
    }
}

/**
 * The toolbar's sort button: a tap runs the sort menu click listener.
 */
class PxSortActionProvider(context: Context) : ActionProvider(context) {
    private var listener: (() -> Unit)? = null

    fun setSortMenuClickListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onCreateActionView(): View = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_sort_by_size)
        setOnClickListener { listener?.invoke() }
    }

    override fun onPerformDefaultAction(): Boolean {
        listener?.invoke()
        return true
    }
}
