/*
 * Wraps a promotion list whose type is always PromotionEngine, and reports view type 21 with no
 * top margin.
 */
package app.shoppingcart.checksale.viewholder

import com.torlanix.data.model.shoppingcart.v4.PromotionList
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef

class PromotionEngineWrapper(promotionList: PromotionList) : PromotionWrapper(promotionList) {
    override fun getPromotionType(): PromotionTypeDef {
        return PromotionTypeDef.PromotionEngine
    }

    override fun getViewType(): Int = 21

    override fun getTopMargin(): Int = 0
}
