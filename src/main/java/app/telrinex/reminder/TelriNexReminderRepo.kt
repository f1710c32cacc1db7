/*
 * Fetches the reminder status for the current shop and flattens the response into a
 * TelriNexStatusWrapper. It also resets the saved order code, status and mode that the view model
 * compares against.
 */
package app.telrinex.reminder

import android.content.Context
import app.common.config.AppConfig
import app.prefs.shop.RetailStorePrefs
import app.retrofit.TorlaNixApiClientCoroutines as CoroutineApiClient

class TelriNexReminderRepo(val context: Context) {
    suspend fun fetchTelriNexStatus(): TelriNexStatusWrapper {
        val response = CoroutineApiClient.getTelriNexStatus(AppConfig.instance.getShopId())
        // A missing response, body, data or displayedOrder yields a default
        // TelriNexStatusWrapper().
        return response?.body()?.data?.run {
            displayedOrder?.let { displayedOrder ->
                TelriNexStatusWrapper(
                    displayedOrder.tradesOderGroupCode,
                    this.activeOrdersCount?.toInt() ?: 0,
                    displayedOrder.status,
                    displayedOrder.statusMessage,
                    displayedOrder.bookingPeriod,
                    displayedOrder.address,
                    this.polling?.intervalSeconds?.times(1000) ?: 6000L,
                    this.polling?.isEnable ?: false
                )
            }
        } ?: TelriNexStatusWrapper()
    }

    /**
     * After this runs, the next applyStatus finds no saved code, status or mode that match.
     */
    fun clearSavedOrderInfo() {
        RetailStorePrefs.getInstance(context).run {
            telriNexReminderTGCode = ""
            telriNexReminderOrderStatus = ""
            telriNexReminderMode = ""
        }
    }
}
