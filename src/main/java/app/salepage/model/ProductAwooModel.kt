/*
 * Data class list item, so equality and hashing cover page, category id and position.
 */
package app.salepage.model

import com.torlanix.data.model.salepage.SalePageShort

import app.shop.product.ListItem

data class ProductAwooModel(
    val salePageShort: SalePageShort,
    val categoryId: Int,
    val position: Int,
) : ListItem
