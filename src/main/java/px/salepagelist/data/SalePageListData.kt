package px.salepagelist.data

import app.salepage.list.data.OrderTypeState
import app.salepage.list.data.ServicePageDataSourceFactory

/** A shop category with its children. */
data class SalePageCategory(val id: Int, val name: String, val childCategoryList: List<SalePageCategory>) {
    /**
     * Returns the same list as childCategoryList under another name; it is not a copy.
     */
    val subCategories: List<SalePageCategory> get() = childCategoryList
}

/** A row of the sale page list: a banner ([app.core.bff.salepage.SalePageItem] or layout) by its data. */
data class SalePageItem<T>(val data: T)

/** What a page's first load tells of the category: its sort options. */
typealias CategoryEvent = OrderTypeState

/** The paging state of one service page. */
typealias ServicePageState = ServicePageDataSourceFactory
