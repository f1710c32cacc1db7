/*
 * Tests run against the backend replacement on a 2000dp-tall screen. The first test seeds a member
 * coupon and opens the gift e-coupon list, then opens single gift coupons from push payloads. It
 * checks which card class the detail header uses for each state, editing backend rows between
 * opens. The second test binds coupons to standalone cards that share a fresh CountdownManager. It
 * then drives onTick and the main looper to check the end-time wording and when ticking stops.
 */
package app.gift.coupon.card

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.config.AppConfig
import app.coupon.CouponScreens.detailRow
import app.coupon.CouponScreens.dialogTexts
import app.coupon.CouponScreens.logIn
import app.coupon.CouponScreens.open
import app.coupon.CouponScreens.table
import app.coupon.CouponScreens.texts
import app.coupon.CouponScreens.top
import app.coupon.list.CouponListFragment
import app.coupon.ui.detail.CouponDetailFragment
import app.gift.coupon.R
import app.gift.coupon.model.Coupon
import app.retrofit.ApiClientSetup
import app.ui.countdown.CountdownManager
import backend.BackendServer
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import com.torlanix.data.model.gson.TorlanixDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The gift cards as the gift list and the coupon pages show them; then the countdown's wording and tick. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class GiftCouponCardsTest {
    /**
     * Builds a push payload whose CustomField1 is the coupon id; for example, 602 gives
     * "CustomField1":"602".
     */
    private val push = { id: Int -> "{\"TargetType\":\"GiftECoupon\",\"CustomField1\":\"$id\"}" }

    @Before
    fun setUp() {
        AppConfig.instance.setApiHost(BackendServer.start())
        ApiClientSetup.init()
    }

    /**
     * The coupon card of a detail page is the first child of its content layout.
     */
    private fun header(main: MainActivity) = (top(main) as CouponDetailFragment).detailView.contentLayout.getChildAt(0)

    @Test
    fun cardsShowTheirCouponTakeNowOrNotYetAndTheTakeAnimationEndsTaken() {
        // This adds a taken offline coupon whose use window starts at 4.0e12 ms, which is later
        // than now, so its card reads "Not started yet".
        table("memberCoupons").add(mutableMapOf("shopId" to 1.0, "type" to "GiftECoupon", "couponId" to 607.0, "instanceId" to 8.0, "title" to "Tea set",
            "usingStartDateTime" to mapOf("timeLong" to 4.0e12), "usingEndDateTime" to mapOf("timeLong" to 4.1e12), "isOffline" to true, "isTaken" to true))
        var main = open("/ecoupon/list/giftecoupon")
        // The "android:switcher:<pager id>:<position>" tag follows the ViewPager fragment adapter
        // convention; position 1 is the gift list.
        val list = top(main).childFragmentManager.findFragmentByTag("android:switcher:${app.coupon.R.id.co_coupon_view_pager}:1") as CouponListFragment
        val cards = (0 until list.couponListView.recyclerView.childCount).map { list.couponListView.recyclerView.getChildAt(it) }.filterIsInstance<GiftCouponCardView>()
        assertEquals(listOf("In store", "Birthday cake", "Redeem by 2100/01/01", "Members only", "Use now"), texts(cards[0]))
        // Reads the title, the last text and whether the take button is enabled.
        assertEquals(listOf("Tea set", "Not started yet", false), texts(cards[1]).let { listOf(it[1], it.last(), cards[1].findViewById<View>(R.id.gift_ticket_take_button).isEnabled) })

        logIn()
        // The test logs in before opening coupon 602 so that the gift can be taken.
        main = open(push = push(602)) // a gift to take: its take card, then collected
        val take = header(main) as TakeCouponCard
        assertEquals(listOf("In store", "Welcome tote bag", "Redeem by 2100/01/01", "On orders over \$300"), texts(take))
        (top(main) as CouponDetailFragment).detailView.rightButton.performClick()
        MainActivityLauncher.settle()
        assertEquals("You collected the Welcome tote bag", dialogTexts()[0])
        // Two seconds of main-looper time let the take animation finish before its end state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(take.coupon.isTaken && take.exchangeButton.isShown && take.exchangeButton.isEnabled && take.exchangeButton.alpha == 1f && !take.mLoading.isShown)
        assertEquals("Use now", take.exchangeButton.text)
        // After the take, the backend row records remainingCount 4.0.
        assertEquals(4.0, detailRow(602)["remainingCount"])

        main = open(push = push(605)) // for points: its points; used up, or none left: greyed
        assertEquals("100 points", (header(main) as PointExchangeCouponCard).exchangeButton.text)
        // Editing the backend row and reopening the coupon switches the card class: a USED status
        // gives UsedCouponCard.
        detailRow(605)["status"] = "USED"
        main = open(push = push(605))
        assertEquals("All redeemed", (header(main) as UsedCouponCard).exchangeButton.text)
        // An AVAILABLE status with zero remaining gives InvalidCouponCard.
        detailRow(605).putAll(mapOf("status" to "AVAILABLE", "remainingCount" to 0.0))
        main = open(push = push(605))
        assertEquals("Out of stock", (header(main) as InvalidCouponCard).exchangeButton.text)
    }

    @Test
    fun countdownWordingAndTick() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A fresh CountdownManager drives this card's ticks on the main looper.
        val card = GiftCouponCardView(activity).apply { setCountdownManager(CountdownManager()) }
        // now is read once, and every coupon's times are offsets from it.
        val now = System.currentTimeMillis()
        fun date(time: Long) = TorlanixDate().apply { timeLong = time }
        fun coupon(end: Long, start: Long = now - 1000, redeemed: Boolean = false) = Coupon().apply {
            title = "Cake"; usingStartDateTime = date(start); usingEndDateTime = date(end); endDateTime = date(end); isRedeemed = redeemed
        }
        val end = card.findViewById<TextView>(R.id.gift_ticket_end_time)
        val tick = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // 3,725,900 ms is 1 h 2 min 5.9 s, which shows as 01 : 02 : 05, so the part-second is
        // dropped.
        card.bind(coupon(now + 3_725_900)) // within a day: counting down
        assertEquals("Redeem by 01 : 02 : 05", end.text.toString())
        // Ticking at now+1000 leaves 3,724,900 ms, which shows as 01 : 02 : 04.
        card.onTick(now + 1000)
        assertEquals("Redeem by 01 : 02 : 04", end.text.toString())
        // The text is blanked so the test can see whether the next clock tick rewrites it.
        end.text = "-"
        tick() // the clock ticks it, in the same wording
        // Only the prefix is checked because the real clock has moved since now.
        assertTrue(end.text.startsWith("Redeem by 01 : 02 : "))
        card.bind(coupon(now + 3_725_900, redeemed = true))
        card.onTick(now + 1000)
        // A redeemed coupon reads "Ends in" instead of "Redeem by".
        assertEquals("Ends in 01 : 02 : 04", end.text.toString())
        // now+3,800,000 is past the end at now+3,725,900, so the countdown stops.
        card.onTick(now + 3_800_000) // over: zero, and no more ticks
        end.text = "-"
        tick()
        // The text is left as set, so no tick ran after the end.
        assertEquals("-", end.text.toString())
        // Three days out is more than a day away, so the card shows a date instead of a countdown.
        card.bind(coupon(now + 3 * 86_400_000L)) // later: its date
        assertTrue(end.text.matches(Regex("Redeem by \\d{4}/\\d{2}/\\d{2}")))

        // This coupon's start is a day ahead, so it has not started yet.
        val take = TakeCouponCard(activity).apply { bindCoupon(coupon(now + 3_725_900, start = now + 86_400_000L)) } // not started yet
        // Before the start, taken picks "Ends in" or "Valid until" and not taken picks "Take
        // within" or "Take by"; counting picks the first of each pair.
        assertEquals(listOf("Ends in x", "Valid until x", "Take within x", "Take by x"),
            listOf(true to true, true to false, false to true, false to false).map { (taken, counting) -> take.formatCountdownText("x", taken, counting) })
        take.bindCoupon(coupon(now + 3_725_900))
        // Once the coupon has started, taken with counting reads "Redeem by".
        assertEquals("Redeem by x", take.formatCountdownText("x", true, true))
    }
}
