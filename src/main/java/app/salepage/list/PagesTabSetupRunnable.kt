/*
 * Runs once after each page update. It selects the page that matches the fragment's service type
 * and replaces the tab listener with a new one. On each tab selection, that listener stores the
 * page's service type on the fragment, logs an analytics event and refetches the category list.
 */
package app.salepage.list

import app.AppStrings
import analytics.ecommerce.Analytics
import com.google.android.material.tabs.TabLayout
import com.torlanix.px.salepagelist.data.ServicePageWrapper
import com.torlanix.px.salepagelist.PxSalePageListMainFragment.Companion.putServiceType

class PagesTabSetupRunnable(
    private val pagesObserver: PagesObserver,
    private val data: List<ServicePageWrapper>
) : Runnable {
    override fun run() {
        val pager2 = pagesObserver.pager
        // indexOfFirst gives -1 when no page matches, and this falls back to page 0. For example,
        // pages typed [A, B] with fragment type C select page 0.
        pager2.setCurrentItem(
            data.indexOfFirst { pagesObserver.fragment.serviceType == it.serviceType }
                .let { if (it >= 0) it else 0 }
        )
        // The listener of an earlier run is removed first, so several page updates still track
        // and fetch once per selection.
        pagesObserver.tabSelectedListener?.let { pagesObserver.tabLayout.removeOnTabSelectedListener(it) }
        // It is registered after setCurrentItem above and stored through also, so the next run can
        // remove it.
        pagesObserver.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val page = pagesObserver.adapter
                    .pages[tab.position]
                // The type is stored before the fetch, because the fetch reads it back through
                // fragment.serviceType.
                pagesObserver.fragment.putServiceType(page.serviceType)
                Analytics.trackEvent(
                    page.serviceType.value,
                    null,
                    page.title,
                    pagesObserver.fragment.getString(AppStrings.fa_sale_page_category),
                    null,
                    null
                )
                // It refetches for the currently selected category without scrolling to the top,
                // and asks for the no-match message when that category does not fit the new
                // service type.
                pagesObserver.fragment.viewModel.fetchCategoryList(
                    categoryId = pagesObserver.fragment.selectedCategory,
                    serviceType = pagesObserver.fragment.serviceType,
                    scrollToTop = false,
                    showNotMatchMessage = true
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
        }.also { pagesObserver.tabSelectedListener = it })
    }
}
