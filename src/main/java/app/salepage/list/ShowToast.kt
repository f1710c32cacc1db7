/*
 * A data class holding one message string, compared by that string.
 */
package app.salepage.list

data class ShowToast(val message: String)
