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

    /** An event with its non-interaction flag (not recorded). */
    @JvmStatic
    fun sendEvent(category: String?, action: String?, label: String?, nonInteraction: Boolean) {
        sendEvent(category, action, label)
    }

    @JvmStatic
    fun trackEvent(category: String?, actionDescription: String?, actionLabel: String?, channel: String?, actionUrl: String?, originUrl: String?) {
        events.add(listOf(category, actionDescription, actionLabel, channel, actionUrl, originUrl))
    }

    @JvmStatic
    fun trackSortOrder(orderType: String?, channel: String) {
        events.add(listOf("sort", orderType, channel))
    }

    @JvmStatic
    fun trackScreen(type: String?, code: String?, title: String?, channel: String?, actionUrl: String?, originUrl: String?) {
        events.add(listOf("screen", type, code, title, channel))
    }

    @JvmStatic
    fun trackView(screen: String, name: String?, id: String, isFirst: Boolean) {
        events.add(listOf("view", screen, name, id))
    }

    @JvmStatic
    fun trackSalePageSelect(category: String, id: String, title: String, channel: String, actionUrl: String?, originUrl: String?) {
        events.add(listOf(category, id, title, channel))
    }

    @JvmStatic
    fun trackCategoryBanner(channel: String, name: String, actionUrl: String?, originUrl: String?) {
        events.add(listOf(name, channel))
    }
}
