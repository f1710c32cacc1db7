/*
 * Starts MainActivity against BackendServer and checks ShopMainFragment, the page it puts in the
 * content frame. It covers the tab row built from stored channels, the tab colors and icons, the
 * analytics screen event each selection sends, and the fragments the pager holds. setUp clears the
 * RetailStorePrefs instance before building the activity, so the singleton is read anew from
 * preferences. The first test's steps depend on each other: selecting a tab moves the pager, while
 * tapping the other tab starts another activity and leaves the pager where it was.
 */
package app.shop.tabs

import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import analytics.ecommerce.Analytics
import app.IdRes
import app.common.config.AppConfig
import app.core.main.HomeFragment
import app.pages.CustomPageFragment
import app.prefs.shop.RetailStorePrefs
import app.retrofit.ApiClientSetup
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The shop's main page of channel tabs and its pager's pages, as MainActivity shows it for a shop with channels. */
@RunWith(RobolectricTestRunner::class)
class ShopMainFragmentTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        AppConfig.instance.apiHost = BackendServer.start()
        ApiClientSetup.init()
        RetailStorePrefs.instance = null
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        MainActivityLauncher.settle()
    }

    /**
     * The cast throws if the content frame holds another page, so each call also checks that the
     * shop page is still shown.
     */
    private fun shop() = activity.supportFragmentManager.findFragmentById(IdRes.content_frame) as ShopMainFragment

    /**
     * Reads the color of the first ForegroundColorSpan in the tab's text; this throws if the text
     * is not a Spanned or has no such span.
     */
    private fun color(tab: TabLayout.Tab) = (tab.text as Spanned).let { it.getSpans(0, it.length, ForegroundColorSpan::class.java)[0].foregroundColor }

    @Test
    fun tabsComeFromTheStoredChannelsAndANewPageTabOpensItsPage() {
        val tabs = shop().requireView().findViewById<TabLayout>(IdRes.px_shop_main_tab)
        val pager = shop().requireView().findViewById<ViewPager2>(IdRes.px_shop_main_view_pager)
        assertEquals(listOf("screen", "Home", "home", "Home", "Home"), Analytics.events.last()) // the first tab's view
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the loaded icons are delivered in a batch
        MainActivityLauncher.settle()
        // Only after the idle and settle are all three tabs present, with their icons delivered.
        assertEquals(listOf("Home", "Store pickup", "Store deals"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0xFFD32F2F.toInt(), color(tabs.getTabAt(0)!!)) // focused: ColorHex
        assertEquals(0xFF999999.toInt(), color(tabs.getTabAt(2)!!)) // unfocused, no SelectedColorHex
        assertNotNull(tabs.getTabAt(0)!!.icon)
        assertNull(tabs.getTabAt(2)!!.icon)

        tabs.getTabAt(2)!!.select()
        assertEquals(2, pager.currentItem)
        // After tab 2 is selected, both tabs change color: tab 0 takes its unfocused color and tab
        // 2 its focused one.
        assertEquals(listOf(0xFF757575.toInt(), 0xFF666666.toInt()), listOf(color(tabs.getTabAt(0)!!), color(tabs.getTabAt(2)!!)))
        assertEquals(listOf("screen", "RetailStore", "rs2", "Store deals", "Home"), Analytics.events.last())

        // touchables index 1 is the Store pickup tab's view, as the analytics event after the tap
        // confirms.
        val storeTab = tabs.touchables[1]
        // A down then an up event make one tap. This tab opens DorroVanActivity with its page code
        // instead of switching the pager.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            storeTab.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0))
        }
        assertEquals(2, pager.currentItem) // not switched
        assertEquals(listOf("screen", "RetailStore", "rs1", "Store pickup", "Home"), Analytics.events.last())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.torlanix.px.dorrovan.DorroVanActivity", started.component!!.className)
        assertEquals("rs1", started.getStringExtra("com.torlanix.extra.pageCode"))

        activity.onBackPressed() // the tabs are the main page: back arms the exit, the tabs stay
        assertEquals("Press back again to leave the app", ShadowToast.getTextOfLatestToast())
        // Calling shop() again checks that the content frame still holds ShopMainFragment after
        // back.
        shop()
    }

    @Test
    fun pagerShowsHomeACustomPageWithItsArgumentsAndBlankForNewPageTabs() {
        // Sorting by tag gives the fragments a fixed order to compare against the three tabs.
        val pages = shop().childFragmentManager.fragments.sortedBy { it.tag }
        // The second tab, a new-page tab, gets a plain Fragment, and the custom page tab gets
        // CustomPageFragment.
        assertEquals(listOf(HomeFragment::class.java, Fragment::class.java, CustomPageFragment::class.java), pages.map { it.javaClass })
        val args = pages[2].requireArguments()
        assertEquals(listOf("rs2", true, false), listOf(args.getString("CustomPageHashCode"),
            args.getBoolean("CustomPageShouldHideFloatingToolbox"), args.getBoolean("CustomPageShouldSetActionBarTitle")))
    }
}
