package app.base.config

/** The shop's CMS settings the pages follow. */
class CmsConfig {
    /** Whether a promotion page of one group lists its categories over the sale pages. */
    var categoryListEnabled = false

    fun hasCategoryList() = categoryListEnabled

    companion object {
        /**
         * One shared instance, so setting categoryListEnabled affects every page that reads it.
         */
        private val instance = CmsConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
