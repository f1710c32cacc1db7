/*
 * Fills one promotion row from a PromotionItemWrapper. The tag and description always get text,
 * while the sub description and hint appear only when non-empty. The divider hides on the last
 * row, and each bind installs a click listener tied to that item.
 */
package app.shoppingcart.checksale.viewholder.promotion

import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.shoppingcart.R
import app.shoppingcart.checkout.CartItemViewHolder
import app.shoppingcart.checkout.SalePageItemListener
import app.util.bindView

class PromotionViewHolder(
    view: View,
    val listener: SalePageItemListener
) : CartItemViewHolder<PromotionItemWrapper>(view) {

    private val promotionTypeTag: TextView by view.bindView(R.id.promotion_type_tag)
    private val promotionDescription: TextView by view.bindView(R.id.promotion_description)
    private val promotionSubDescription: TextView by view.bindView(R.id.promotion_sub_description)
    private val promotionHint: TextView by view.bindView(R.id.promotion_hint)

    private val promotionDivider: View by view.bindView(R.id.promotion_divider)

    private val hintView: TextView
        get() = promotionHint

    private val subDescriptionView: TextView
        get() = promotionSubDescription

    override fun bind(wrapper: PromotionItemWrapper) {

        promotionTypeTag.text = wrapper.tagText

        promotionDescription.text = wrapper.description

        // Each optional line is set back to visible when it has text, because an earlier bind on
        // the same holder may have hidden it. Empty text removes the line from the layout.
        if (wrapper.subDescription.isEmpty()) {
            subDescriptionView.isGone = true
        } else {
            subDescriptionView.text = wrapper.subDescription
            subDescriptionView.isVisible = true
        }

        if (wrapper.hint.isEmpty()) {
            hintView.isGone = true
        } else {
            hintView.text = wrapper.hint
            hintView.isVisible = true
        }

        // Invisible rather than gone keeps the divider's space on the last row.
        if (wrapper.isLast) {
            promotionDivider.isInvisible = true
        } else {
            promotionDivider.isVisible = true
        }

        // Replaced on every bind, so a click reports the item currently shown.
        itemView.setOnClickListener(PromotionClickListener(this, wrapper))
    }
}
