/*
 * Tests the sale page list fragment as newInstance builds it, hosted in a bare AppCompatActivity
 * whose only content is a FrameLayout with the content-frame id. Data comes from the backend
 * server's in-memory tables. A test edits those tables before open() to shape the responses, or
 * through prepare to set the fragment's arguments. The tests tap rows, fire menu action providers,
 * scroll and trigger refresh, calling settle() after each step so pending loading finishes before
 * anything is asserted. Rows are read as TextView texts from RecyclerViews. The product list's
 * first row is the category banner ("Tops week") when one is shown.
 */
package com.torlanix.px.salepagelist

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.ecommerce.Analytics
import app.AppEnvironment
import app.IdRes
import app.common.config.AppConfig
import app.core.page.ArgumentsFragment
import app.core.salepage.OrderByOption
import app.core.webservice.model.salepage.ServiceType
import app.feed.SalePageFeedFragment
import app.prefs.shop.RetailStorePrefs
import app.retrofit.ApiClientSetup
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.torlanix.MainActivityLauncher
import com.torlanix.R
import com.torlanix.px.salepagelist.PxSalePageListMainFragment.Companion.putServiceType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The sale page list as a deep link opens it (newInstance in the content frame), against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class PxSalePageListMainFragmentTest {
    /**
     * The application context, used both for AppEnvironment.context and to resolve the expected
     * strings.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: PxSalePageListMainFragment

    @Before
    fun setUp() {
        AppConfig.instance.apiHost = BackendServer.start()
        ApiClientSetup.init()
        AppEnvironment.context = app
        RetailStorePrefs.instance = null
    }

    /**
     * prepare runs on the new fragment after newInstance and before it is added, so it can change
     * arguments such as the service type.
     */
    private fun open(categoryId: Int, order: OrderByOption?, prepare: PxSalePageListMainFragment.() -> Unit = {}) {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is applied to the activity before setup() creates it, so the fragment's views
        // inflate under the app theme.
        activity = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        // The FrameLayout carries the content-frame id, which serves as the container for the list
        // and later for the product page that replaces it.
        activity.setContentView(FrameLayout(activity).apply { id = IdRes.content_frame })
        fragment = PxSalePageListMainFragment.newInstance(categoryId, order).apply(prepare)
        // commitNow adds the fragment synchronously; settle() then lets its requests and list
        // updates complete.
        activity.supportFragmentManager.beginTransaction().add(IdRes.content_frame, fragment).commitNow()
        settle()
    }

    private fun settle() = MainActivityLauncher.settle()

    private fun list(id: Int): RecyclerView = activity.findViewById(id)

    /**
     * The sub-category list is the first child of its container view.
     */
    private fun subCategories(): RecyclerView = activity.findViewById<ViewGroup>(R.id.container_sub_category).getChildAt(0) as RecyclerView

    /**
     * Each child is cast to TextView, so a row of any other view type throws.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    /**
     * Only children currently laid out are searched, and first() throws when none has the given
     * text.
     */
    private fun tap(list: RecyclerView, text: String) {
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == text }.performClick()
        settle()
    }

    private fun products() = rows(list(R.id.recyclerview_sale_page_list))

    private fun visibility(id: Int) = activity.findViewById<View>(id).visibility

    /**
     * Numbers are stored as Double, matching how the tests compare other table values (for example
     * categoryId == 9.0).
     */
    private fun salePage(category: Int, id: Int, title: String, price: Int) = mutableMapOf<String, Any>(
        "shopId" to 1.0, "categoryId" to category.toDouble(), "salePageId" to id.toDouble(), "title" to title, "price" to price.toDouble(), "sales" to 0.0)

    @Test
    fun opensTheCategoryWithItsBannerProductsCategoriesAndTitle() {
        // Order H lists prices from high to low: 890, 590, 290, all below the banner row.
        open(5, OrderByOption.H)
        assertEquals(listOf("Tops week", "Oxford shirt $890", "Linen shirt $590", "Plain tee $290"), products())
        assertEquals(listOf("Tops", "Hats"), rows(list(R.id.recyclerview_category)))
        assertEquals(listOf("All", "Shirts", "Tees"), rows(subCategories()))
        assertEquals(View.VISIBLE, visibility(R.id.placeholder_sub_category))
        // one page (no cached services): no service tabs
        assertEquals(View.GONE, visibility(R.id.tabLayout_category))
        assertEquals(app.getString(R.string.salepage_category), (activity.supportActionBar!!.customView as TextView).text)
    }

    @Test
    fun promotionsOfTheCategoryShowInTheHeader() {
        // Added before open(), so category 5's header joins its own promotion with this one:
        // "Tops: 2 for 999 / Free gift", labelled "Gift".
        BackendServer.current.tables["categoryPromotions"]!!.add(mutableMapOf("categoryId" to 5.0, "id" to 41.0, "title" to "Free gift", "type" to "Flag", "value" to "Gift"))
        open(5, null)
        val banner = fragment.headerViews.promoteBanner!!
        assertEquals("Tops: 2 for 999 / Free gift", banner.text.text)
        assertEquals("Gift", banner.label.text)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(banner.text.visibility, banner.label.visibility, banner.check.visibility))
        // a category with no promotions hides the text, label and check box
        tap(list(R.id.recyclerview_category), "Hats")
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(banner.text.visibility, banner.label.visibility, banner.check.visibility))
    }

    @Test
    fun theSortMenuOpensTheOptionsAndAnOptionReordersTheList() {
        open(5, OrderByOption.H)
        // A standalone MenuBuilder is filled by the fragment's onCreateOptionsMenu; the sort
        // item's action provider is then triggered directly.
        val menu = MenuBuilder(activity)
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        MenuItemCompat.getActionProvider(menu.findItem(R.id.px_toolbar_sort_down)).onPerformDefaultAction()
        val options = activity.findViewById<ViewGroup>(R.id.dropdown_content)
        // The options show once the dropdown content's parent becomes visible.
        assertEquals(View.VISIBLE, (options.parent as View).visibility)
        // The radio buttons are the children of the dropdown content's first child.
        val buttons = (0 until (options.getChildAt(0) as ViewGroup).childCount).map { (options.getChildAt(0) as ViewGroup).getChildAt(it) as RadioButton }
        // the curator order is offered only for a curatorable category; the list's order is checked
        assertEquals(listOf("Newest", "Sales", "PriceHigh", "PriceLow"), buttons.map { it.text })
        assertEquals("PriceHigh", buttons.single { it.isChecked }.text)

        // PriceLow reverses the order to 290, 590, 890 and writes OrderByOption.L back into the
        // fragment's arguments under the OrderBy key.
        buttons.first { it.text == "PriceLow" }.performClick()
        settle()
        assertEquals(listOf("Tops week", "Plain tee $290", "Linen shirt $590", "Oxford shirt $890"), products())
        assertEquals(OrderByOption.L, fragment.requireArguments().getSerializable("com.torlanix.px.salepagelist.OrderBy"))
    }

    @Test
    fun subCategoryAndMainCategoryTapsFilterTheList() {
        // With category 9's rows removed, "Hats" has no sale pages, which the second half of the
        // test needs.
        BackendServer.current.tables["categorySalePages"]!!.removeIf { it["categoryId"] == 9.0 }
        open(5, OrderByOption.L)
        tap(subCategories(), "Shirts")
        assertEquals(listOf("Linen shirt $590", "Oxford shirt $890"), products())
        // Tapping "Shirts" makes sub-category 51 the selected category; order L lists its two
        // shirts cheapest first.
        assertEquals(51, fragment.selectedCategory)

        // a category without sale pages shows the empty view, and one sub-category hides the bar's placeholder
        tap(list(R.id.recyclerview_category), "Hats")
        assertEquals(9, fragment.selectedCategory)
        assertEquals(listOf("All"), rows(subCategories()))
        assertEquals(View.GONE, visibility(R.id.placeholder_sub_category))
        assertEquals(View.VISIBLE, visibility(R.id.salepagelist_empty_img))
        assertEquals(View.GONE, visibility(R.id.swipe_refresh_sale_page_list))
    }

    @Test
    fun pagingLoadsTheNextPageAndPullToRefreshReloadsTheFirst() {
        // Tees 1 to 90, priced 1001 to 1090, bring the products under category 5 to 93. With the
        // banner that makes 94 rows once every page has loaded.
        val table = BackendServer.current.tables["categorySalePages"]!!
        (1..90).forEach { table.add(salePage(52, 400 + it, "Tee $it", 1000 + it)) }
        open(5, OrderByOption.L)
        // the banner and page 1, then page 2 prefetched within a page of the rows shown
        val list = list(R.id.recyclerview_sale_page_list)
        // Only part of the 94 rows is loaded at first; scrolling to position 80 loads the rest.
        assertEquals(81, list.adapter!!.itemCount)
        list.scrollToPosition(80)
        settle()
        assertEquals(94, list.adapter!!.itemCount)
        list.scrollToPosition(93)
        shadowOf(Looper.getMainLooper()).idle()
        // Under the low-to-high order, "Tee 90" at 1090 is the most expensive product and
        // therefore the last row, with the price shown as "$1,090".
        assertEquals("Tee 90 $1,090", rows(list).last())

        // At 90, "Socks" is the cheapest product, so it appears right after the banner only if
        // refresh fetched page 1 again.
        table.add(salePage(52, 500, "Socks", 90))
        // Reflection reads SwipeRefreshLayout's private mListener and calls the listener the
        // fragment registered, as a pull gesture would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.swipe_refresh_sale_page_list)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
        list.scrollToPosition(0)
        // Idling the main looper after the scroll lays out the top rows, so products() reads them.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Tops week", "Socks $90"), products().take(2))
    }

    @Test
    fun tappingAProductOpensItsPageAndShareSharesTheCategoryLink() {
        open(5, OrderByOption.H)
        val menu = MenuBuilder(activity)
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        MenuItemCompat.getActionProvider(menu.findItem(R.id.px_toolbar_share)).onPerformDefaultAction()
        settle()
        val chooser = shadowOf(activity).nextStartedActivity
        // Share starts a chooser that wraps the send intent. The subject is the category name, and
        // the text is the category URL on the web host with id 5.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("Tops", "https://${AppConfig.instance.webHost}/v2/salepage/category/5"),
            listOf(send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT)))

        // "Linen shirt" is sale page 301. Tapping it replaces the list in the content frame with a
        // SalePageFeedFragment opened on that page.
        tap(list(R.id.recyclerview_sale_page_list), "Linen shirt $590")
        val page = activity.supportFragmentManager.findFragmentById(IdRes.content_frame)!!
        assertEquals(SalePageFeedFragment::class.java, page.javaClass)
        assertEquals(listOf("salePage", 301), listOf(page.requireArguments().getString(ArgumentsFragment.ARG_PAGE), page.requireArguments().getInt("salePageId")))
    }

    @Test
    fun anUnmatchedCategoryOrRetailStoreWithoutLocationShowsTheNotMatchMessage() {
        // The expected toast text is the not-match message formatted with an empty argument.
        val message = app.getString(R.string.px_salepage_list_service_not_match_category_message, "")
        open(999, null)
        // Category 999 matches nothing, so the selected category is 0 and neither main category is
        // marked selected.
        assertEquals(0, fragment.selectedCategory)
        assertEquals(listOf(false, false), fragment.viewModel.mainCategories.value.map { it.selected })
        assertEquals(message, ShadowToast.getTextOfLatestToast())

        // retail store with location store off: the message once, and the request falls back to All
        ShadowToast.reset()
        // prepare sets the RetailStore service type before the fragment is added.
        open(5, null) { putServiceType(ServiceType.RetailStore) }
        // Exactly one toast is shown, and the fragment switches its service type to All.
        assertEquals(listOf(1, message), listOf(ShadowToast.shownToastCount(), ShadowToast.getTextOfLatestToast()))
        assertEquals(ServiceType.All, fragment.serviceType)
    }

    @Test
    fun backFromAProductTheListObservesWithItsNewViewOnlyAndATabTapTracksOnce() {
        // Two cached services make the service tab bar appear; tab 1 is the "Store" entry with
        // status RetailStore.
        RetailStorePrefs.getInstance(app).prefs.edit().putString("com.torlanix.shareprefs.px.service",
            """[{"name":"All","status":"All"},{"name":"Store","status":"RetailStore"}]""").commit()
        open(5, OrderByOption.H)
        // Holds the first view's placeholder so the test can check later that the old view is left
        // alone.
        val oldPlaceholder = activity.findViewById<View>(R.id.placeholder_sub_category)
        tap(list(R.id.recyclerview_sale_page_list), "Linen shirt $590")
        // Popping the back stack returns to the list fragment, which then works with a new view.
        activity.supportFragmentManager.popBackStackImmediate()
        settle()
        // a category tap reaches the new view's observers only: one view tracked, the old view's bar untouched
        Analytics.events.clear()
        tap(list(R.id.recyclerview_category), "Hats")
        assertEquals(1, Analytics.events.count { it[0] == "view" })
        // "Hats" has one sub-category, which hides the placeholder on a live view; the old
        // placeholder stays visible because the old view receives nothing.
        assertEquals(View.VISIBLE, oldPlaceholder.visibility)
        // a service tab tap tracks (and fetches the categories) once
        Analytics.events.clear()
        activity.findViewById<TabLayout>(R.id.tabLayout_category).getTabAt(1)!!.select()
        settle()
        // Counts only events whose first element is "RetailStore", the status of the selected tab.
        assertEquals(1, Analytics.events.count { it[0] == "RetailStore" })
    }

    @Test
    fun anUnmatchedCategoryFallsBackToTheShopsCategoryZeroAndShareClosesItsProgress() {
        // no category 0: no sub-category is selected, so share closes its progress and shares nothing
        open(999, null)
        val menu = MenuBuilder(activity)
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        MenuItemCompat.getActionProvider(menu.findItem(R.id.px_toolbar_share)).onPerformDefaultAction()
        settle()
        // The progress dialog opened by share has closed again, and no chooser was started.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // the shop's category 0 is the fallback: its sub-categories show with its "All" selected
        @Suppress("UNCHECKED_CAST")
        (BackendServer.current.tables["shopCategoryList"]!![0]["categoryList"] as MutableList<Any>)
            .add(0, mutableMapOf("id" to 0.0, "name" to "Sale", "childList" to listOf(mutableMapOf("id" to 7.0, "name" to "Socks"))))
        open(999, null)
        assertEquals(listOf("All", "Socks"), rows(subCategories()))
        // A selected sub-category id of 0 means "All" is the selected sub-category.
        assertEquals(0, fragment.viewModel.selectedSubCategoryId)
    }
}
