/*
 * Pairs a promotion list with a caller-chosen promotion type and reports view type 12 with no top
 * margin. It differs from DefaultPromotionWrapper only in view type.
 */
package app.shoppingcart.checksale.viewholder

import com.torlanix.data.model.shoppingcart.v4.PromotionList
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef

class PromotionTypeWrapper(promotionList: PromotionList, private val promotionType: PromotionTypeDef) :
    PromotionWrapper(promotionList) {
    override fun getPromotionType(): PromotionTypeDef {
        return promotionType
    }

    override fun getViewType(): Int = 12

    override fun getTopMargin(): Int = 0
}
