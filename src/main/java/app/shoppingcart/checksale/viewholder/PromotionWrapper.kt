package app.shoppingcart.checksale.viewholder

import app.ui.adapter.CartItemWrapper
import com.torlanix.data.model.shoppingcart.v4.PromotionList
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef

/** A cart promotion's row; the subclass tells the promotion's type and view type. */
abstract class PromotionWrapper(val promotionList: PromotionList) : CartItemWrapper {
    /**
     * Subclasses must also give the view type and top margin, since this class implements neither.
     */
    abstract fun getPromotionType(): PromotionTypeDef
}
