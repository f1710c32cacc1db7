/*
 * Turns a fetched reminder status into LiveData values for the reminder UI and keeps polling for
 * updates. applyStatus first posts the display texts. It then chooses the expand state by
 * comparing against the order code, status and mode saved in RetailStorePrefs, and maps the
 * shipping status to a TelriNexStatus. Last, it saves the new code and status for the next
 * comparison. With polling enabled it launches one coroutine in viewModelScope that waits, calls
 * repo.fetchTelriNexStatus and passes the result back into applyStatus.
 */
package app.telrinex.reminder

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppColors
import app.AppStrings
import app.livedata.SingleEventLiveData
import app.prefs.shop.RetailStorePrefs
import app.ui.util.UiHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

internal class TelriNexReminderViewModel(
    val repo: TelriNexReminderRepo
) : ViewModel() {

    val statusLiveData by lazy { SingleEventLiveData<TelriNexStatus>() }
    /**
     * Starts at Expand until the first status is applied.
     */
    val expandState = SingleEventLiveData(ExpandState.Expand)
    val statusMessage = SingleEventLiveData("")
    val address = SingleEventLiveData("")
    val deliveryTime = SingleEventLiveData<CharSequence>("")
    val checkOrderListText = SingleEventLiveData("")

    /**
     * Handle to the polling loop. While it is set, applyStatus does not launch a second loop.
     */
    var job: Job? = null

    /**
     * A count of 0 means no active order: the reminder is dismissed and the saved order info is
     * cleared.
     */
    fun applyStatus(wrapper: TelriNexStatusWrapper) {
        if (wrapper.activeOrdersCount != 0) {
            // With 3 active orders, the with-count text receives "3". With exactly 1, the plain
            // text is used.
            checkOrderListText.postValue(
                if (wrapper.activeOrdersCount > 1) repo.context.getString(
                    AppStrings.trades_order_reminder_check_order_list_with_count,
                    wrapper.activeOrdersCount.toString()
                ) else repo.context.getString(AppStrings.trades_order_reminder_check_order_list)
            )
            statusMessage.postValue(wrapper.message)
            address.postValue(
                repo.context.getString(
                    AppStrings.trades_order_reminder_delivery_address,
                    wrapper.address
                )
            )
            deliveryTime.postValue(
                UiHelper.formatSpannable(
                    repo.context.getString(AppStrings.trades_order_reminder_delivery_time),
                    SpannableStringBuilder().apply {
                        UiHelper.appendWithSpan(
                            this,
                            wrapper.bookingPeriod,
                            ForegroundColorSpan(repo.context.getColor(AppColors.black))
                        )
                    }
                )
            )

            // This comparison must come before the writes below. Otherwise the saved code and
            // status would always equal the new ones.
            if (wrapper.tradesOderGroupCode
                == RetailStorePrefs.getInstance(repo.context).telriNexReminderTGCode
            ) {
                if (wrapper.status
                    == RetailStorePrefs.getInstance(repo.context).telriNexReminderOrderStatus
                ) {
                    // Same order and same status restore the saved mode, matched by its string
                    // value. A saved "Collapse" gives Collapse, and an unmatched value falls back
                    // to Expand.
                    expandState.postValue(
                        ExpandState.values().firstOrNull {
                            it.value == RetailStorePrefs.getInstance(repo.context).telriNexReminderMode
                        } ?: ExpandState.Expand
                    )
                } else {
                    // A status change reopens the reminder even if the user had collapsed it.
                    expandState.postValue(ExpandState.Expand)
                }
            } else {
                // A different order drops the saved info from the previous order.
                repo.clearSavedOrderInfo()
                expandState.postValue(ExpandState.Expand)
            }
            // A status string that matches no ShippingStatus becomes Unknown, which falls through
            // to the no-op branch.
            when (ShippingStatus.values().firstOrNull { it.value == wrapper.status }
                ?: ShippingStatus.Unknown) {
                ShippingStatus.Assigned,
                ShippingStatus.Arrived,
                ShippingStatus.Pickup,
                ShippingStatus.OnTheWay,
                ShippingStatus.CheckTime,
                ShippingStatus.CheckPayment -> {
                    statusLiveData.postValue(
                        TelriNexStatus(
                            isFinalStatus = false,
                            canGoToCustomerService = false,
                            telriNexDescription = ""
                        )
                    )
                }
                ShippingStatus.Done -> {
                    statusLiveData.postValue(
                        TelriNexStatus(
                            isFinalStatus = true,
                            canGoToCustomerService = false,
                            telriNexDescription = repo.context.getString(
                                AppStrings.trades_order_reminder_status_success_description
                            )
                        )
                    )
                }
                // Cancelled and unusual statuses are final and append a customer-service link
                // text, so ReminderStateObserver makes the description clickable.
                ShippingStatus.Cancel,
                ShippingStatus.CancelByCustomer,
                ShippingStatus.CancelByStore -> {
                    statusLiveData.postValue(
                        TelriNexStatus(
                            isFinalStatus = true,
                            canGoToCustomerService = true,
                            telriNexDescription = UiHelper.formatSpannable(
                                repo.context.getString(AppStrings.trades_order_reminder_status_cancel_description),
                                SpannableStringBuilder().apply {
                                    UiHelper.appendWithSpan(
                                        this,
                                        repo.context.getString(
                                            AppStrings.trades_order_reminder_contact_customer_service
                                        ),
                                        ForegroundColorSpan(repo.context.getColor(AppColors.dark_sky_blue))
                                    )
                                }
                            )
                        )
                    )
                }
                ShippingStatus.Unusual -> {
                    statusLiveData.postValue(
                        TelriNexStatus(
                            isFinalStatus = true,
                            canGoToCustomerService = true,
                            telriNexDescription = UiHelper.formatSpannable(
                                repo.context.getString(AppStrings.trades_order_reminder_status_fail_description),
                                SpannableStringBuilder().apply {
                                    UiHelper.appendWithSpan(
                                        this,
                                        repo.context.getString(
                                            AppStrings.trades_order_reminder_status_fail_contact_customer_service
                                        ),
                                        ForegroundColorSpan(repo.context.getColor(AppColors.dark_sky_blue))
                                    )
                                }
                            )
                        )
                    )
                }
                // Posted after the expand state chosen above, so Finished ends with Dismiss no
                // matter what was restored.
                ShippingStatus.Finished -> {
                    expandState.postValue(ExpandState.Dismiss)
                }
                else -> {
                    /* no-op */
                }
            }
            // The mode is not written here. Only the code and status are saved.
            RetailStorePrefs.getInstance(repo.context).telriNexReminderTGCode =
                wrapper.tradesOderGroupCode
            RetailStorePrefs.getInstance(repo.context).telriNexReminderOrderStatus = wrapper.status
            if (wrapper.isPollingEnable) {
                val pollingMillis = wrapper.pollingInterval
                // If the loop already exists, start() does nothing, so the applyStatus call made
                // from inside the loop does not create a nested loop.
                job?.start() ?: run {
                    job = viewModelScope.launch {
                        while (true) {
                            // The interval is the one captured when the loop was launched. Later
                            // responses with another interval do not change it.
                            delay(pollingMillis)
                            // Only the fetch and apply are guarded: any exception from them ends
                            // polling. The delay sits outside the try, so cancellation of
                            // viewModelScope during the wait propagates out of the loop.
                            try {
                                val response =
                                    repo.fetchTelriNexStatus()
                                applyStatus(response)
                                yield()
                            } catch (e: Exception) {
                                break
                            }
                        }
                    }
                }
            }
        } else {
            // Dismissal and clearing the saved info happen together, so a new active order later
            // starts from Expand.
            expandState.postValue(ExpandState.Dismiss)
            repo.clearSavedOrderInfo()
        }
    }
}
