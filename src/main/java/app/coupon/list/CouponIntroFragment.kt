/*
 * Builds a tabbed coupon screen: a TabLayout bound to a ViewPager whose pages are an e-coupon
 * list, a gift e-coupon list and, when AppConfig enables store coupons, a store coupon list.
 * onCreateView builds the CouponIntroTab descriptions in that fixed order, hands them to
 * CouponIntroPagerAdapter and picks the starting tab from the "des" argument. The fragment listens
 * to its own pager and sends one analytics event per page index. It does so only after
 * onViewStateRestored sets trackingEnabled, and onResume repeats the event for the page currently
 * shown.
 */
package app.coupon.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager
import analytics.ecommerce.Analytics
import app.common.config.AppConfig
import app.base.fragment.BaseFragment
import app.ui.util.ActionButtonStyler
import app.coupon.R
import app.coupon.ui.list.store.StoreCouponListFragment
import com.google.android.material.tabs.TabLayout

class CouponIntroFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var progressBar: ProgressBar
    /**
     * Stays false through onCreateView and becomes true in onViewStateRestored, which runs before
     * onResume, so the first event comes from onResume rather than from setting the initial page.
     */
    private var trackingEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.coupon_intro_tab_layout, container, false)

        this.tabLayout = view.findViewById(R.id.co_coupon_tab)
        tabLayout.setSelectedTabIndicatorColor(
            ActionButtonStyler.getInstance()
                .toSelectedColor(view.resources.getColor(R.color.cms_color_regularRed, view.context?.theme))
        )
        tabLayout.setTabTextColors(
            ActionButtonStyler.getInstance()
                .toUnselectedColor(view.resources.getColor(R.color.coupon_default_unselected_tab, view.context?.theme)),
            ActionButtonStyler.getInstance()
                .toSelectedColor(view.resources.getColor(R.color.cms_color_regularRed, view.context?.theme))
        )
        this.viewPager = view.findViewById(R.id.co_coupon_view_pager)
        this.progressBar = view.findViewById(R.id.coupon_intro_progress_bar)
        progressBar.visibility = View.GONE

        //viewpager pages
        var pages = arrayListOf<CouponIntroTab>()

        // The order of these additions fixes the indices that initPage and onPageSelected rely on:
        // 0 is e-coupon, 1 is gift and 2 is store.
        pages.add(
            CouponIntroTab(
            CouponListFragment::class.java.name,
            getString(R.string.coupon_list_item_title),
            Bundle().apply { putString("com.torlanix.module.coupon.ui.list.coupon.type", "ECoupon") }
        ))

        pages.add(CouponIntroTab(
            CouponListFragment::class.java.name,
            getString(R.string.gift_coupon_type),
            Bundle().apply { putString("com.torlanix.module.coupon.ui.list.coupon.type", "GiftECoupon") }
        ))

        if (AppConfig.isStoreCouponEnabled()) {
            pages.add(
                CouponIntroTab(
                    StoreCouponListFragment::class.java.name,
                    getString(R.string.coupon_list_tag_store),
                    null
            ))
        }

        val adapter = CouponIntroPagerAdapter(requireActivity(), childFragmentManager, pages)
        viewPager.adapter = adapter
        // A limit equal to the page count, 2 or 3, keeps every page attached while swiping instead
        // of recreating it.
        viewPager.offscreenPageLimit = pages.size
        tabLayout.setupWithViewPager(viewPager)

        // the "des" argument selects the initial tab
        val des = arguments?.getString("des") ?: "coupon"

        // Any missing or unknown "des" value opens the first tab, so does "store" without a store tab.
        val initPage = when (des) {
            "gift" -> 1
            "store" -> if (pages.size > 2) 2 else 0
            else -> 0
        }
        viewPager.currentItem = initPage

        // Registered only after the initial currentItem is set, so choosing the starting page
        // sends no event from here.
        viewPager.addOnPageChangeListener(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next onCreateView inflates a fresh pager and adds the listener to it, so clearing
        // here drops the listener from the old pager.
        viewPager.clearOnPageChangeListeners()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        if (trackingEnabled) {
            // Indices follow the page order built in onCreateView, and without a store tab index 2
            // never occurs.
            when (position) {
                0 -> Analytics.sendEvent(getString(R.string.fa_e_coupon_list), getString(R.string.get_coupon_list_title), null, false)
                1 -> Analytics.sendEvent(getString(R.string.fa_gift_e_coupon_list), getString(R.string.get_coupon_list_title), null, false)
                2 -> Analytics.sendEvent(getString(R.string.fa_coupon_list), getString(R.string.get_coupon_list_title), null, false)
            }
        }
    }
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onResume() {
        super.onResume()
        onPageSelected(viewPager.currentItem)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        trackingEnabled = true
    }
}
