package app.common.config

/**
 * The market an app build behaves for, by its name in [AppConfig.getBehaviorName].
 */
enum class AppBehavior {
    /**
     * from() matches these names with case ignored, so "px" and "PX" both give Px.
     */
    Tw, Px;

    companion object {
        /** The behaviour of the name (ignoring case), null for another market. */
        @JvmStatic
        fun from(name: String?): AppBehavior? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
