/*
 * Shows the chosen delivery period on a clickable view, and on each click opens a dialog that
 * lists the periods so one can be picked. The click builds the dialog, its close button and a list
 * adapter. The close button and the list share one reference to the dialog, which is filled only
 * once the dialog is shown. The adapter picks a highlighted or plain row layout for each period.
 * Each row reports its period through DialogPeriodSelectedListener, which updates the presenter
 * and this view's label.
 */
package app.shoppingcart.deliveryperiod

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shoppingcart.R
import com.torlanix.data.model.shoppingcart.v4.DeliveryPeriodList
import kotlin.jvm.internal.Ref

/**
 * Offer a dropdown option for picking delivery period.
 */
class PeriodDropdownView(
        val mPresenter: PeriodPresenter,
        val view: View
) : PeriodView {

    private val selectedPeriodText: TextView

    /**
     * Must be set before the view is clicked for the dialog to have rows; null gives an empty
     * list, because the adapter counts null as zero items.
     */
    var periods: List<DeliveryPeriodList>? = null
    /**
     * Last period passed to showSelectedPeriod; the next dialog highlights the row whose
     * periodValue matches it.
     */
    private var selectedPeriod: DeliveryPeriodList? = null

    init {
        val context = view.context
        view.setOnClickListener {
            // A new reference is made on each click, so each dialog's close button and rows
            // dismiss only that dialog.
            val dialogRef = Ref.ObjectRef<AlertDialog?>()
            dialogRef.element = null
            val alertView = LayoutInflater.from(context).inflate(R.layout.shoppingcart_dropdown_dialog, null)

            // Title
            val alertTitle = alertView.findViewById<TextView>(R.id.shoppingcart_dropdown_dialog_title)
            alertTitle.text = context.getString(R.string.shoppingcart_regular_order_select_period)

            // Close Button
            val alertClose = alertView.findViewById<TextView>(R.id.shoppingcart_dropdown_dialog_close)
            alertClose.setOnClickListener(DialogDismissListener(dialogRef))

            // List
            val alertList = alertView.findViewById<RecyclerView>(R.id.shoppingcart_dropdown_dialog_list)
            alertList.setHasFixedSize(true)
            alertList.layoutManager = LinearLayoutManager(alertView.context)

            // The adapter keeps the list and the selection as they are at this click; reassigning
            // periods or choosing a new selection while the dialog is open does not change its
            // rows.
            alertList.adapter = PeriodListAdapter(alertView.context, periods, selectedPeriod,
                    DialogPeriodSelectedListener(this@PeriodDropdownView, dialogRef))

            // Build dialog with custom view
            val alertBuilder = AlertDialog.Builder(context)
            alertBuilder.setView(alertView)

            // The listeners above were built before the dialog existed, so they reach it through
            // dialogRef, which is filled here with the shown dialog.
            dialogRef.element = alertBuilder.show()
        }

        selectedPeriodText = view.findViewById(R.id.regular_purchase_dropdown_text)
    }

    override fun showSelectedPeriod(period: DeliveryPeriodList?) {
        selectedPeriod = period
        // With no period, the label falls back to the same select-period prompt that is used as
        // the dialog title.
        if (period == null) {
            selectedPeriodText.text = view.context.getString(R.string.shoppingcart_regular_order_select_period)
        } else {
            selectedPeriodText.text = period.periodName
        }
    }

    @VisibleForTesting
    class PeriodListAdapter(
            context: Context?,
            private val periods: List<DeliveryPeriodList>?,
            private val selectedPeriod: DeliveryPeriodList?,
            private val onPeriodSelectedListener: PeriodSelectedListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            // Null periods count as zero rows, so RecyclerView never calls the position-based
            // methods below, which assert that periods is non-null.
            return periods?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            // Distinguish between selected item and non-selected items
            val period = periods!![position]
            // Matches by periodValue, not by object identity. For example, if the selection's
            // periodValue equals this row's, the type is 1 and the selected layout is used; with
            // no selection, every row is type 0.
            return if (selectedPeriod == null || period.periodValue != selectedPeriod.periodValue) {
                0
            } else {
                1
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only creates PeriodViewHolder.
            val viewHolder = holder as PeriodViewHolder

            val period = periods!![position]

            // Setting period here fills the lateinit that the row's click handler reads.
            viewHolder.period = periods[position]
            viewHolder.periodNameView.text = period.periodName
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = when (viewType) {
                // Type 1 from getItemViewType marks the selected row; every other type gets the
                // unselected layout.
                1 -> inflater.inflate(R.layout.shoppingcart_dropdown_dialog_list_item, parent, false)
                else ->
                    inflater.inflate(R.layout.shoppingcart_dropdown_dialog_list_item_unselected, parent, false)
            }

            return PeriodViewHolder(view, onPeriodSelectedListener)
        }
    }

    @VisibleForTesting
    class PeriodViewHolder(
            view: View,
            onPeriodSelectedListener: PeriodSelectedListener
    ) : RecyclerView.ViewHolder(view) {

        lateinit var period: DeliveryPeriodList
        /**
         * Both row layouts must have a TextView as their root view, or this cast throws.
         */
        val periodNameView = view as TextView

        init {
            // A click that comes before onBindViewHolder sets period would throw, because the
            // lateinit is still unset.
            itemView.setOnClickListener {
                onPeriodSelectedListener.onPeriodSelected(period)
            }
        }
    }
}
