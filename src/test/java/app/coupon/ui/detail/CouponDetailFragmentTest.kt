/*
 * Robolectric tests that open the coupon page through MainActivity the way the app reaches it: a
 * link path, a push's JSON, or a tap on a gift list card. They run against BackendServer. Each
 * test then reads back which content strategy the detail view chose, its row titles and texts, its
 * buttons and dialogs, and the activities or placeholder pages those lead to. Every helper reads
 * the fragment on top of `main`, so each test must assign `main` through `open` or `fromGiftList`
 * before using `detail`, `click` or `page`. Backend tables such as the member's points or coupon
 * 605's row are read and edited directly to check or set what the page sees.
 */
package app.coupon.ui.detail

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import app.coupon.CouponScreens.click
import app.coupon.CouponScreens.detailRow
import app.coupon.CouponScreens.dialogTexts
import app.coupon.CouponScreens.logIn
import app.coupon.CouponScreens.open
import app.coupon.CouponScreens.table
import app.coupon.CouponScreens.texts
import app.coupon.CouponScreens.top
import app.coupon.list.CouponListFragment
import app.common.config.AppConfig
import app.core.common.util.nav.CouponActions
import app.core.page.ArgumentsFragment
import app.gift.coupon.card.GiftCouponCardView
import app.gift.coupon.card.PointExchangeCouponCard
import app.gift.coupon.card.TakeCouponCard
import app.retrofit.ApiClientSetup
import backend.BackendServer
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A coupon's page as the app opens it (links, pushes, the gift list's cards), against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class CouponDetailFragmentTest {
    /**
     * Stays uninitialized until `open` or `fromGiftList` assigns it, so reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var main: MainActivity
    /**
     * A getter, evaluated on every access, so after a new `open` or a navigation it reads whatever
     * fragment is now on top; it throws `ClassCastException` when that fragment is not a
     * `CouponDetailFragment`.
     */
    private val detail get() = (top(main) as CouponDetailFragment).detailView

    @Before
    fun setUp() {
        // The host `BackendServer.start` returns is stored before `ApiClientSetup.init` runs, so
        // the client set up there can use it.
        AppConfig.instance.setApiHost(BackendServer.start())
        ApiClientSetup.init()
    }

    /** The rows of the page: a row's title, else the kind of view (a card, the store). */
    private fun rows() = (0 until detail.contentLayout.childCount).map { detail.contentLayout.getChildAt(it) }
        .map { if (it is UseInfoRowView) it.titleView.text.toString() else it.javaClass.simpleName }

    /**
     * Searches from the window's decor view, so the text may sit anywhere in `main`'s window, not
     * only inside the detail view.
     */
    private fun click(text: String) = click(text, main.window.decorView)

    /**
     * Robolectric hands out each started intent once: a second call returns the next one, or null
     * when none is left.
     */
    private fun started() = shadowOf(main).nextStartedActivity

    /** The placeholder page on top: its name and arguments. */
    private fun page() = android.os.Bundle(top(main).requireArguments()).let {
        // Copies the arguments into a new Bundle so removing `ARG_PAGE` leaves the fragment's own
        // arguments untouched. Newlines become spaces so the result compares to one line, e.g.
        // "offlineUse couponId: 601 kind: gift …".
        ArgumentsFragment.describe(it.getString(ArgumentsFragment.ARG_PAGE), it.apply { remove(ArgumentsFragment.ARG_PAGE) }).replace('\n', ' ')
    }

    /** Taps the page's main (right) button. */
    private fun tapRightButton() {
        detail.rightButton.performClick()
        // Called after the tap so that whatever the tap leads to, such as a dialog or the next
        // page, is in place before the test reads it.
        MainActivityLauncher.settle()
    }

    /** The gift list, and the page its card (or card's button) of the row opens. */
    private fun fromGiftList(row: Int, button: Int) {
        main = open("/ecoupon/list/giftecoupon")
        // "android:switcher:<pager id>:<position>" is the tag a `FragmentPagerAdapter` gives its
        // pages, so this takes the pager's page at position 1.
        val list = top(main).childFragmentManager.findFragmentByTag("android:switcher:${app.coupon.R.id.co_coupon_view_pager}:1") as CouponListFragment
        // `findViewHolderForAdapterPosition` returns null for a row that is not laid out; `!!`
        // makes the test fail right there instead.
        list.couponListView.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<android.view.View>(button).performClick()
        MainActivityLauncher.settle()
    }

    @Test
    fun strategyFromWhereItWasOpenedDirectGiftRowsInOrderAndAGuestLogsInToCollect() {
        // A plain coupon's link picks `DefaultDetailStrategy` and lists exactly these seven row
        // titles, in this order.
        main = open("/coupon/detail/3")
        assertTrue(detail.contentStrategy is DefaultDetailStrategy)
        assertEquals(listOf("Take period", "Use period", "Conditions", "Use range", "Name", "Description", "Rules"), rows())
        assertTrue("On orders over \$500, up to \$200 off" in texts(detail))
        main = open("/ecoupon/detail/9")
        // For an ecoupon, the first two texts are the use period's label and its relative value.
        assertEquals(listOf("Use period", "For 30 days from when you get it"), texts(detail).take(2))

        fromGiftList(2, com.shop.module.coupon.R.id.coupon_card_button) // a gift to take: asked to log in, then its page
        click("I know")
        assertTrue(detail.contentStrategy is DirectGiftDetailStrategy)
        assertEquals(listOf("TakeCouponCard", "Take period", "Pick-up period", "For members", "Conditions", "Pick up at", "Branch",
            "Name", "Description", "Notice", "Rules"), rows())
        assertTrue("Gold, Silver members only" in texts(detail))
        tapRightButton()
        assertEquals("Collect", detail.rightButton.text)
        assertEquals(listOf("Please log in to use coupons", "I know"), dialogTexts())
        click("I know")
        assertEquals(CouponActions.ACTION_LOGIN, started().action)

        logIn()
        // After logging in, the same push used in the exchange test opens coupon 605, which the
        // page treats as a points coupon: `PointExchangeGiftDetailStrategy`, with its card as the
        // first row.
        main = open(push = "{\"TargetType\":\"GiftECoupon\",\"CustomField1\":\"605\"}") // a gift link of a coupon for points
        assertTrue(detail.contentStrategy is PointExchangeGiftDetailStrategy)
        assertTrue(detail.contentLayout.getChildAt(0) is PointExchangeCouponCard)
        assertTrue(listOf("Points", "100 points", "Notice").all { it in texts(detail) })
    }

    @Test
    fun pickUpOfflineUseTheStoreCardAndItsPhone() {
        logIn()
        // Logged in, row 1's ticket button opens the member's own gift page, whose first row is a
        // `GiftCouponCardView`.
        fromGiftList(1, app.gift.coupon.R.id.gift_ticket_take_button) // a member's gift: its ticket's "Use now"
        assertTrue(detail.contentStrategy is MyGiftDetailStrategy && detail.contentLayout.getChildAt(0) is GiftCouponCardView)
        assertTrue(listOf("Gift", "A 6-inch cake\nCandles included", "Pick up in store", "Get it with an order").all { it in texts(detail) })
        click("Pick up in store")
        assertTrue("Birthday cake" in dialogTexts())
        click("Use now")
        assertEquals("offlineUse couponId: 601 kind: gift offlineUseId: 4 source: com.torlanix.module.coupon.ui.use.offline.use", page())
        // Back pops the offline-use page so the detail view's other buttons can be clicked next.
        main.onBackPressed()
        MainActivityLauncher.settle()

        click("Get it with an order")
        assertEquals("app.shop.module.cart.ui.ShoppingCartActivity", started().component!!.className)
        click("Harbour store")
        val store = started()
        // The store's intent carries the store itself as the parcelable extra "o2oStore"; its name
        // must match the row that was tapped.
        assertEquals("app.o2o.O2oStoreActivity" to "Harbour store", store.component!!.className to store.getParcelableExtra<com.torlanix.data.model.newo2o.LocationListDataList>("o2oStore")!!.name)
        click("(02)21234567")
        // With no activity resolving `ACTION_DIAL` yet, the page shows a toast instead of starting
        // an intent.
        assertEquals("This device can't make calls", ShadowToast.getTextOfLatestToast())
        // Registers a dialer for exactly the intent the page builds, "tel:(02)21234567", so the
        // second tap finds a handler and starts it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:(02)21234567")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        click("(02)21234567")
        assertEquals(Intent.ACTION_DIAL to "tel:(02)21234567", started().let { it.action to it.data.toString() })
    }

    @Test
    fun exchangeByPointsBothWaysWithTheWayDialogAndOfflineOnly() {
        logIn()
        val push = "{\"TargetType\":\"GiftECoupon\",\"CustomField1\":\"605\"}"
        main = open(push = push)
        tapRightButton()
        // The right button first opens the way dialog; "OK" accepts it as shown and moves on to
        // the points confirmation.
        assertEquals(listOf("Get the gift", "With an online order", "At the store", "Cancel", "OK"), dialogTexts())
        click("OK")
        assertEquals(listOf("You have 120 points. Exchange 100 points for this coupon?", "Not now", "Exchange"), dialogTexts())
        click("Exchange")
        // The member had 120 points and spent 100, so the backend's balance is now 120 − 100 =
        // 20.0.
        assertEquals(20.0, table("vipMembers")[0]["TotalBalancePoint"])
        assertEquals("You exchanged 100 points for the Travel umbrella", dialogTexts()[0])
        click("I know")
        assertEquals("CouponIntroFragment", top(main).javaClass.simpleName)

        main = open(push = push) // exchanged for the cart: got with an order; too few points for another
        // Only the views that are shown count; after the exchange only the right button remains,
        // reading "Get it with an order".
        assertEquals(listOf("Get it with an order"), listOf(detail.rightButton, detail.leftButton, detail.exchangePointWording).filter { it.isShown }.map { it.text.toString() })

        // Edits coupon 605's row on the backend so the next `open` sees it available again, but
        // not online.
        detailRow(605).putAll(mapOf("status" to "AVAILABLE", "isOnlineEnabled" to false))
        main = open(push = push) // in stores only: the store's exchange page
        tapRightButton()
        // Each call to `page()` copies the arguments afresh, so calling it twice reads the same
        // description both times.
        assertTrue(page().startsWith("offlineExchange coupon: {") && page().endsWith("couponId: 605"))
    }
}
