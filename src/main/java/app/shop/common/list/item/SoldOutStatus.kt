package app.shop.common.list.item

/**
 * Whether a sale page is sold out.
 */
interface SoldOutStatus {
    /**
     * A single flag; no stock count comes with it.
     */
    val isSoldOut: Boolean
}
