/*
 * Applies each TelriNexStatus to the reminder views. A final status shows its description in place
 * of the progress group, and a non-final one does the reverse. The collapsed view's button icon
 * and click action switch with it. Each status also sets whether tapping the description opens
 * customer service.
 */
package app.telrinex.reminder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import app.AppStrings
import app.IdRes
import com.torlanix.base.views.custom.IconTextView
import com.torlanix.px.telrinex.TelriNexReminderController

class ReminderStateObserver(private val controller: TelriNexReminderController) :
    Observer<TelriNexStatus> {
    override fun onChanged(status: TelriNexStatus) {
        val expandStatusDescription =
            controller.expandView.findViewById<TextView>(IdRes.trades_order_reminder_expand_status_description)
        val expandProcessGroup =
            controller.expandView.findViewById<Group>(IdRes.trades_order_reminder_expand_process_group)
        val collapseBtn =
            controller.collapseView.findViewById<IconTextView>(IdRes.trades_order_reminder_collapse_btn)
        // Final: the button shows the close icon and collapses. Non-final: it shows the top icon
        // and expands.
        if (status.isFinalStatus) {
            expandProcessGroup.visibility = View.GONE
            expandStatusDescription.run {
                this.visibility = View.VISIBLE
                this.text = status.telriNexDescription
            }

            collapseBtn.run {
                this.text = controller.activity.getString(AppStrings.icon_common_close)
                this.setOnClickListener {
                    controller.setReminderMode(ExpandState.Collapse)
                }
            }
        } else {
            expandProcessGroup.visibility = View.VISIBLE
            expandStatusDescription.visibility = View.GONE

            collapseBtn.run {
                this.text = controller.activity.getString(AppStrings.icon_common_top)
                this.setOnClickListener {
                    controller.setReminderMode(ExpandState.Expand)
                }
            }
        }

        // The listener is cleared explicitly because this observer runs again for every status,
        // and a link set by an earlier cancelled status would otherwise stay active.
        if (status.canGoToCustomerService) {
            expandStatusDescription.setOnClickListener {
                controller.goToCustomerService()
            }
        } else {
            expandStatusDescription.setOnClickListener(null)
        }
    }
}
