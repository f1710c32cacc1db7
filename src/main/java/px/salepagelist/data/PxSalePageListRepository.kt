/*
 * Loads the data behind a shop's sale page list: the category tree, category promotions, the first
 * and later pages of products, a curatorable flag and a category list cached on the device. Most
 * methods build an Apollo GraphQL query from the shop id and the caller's params, await it on
 * Dispatchers.IO, and map the nullable generated response into app models, falling back to empty
 * lists or defaults where fields are missing. The curatorable check reads ShopCategoryHelper's
 * shared singleton cache and refreshes it over a REST call only after it expires. The cached list
 * comes from shared preferences as JSON, with no network call.
 */
package px.salepagelist.data

import android.content.Context
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.graphql.api.salePageList.Android_getSalePageCategoryListQuery
import com.torlanix.graphql.api.salePageList.Android_getSalePageInitQuery
import com.torlanix.graphql.api.salePageList.Android_getSalePagePagingQuery
import com.torlanix.graphql.api.salePageList.Android_getShopCategoryPromotionQuery
import app.retrofit.TorlaNixApiClientCoroutines
import app.retrofit.apolloClient
import app.prefs.shop.RetailStorePrefs
import com.google.gson.reflect.TypeToken
import app.galdatec.ShopCategoryHelper
import app.salepage.list.SalePageListParams
import app.salepage.list.SalePageInitResult
import app.core.json.JsonUtils
import app.core.bff.promotion.Promotion
import app.core.bff.layout.LayoutTemplateModel
import app.core.bff.datetime.SellingStartDateTime
import app.core.bff.salepage.SalePageListResponseData
import app.core.bff.salepage.SalePageProductCardAttribute
import app.core.bff.salepage.SalePageItem
import app.core.bff.salepage.CachedCategory
import java.io.IOException
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every query is scoped to the fixed shopId, and context is used only to reach RetailStorePrefs
 * for the location id and cached JSON.
 */
class PxSalePageListRepository(
    private val shopId: Int,
    val context: Context
) {
    /** The index the banners of the list are resolved at. */
    val bannerIndex = 0


    /**
     * Builds a two-level tree: children always get an empty child list, so deeper levels are
     * dropped. A null category or fragment becomes id 0 with an empty name instead of being
     * skipped.
     */
    suspend fun getCategoryList(keyword: String): List<SalePageCategory> {
        val query = Android_getSalePageCategoryListQuery(
            shopId = shopId,
            keyword = Input(keyword, true),
            locationId = Input(RetailStorePrefs.getInstance(context).locationId, true)
        )
        // The suspend await runs on the IO dispatcher, so callers may invoke this from the main
        // thread.
        val response = withContext(Dispatchers.IO) {
            apolloClient.query(query).await()
        }

        return response.data?.shopCategoryList?.categoryList?.map { category ->
            SalePageCategory(
                id = category?.fragments?.salePageCategoryList?.id ?: 0,
                name = category?.fragments?.salePageCategoryList?.name ?: "",
                childCategoryList = category?.childList?.map { child ->
                    SalePageCategory(
                        id = child?.fragments?.salePageCategoryList?.id ?: 0,
                        name = child?.fragments?.salePageCategoryList?.name ?: "",
                        childCategoryList = emptyList()
                    )
                } ?: emptyList()
            )
        } ?: emptyList()
    }

    /**
     * Reads and writes the process-wide ShopCategoryHelper cache, so concurrent callers share one
     * list.
     */
    suspend fun getIsCuratorable(categoryId: Int): Boolean {
        val helper = ShopCategoryHelper.getInstance()
        if (!helper.isExpired()) {
            return ShopCategoryHelper.getInstance().isCuratorable(categoryId)
        }
        // Only IOException is caught; any other exception from the call reaches the caller.
        val response = try { TorlaNixApiClientCoroutines.getShopCategoryList(shopId) } catch (e: IOException) { null }
        // A failed request, a null response or null list leaves the old, expired list in place, so
        // the answer may still come from stale data rather than failing.
        response?.body()?.Data?.let { helper.categoryList = it }
        return ShopCategoryHelper.getInstance().isCuratorable(categoryId)
    }

    suspend fun getPromotionByCategoryId(categoryId: Int): List<Promotion> {
        val query = Android_getShopCategoryPromotionQuery(
            shopId = shopId,
            categoryId = categoryId
        )
        val response = withContext(Dispatchers.IO) {
            apolloClient.query(query).await()
        }

        // Null promotions are dropped, and a null at any level above the list yields an empty
        // list.
        return response.data?.shopCategory?.promotionList?.filterNotNull()?.map { promotion ->
            Promotion(promotion.fragments.promotion)
        } ?: emptyList()
    }

    /**
     * Callers must handle three outcomes: null when the response carries no data, a
     * RuntimeException when data lacks layoutTemplate or shopCategory, and otherwise a result.
     */
    suspend fun getSalePageListInitial(
        pageNo: Int,
        pageSize: Int,
        params: SalePageListParams
    ): SalePageInitResult? {
        // With no order option, orderType is sent as an empty string; the category id is sent both
        // as an Int and as its string form.
        val query = Android_getSalePageInitQuery(
            shopId = shopId,
            shopCategoryId = params.categoryId,
            orderType = Input(params.orderByOption?.orderType ?: "", true),
            filterEnabled = Input(params.filterEnabled, true),
            pageNo = pageNo,
            pageSize = pageSize,
            shopCategoryIdString = Input(params.categoryId.toString(), true),
            brandId = Input(params.brandId, true),
            filterValues = Input(params.filterValues, true),
            keyword = Input(params.keyword, true)
        )
        val response = withContext(Dispatchers.IO) {
            apolloClient.query(query).await()
        }

        val data = response.data ?: return null

        if (data.layoutTemplate == null || data.shopCategory == null) {
            throw RuntimeException()
        }

        val shopCategory = data.shopCategory

        // Each layout fragment is wrapped twice, first as LayoutTemplateModel, then as
        // LayoutTemplateData.
        return SalePageInitResult(
            layoutTemplate = data.layoutTemplate
                ?.filterNotNull()
                ?.map { LayoutTemplateModel(it.fragments.layoutTemplateData) }
                ?.map { LayoutTemplateData(it) }
                ?: emptyList(),
            salePageListResponse = shopCategory?.salePageList
                ?.fragments?.salePageListResponse
                ?.let { SalePageListResponseData(it) },
            productCardAttribute = shopCategory?.productCardAttribute?.let { attr ->
                SalePageProductCardAttribute(
                    isFavButtonVisible = attr.isFavButtonVisible,
                    isShoppingCartButtonVisible = attr.isShoppingCartButtonVisible,
                    imageRatio = attr.imgRatio ?: "1:1"
                )
            } ?: SalePageProductCardAttribute(
                isFavButtonVisible = true,
                isShoppingCartButtonVisible = true,
                imageRatio = "1:1"
            )
        )
    }

    /**
     * Takes the same filters as the initial load, minus the string category id, and returns only
     * the product items for the requested page.
     */
    suspend fun getSalePageListPaging(
        pageNo: Int,
        pageSize: Int,
        params: SalePageListParams
    ): List<SalePageItem> {
        val query = Android_getSalePagePagingQuery(
            shopId = shopId,
            shopCategoryId = params.categoryId,
            orderType = Input(params.orderByOption?.orderType ?: "", true),
            filterEnabled = Input(params.filterEnabled, true),
            pageNo = pageNo,
            pageSize = pageSize,
            brandId = Input(params.brandId, true),
            filterValues = Input(params.filterValues, true),
            keyword = Input(params.keyword, true)
        )
        val response = withContext(Dispatchers.IO) {
            apolloClient.query(query).await()
        }

        // Null entries in the page are skipped by mapNotNull, and a null anywhere up the chain
        // gives an empty page.
        return response.data?.shopCategory?.salePageList
            ?.fragments?.salePageListResponse?.salePageList?.mapNotNull { salePage ->
                (salePage ?: return@mapNotNull null).let {
                    // Prices pass through toString before BigDecimal, so a Double of 19.9 becomes
                    // exactly 19.9 rather than its long binary expansion. Missing prices become
                    // zero, missing flags false, and a missing start time
                    // SellingStartDateTime(0L).
                    SalePageItem(
                        id = it.fragments.salePage.salePageId ?: 0,
                        title = it.fragments.salePage.title,
                        price = it.fragments.salePage.price?.let { price -> BigDecimal(price.toString()) } ?: BigDecimal.ZERO,
                        isDynamicPic = it.fragments.salePage.isDynamicPic ?: false,
                        dynamicPicUrl = it.fragments.salePage.dynamicPicUrl,
                        picList = it.fragments.salePage.picList?.filterNotNull() ?: emptyList(),
                        picUrl = it.fragments.salePage.picUrl,
                        suggestPrice = it.fragments.salePage.suggestPrice?.let { price -> BigDecimal(price.toString()) } ?: BigDecimal.ZERO,
                        isSoldOut = it.fragments.salePage.isSoldOut ?: false,
                        isComingSoon = it.fragments.salePage.isComingSoon ?: false,
                        sellingStartDateTime = it.fragments.salePage.sellingStartDateTime
                            ?: SellingStartDateTime(0L)
                    )
                }
            } ?: emptyList()
    }

    /**
     * Reads the JSON stored under a fixed preference key, with an empty string when the key is
     * absent.
     */
    fun getCachedCategoryList(): List<CachedCategory> {
        val prefs = RetailStorePrefs.getInstance(context)
        val json = prefs.prefs.getString(
            "com.torlanix.shareprefs.px.service",
            ""
        )
        // If JsonUtils gives null, an empty list is returned instead.
        return JsonUtils.fromJson(json, object : TypeToken<List<CachedCategory>>() {}.type)
            ?: emptyList()
    }
}
