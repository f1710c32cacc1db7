package app.core.webservice.model.salepage

/**
 * The service a sale page list is filtered by (all, or the retail store's), by its [value].
 */
enum class ServiceType(val value: String) {
    Unknown(""), All("All"), RetailStore("RetailStore"), NoService("NoService");

    /**
     * A null or unmatched value gives null, not Unknown.
     */
    companion object {
        /** The type with the value, ignoring case, or null. */
        fun fromValue(value: String?): ServiceType? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
