/*
 * Adapts a SalePageShort to SalePagePriceInfo; each property reads the wrapped page on every
 * access instead of copying values at construction.
 */
package app.salepage.adapter

import com.torlanix.data.model.salepage.SalePageShort

import app.shop.common.list.item.SalePagePriceInfo

import java.math.BigDecimal

class SalePageShortPriceInfo(val salePage: SalePageShort) : SalePagePriceInfo {

    override val suggestPrice: BigDecimal
        get() = salePage.SuggestPrice

    override val price: BigDecimal
        get() = salePage.Price

    override val salePageId: Int
        get() = salePage.SalePageId

    override val title: String
        get() = salePage.Title
}
