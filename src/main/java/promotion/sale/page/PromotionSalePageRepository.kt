package promotion.sale.page

import android.content.SharedPreferences
import app.common.config.AppConfig
import com.torlanix.retrofit.TorlaNixApiClient
import core.app.transform.ResultTransformer
import core.common.text.util.ApiUtils

/**
 * The promotion page's server calls (answers on the main thread): the promotion, a page of a
 * group's sale pages, the member's basket and putting a sale page in it; and the page's settings.
 */
class PromotionSalePageRepository(val prefs: SharedPreferences?) {
    /**
     * Read on every call, so a shop change in AppConfig reaches the next request.
     */
    private val shopId get() = AppConfig.instance.shopId

    /**
     * The promotion and its sale page lists go through the CDN service and ApiUtils. The basket
     * calls below use the web API service and ResultTransformer instead.
     */
    fun getDetail(promotionId: Int) =
        ApiUtils.wrap(TorlaNixApiClient.instance.cdnService.getPromotionEngineDetail(shopId, promotionId, SUPPORT_VERSION, "App"))

    /**
     * startIndex and maxCount choose the slice of the list, for example 0 and 20 for the first
     * twenty.
     */
    fun fetchPromoteSalePageList(promotionId: Int, categoryId: Int, startIndex: Int, maxCount: Int, tagId: String) =
        ApiUtils.wrap(TorlaNixApiClient.instance.cdnService.getPromotionEngineSalePageList(shopId, promotionId, categoryId, startIndex, maxCount, tagId))

    fun getBasket(promotionId: Int) = TorlaNixApiClient.instance.webApiService.getPromotionBasket(shopId, promotionId).compose(ResultTransformer())

    fun addToBasket(promotionId: Int, salePageId: Int) =
        TorlaNixApiClient.instance.webApiService.addToPromotionBasket(shopId, promotionId, salePageId).compose(ResultTransformer())

    private companion object {
        // Sent unchanged with every detail request, along with the platform name "App".
        const val SUPPORT_VERSION = 1
    }
}
