/*
 * Robolectric tests of MainActivity's order reminder banner against a BackendServer started anew
 * in each setUp. A test first edits that server's tables or the saved reminder prefs. It then
 * launches or resumes the activity and drives the paused main looper with pass, because the banner
 * fetches only on resume and at its polls. Views, prefs, recorded requests and Analytics.events
 * are read afterwards. Each test starts as a member.
 */
package com.torlanix.px.telrinex

import android.os.Looper
import android.view.View
import android.widget.TextView
import analytics.ecommerce.Analytics
import app.AppEnvironment
import app.IdRes
import app.common.config.AppConfig
import app.core.web.CustomerServiceFragment
import app.prefs.shop.RetailStorePrefs
import app.retrofit.ApiClientSetup
import app.telrinex.reminder.TelriNexReminderRepo
import app.telrinex.reminder.TelriNexStatusWrapper
import backend.BackendServer
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import com.torlanix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import kotlinx.coroutines.runBlocking
import java.time.Duration

/** The order status reminder's jobs, on MainActivity as the app starts it for a member, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class TelriNexReminderControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        AppConfig.instance.apiHost = BackendServer.start()
        ApiClientSetup.init()
        RetailStorePrefs.instance = null
        member(true)
    }

    /**
     * Writes "1.0.0" as the login app version for a member, or null for a guest, which
     * SharedPreferences treats as removing the key; commit() writes it synchronously, before the
     * next launch reads it.
     */
    private fun member(yes: Boolean) = AppEnvironment.environment.prefs().edit()
        .putString(AppEnvironment.Environment.KEY_LOGIN_APP_VERSION, if (yes) "1.0.0" else null).commit()

    private val prefs get() = RetailStorePrefs.getInstance(app)
    private val orders get() = BackendServer.current.tables["orders"]!!
    /**
     * Counts recorded /GetActiveOrders requests, the first fetch included: one member launch gives
     * 1.
     */
    private fun polls() = BackendServer.current.requests.count { it.endsWith("/GetActiveOrders") }
    /**
     * Turns polling off: without an orderPolling row the repo reports interval 6000 with
     * isPollingEnable false, as the first test checks, so passing time adds no requests.
     */
    private fun noPolling() = BackendServer.current.tables["orderPolling"]!!.clear()

    /** Lets the fake clock run (delays, animations), then waits for the server's answers. */
    private fun pass(ms: Long) {
        // idleFor moves the paused looper's clock on by ms and runs what falls due; pass(0) runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        MainActivityLauncher.settle()
    }

    /** Starts MainActivity, then lets its answers arrive and the banner's animations end (ANIMATIONS ms). */
    private fun launch() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first pass applies the answer to the resume's fetch before the second moves the
        // clock on for the banner's animations.
        pass(0)
        pass(ANIMATIONS)
    }

    private fun resume() {
        // Pausing first makes resume() run the activity's resume, and so a new fetch, again.
        main.pause().resume()
        pass(0)
        pass(ANIMATIONS)
    }

    private fun view(id: Int): View = main.get().findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE
    private val expanded get() = shown(R.id.trades_order_reminder_expand)
    private val collapsed get() = shown(R.id.trades_order_reminder_collapse)

    private fun saved(code: String, status: String, mode: String) = prefs.run {
        telriNexReminderTGCode = code
        telriNexReminderOrderStatus = status
        telriNexReminderMode = mode
    }

    @Test
    fun fetchedOnResumeForAMemberOnlyAndMapped() {
        // As a guest the launch neither requests nor shows the banner; after becoming a member, a
        // resume alone does both.
        member(false)
        launch()
        assertEquals(0, polls())
        assertFalse(expanded)
        member(true)
        resume()
        assertEquals(1, polls())
        assertTrue(expanded)
        val repo = TelriNexReminderRepo(app)
        assertEquals(TelriNexStatusWrapper("TG-1", 1, "OnTheWay", "Your courier is on the way", "Today 14:00-15:00",
            "12 Harbour Road, Taipei", 5000, true), runBlocking { repo.fetchTelriNexStatus() })
        BackendServer.current.tables["orderPolling"]!!.clear()
        assertEquals(listOf(6000L, false), runBlocking { repo.fetchTelriNexStatus() }.run { listOf(pollingInterval, isPollingEnable) })
        orders.clear()
        // With no active order the repo gives a wrapper equal to the no-argument one.
        assertEquals(TelriNexStatusWrapper(), runBlocking { repo.fetchTelriNexStatus() })
    }

    @Test
    fun appliesTheOrdersTexts() {
        noPolling()
        // A second counted order turns the link plural, while the texts and saved values stay
        // TG-1's; the singular text returns only after the resume fetches again.
        orders.add(mutableMapOf("shopId" to 1, "tradesOderGroupCode" to "TG-9", "status" to "Assigned"))
        launch()
        assertEquals("Your courier is on the way", text(R.id.trades_order_reminder_status_message))
        assertEquals("Deliver to: 12 Harbour Road, Taipei", text(R.id.trades_order_reminder_address))
        assertEquals("Check your 2 orders", text(R.id.trades_order_reminder_check_order_list))
        assertEquals(listOf("TG-1", "OnTheWay"), listOf(prefs.telriNexReminderTGCode, prefs.telriNexReminderOrderStatus))
        orders.removeAt(2)
        resume()
        assertEquals("Check your order", text(R.id.trades_order_reminder_check_order_list))
    }

    @Test
    fun pollsAtTheIntervalUntilPause() {
        launch()
        assertEquals(1, polls())
        orders[0]["status"] = "Done"
        // launch() already moved the clock 600 ms, so this reaches 5000 ms, the default row's
        // pollingInterval, where the next poll falls due.
        pass(5000 - ANIMATIONS)
        val polled = polls()
        assertTrue(polled > 1)
        assertEquals("Your order has been delivered. Enjoy!", text(IdRes.trades_order_reminder_expand_status_description))
        // Then 20000 ms, four intervals, pass with no request.
        main.pause()
        pass(20000)
        assertEquals(polled, polls())
    }

    @Test
    fun switchesExpandedCollapsedAndHiddenOneAtATime() {
        noPolling()
        saved("TG-1", "OnTheWay", "Collapse")
        launch()
        assertEquals(listOf(false, true, 1f), listOf(expanded, collapsed, view(R.id.trades_order_reminder_collapse).alpha))
        // The click saves the new mode at once, before its animation has run.
        view(IdRes.trades_order_reminder_collapse_btn).performClick()
        assertEquals("Expand", prefs.telriNexReminderMode)
        prefs.telriNexReminderMode = "Collapse"
        view(IdRes.trades_order_reminder_collapse_btn).performClick()
        assertEquals("Collapse", prefs.telriNexReminderMode)
        // Once ANIMATIONS pass, the banner is expanded at translationY 0 even though Collapse is
        // saved; the resume then applies the saved Collapse.
        pass(ANIMATIONS)
        assertEquals(listOf(true, false, 0f), listOf(expanded, collapsed, view(R.id.trades_order_reminder_expand).translationY))
        resume()
        val card = view(R.id.trades_order_reminder_expand)
        assertEquals(listOf(false, true, card.height.toFloat()), listOf(expanded, collapsed, card.translationY))
        // A positive height keeps the check above from passing as 0 equals 0.
        assertTrue(card.height > 0)
        orders.clear()
        resume()
        assertEquals(listOf(false, false), listOf(expanded, collapsed))
    }

    @Test
    fun showsTheStatusRowAndDeliveryTime() {
        noPolling()
        // CancelByStore hides the second step and shows ×; OnTheWay shows the step, hides the
        // customer service text, leaves that text no click listener and shows ▲.
        orders[0]["status"] = "CancelByStore"
        launch()
        assertEquals("Delivery time: Today 14:00-15:00", text(IdRes.trades_order_reminder_delivery_time))
        assertEquals("Your order was cancelled. Contact customer service", text(IdRes.trades_order_reminder_expand_status_description))
        assertEquals(listOf(false, "×"), listOf(shown(IdRes.trades_order_reminder_expand_process_2), text(IdRes.trades_order_reminder_collapse_btn)))
        orders[0]["status"] = "OnTheWay"
        resume()
        assertEquals(listOf(true, false, "▲"), listOf(shown(IdRes.trades_order_reminder_expand_process_2),
            shown(IdRes.trades_order_reminder_expand_status_description), text(IdRes.trades_order_reminder_collapse_btn)))
        assertFalse(view(IdRes.trades_order_reminder_expand_status_description).hasOnClickListeners())
    }

    @Test
    fun customerServiceLinkIsTrackedAndOpensThePage() {
        noPolling()
        orders[0]["status"] = "Unusual"
        launch()
        view(IdRes.trades_order_reminder_expand_status_description).performClick()
        pass(0)
        // Six entries is the shape Analytics.trackEvent records.
        assertEquals(listOf("Retail store delivery order", null, "Contact customer service", "MainActivity", null, null), Analytics.events.last())
        assertTrue(main.get().supportFragmentManager.findFragmentById(IdRes.content_frame) is CustomerServiceFragment)
    }

    @Test
    fun noOrderHidesTheBannerAndClearsTheSavedOrder() {
        saved("TG-1", "OnTheWay", "Collapse")
        orders.clear()
        launch()
        assertEquals(listOf(false, false), listOf(expanded, collapsed))
        // the hide itself then saves its mode
        assertEquals(listOf("", "", "Dismiss"), prefs.run { listOf(telriNexReminderTGCode, telriNexReminderOrderStatus, telriNexReminderMode) })
    }

    private companion object {
        /**
         * The time the banner animations get; subtracted once to land the clock on the 5000 ms
         * poll.
         */
        const val ANIMATIONS = 600L
    }
}
