package app.shoppingcart.checksale.viewholder.promotion

import app.AppEnvironment
import app.ui.adapter.CartItemWrapper
import app.ui.util.UiHelper
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef

/**
 * A promotion-engine row that the cart meets. Data class, so equality covers every field,
 * including isLast.
 */
data class PromotionItemWrapper(
    val promotionId: Int,
    val promotionType: PromotionTypeDef,
    val tagText: String,
    val description: String,
    val subDescription: String,
    val hint: String,
    val isPromotionMatchCondition: Boolean,
    val isLast: Boolean
) : CartItemWrapper {

    /**
     * Zero dp converts to zero pixels; kept as a conversion for consistency with other wrappers.
     */
    private val topMargin =
        UiHelper.dpToPx(0f, AppEnvironment.getAppResources().displayMetrics)

    /**
     * Must match the view type mapped to PromotionViewHolder.
     */
    private val viewType = 31

    /**
     * viewType and topMargin are body properties, so they are left out of equals and hashCode.
     * Only constructor fields count.
     */
    override fun getViewType(): Int = viewType

    /**
     * Fixed once at construction.
     */
    override fun getTopMargin() = topMargin
}
