package app.core.bff.datetime

/** When a sale page starts selling, in ms since the epoch (0: already selling). */
data class SellingStartDateTime(val time: Long)
