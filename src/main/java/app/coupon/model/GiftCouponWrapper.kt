package app.coupon.model

import java.math.BigDecimal

/**
 * A row of the cart's gift coupon chooser: one gift coupon of the cart and whether it is checked.
 * The chooser's rows read the same values under their own names (title is the ticket's text).
 */
class GiftCouponWrapper(
    val eCouponId: Long,
    val eCouponIssueId: Long,
    val eCouponEndTime: Long,
    val ticketDisplayText: String,
    val isOnlineEnable: Boolean,
    val isOfflineEnable: Boolean,
    val hasStock: Boolean,
    var isChecked: Boolean,
    val eCouponTypeDef: String,
    val minPrice: BigDecimal,
    val minPriceBalance: BigDecimal
) {
    val title get() = ticketDisplayText
    val inStock get() = hasStock
    /** What the order still lacks of the minimum price. */
    val amountToReach get() = minPriceBalance
    /**
     * The JVM setter of isChecked is already named setChecked, so this setter takes another name
     * to avoid a clash.
     */
    @set:JvmName("setRowChecked")
    var checked by ::isChecked
    val endTime get() = eCouponEndTime
    val isOnline get() = isOnlineEnable
    val isOffline get() = isOfflineEnable
}
