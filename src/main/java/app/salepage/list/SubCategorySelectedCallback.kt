/*
 * Handles a sub-category pick: it tells the view model, stores the id on the fragment, then logs
 * an analytics event with the id and the sub-category's name.
 */
package app.salepage.list

import android.view.View
import app.AppStrings
import analytics.ecommerce.Analytics
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

class SubCategorySelectedCallback(
    private val fragment: PxSalePageListMainFragment,
    private val subCategoryView: View,
    private val subCategoryPlaceholderView: View
) : (Int) -> Unit {
    override fun invoke(subCategoryId: Int) {
        // The current list is passed as it stands, which may still be null here.
        fragment.viewModel.selectSubCategory(
            subCategoryId,
            fragment.viewModel.subCategories.value
        )
        fragment.selectedCategory = subCategoryId

        // Unlike the call above, this line needs subCategories to hold a value, or !! throws. An
        // id missing from the list skips only the event, and the selection and stored id remain.
        val selected = fragment.viewModel.subCategories.value!!
            .firstOrNull { category -> category.id == subCategoryId }
            ?: return
        Analytics.trackEvent(
            category = fragment.getString(AppStrings.fa_sale_page_sub_category),
            actionDescription = subCategoryId.toString(),
            actionLabel = selected.name,
            channel = fragment.getString(AppStrings.fa_sale_page_category),
            actionUrl = null,
            originUrl = null
        )
    }
}
