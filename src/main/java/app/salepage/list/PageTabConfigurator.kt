/*
 * Names each tab from the title of the adapter page at the same position, so adapter.pages must
 * already cover that position.
 */
package app.salepage.list

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PageTabConfigurator(
    private val adapter: SalePageListPagerAdapter
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = adapter.pages[position].title
    }
}
