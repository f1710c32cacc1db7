package preference

/**
 * How a [PreferenceDelegate] writes a changed value: [ASYNC] with apply(), [SYNC] with commit().
 */
enum class SaveMode {
    /**
     * Returns before the disk write.
     */
    ASYNC,
    /**
     * Waits for the disk write.
     */
    SYNC
}
