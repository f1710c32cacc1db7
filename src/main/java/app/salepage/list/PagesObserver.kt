/*
 * Applies each new list of service pages to the pager and tab strip. It decides how many pages
 * stay loaded and whether tabs show, then hands the list to the adapter. Finally it posts a
 * PagesTabSetupRunnable, which reads pager, tabLayout, adapter and fragment back from this
 * observer and records its listener in tabSelectedListener.
 */
package app.salepage.list

import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.core.webservice.model.salepage.ServiceType
import com.google.android.material.tabs.TabLayout
import com.torlanix.px.salepagelist.PxSalePageListMainFragment
import com.torlanix.px.salepagelist.data.ServicePageWrapper

class PagesObserver(
    val fragment: PxSalePageListMainFragment,
    val pager: ViewPager2,
    val tabLayout: TabLayout,
    val adapter: SalePageListPagerAdapter
) : Observer<List<ServicePageWrapper>> {
    /** The tab listener that [PagesTabSetupRunnable] added last, removed before it adds another. */
    var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun onChanged(pages: List<ServicePageWrapper>) {
        if (pages.size <= 1) {
            // A single page shows tabs only when its type is a real service. A lone All or
            // NoService page, or an empty list, hides the tabs and uses the default offscreen
            // limit.
            val onlyOne = pages.size == 1 &&
                pages[0].serviceType != ServiceType.All &&
                pages[0].serviceType != ServiceType.NoService
            if (onlyOne) {
                // pages.size is 1 here, so one neighbouring page stays attached.
                pager.offscreenPageLimit = pages.size
                tabLayout.visibility = View.VISIBLE
            } else {
                pager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                tabLayout.visibility = View.GONE
            }
        } else {
            // Every page stays attached; with 3 pages, the limit is 3.
            pager.offscreenPageLimit = pages.size
            tabLayout.visibility = View.VISIBLE
        }
        adapter.pages = pages
        adapter.notifyDataSetChanged()
        // Posting defers selection and listener setup until after this change has been handed to
        // the adapter.
        pager.post(PagesTabSetupRunnable(this, pages))
    }
}
