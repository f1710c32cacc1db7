/*
 * Reports a promotion row click with the id, type name and match flag captured from the bound
 * item.
 */
package app.shoppingcart.checksale.viewholder.promotion

import android.view.View

class PromotionClickListener(
    private val viewHolder: PromotionViewHolder,
    private val data: PromotionItemWrapper
) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewHolder.listener.onPromotionClick(data.promotionId, data.promotionType.name, data.isPromotionMatchCondition)
    }
}
