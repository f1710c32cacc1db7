/*
 * Writes each delivery-time text posted to it into the delivery-time TextView of the controller's
 * expanded view, replacing the previous text.
 */
package app.telrinex.reminder

import android.widget.TextView
import androidx.lifecycle.Observer
import app.IdRes
import com.torlanix.px.telrinex.TelriNexReminderController

class DeliveryTimeObserver(
    private val controller: TelriNexReminderController
) : Observer<CharSequence> {
    override fun onChanged(deliveryTime: CharSequence?) {
        controller.expandView.findViewById<TextView>(IdRes.trades_order_reminder_delivery_time).text =
            deliveryTime
    }
}
