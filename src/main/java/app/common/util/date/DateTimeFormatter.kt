package app.common.util.date

import app.ui.date.DateUtils
import java.util.TimeZone

/** A time as the app shows it: date and time of day (yyyy/MM/dd HH:mm), in the device's zone. */
class DateTimeFormatter(private val time: Long) {
    /**
     * Formats on each call, so the device's time zone at that moment applies.
     */
    override fun toString() = DateUtils.formatDate(time, DateUtils.getDefaultDatePattern(), TimeZone.getDefault())
}
