package promotion.sale.page

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.utils.promotion.type.PromotionType
import app.category.view.item.CategoryTabItem
import app.common.rx.CompositeDisposableHelper
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList
import com.torlanix.data.model.promotion.v3.PromotionEngineDetail
import com.torlanix.data.model.promotion.v3.PromotionEngineGroup
import com.torlanix.data.model.promotion.v3.PromotionEngineTypeEnum
import io.reactivex.Flowable
import promotion.sale.common.PromotionPageType
import promotion.sale.page.list.wrapper.SalePageWrapper
import util.AppInstallUtils

/**
 * Loads the promotion page: a member's basket, the promotion (checked and set up by
 * [PromotionDetailMapper]) and the first list of each group ([SalePageListObserver]); then more of a
 * list ([SalePageListConsumer]), a category's list, and sale pages put in the basket
 * ([BasketSyncObserver]). Holds each group's rows ([cartDisplay]) and the group shown.
 */
class PromotionPresenter(val fragment: PromotionSalePageFragment, val promotionId: Int) {
    val cartDisplay = PromotionCartDisplay()
    val groupList = ArrayList<PromotionEngineGroup>()
    var currentTagId = ""
    var categoryId = 0
    var categoryHeaderItem: CategoryTabItem? = null
    var promotionPageType: PromotionPageType? = null
    val promotionTypeLiveData = MutableLiveData<PromotionType>()
    var hasMemberTiers = false
    var isMemberTierHidden = false
    var isDataLoaded = false
    /**
     * Needs the fragment attached when the presenter is made, since requireContext throws
     * otherwise.
     */
    val salePageRepository = PromotionSalePageRepository(fragment.requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE))
    val cartDisposable = CompositeDisposableHelper()
    private var detail: PromotionEngineDetail.Data? = null
    /**
     * -1 before any fetch, so a first loadMore at offset 0 is not taken as a repeat.
     */
    private var loadingOffset = -1

    /** Loads a member's basket, and the promotion with the first list of each group. */
    @Suppress("UNCHECKED_CAST")
    fun load() {
        fragment.showLoading()
        // Only a logged-in member's basket loads, and a failed basket load is ignored.
        if (AppInstallUtils.isLoggedIn()) {
            cartDisposable.add(salePageRepository.getBasket(promotionId).subscribe({
                fragment.basketView.setItems(it.Data)
                // Rows are marked before the refresh so the list shows the new basket state.
                updateSalePageStatus()
                fragment.refreshList()
            }, {}))
        }
        // Kept for the dates passed with later basket adds.
        cartDisposable.add(salePageRepository.getDetail(promotionId).doOnNext { detail = it.data }
            .flatMap { PromotionDetailMapper(this).apply(it) as Flowable<Any> }
            .subscribeWith(SalePageListObserver(this)))
    }

    /** The kind of the promotion-engine type, null when there is none. */
    fun getPromotionType(type: String?): PromotionType? = when {
        type == null -> null
        type == PromotionEngineTypeEnum.DiscountReachGroupsPiece.value -> PromotionType.GroupsPiece
        // Any other type starting "Reward" is a points reward; every remaining type is a discount.
        type.startsWith("Reward") -> PromotionType.RewardPoint
        else -> PromotionType.Discount
    }

    /**
     * What a guest is told of a promotion for member tiers: 0 a member promotion of the tiers named,
     * 1 a points reward for the tiers named, 2 a points reward for members (no tier named).
     */
    fun getReminderType(type: PromotionType, tiers: List<PromotionTargetMemberTierList>): ReminderType {
        val names = tiers.mapNotNull { it.memberLevelName }.joinToString(", ")
        // Tiers "A" and "B" on a points reward give 1 with "A, B". Any other type gives 0, even
        // with no names.
        return ReminderType(if (type != PromotionType.RewardPoint) 0 else if (names.isNotEmpty()) 1 else 2, names)
    }

    /** How the lists show their sale pages: one to a row. */
    fun getPresentMode() = SalePageWrapper.PRESENT_MODE_LIST

    /** The promotion tool of a group, shown on its sale pages. */
    fun getPromoToolType(tagId: String) = groupList.firstOrNull { it.tagId == tagId }?.promoToolType.orEmpty()

    /** Marks the sale pages that are in the basket (by sale page id). */
    fun setBasketList(list: List<Int>) {
        // Every group's sale pages are set, so one no longer in list is unmarked.
        cartDisplay.itemMap.values.flatten().filterIsInstance<SalePageWrapper>().forEach { it.inBasket = it.salePage.salePageId in list }
    }

    /**
     * Reads the basket view's list, which load sets before calling this.
     */
    fun updateSalePageStatus() = setBasketList(fragment.basketView.basketItemList)

    /** The end of a group's list was reached: its next page, when the last page was full. */
    fun loadMore(tagId: String) {
        val offset = cartDisplay.getNextIndex(tagId)
        // Requires the shown group, a finished first load, and an offset not already loading. The
        // group must hold at least offset sale pages. With 100 sale pages and next index 100 it
        // fetches; with 60 it doesn't.
        if (tagId == currentTagId && isDataLoaded && loadingOffset != offset &&
            cartDisplay.getItems(tagId).count { it is SalePageWrapper } >= offset) {
            fetch(offset)
        }
    }

    /** The list of the group shown, of one category (0: all) from its start. */
    fun loadCategory(categoryId: Int) {
        this.categoryId = categoryId
        // Only sale pages go; headings and category tabs stay for the fetch from 0.
        cartDisplay.getItems(currentTagId).removeAll { it is SalePageWrapper }
        fetch(0)
    }

    private fun fetch(offset: Int) {
        // Set before the request so a loadMore for the same offset meanwhile is dropped.
        loadingOffset = offset
        fragment.showLoading()
        val consumer = SalePageListConsumer(this, offset)
        // Pages hold 100 sale pages and use the category and tag current at call time.
        cartDisposable.add(salePageRepository.fetchPromoteSalePageList(promotionId, categoryId, offset, 100, currentTagId)
            .subscribe({ consumer(it) }, { fragment.dismissLoading() }))
    }

    /** Puts the sale page of the shown group's row in the member's basket. */
    fun addToBasket(position: Int) {
        // position counts all rows of the shown group, headings included. A row that is not a sale
        // page, or a position out of range, throws.
        val salePage = cartDisplay.getItems(currentTagId)[position] as SalePageWrapper
        fragment.showLoading()
        cartDisposable.add(salePageRepository.addToBasket(promotionId, salePage.salePage.salePageId)
            .subscribeWith(BasketSyncObserver(this, detail?.startDateTime?.timeLong ?: 0, detail?.endDateTime?.timeLong ?: 0, position)))
    }

    /** The reminder of a member-tier promotion by its kind ([ordinal]), with the tiers' names. */
    class ReminderType(val ordinal: Int, val memberLevelName: String?)

    companion object {
        /**
         * Name of the private SharedPreferences file given to the repository.
         */
        const val PREFS = "com.torlanix.promotion"
    }
}
