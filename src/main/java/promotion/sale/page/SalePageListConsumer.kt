/*
 * Appends a further page of sale pages to the current tag: on success it moves the tag's next
 * index 100 past the given offset, wraps each page with a running position, then refreshes basket
 * state and the list. Loading is dismissed whatever the return code.
 */
package promotion.sale.page

import app.api.ApiReturnCode
import com.torlanix.data.model.promotion.v3.PromotionEngineSalePageList
import promotion.sale.page.list.wrapper.SalePageWrapper
import java.util.ArrayList

class SalePageListConsumer(val presenter: PromotionPresenter, val offset: Int) : (PromotionEngineSalePageList) -> Unit {
    override fun invoke(promotionEngineSalePageList: PromotionEngineSalePageList) {

        if (ApiReturnCode.API0001.name == promotionEngineSalePageList.returnCode) {
            presenter.cartDisplay.setNextIndex(presenter.currentTagId,
                offset + 100)

            val salePages = ArrayList<SalePageWrapper>()
            // Positions continue from the tag's item count, read before addItems; e.g. with 100
            // items held, index 3 gets position 103.
            for ((index, salePage) in promotionEngineSalePageList.data.salePageList.withIndex()) {
                salePages.add(
                    SalePageWrapper(salePage,
                        presenter.getPresentMode(),
                        index + presenter.cartDisplay.getItems(presenter.currentTagId).size,
                        presenter.getPromoToolType(presenter.currentTagId)))
            }
            presenter.cartDisplay.addItems(presenter.currentTagId, salePages)
            presenter.setBasketList(presenter.fragment.basketView.basketItemList)
            presenter.fragment.refreshList()
        }
        presenter.fragment.dismissLoading()
    }
}
