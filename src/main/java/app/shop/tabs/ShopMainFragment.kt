/*
 * Builds the shop tab screen: a non-swipeable ViewPager2 fed by ShopPagerAdapter with one page per
 * channel of known type from RetailStorePrefs, bound to a TabLayout by TabLayoutMediator. Tab
 * titles are spans from the adapter, redrawn focused or unfocused as selection changes, with
 * optional icons loaded through TabIconTarget. New selections are reported via trackTabView. Tabs
 * whose page type is NewPage get a PressTouchListener that tracks the tap and opens another
 * screen; it is installed after attach, once the tabs exist.
 */
package app.shop.tabs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.AppStrings
import app.IdRes
import app.LayoutRes
import analytics.ecommerce.Analytics
import app.prefs.shop.RetailStorePrefs
import app.ui.ImageLoader
import app.core.common.util.nav.CouponActions
import app.core.util.AppUtils
import app.core.router.ActivityRouter
import app.core.retail.RetailStoreNavigator
import app.core.retail.RetailStoreNavigator.ChannelType
import app.core.retail.RetailStoreNavigator.PageSwitchMode
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ShopMainFragment : Fragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    private lateinit var adapter: ShopPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.shop_main_layout_px, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = view.findViewById(IdRes.px_shop_main_view_pager)
        tabLayout = view.findViewById(IdRes.px_shop_main_tab)

        // Offscreen limit equals the page count so every page stays alive once created; ViewPager2
        // rejects a limit of zero, hence the guard below.
        viewPager.isUserInputEnabled = false // Pages switch only through the tabs, not by swiping
        adapter = ShopPagerAdapter(this).also {
            // Channels whose type maps to ChannelType.UnKnown are dropped before the adapter sees
            // them, so they get neither a page nor a tab.
            val pages = RetailStorePrefs.getInstance(view.context).channels.filter { ChannelType.toChannelType(it.channelType) != ChannelType.UnKnown }
            it.pages.apply {
                clear()
                addAll(pages)
            }
        }
        if (adapter.itemCount > 0) {
            viewPager.offscreenPageLimit = adapter.itemCount
        }
        viewPager.adapter = adapter

        // View Pager attached by tab layout
        val mediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = adapter.buildTabTitle(position, false)

            // The mediator callback first sets the unfocused title; an icon is requested only when
            // the channel has a non-blank iconUrl.
            if (adapter.pages[position].iconUrl.isNotBlank()) {
                val context = view.context
                val iconUrl = adapter.pages[position].iconUrl

                TabIconTarget(tab, context).also {
                    // Storing the target in tab.tag keeps a strong reference to it while the image
                    // loads, since Picasso holds targets only weakly.
                    tab.tag = it
                }.let {
                    ImageLoader.get(context).load(iconUrl, it)
                }
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val index = tab.position
                tab.text = adapter.buildTabTitle(index, true)
                tabLayout.setSelectedTabIndicatorColor(adapter.getTabIndicatorColor(tab.position))

                trackTabView(view.context, index)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.text = adapter.buildTabTitle(tab.position, false)
            }

            // Restyles the tab like onTabSelected but sends no tracking event.
            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.text = adapter.buildTabTitle(tab.position, true)
                tabLayout.setSelectedTabIndicatorColor(adapter.getTabIndicatorColor(tab.position))
            }
        })
        // Attached once the listener is set: attaching selects the first tab, which fires onTabSelected
        // (focused title, indicator colour and the view tracking).
        mediator.attach()

        // Tabs of the NewPage type open their target on tap instead of switching pages
        val tabCount = tabLayout.tabCount
        for (index in 0 until tabCount) {
            if (adapter.getPageType(index) == PageSwitchMode.NewPage) {
                // The tab's view is taken from tabLayout.touchables by the same index, so this
                // relies on touchables listing tab views in tab order. Because the listener
                // consumes the touch, the tab is not selected; the tap is tracked here instead.
                tabLayout.touchables[index].setOnTouchListener(PressTouchListener {
                    val code = adapter.pages[index].code

                    trackTabView(view.context, index)

                    val context = view.context
                    val navigator = RetailStoreNavigator(context)
                    // Codes the retail navigator accepts open their navigation target via
                    // CouponActions; any other code needs AppUtils.getRouter to return an
                    // ActivityRouter.
                    if (navigator.canGoToRetailStore(code)) {
                        CouponActions.route(navigator.getNavigationTarget(code)).start(activity)
                    } else {
                        (AppUtils.getRouter(code) as ActivityRouter).start(activity)
                    }
                })
            }
        }

        // The first tab is selected already (see attach above); selecting it again reapplies its focused style.
        tabLayout.getTabAt(0)?.select()
    }

    /**
     * Reports the tab as a screen view: channel type value, channel code, plain-text unfocused
     * title and the fa_home string, with the last two arguments null.
     */
    private fun trackTabView(context: Context, index: Int) {
        Analytics.trackScreen(
            ChannelType.toChannelType(adapter.pages[index].channelType).value,
            adapter.pages[index].code,
            adapter.buildTabTitle(index, false).toString(),
            context.getString(AppStrings.fa_home),
            null,
            null
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
