package app.common.config

/** The store location the cart was last priced for (id 0 and no name when none). */
object CartLocationHolder {
    /**
     * Set both together; 0 with "" means no location.
     */
    var locationId = 0
    var locationName = ""
}
