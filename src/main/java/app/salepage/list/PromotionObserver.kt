/*
 * Shows or hides the list header's promotion parts for each list of promotions: the text, the
 * label and a check box they share. It then passes any non-empty list to the banner. Missing
 * header views are skipped through the safe calls.
 */
package app.salepage.list

import android.view.View
import androidx.lifecycle.Observer
import app.core.bff.promotion.Promotion as PromotionItem
import app.promotion.util.PromotionHelper
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

class PromotionObserver(
    private val fragment: PxSalePageListMainFragment
) : Observer<List<PromotionItem>> {
    override fun onChanged(promotions: List<PromotionItem>) {
        val headerViews = fragment.headerViews
        val hasPromotionText = promotions.any { item ->
            PromotionHelper.isPromotionTextType(item.type, item.value) ||
                PromotionHelper.isExtraPromotionTextType(item.type, item.value)
        }
        if (hasPromotionText) {
            headerViews.promotionText?.visibility = View.VISIBLE
            headerViews.checkBox?.visibility = View.VISIBLE
        } else {
            headerViews.promotionText?.visibility = View.GONE
            headerViews.checkBox?.visibility = View.GONE
        }

        // The check box is set a second time here, so the flag result decides it. With text
        // promotions but no flags, the check box ends up GONE.
        val hasPromotionFlags = promotions.any { item ->
            PromotionHelper.isPromotionFlagType(item.type, item.value)
        }
        if (hasPromotionFlags) {
            headerViews.promotionLabel?.visibility = View.VISIBLE
            headerViews.checkBox?.visibility = View.VISIBLE
        } else {
            headerViews.promotionLabel?.visibility = View.GONE
            headerViews.checkBox?.visibility = View.GONE
        }

        // An empty list leaves the banner showing whatever promotions it was last given.
        if (promotions.isNotEmpty()) {
            headerViews.promoteBanner?.setPromotions(promotions)
        }
    }
}
