/*
 * Builds a `GiftCouponDetailView` directly in a bare `FragmentActivity` and checks two rules. The
 * first is how `setFrom`, then `bindCoupon`, pick the content strategy. The second is how the
 * direct gift's right button takes its text and enabled state from the coupon's dates, stock, tier
 * fields and the login state. Coupons are made by turning a map into JSON with Gson and parsing
 * that back into `Coupon`, so each test changes only the fields it names.
 */
package app.coupon.ui.detail

import androidx.fragment.app.FragmentActivity
import app.AppEnvironment
import app.coupon.model.Coupon
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The coupon page's rules: the strategy from where it was opened, and the direct gift's button by the coupon's state. */
@RunWith(RobolectricTestRunner::class)
class GiftCouponDetailViewTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a freshly set up activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Taken once, so every date offset in a test is measured from the same instant.
     */
    private val now = System.currentTimeMillis()

    /**
     * Each date is written as an object holding `timeLong` in epoch milliseconds.
     */
    private fun time(offset: Long) = mapOf("timeLong" to now + offset)

    /** A gift to collect in stores, in its take and use periods, with some left; the fields given change it. */
    private fun coupon(vararg fields: Pair<String, Any>): Coupon = Gson().run {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms in a day; by default the take period ends in 9 days
        // and the use period in 30.
        val day = 86_400_000L
        // `map + fields`: a later pair replaces an earlier key, so passing "remainingCount" to 0
        // overrides the default 3.
        fromJson(toJson(mapOf("type" to "GiftECoupon", "name" to "Tote", "usingTimeType" to "Absolute", "status" to "AVAILABLE", "isOfflineEnabled" to true,
            "remainingCount" to 3, "useStartTime" to time(-day), "useEndTime" to time(30 * day), "takeStartTime" to time(-day), "takeEndTime" to time(9 * day),
            "usingStartDateTime" to time(-day), "usingEndDateTime" to time(30 * day), "endDateTime" to time(9 * day)) + fields), Coupon::class.java)
    }

    private fun view(from: String, coupon: Coupon? = null) = GiftCouponDetailView(activity).apply {
        // The source is set before the coupon is bound; for a gift link, the strategy is only
        // chosen once the coupon arrives.
        setFrom(from)
        coupon?.let { bindCoupon(it) }
    }

    @Test
    fun strategyByWhereThePageWasOpened() {
        mapOf("arg_from_point_exchange" to PointExchangeDetailStrategy::class, "arg_from_point_exchange_gift_coupon" to PointExchangeGiftDetailStrategy::class,
            "arg_from_my_gift_coupon" to MyGiftDetailStrategy::class, "arg_from_shopping_cart_gift_coupon_chooser" to ShoppingCartChooserDetailStrategy::class,
            "arg_from_shopping_cart_gift_coupon_chooser_direct" to DirectGiftDetailStrategy::class, "arg_from_direct_gift_coupon_list" to DirectGiftDetailStrategy::class,
            "arg_from_other" to DefaultDetailStrategy::class).forEach { (from, kind) -> assertEquals(from, kind, view(from).contentStrategy::class) }
        view("arg_from_other").run { assertNotSame(defaultStrategy, contentStrategy) } // a fresh one: the coupon does not re-pick it
        // a gift link: picked from the coupon
        assertTrue(view("arg_from_gift_coupon_link", coupon("exchangePoint" to 100)).contentStrategy is PointExchangeGiftDetailStrategy)
        // Without `exchangePoint`, a gift link falls back to the direct gift strategy.
        assertTrue(view("arg_from_gift_coupon_link", coupon()).contentStrategy is DirectGiftDetailStrategy)
        // A page opened from the member's gifts keeps `MyGiftDetailStrategy` even for a points
        // coupon: the source wins over the coupon.
        assertTrue(view("arg_from_my_gift_coupon", coupon("exchangePoint" to 100)).contentStrategy is MyGiftDetailStrategy)
    }

    @Test
    fun directGiftButtonByState() {
        fun button(member: Boolean, vararg fields: Pair<String, Any>): String {
            // `putString` with null removes the key, which makes the user a guest; `commit` writes
            // synchronously, so the view built next sees the change.
            AppEnvironment.environment.prefs().edit().putString(AppEnvironment.Environment.KEY_LOGIN_APP_VERSION, if (member) "1.0.0" else null).commit()
            val button = view("arg_from_direct_gift_coupon_list", coupon(*fields)).rightButton
            // A disabled button is reported with " (off)" appended to its text.
            return button.text.toString() + if (button.isEnabled) "" else " (off)"
        }
        // One second before now, so any date set to this has already passed.
        val past = time(-1000)
        val tierMismatch = arrayOf("isMemberLevelLimited" to true, "isMemberLevelMatched" to false)
        // Each line below removes the failing condition the line before it reported, which shows
        // the order they are checked in: use period over, then out of stock, then take period
        // over, then tier mismatch.
        assertEquals("Use period over (off)", button(true, "useEndTime" to past, "remainingCount" to 0, "takeEndTime" to past, *tierMismatch))
        assertEquals("Out of stock (off)", button(true, "remainingCount" to 0, "takeEndTime" to past, *tierMismatch))
        assertEquals("Take period over (off)", button(true, "takeEndTime" to past, *tierMismatch))
        assertEquals("Not available (off)", button(true, *tierMismatch))
        assertEquals("Collect", button(true, "isMemberLevelLimited" to true, "isMemberLevelMatched" to true))
        // A guest gets "Collect" even when the tier does not match.
        assertEquals("Collect", button(false, *tierMismatch)) // a guest: asked to log in when tapping
        val unavailable = view("arg_from_direct_gift_coupon_list", coupon("isUnavailable" to true))
        // An unavailable coupon hides the whole button bar, not just one button.
        assertEquals(android.view.View.GONE, unavailable.buttonLayout.visibility)
        // For a coupon that can be used online, the left button offers picking it up in store.
        assertEquals("Pick up in store", view("arg_from_direct_gift_coupon_list", coupon("isOnlineEnabled" to true, "isOnline" to true)).leftButton.text)
    }
}
