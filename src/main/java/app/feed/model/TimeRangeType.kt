/*
 * Enumerates two kinds of time range, RANGE and EARLY, with no behavior attached.
 */
package app.feed.model

enum class TimeRangeType {
    RANGE,
    EARLY,
}
