package app.catalog.params

import app.core.salepage.OrderByOption

/**
 * What a service page lists: category, sort order, the shop's store and shipping, the service.
 */
data class SalePageParams(
    val categoryId: Int,
    val orderBy: OrderByOption?,
    val isCuratorable: Boolean,
    val locationId: Int?,
    val shippingTypes: List<String>?,
    val serviceType: String?
)
