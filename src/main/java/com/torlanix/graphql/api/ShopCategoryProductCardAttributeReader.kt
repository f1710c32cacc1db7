package com.torlanix.graphql.api

import e.d.a.g.t.q

/**
 * Reads the productCardAttribute object through ProductCardAttribute.invoke; the result may be
 * null.
 */
object ShopCategoryProductCardAttributeReader : Function1<q, Android_nununiDataQuery.ProductCardAttribute?> {
    override fun invoke(reader: q): Android_nununiDataQuery.ProductCardAttribute? =
        Android_nununiDataQuery.ProductCardAttribute.invoke(reader)
}
