/*
 * Robolectric tests that open promotion links in a fresh MainActivity on a w360dp-h1200dp screen.
 * They check the PromotionSalePageFragment found in content_frame against the backend started in
 * setUp. Each open builds a new activity from an ACTION_VIEW intent on the API host, so table
 * edits made between opens (dates, return codes, card level, rows) show on the next open. texts
 * and dialogTexts gather the strings of the page and of the latest showing dialog; tapRow clicks a
 * row's button on the current tab.
 */
package promotion.sale.page

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppEnvironment
import app.IdRes
import app.common.config.AppConfig
import app.core.common.util.nav.CouponActions
import promotion.sale.page.list.wrapper.SalePageWrapper
import app.retrofit.ApiClientSetup
import backend.BackendServer
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The promotion page as a promotion link opens it in MainActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class PromotionSalePageFragmentTest {
    private lateinit var main: MainActivity
    /**
     * as? gives null once content_frame holds anything else, which the closing dialog check relies
     * on.
     */
    private val page get() = main.supportFragmentManager.findFragmentById(IdRes.content_frame) as? PromotionSalePageFragment

    @Before
    fun setUp() {
        AppConfig.instance.setApiHost(BackendServer.start())
        ApiClientSetup.init()
        BackendServer.current.tables.getValue("appAnnouncementList").clear()
    }

    /**
     * Table numbers are Doubles, so the id is compared as, say, 40.0; first throws if no row
     * matches.
     */
    private fun detail(id: Int) = BackendServer.current.tables.getValue("enginePromotionDetails").first { it["promotionId"] == id.toDouble() }

    private fun member() = AppEnvironment.environment.prefs().edit().putString(AppEnvironment.Environment.KEY_LOGIN_APP_VERSION, "1.0.0").commit()

    private fun open(link: String) {
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance.apiHost + link))).setup().get()
        MainActivityLauncher.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun texts(view: View? = page?.view): List<String> = mutableListOf<String>().also { if (view != null) MainActivityLauncher.collectTexts(view, it) }

    /**
     * Empty when there is no dialog or the latest one is no longer showing.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }.orEmpty()

    /** Taps the button of the shown list's row with the title. */
    private fun tapRow(title: String, button: String) {
        // Searches only the rows the RecyclerView has laid out, on the page whose tag is the
        // presenter's current one; first throws if the title is not among them.
        val row = page!!.mViewPagerAdapter.pages.first { it.group.tagId == page!!.presenter.currentTagId }.view.children().first { title in texts(it) }
        // The button's text is asserted before the click, e.g. Add or In basket.
        row.findViewById<TextView>(promotion.R.id.promotion_row_add).also { assertEquals(button, it.text) }.performClick()
        MainActivityLauncher.settle()
    }

    private fun RecyclerView.children() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun pageShowsHeaderTabsPerGroupFirstListsAndTierRemindersForGuestAndMember() {
        open("/promotion/detail/30")
        assertTrue(texts().containsAll(listOf("App only", "Summer picks", "Any 2 tops: 10% off", "Any 2 hats: 15% off", "Details", "Tops", "Hats",
            "Swipe the tabs to see every group.", "Cotton tee", "\$250", "Any 2: 10% off", "Add", "Linen shirt", "Basket: 0 item(s)")))
        // Dismissing the hint keeps it away from later opens in new activities.
        page!!.tabHintButton.performClick()
        open("/promotion/detail/30")
        assertFalse("Swipe the tabs to see every group." in texts())
        // For promotion 31 a guest sees a titled dialog with Log in and a basket asking to log in;
        // a member with a Basic card sees the message with OK, and the items.
        open("/promotion/detail/31")
        assertEquals(listOf("Members only", "This promotion is for Gold members.", "Log in"), dialogTexts())
        assertTrue("Log in to use the basket" in texts())
        member()
        BackendServer.current.tables.getValue("vipMembers")[0]["MemberCardLevel"] = "Basic"
        open("/promotion/detail/31")
        assertEquals(listOf("This promotion is for Gold members.", "OK"), dialogTexts())
        assertTrue("Log in to use the basket" !in texts() && "Silk scarf" in texts())
    }

    @Test
    fun detailErrorsAndTheStartEndWindowAgainstTheServersTimes() {
        // A start an hour (3_600_000 ms) after now: the page only says the promotion has not
        // begun.
        detail(40)["startDateTime"] = mapOf("timeLong" to (System.currentTimeMillis() + 3_600_000).toDouble())
        open("/promotionengine/detail/40")
        assertEquals(listOf("This promotion has not begun yet."), texts().filter { "promotion" in it })
        // A start at 0 and an end a minute ago: ended, with no items.
        detail(40)["startDateTime"] = mapOf("timeLong" to 0.0)
        detail(40)["endDateTime"] = mapOf("timeLong" to (System.currentTimeMillis() - 60_000).toDouble())
        open("/promotionengine/detail/40")
        assertTrue("This promotion has ended." in texts() && "Cotton tee" !in texts())
        detail(40)["endDateTime"] = mapOf("timeLong" to (System.currentTimeMillis() + 60_000).toDouble())
        open("/promotionengine/detail/40")
        assertTrue("Cotton tee" in texts() && texts().none { "promotion has" in it })
        // API0002 shows its message on the page; API0004 instead shows it in a dialog that cannot
        // be cancelled, and that dialog's OK removes the page.
        detail(40).putAll(mapOf("returnCode" to "API0002", "message" to "Try again later"))
        open("/promotionengine/detail/40")
        assertTrue("Try again later" in texts())
        detail(40)["returnCode"] = "API0004"
        open("/promotionengine/detail/40")
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(listOf("Try again later", "OK"), dialogTexts())
        dialog.findViewById<View>(android.R.id.button1).performClick()
        MainActivityLauncher.settle()
        assertTrue(page == null)
    }

    @Test
    fun firstListOfEachGroupUnderItsTab() {
        open("/promotion/detail/30")
        val pages = page!!.mViewPagerAdapter.pages
        assertEquals(listOf("tops" to listOf("Cotton tee", "Linen shirt"), "hats" to listOf("Wool hat")),
            pages.map { p -> p.group.tagId to p.items.filterIsInstance<SalePageWrapper>().map { it.salePage.title } })
        // Each list has one row before its first sale page.
        assertEquals(listOf(1, 1), pages.map { it.adapter.firstSalePagePosition })
        page!!.tabLayout.getTabAt(1)!!.select()
        MainActivityLauncher.settle()
        assertEquals("hats", page!!.presenter.currentTagId)
        assertTrue(texts(pages[1].view).containsAll(listOf("Wool hat", "\$400", "Any 2: 15% off")))
    }

    @Test
    fun theEndOfAListLoadsMoreFromItsOffset() {
        val rows = BackendServer.current.tables.getValue("enginePromotionSalePages")
        (1..104).forEach { rows.add(mutableMapOf("shopId" to 1.0, "promotionId" to 40.0, "tagId" to "tee", "salePageId" to 1000.0 + it, "title" to "Tee $it", "price" to 100.0)) }
        open("/promotionengine/detail/40")
        val list = page!!.mViewPagerAdapter.pages[0]
        // Two scrolls to the last item, each settled, bring in all 105 titles in order.
        repeat(2) {
            list.view.scrollToPosition(list.items.size - 1)
            MainActivityLauncher.settle()
        }
        assertEquals(listOf("Cotton tee") + (1..104).map { "Tee $it" }, list.items.filterIsInstance<SalePageWrapper>().map { it.salePage.title })
        // After the loads the group's next index is 200, and the list endpoint was requested
        // exactly twice.
        assertEquals(200, page!!.presenter.cartDisplay.getNextIndex("defaultGroup"))
        assertEquals(2, BackendServer.current.requests.count { it == "GET /webapi/PromotionEngine/GetSalePageList/1/40" })
    }

    @Test
    fun basketTakesASalePageOfAMemberAndItsRowShowsIt() {
        open("/promotion/detail/30")
        tapRow("Cotton tee", "Add")
        // A guest's Add starts the login action instead of adding.
        assertEquals(CouponActions.ACTION_LOGIN, shadowOf(main).nextStartedActivity.action)
        member()
        open("/promotion/detail/30")
        assertTrue("Basket: 2 item(s)" in texts())
        tapRow("Linen shirt", "Add")
        // The tap leaves a cart row for sale page 130 with qty 1, raises the basket from 2 to 3
        // and shows its period; the row's button then reads In basket.
        assertEquals(1.0, BackendServer.current.tables.getValue("cart").first { it["salePageId"] == 130.0 }["qty"])
        assertTrue("Basket: 3 item(s)" in texts() && page!!.basketView.findViewById<View>(promotion.R.id.promotion_basket_period).isShown)
        tapRow("Linen shirt", "In basket")
    }
}
