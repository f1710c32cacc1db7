package app.salepage.list

import app.core.bff.salepage.SalePageListResponseData
import app.core.bff.salepage.SalePageProductCardAttribute
import app.core.salepage.OrderByOption
import com.torlanix.data.model.layout.LayoutTemplateData

/** The variables of a sale page list query. */
data class SalePageListParams(
    val categoryId: Int,
    val orderByOption: OrderByOption?,
    val filterEnabled: Boolean?,
    val brandId: Int? = null,
    val filterValues: String? = null,
    val keyword: String? = null
)

/** The first page of a category: its banners, sale pages and card settings. */
data class SalePageInitResult(
    val layoutTemplate: List<LayoutTemplateData>,
    val salePageListResponse: SalePageListResponseData?,
    val productCardAttribute: SalePageProductCardAttribute
)
