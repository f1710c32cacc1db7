package promotion.sale.page.list.wrapper

import app.category.view.item.CategoryTabItem
import com.torlanix.data.model.promotion.v3.PromotionEngineSalePageList

/** The heading row of a group's list, with a title or as a gap. */
class HeaderWrapper(val title: String?)

/** The row of a list's category tabs, the header category (all sale pages) first. */
class CategoryHeaderWrapper(val item: CategoryTabItem?)

/**
 * A sale page row of a group's list: the sale page, how the list shows it, its index among the
 * rows, the group's promotion tool and whether it is in the member's basket.
 */
class SalePageWrapper(val salePage: PromotionEngineSalePageList.SalePage, val presentMode: Int, val index: Int, val promoToolType: String) {
    /**
     * Every new row starts outside the basket. The constructor never sets this; it is set only
     * afterwards.
     */
    var inBasket = false

    companion object {
        const val PRESENT_MODE_LIST = 1
    }
}
