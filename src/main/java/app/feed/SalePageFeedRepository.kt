package app.feed

import app.feed.model.EmptyElement
import app.feed.model.ProductAwooTagModel
import app.feed.model.StaffBoardRelatedWorksModel
import app.retrofit.apolloClient
import app.salepage.model.ProductAwooModel
import app.shop.product.ListItem
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.coroutines.await
import com.torlanix.data.model.cms.model.data.CmsStaffBoardItem
import com.torlanix.data.model.salepage.SalePageShort
import com.torlanix.graphql.api.Android_nununiDataQuery
import com.torlanix.graphql.api.salePage.Android_salePage_extraQuery
import com.torlanix.graphql.api.type.NununiInput
import com.torlanix.staffboarddetail.ui.StaffBoardItemCallback
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the feed of a sale page of the shop: the nununi data (tags, related products and their
 * category) and the sale page's extra content (staff-board works), as feed rows.
 */
class SalePageFeedRepository(private val shopId: Int) {

    /** The feed rows of the sale page; a tapped staff-board work goes to [works]. */
    suspend fun load(salePageId: Int, works: StaffBoardItemCallback): List<ListItem> {
        // The two queries run one after the other, not in parallel.
        val nununi = query(Android_nununiDataQuery(shopId, NununiInput(salePageId), isLoadProductInfo = true))
        val extra = query(Android_salePage_extraQuery(shopId, salePageId, SOURCE, Input.absent(), LAYOUT_CODE, TEMPLATE_CODE, Input.absent()))
        return feedRows(nununi, extra, works)
    }

    /** The answer's data, or null when the query fails. */
    private suspend fun <D : Operation.Data> query(query: Query<D, D, Operation.Variables>): D? =
            withContext(Dispatchers.IO) { runCatching { apolloClient.query(query).await().data }.getOrNull() }

    companion object {
        const val SOURCE = "App"
        const val LAYOUT_CODE = "SalePage"
        const val TEMPLATE_CODE = "StaffBoardRelatedWorks"

        /**
         * The tag row (when there are tags; its count is the related products' total), a row per
         * related product, the works row (when there are works); the empty row when there is none.
         */
        fun feedRows(nununi: Android_nununiDataQuery.Data?, extra: Android_salePage_extraQuery.Data?, works: StaffBoardItemCallback): List<ListItem> {
            // Any null level of the answer leaves its section empty rather than failing.
            val info = nununi?.nununiInfo
            val tags = info?.tags.orEmpty().filterNotNull()
            val products = info?.productInfo?.productList.orEmpty().filterNotNull()
            // A work without an id gets id 0.
            val relatedWorks = extra?.salePageExtra?.staffBoardRelatedWorks.orEmpty().filterNotNull().map { CmsStaffBoardItem(it.id ?: 0, it.title, it.imageUrl) }
            val rows = mutableListOf<ListItem>()
            if (tags.isNotEmpty()) {
                // Without paging, the count is the products listed, e.g. 3 products give 3.
                rows += ProductAwooTagModel(tags, info?.productInfo?.paging?.totalCount ?: products.size)
            }
            // The position counts products only, not feed rows, so it stays the same whether a tag
            // row comes first. A missing category gives 0.
            products.forEachIndexed { position, product -> rows += ProductAwooModel(product.toSalePageShort(), nununi?.shopCategory?.id ?: 0, position) }
            if (relatedWorks.isNotEmpty()) {
                rows += StaffBoardRelatedWorksModel(relatedWorks, works)
            }
            // The adapter always gets at least one row.
            return rows.ifEmpty { listOf(EmptyElement()) }
        }

        private fun Android_nununiDataQuery.ProductList.toSalePageShort() = SalePageShort().also {
            // Missing fields get defaults: id 0, empty title, prices 0.
            it.SalePageId = salePageId ?: 0
            it.Title = title.orEmpty()
            // BigDecimal.valueOf goes through Double.toString, so 19.9 stays 19.9 rather than its
            // binary expansion.
            it.Price = BigDecimal.valueOf(price ?: 0.0)
            it.SuggestPrice = BigDecimal.valueOf(suggestPrice ?: 0.0)
            it.PicUrl = picUrl
            // Sold out only when the field is true; null counts as not sold out.
            it.IsSoldOut = isSoldOut == true
        }
    }
}
