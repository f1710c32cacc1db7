/*
 * Reminder display modes, each with the string kept in saved preferences.
 */
package app.telrinex.reminder

enum class ExpandState(val value: String) {
    Expand("Expand"),
    Collapse("Collapse"),
    Dismiss("Dismiss")
}
