/*
 * Pairs a promotion list with a promotion type chosen by the caller, and reports view type 14 with
 * no top margin.
 */
package app.shoppingcart.checksale.viewholder

import com.torlanix.data.model.shoppingcart.v4.PromotionList
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef

class DefaultPromotionWrapper(promotionList: PromotionList, private val promotionType: PromotionTypeDef) :
    PromotionWrapper(promotionList) {
    override fun getPromotionType(): PromotionTypeDef {
        return promotionType
    }

    override fun getViewType(): Int = 14

    override fun getTopMargin(): Int = 0
}
