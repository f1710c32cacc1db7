package com.torlanix.searchview.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.core.salepage.OrderByOption
import app.sort.OrderByListener

/**
 * The sort options of a sale page list, one radio button per [OrderByOption]; a choice goes to the
 * order list item click listener. The curator order is offered only when it is enabled.
 */
class SearchOrderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val group = RadioGroup(context).also { addView(it) }
    private var listener: OrderByListener? = null

    fun setupOrderOptions(context: Context?, type: Int, isCuratorEnabled: Boolean) {
        // Detached while the buttons are rebuilt, so nothing changed here reaches the listener.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        // Option C is left out unless isCuratorEnabled; context and type are not read.
        OrderByOption.values().filter { isCuratorEnabled || it != OrderByOption.C }.forEach { option ->
            group.addView(RadioButton(getContext()).apply { text = option.orderType; tag = option })
        }
        // Each button carries its option in its tag. A check that finds no such button is ignored,
        // and so is one while no listener is set.
        group.setOnCheckedChangeListener { g, id ->
            (g.findViewById<RadioButton>(id)?.tag as? OrderByOption)?.let { listener?.onOrderByChanged(it) }
        }
    }

    /** Checks the option of [orderType] without telling the listener (it is no choice of the user). */
    fun setDefaultCheck(orderType: String?) {
        // The listener is held aside for the loop so these checks are not reported as choices. It
        // is put back afterwards.
        val chosen = listener.also { listener = null }
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
            .forEach { it.isChecked = (it.tag as OrderByOption).orderType == orderType }
        listener = chosen
    }

    /**
     * Replaces any earlier listener and takes effect from the next check.
     */
    fun setOrderListItemClickListener(listener: OrderByListener) {
        this.listener = listener
    }
}
