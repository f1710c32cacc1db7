package com.torlanix.graphql.api

import e.d.a.g.t.q

/**
 * Reads the shopCategory object through ShopCategory.invoke; the result may be null.
 */
object DataShopCategoryReader : Function1<q, Android_nununiDataQuery.ShopCategory?> {
    override fun invoke(reader: q): Android_nununiDataQuery.ShopCategory? = Android_nununiDataQuery.ShopCategory.invoke(reader)
}
