/*
 * Handles the zipped first load of all groups. For each successful tag it sets the next index to
 * 100 and fills that tag's item list; a failed tag records its message. Any failure shows the last
 * message seen and skips the refresh, and only completion sets isDataLoaded and dismisses loading.
 */
package promotion.sale.page

import app.AppEnvironment
import app.api.ApiReturnCode
import app.base.rx.CartDisposable
import app.core.util.ResultUtils
import com.torlanix.data.model.promotion.v3.PromotionEngineSalePageList
import promotion.sale.page.list.wrapper.HeaderWrapper
import promotion.sale.page.list.wrapper.SalePageWrapper

/**
 * Promotion sale page list observer.
 */
class SalePageListObserver(val presenter: PromotionPresenter): CartDisposable() {
    override fun onNext(t: Any) {
        val map = t as HashMap<String, PromotionEngineSalePageList>
        var message = ""

        for ((tagId, promotionEngineSalePageList) in map) {
            if (ApiReturnCode.API0001.name == promotionEngineSalePageList.returnCode) {

                // A header item is added first only when the current environment does not match.
                if (!ResultUtils.matches(AppEnvironment.current)) {
                    presenter.cartDisplay.addItem(tagId, HeaderWrapper(null))
                }
                presenter.cartDisplay.setNextIndex(tagId, 100)

                for ((index, salePage) in promotionEngineSalePageList.data.salePageList.withIndex()) {
                    val wrapper = SalePageWrapper(salePage,
                        presenter.getPresentMode(), index, presenter.getPromoToolType(tagId))
                    // Positions start at 0 in each tag; a tag without an item list is skipped
                    // silently.
                    presenter.cartDisplay.itemMap[tagId]?.add(wrapper)
                }
            } else {
                message = promotionEngineSalePageList.message
            }
        }

        if (message.isNotEmpty()) {
            presenter.fragment.showError(message)
        } else {
            presenter.updateSalePageStatus()
            presenter.fragment.refreshList()
            // Remember where the first sale page sits in each tab
            for (page in presenter.fragment.mViewPagerAdapter.pages) {
                // indexOfFirst gives -1 for a tab with no sale page.
                page.adapter.firstSalePagePosition = page.items.indexOfFirst { it is SalePageWrapper }
            }
        }
    }

    override fun onComplete() {
        presenter.isDataLoaded = true
        presenter.fragment.dismissLoading()
    }
}
