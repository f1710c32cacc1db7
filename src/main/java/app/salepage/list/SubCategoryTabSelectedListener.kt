/*
 * Refreshes the sub-category view model when a tab becomes selected, but only if needsRefresh is
 * set. Reselecting or leaving a tab does nothing.
 */
package app.salepage.list

import app.core.feature.salepagelist.category.sub.SubCategoryViewModel
import com.google.android.material.tabs.TabLayout

class SubCategoryTabSelectedListener(
    private val viewModel: SubCategoryViewModel
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        if (viewModel.needsRefresh) {
            viewModel.refresh()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
    override fun onTabUnselected(tab: TabLayout.Tab) = Unit
}
