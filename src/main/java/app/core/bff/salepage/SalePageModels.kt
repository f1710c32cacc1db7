package app.core.bff.salepage

import app.core.bff.datetime.SellingStartDateTime
import app.core.webservice.model.salepage.ServiceType
import com.torlanix.graphql.api.fragment.SalePageListResponse
import java.math.BigDecimal

/** A sale page card of the list. */
data class SalePageItem(
    val id: Int, val title: String?, val price: BigDecimal, val isDynamicPic: Boolean, val dynamicPicUrl: String?, val picList: List<String>,
    val picUrl: String?, val suggestPrice: BigDecimal, val isSoldOut: Boolean, val isComingSoon: Boolean, val sellingStartDateTime: SellingStartDateTime
)

/** A page of sale pages from the server. */
class SalePageListResponseData(fragment: SalePageListResponse) {
    /**
     * 0 when the server sends no total.
     */
    val totalSize: Int = fragment.totalSize ?: 0
    /**
     * Null entries are dropped, and missing fields take defaults (0, false, an empty list, or
     * start time 0).
     */
    val salePageList: List<SalePageItem> = fragment.salePageList.orEmpty().filterNotNull().map {
        val sp = it.fragments.salePage
        // Prices go through their string form into BigDecimal, so 19.9 becomes exactly 19.9. A
        // missing price is 0.
        SalePageItem(sp.salePageId ?: 0, sp.title, BigDecimal(sp.price?.toString() ?: "0"), sp.isDynamicPic ?: false, sp.dynamicPicUrl,
            sp.picList?.filterNotNull() ?: emptyList(), sp.picUrl, BigDecimal(sp.suggestPrice?.toString() ?: "0"), sp.isSoldOut ?: false,
            sp.isComingSoon ?: false, sp.sellingStartDateTime ?: SellingStartDateTime(0L))
    }
}

/** How a category's product cards look. */
data class SalePageProductCardAttribute(val isFavButtonVisible: Boolean, val isShoppingCartButtonVisible: Boolean, val imageRatio: String)

/** A service the shop offers (a page of the list), as cached in the preferences. */
data class CachedCategory(val name: String, val status: ServiceType)
