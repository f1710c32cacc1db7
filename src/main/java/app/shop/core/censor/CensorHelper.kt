package app.shop.core.censor

/**
 * Whether the app runs censored (as for a store review): promotional banners stay hidden then.
 */
class CensorHelper {
    /**
     * Starts false and stays false until set; the one instance holds it.
     */
    var censored = false

    fun isCensored() = censored

    companion object {
        private val instance = CensorHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
