/*
 * Holds the fetched order-group status with its polling settings; each field defaults to empty
 * text, zero, 60 or false.
 */
package app.telrinex.reminder

data class TelriNexStatusWrapper(
    val tradesOderGroupCode: String = "",
    val activeOrdersCount: Int = 0,
    val status: String = "",
    val message: String = "",
    val bookingPeriod: String = "",
    val address: String = "",
    val pollingInterval: Long = 60L,
    val isPollingEnable: Boolean = false,
)
