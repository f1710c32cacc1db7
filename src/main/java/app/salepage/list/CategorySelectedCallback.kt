/*
 * Handles a main-category pick: it tells the view model, stores the id on the fragment, then logs
 * an analytics event with the id and the category's name.
 */
package app.salepage.list

import app.AppStrings
import analytics.ecommerce.Analytics
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

class CategorySelectedCallback(
    private val fragment: PxSalePageListMainFragment
) : (Int) -> Unit {
    override fun invoke(categoryId: Int) {
        fragment.viewModel.selectMainCategory(categoryId)
        fragment.selectedCategory = categoryId

        // mainCategories must already hold a value or !! throws; if the id is not in the list,
        // only the event is skipped, and the selection made above still stands.
        val selected = fragment.viewModel.mainCategories.value!!
            .firstOrNull { category -> category.id == categoryId }
            ?: return
        Analytics.trackEvent(
            fragment.getString(AppStrings.fa_sale_page_main_category),
            categoryId.toString(),
            selected.name,
            fragment.getString(AppStrings.fa_sale_page_category),
            null,
            null
        )
    }
}
