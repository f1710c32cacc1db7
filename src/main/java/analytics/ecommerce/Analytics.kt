package analytics.ecommerce

/**
 * Plain stand-in for the app's analytics (no analytics SDK runs here): it records each event in
 * [events], in order, so that tests and the launcher can see what was sent.
 */
object Analytics {
    @JvmField
    val events: MutableList<List<String?>> = mutableListOf()

    @JvmStatic
    fun sendEvent(category: String?, action: String?, label: String?) {
        events.add(listOf(category, action, label))
    }
}
