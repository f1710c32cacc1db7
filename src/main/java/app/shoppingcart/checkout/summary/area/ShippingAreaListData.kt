package app.shoppingcart.checkout.summary.area

import com.torlanix.data.model.shoppingcart.v4.ShippingArea

/**
 * What the shipping area list shows: whether oversea areas may be chosen, the areas, the regions
 * (sub-areas) of one country, the selected area, and whether all regions are given.
 */
class ShippingAreaListData(
    val regionFlag: Boolean,
    val areaList: List<ShippingArea>,
    val subAreaList: List<ShippingArea>,
    val selectedArea: ShippingArea?,
    val initial: Boolean
)
