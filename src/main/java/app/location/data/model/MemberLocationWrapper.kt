package app.location.data.model

/** The member's retail store location and how the cart ships from it. */
data class MemberLocationWrapper(
    val locationId: Int,
    val locationName: String?,
    val deliveryAddress: String?,
    val shippingProfileType: String?,
    val isEnableRetailStore: Boolean
)
