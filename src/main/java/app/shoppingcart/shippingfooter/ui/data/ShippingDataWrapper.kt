package app.shoppingcart.shippingfooter.ui.data

/** One shipping area as the area list shows it, and whether it is the selected one. */
data class ShippingDataWrapper(
    val displayName: String,
    val id: Long,
    val name: String,
    val countryId: Int,
    val countryName: String,
    val deliveryTypeId: Int,
    var selected: Boolean
)
