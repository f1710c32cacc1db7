/*
 * Each test starts the backend replacement, points the API host at it and opens a /salepage/index
 * link through MainActivity. It then reads the rows the feed RecyclerView has laid out. open()
 * builds and settles the activity, texts() flattens the visible strings of a view tree, and top()
 * reports the page now in the content frame. Tests filter the rows by view class and then click
 * into them. tearDown clears the theme colour that one test sets on a shared singleton.
 */
package app.feed

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.ecommerce.Analytics
import app.IdRes
import app.common.config.AppConfig
import app.core.page.ArgumentsFragment
import app.feed.viewholder.ElevatedViewHolder
import app.retrofit.ApiClientSetup
import app.shop.R
import app.ui.util.ActionButtonStyler
import backend.BackendServer
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import com.torlanix.category.ui.AwooTagView
import com.torlanix.category.ui.SalePageSmallItemCardView
import com.torlanix.staffboarddetail.ui.StaffBoardRelatedWorksView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The feed of the page a sale page link opens from MainActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class SalePageFeedFragmentTest {
    /**
     * Set by open(); top() and the empty-row test read it, so open() must run first in each test.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The host is assigned before init runs; the sale page link in open() is built from this
        // same host.
        AppConfig.instance.apiHost = BackendServer.start()
        ApiClientSetup.init()
    }

    @After
    fun tearDown() {
        // ActionButtonStyler is a singleton, so without this reset a colour set in one test would
        // carry into later ones.
        ActionButtonStyler.getInstance().mainThemeColor = null
    }

    /** The rows of the feed of /salepage/index/[salePageId] opened from MainActivity, once loaded. */
    private fun open(salePageId: Int): List<View> {
        // The link uses the backend's own host, so MainActivity routes a real sale page URL.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${AppConfig.instance.apiHost}/salepage/index/$salePageId"))
        // setClass makes the VIEW intent explicit to MainActivity, and setup() drives it through
        // create, start and resume.
        activity = Robolectric.buildActivity(MainActivity::class.java, link.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        // The feed loads from the backend, so the test waits to settle before it reads any rows.
        MainActivityLauncher.settle()
        val feed = activity.findViewById<RecyclerView>(R.id.sale_page_feed)
        // Only the children the RecyclerView has laid out are returned, which depends on the 740dp
        // screen height set in @Config.
        return (0 until feed.childCount).map { feed.getChildAt(it) }
    }

    /**
     * The tree is walked depth-first in child order. Only each TextView's own visibility is
     * checked, so a hidden TextView is dropped, which is why the sold-out card shows "Sold out"
     * where the others show a price.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else listOf()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /** The page on top of the content frame: its page name and id arguments. */
    private fun top(): String {
        // The fragment transaction a click starts is posted, so the main looper is idled to commit
        // it before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val args = activity.supportFragmentManager.findFragmentById(IdRes.content_frame)!!.requireArguments()
        // A sale page carries salePageId and other pages carry id; for example, this gives
        // "salePage 304" or "staffBoardDetail 72".
        return "${args.getString(ArgumentsFragment.ARG_PAGE)} ${args.get("salePageId") ?: args.get("id")}"
    }

    @Test
    fun relatedProductsShowTitlePriceSoldOutAndImageAndOpenTheirSalePage() {
        val cards = open(5).filterIsInstance<SalePageSmallItemCardView>()
        // The three cards appear in feed order: the first shows two prices, the second shows one
        // price and "Sold out", and the third shows a single price.
        assertEquals(listOf(listOf("Oxford shirt", "$890", "$1,290"), listOf("Straw hat", "$320", "Sold out"), listOf("Plain tee", "$290")), cards.map { texts(it) })
        assertNotNull(cards[0].findViewById<ImageView>(R.id.sale_page_small_item_image).drawable)
        cards[1].performClick()
        assertEquals("salePage 304", top())
        // The click also records an analytics event with the product's id and title, and it is the
        // last entry in Analytics.events.
        assertEquals(listOf("Product page related product", "304", "Straw hat", "Sale page"), Analytics.events.last())
    }

    @Test
    fun tagChipsTakeTheThemeColourAndTheCountIsTheScreenValue() {
        ActionButtonStyler.getInstance().mainThemeColor = Color.BLUE
        // single() fails if the feed has no tag row or more than one.
        val tags = open(5).filterIsInstance<AwooTagView>().single()
        assertEquals(listOf("Linen", "Summer", "Office"), texts(tags))
        // The first chip's TextView sits three ViewGroups deep inside the tag view.
        val chip = ((tags.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals(Color.BLUE, chip.currentTextColor)
        // Sale page 5 has three tags, and 3 is the value the tag view reports as its screen value.
        assertEquals("Sale page 3", "${tags.screenName} ${tags.screenValue}")
    }

    @Test
    fun staffBoardWorksShowAndATapOpensTheWork() {
        val works = open(5).filterIsInstance<StaffBoardRelatedWorksView>().single()
        assertEquals(listOf("Beach day", "City linen"), texts(works))
        // Child 1 is the second work, "City linen", whose click opens work 72.
        works.getChildAt(1).performClick()
        assertEquals("staffBoardDetail 72", top())
    }

    @Test
    fun aSalePageWithNoFeedShowsTheEmptyRow() {
        // Sale page 999 has no feed in the backend, so exactly one row is laid out.
        val row = open(999).single()
        assertEquals(ElevatedViewHolder::class.java, activity.findViewById<RecyclerView>(R.id.sale_page_feed).getChildViewHolder(row).javaClass)
        // The empty row is an ElevatedViewHolder with an elevation of 1.
        assertEquals(1f, ViewCompat.getElevation(row))
    }

    @Test
    fun aSalePageWithNoRelatedProductsShowsNoProductRows() {
        // Page 6 lays out only the tag row and the staff board row, in that order, with no product
        // cards.
        assertEquals(listOf("AwooTagView", "StaffBoardRelatedWorksView"), open(6).map { it.javaClass.simpleName })
    }
}
