/*
 * Exposes a SalePageShort's IsSoldOut flag through SoldOutStatus, read on each access.
 */
package app.salepage.adapter

import com.torlanix.data.model.salepage.SalePageShort

import app.shop.common.list.item.SoldOutStatus

class SoldOutChecker(val salePage: SalePageShort) : SoldOutStatus {
    override val isSoldOut: Boolean
        get() = salePage.IsSoldOut
}
