package com.torlanix.graphql.api

import e.d.a.g.t.n
import e.d.a.g.t.q

/**
 * Maps a response onto ShopCategory; the result may be null.
 */
class ShopCategoryMapper : n {
    override fun map(responseReader: q): Android_nununiDataQuery.ShopCategory? = Android_nununiDataQuery.ShopCategory.invoke(responseReader)
}
