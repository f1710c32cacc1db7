package app.ui.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The time now, and dates formatted for display.
 */
object DateUtils {
    /** The time now (epoch milliseconds). */
    @JvmStatic
    fun currentTime() = System.currentTimeMillis()

    /**
     * MM is the month and mm the minute; swapping them formats the wrong field.
     */
    @JvmStatic
    fun getDefaultDatePattern() = "yyyy/MM/dd HH:mm"

    /**
     * Locale.US fixes digits and names whatever the device locale is. A new formatter is built for
     * each call.
     */
    @JvmStatic
    fun formatDate(time: Long, pattern: String, timeZone: TimeZone): String =
            SimpleDateFormat(pattern, Locale.US).apply { this.timeZone = timeZone }.format(Date(time))

    /** Whether the time lies between now and the given number of days from now. */
    @JvmStatic
    fun isWithinDays(time: Long, days: Int): Boolean = (time - System.currentTimeMillis()) in 0..days * 86_400_000L
}
