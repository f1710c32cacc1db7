package promotion.sale.page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.category.view.item.CategoryTabItem
import app.core.common.util.nav.CouponActions
import com.google.android.material.tabs.TabLayout
import com.torlanix.data.model.promotion.v3.PromotionEngineGroup
import promotion.R
import promotion.sale.common.category.PromotionCategoryAdapter
import util.AppInstallUtils

/**
 * The promotion page (the promotion links open it, argument promotionId): the promotion's header,
 * a tab per group of its sale pages with their lists, and the member's basket. Its
 * [PromotionPresenter] loads it; a guest's tap on a sale page's add button opens the login page.
 */
class PromotionSalePageFragment : Fragment() {
    lateinit var presenter: PromotionPresenter
    lateinit var mContext: Context
    lateinit var headerView: PromotionHeaderView
    lateinit var basketView: PromotionBasketView
    lateinit var tabContainer: View
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var tabHintView: View
    lateinit var tabHintButton: View
    private lateinit var loadingView: View
    private lateinit var errorView: TextView
    /**
     * The adapter is built with the fragment when the fragment is constructed, before any view
     * exists. Its pages come later, through initTabs.
     */
    val mViewPagerAdapter = PromotionPagerAdapter(this)
    var categoryAdapter: PromotionCategoryAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.promotion_sale_page, container, false)
        // Set before the presenter exists, because onAddClick's login path reads it.
        mContext = requireContext()
        headerView = root.findViewById(R.id.promotion_header)
        // The basket view gets its fragment here, before the presenter is made and loads. Its
        // login button and updateBasket read this lateinit and throw if it is unset.
        basketView = root.findViewById<PromotionBasketView>(R.id.promotion_basket).also { it.fragment = this }
        tabContainer = root.findViewById(R.id.promotion_tab_container)
        tabLayout = root.findViewById(R.id.promotion_tab_layout)
        viewPager = root.findViewById(R.id.promotion_pager)
        tabHintView = root.findViewById(R.id.promotion_tab_hint)
        tabHintButton = root.findViewById(R.id.promotion_tab_hint_button)
        loadingView = root.findViewById(R.id.promotion_loading)
        errorView = root.findViewById(R.id.promotion_error)
        // The pager has its adapter before load starts, so groups the load delivers land on a
        // pager that is already wired.
        viewPager.adapter = mViewPagerAdapter
        // requireArguments throws when the fragment has no arguments. A bundle without promotionId
        // reads as 0.
        presenter = PromotionPresenter(this, requireArguments().getInt("promotionId"))
        presenter.load()
        return root
    }

    override fun onDestroyView() {
        // A new presenter is made on every onCreateView. Clearing here keeps the old presenter's
        // cart subscriptions from outliving this view.
        presenter.cartDisposable.clear()
        super.onDestroyView()
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    fun dismissLoading() {
        loadingView.visibility = View.GONE
    }

    fun showError(message: String) {
        errorView.text = message
        errorView.visibility = View.VISIBLE
    }

    /**
     * Redraws the list of every page the adapter holds, including pages not on screen.
     */
    fun refreshList() = mViewPagerAdapter.pages.forEach { it.adapter.notifyDataSetChanged() }

    fun hideHint() {
        tabHintView.visibility = View.GONE
    }

    fun initTabs(groups: List<PromotionEngineGroup>) = mViewPagerAdapter.setGroups(groups)

    fun setSelectedTab(position: Int) {
        viewPager.currentItem = position
    }

    /** The category whose sale pages the list shows, marked among the category tabs. */
    fun setPromotionCategoryTabHeader(item: CategoryTabItem) {
        categoryAdapter?.selected = item
        presenter.categoryHeaderItem = item
    }

    /** The basket took a sale page: the rows show which sale pages are in it. */
    fun onBasketSynced(@Suppress("UNUSED_PARAMETER") startTime: Long) {
        // The status is brought up to date before the lists redraw, so the rows do not draw the
        // old basket state.
        presenter.updateSalePageStatus()
        refreshList()
    }

    /** A sale page row's add button: a member puts it in the basket, a guest logs in first. */
    fun onAddClick(position: Int) {
        // A member is a session with a login record. Anyone else goes to login instead, and
        // nothing is added.
        if (AppInstallUtils.isLoggedIn()) {
            presenter.addToBasket(position)
        } else {
            CouponActions.openLogin(mContext, this, null, null)
        }
    }
}
