package app.shop.common.list.item

import java.math.BigDecimal

/**
 * What a sale page card shows of a sale page: its id, title, price and suggested price.
 */
interface SalePagePriceInfo {
    /**
     * BigDecimal keeps prices exact; compare with compareTo, because equals also compares scale.
     */
    val suggestPrice: BigDecimal
    val price: BigDecimal
    val salePageId: Int
    val title: String
}
