/*
 * Exercises the cart's first step under Robolectric against the BackendServer started in setUp.
 * The server's tables (cart, cartSettings, cartChoices, traces) hold the lines and settings the
 * cart loads, and they record the choices the app sends back. Each test seeds or edits those
 * tables, then opens the cart the way the cart link does: MainActivity first, then the
 * ShoppingCartActivity it starts. It then acts on views found by their text. It checks the texts
 * shown, the tables afterwards, the next started link, toasts, dialogs and analytics records.
 * Helpers climb the view tree from a found text to the clickable view, the line root or the list
 * child, so tests do not depend on view ids inside rows.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage

import analytics.ecommerce.Analytics
import analytics.ecommerce.CbdEventClient
import analytics.ecommerce.TrackerRegistry
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.common.config.AppConfig
import app.core.page.ArgumentsActivity
import app.coupon.CouponScreens
import app.coupon.CouponScreens.dialog
import app.coupon.CouponScreens.dialogTexts
import app.prefs.shop.RetailStorePrefs
import app.prefs.shop.ShoppingCartPreviewPrefs
import app.retrofit.ApiClientSetup
import app.shop.module.cart.R
import app.shop.module.cart.ui.ShoppingCartActivity
import app.shop.module.cart.ui.checkout.ShoppingCartCheckoutFragment
import app.shop.module.cart.ui.step.CheckSalePageAdapter
import app.shoppingcart.checksalepage.shippingitem.DeliveryPeriodSalePageItem
import backend.BackendServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The cart as the cart link opens it (MainActivity starts ShoppingCartActivity), against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class ShoppingCartCheckSalePageFragmentTest {
    private lateinit var cart: ShoppingCartActivity
    /**
     * The adapter is looked up on each access, so it belongs to whichever cart activity was opened
     * last.
     */
    private val adapter get() = cart.findViewById<RecyclerView>(R.id.shoppingcart_recycler_view).adapter as CheckSalePageAdapter

    @Before
    fun setUp() {
        AppConfig.instance.setApiHost(BackendServer.start())
        ApiClientSetup.init()
        AppConfig.instance.retailStoreEnabled = false
        RetailStorePrefs.instance = null
        ShoppingCartPreviewPrefs.instance = null
    }

    /**
     * getValue throws if the server has no table by that name.
     */
    private fun table(name: String) = BackendServer.current.tables.getValue(name)

    /**
     * Server rows hold numbers as Double, so salePageId is converted to Int before matching, and
     * first throws if no line has that id.
     */
    private fun line(salePageId: Int) = table("cart").first { (it["salePageId"] as Double).toInt() == salePageId }

    private fun settings() = table("cartSettings")[0]

    /** Opens the cart link in MainActivity and the cart activity it starts. */
    private fun open(): ShoppingCartActivity {
        // The cart link is passed to MainActivity as an ACTION_VIEW intent, so the cart is reached
        // through the same link handling a tapped link gets.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance.apiHost + "/shoppingcart/index"))).setup().get()
        MainActivityLauncher.settle()
        cart = Robolectric.buildActivity(ShoppingCartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        MainActivityLauncher.settle()
        return cart
    }

    /**
     * Both helpers search the cart window's decor view unless another root is given.
     */
    private fun texts(view: View = cart.window.decorView) = CouponScreens.texts(view)

    private fun find(text: String, root: View = cart.window.decorView) = CouponScreens.find(text, root)

    private fun click(text: String) {
        // A text in an open dialog takes precedence over the same text on the screen, and if
        // neither has it, the error lists the texts of both.
        var view = dialog()?.let { find(text, it) } ?: find(text) ?: error("no $text in ${texts()} / ${dialogTexts()}")
        // Climbs to the nearest ancestor with a click listener, but stops at a ListView child,
        // because such a row is clicked through its list instead.
        while (!view.hasOnClickListeners() && view.parent is ViewGroup && view.parent !is ListView) view = view.parent as View
        val parent = view.parent
        // A ListView row goes through performItemClick at its child index so the list's item
        // listener fires, and any other view gets a plain performClick.
        if (parent is ListView) parent.performItemClick(view, parent.indexOfChild(view), 0) else view.performClick()
        MainActivityLauncher.settle()
    }

    /** Clicks the button (by text) of the cart line with the title. */
    private fun clickOnLine(title: String, button: String) {
        var row = find(title)!!
        // Climbs to the line's root view, so the button is searched only within that line, since
        // other lines carry the same button texts.
        while (row !is SalePageItemViewHolderRoot) row = row.parent as View
        (find(button, row) ?: error(button)).performClick()
        MainActivityLauncher.settle()
    }

    /** The list row holding the text. */
    private fun row(text: String): View {
        var view = find(text) ?: error("no $text")
        // Climbs until the parent is the RecyclerView, so texts(row) covers the whole list child.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so a link can be read only
     * once; with nothing started, the result is the string "null".
     */
    private fun startedLink() = shadowOf(cart).nextStartedActivity?.data.toString()

    @Test
    fun cartShowsItsRowsInTheMappersOrder() {
        // The two added lines have other temperature types, which adds the chilled and frozen
        // groups asserted below.
        table("cart").add(mutableMapOf("shopId" to 1.0, "salePageId" to 112.0, "saleProductId" to 112.0, "saleProductSKUId" to 1012.0, "qty" to 1.0, "title" to "Milk", "price" to 80.0, "temperatureTypeDef" to "LOW_TEMPERATURE"))
        table("cart").add(mutableMapOf("shopId" to 1.0, "salePageId" to 113.0, "saleProductId" to 113.0, "saleProductSKUId" to 1013.0, "qty" to 1.0, "title" to "Ice cream", "price" to 90.0, "temperatureTypeDef" to "FREEZE_TEMPERATURE"))
        open()
        val types = adapter.dataList.map { it.getViewType() }
        // The two view types filtered out here are checked separately on the next line as the last
        // two rows, in either order.
        assertEquals(listOf(3, 3, 23, 1, 3, 2, 3, 17, 25, 27, 4, 29, 7, 28, 10, 14, 11, 12, 18, 24, 30, 31, 16, 13), types.filter { it != 15 && it != 19 })
        assertEquals(setOf(15, 19), types.takeLast(2).toSet())
        val shown = texts()
        // Each text is asserted on its own, with the text as the message, so a failure names the
        // missing text.
        listOf("Cotton tee", "Gift: Gift scarf", "Chilled", "Milk", "Frozen", "Below the purchase threshold", "Not enough points", "Not on sale now",
            "Sold out", "Can't check out with retail store items", "Can't ship by Home delivery", "Promotions reached", "10% off over \$800",
            "More promotions", "A gift over \$2,000", "1 e-coupon(s) to choose from", "1 gift coupon(s) used", "Two tees for less",
            "Free shipping over \$1,000", "Subtotal \$1,070, e-coupon \$0").forEach { assertTrue(it, it in shown) }
    }

    @Test
    fun quantityUpToTheMaximumThenTheHintAndDownAsksToDeleteAtOne() {
        open()
        // One + raises Cotton tee to 3 on the server and the shown total to $750, and a second +
        // at that maximum only shows the toast.
        clickOnLine("Cotton tee", "+")
        assertEquals(3, (line(101)["qty"] as Number).toInt())
        assertTrue("3" in texts() && "\$750" in texts())
        clickOnLine("Cotton tee", "+")
        assertEquals("You can buy at most 3.", ShadowToast.getTextOfLatestToast())
        // - on Wool hat opens the line action dialog instead of lowering the quantity, the case
        // this test expects at quantity one.
        clickOnLine("Wool hat", "-")
        assertEquals(listOf("Wool hat", "Delete", "Move to favourites", "Cancel"), dialogTexts())
    }
    @Test
    fun rowActionDialogDeletesMovesToFavouritesOrCancelsAndSwipesRemove() {
        open()
        clickOnLine("Wool hat", "X")
        click("Delete")
        // Delete removes the line both from the server's cart table and from the screen.
        assertTrue(table("cart").none { it["salePageId"] == 102.0 } && "Wool hat" !in texts())
        clickOnLine("Big sofa", "X")
        click("Move to favourites")
        // The traces row stores salePageId as the string "109", while cart rows hold it as a
        // Double.
        assertTrue(table("traces").any { it["salePageId"] == "109" } && "Big sofa" !in texts())
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast())
        val list = cart.findViewById<RecyclerView>(R.id.shoppingcart_recycler_view)
        // The first row of view type 4 is taken as Sun hat's line; swiping it left opens the
        // action dialog, and Cancel keeps the line.
        val sunHat = adapter.dataList.indexOfFirst { it.getViewType() == 4 }
        adapter.listener!!.onItemSwiped(list.findViewHolderForAdapterPosition(sunHat)!!, ItemTouchHelper.LEFT)
        MainActivityLauncher.settle()
        click("Cancel")
        assertTrue("Sun hat" in texts())
        val gift = adapter.dataList.indexOfFirst { it.getViewType() == 23 }
        // Swiping the gift row left removes the gift line from the server table and the screen
        // with no further tap.
        adapter.listener!!.onItemSwiped(list.findViewHolderForAdapterPosition(gift)!!, ItemTouchHelper.LEFT)
        MainActivityLauncher.settle()
        assertTrue(table("cart").none { it["state"] == "gift" } && "Gift: Gift scarf" !in texts())
    }

    @Test
    fun opensProductsPromotionsAndTheCouponEntries() {
        open()
        click("Cotton tee")
        assertEquals(AppConfig.instance.apiHost + "/salepage/index/101", startedLink())
        click("A gift over \$2,000")
        assertEquals(AppConfig.instance.apiHost + "/promotion/detail/31", startedLink())
        click("10% off over \$800")
        assertEquals(AppConfig.instance.apiHost + "/promotion/detail/30", startedLink())
        click("Two tees for less")
        assertEquals(AppConfig.instance.apiHost + "/promotionengine/detail/40", startedLink())
        click("1 gift coupon(s) used")
        // The gift coupon row starts an app-scheme link, not a web link on the API host.
        assertEquals("torlanix://giftCouponChooser", startedLink())
    }

    @Test
    fun eCouponRowOpensTheArgumentPageOfItsLink() {
        open()
        click("1 e-coupon(s) to choose from")
        // MainActivityLauncher.open turns the started intent into the activity it lands on, whose
        // text names the argument page and the link it received.
        val page = MainActivityLauncher.open(shadowOf(cart).nextStartedActivity)
        assertEquals(ArgumentsActivity::class.java, page.javaClass)
        assertTrue("ArgumentsActivity\ntorlanix://couponOnlineUse" in texts(page.window.decorView))
    }

    @Test
    fun topBarLimitsNextStepStateEmptyCartLoadErrorAndCannotShip() {
        // A shippingMaxPriceLimit of 800 brings up the over-maximum warning in the top bar and
        // disables Next step.
        settings()["shippingMaxPriceLimit"] = 800.0
        open()
        val next = cart.findViewById<View>(R.id.shoppingcart_next_step_button)
        assertTrue(texts().containsAll(listOf("Some items can't ship to the chosen area.", "The total is over the maximum of \$800.", "Change the order to check out")))
        assertTrue(!next.isEnabled)
        settings()["shippingMaxPriceLimit"] = 5000.0
        val choices = table("cartChoices")
        // cartChoices is set to null only while the switch tap is handled and is restored before
        // OK, after which the cart shows the raised limit with Next step enabled.
        BackendServer.current.tables["cartChoices"] = null
        cart.findViewById<CompoundButton>(R.id.loyalty_point_switch).performClick()
        MainActivityLauncher.settle()
        BackendServer.current.tables["cartChoices"] = choices
        click("OK")
        assertTrue(next.isEnabled && "The total is over the maximum of \$800." !in texts())
        // With API4008 returned, the next switch tap gives the cannot-ship dialog.
        settings()["returnCode"] = "API4008"
        cart.findViewById<CompoundButton>(R.id.loyalty_point_switch).performClick()
        MainActivityLauncher.settle()
        assertEquals(listOf("Some items can't be shipped.", "OK"), dialogTexts())
        // An empty cart table, with the return code removed, gives the empty state with no Next
        // step.
        table("cart").clear()
        settings().remove("returnCode")
        open()
        assertTrue("Your cart is empty" in texts() && "Next step" !in texts())
    }

    @Test
    fun shippingAreaAndLoyaltyPointChoicesReloadTheCart() {
        open()
        click("Change")
        assertTrue(cart.findViewById<View>(R.id.shopping_cart_shipping_selector).isShown)
        // Other countries switches the selector to its country list, where Japan(Air) can be
        // picked.
        click("Other countries")
        click("Japan(Air)")
        // The pick is stored in the server's cartChoices row as area id 2, and the app shows a
        // toast because the cart changed.
        assertEquals(2.0, table("cartChoices")[0]["shippingAreaId"])
        assertTrue("Japan(Air)" in texts() && !cart.findViewById<View>(R.id.shopping_cart_shipping_selector).isShown)
        assertEquals("Your cart changed with the shipping area.", ShadowToast.getTextOfLatestToast())
        cart.findViewById<CompoundButton>(R.id.loyalty_point_switch).performClick()
        MainActivityLauncher.settle()
        // The switch stores isUseLoyaltyPoint true, and the reloaded cart shows the $850 total.
        assertEquals(true, table("cartChoices")[0]["isUseLoyaltyPoint"])
        assertTrue("\$850" in texts())
    }

    @Test
    fun retailStorePanelAndBuyExtraRows() {
        AppConfig.instance.retailStoreEnabled = true
        open()
        // Retail store mode alone does not bring up the pickup panel; it also needs the location
        // store enabled, the RetailStore preview type and a fresh open.
        assertTrue("Pick up at Harbour store" !in texts())
        RetailStorePrefs.getInstance(cart).isLocationStoreEnable = true
        ShoppingCartPreviewPrefs.getInstance(cart).currentPreviewType = "RetailStore"
        open()
        assertTrue(texts().containsAll(listOf("Pick up at Harbour store", "Ready today 18:00", "Add \$100 more for free shipping:", "Cap  \$150", "Add to your order:")))
        click("Socks  \$99")
        assertEquals(AppConfig.instance.apiHost + "/salepage/index/120", startedLink())
        AppConfig.instance.retailStoreEnabled = false
    }

    @Test
    fun nextStepNeedsPeriodAndAreaAsksAboutSoldOutThenOpensStep2WithCheckoutEvents() {
        // Marking Cotton tee as a regular order without a chosen period makes Next step stop at
        // the period dialog.
        line(101)["saleProductShippingTypeDef"] = "RegularOrder"
        open()
        click("Next step")
        assertEquals("Please choose a delivery period for the regular order.", dialogTexts()[0])
        line(101).remove("saleProductShippingTypeDef")
        // Removing the mark on the server does not reach the screen by itself, so the switch tap
        // reloads the cart before Next step is tried again.
        cart.findViewById<CompoundButton>(R.id.loyalty_point_switch).performClick()
        MainActivityLauncher.settle()
        cart.findViewById<View>(R.id.shoppingcart_next_step_button).performClick()
        MainActivityLauncher.settle()
        assertTrue("Please choose where to ship." in dialogTexts())
        click("Change")
        // Once Taipei is chosen, Next step gets past the area check and asks about the sold-out
        // item.
        click("Taipei")
        cart.findViewById<View>(R.id.shoppingcart_next_step_button).performClick()
        MainActivityLauncher.settle()
        assertTrue("1 item(s) are sold out and will not be checked out." in dialogTexts())
        click("Continue")
        assertTrue(cart.supportFragmentManager.findFragmentById(R.id.shoppingcart_content_frame) is ShoppingCartCheckoutFragment)
        // Continue shows the checkout fragment and records the start of checkout in all three
        // analytics recorders checked here: a tracker hit at step 1, at least two Firebase events,
        // and the last CBD event.
        assertTrue(TrackerRegistry.trackers.values.any { t -> t.hits.any { it["step"] == "1" } })
        assertTrue(FirebaseAnalytics.events.count { it.first == "begin_checkout" } >= 2)
        assertEquals("begin_checkout", CbdEventClient.sent.last()["evtn"])
    }

    @Test
    fun checkoutEventsNumberTheItemsOfEveryGroupWithUnitPrices() {
        table("cart").add(mutableMapOf("shopId" to 1.0, "salePageId" to 112.0, "saleProductId" to 112.0, "saleProductSKUId" to 1012.0, "qty" to 1.0, "title" to "Milk", "price" to 80.0, "temperatureTypeDef" to "LOW_TEMPERATURE"))
        open()
        val page = cart.supportFragmentManager.findFragmentById(R.id.shoppingcart_content_frame) as ShoppingCartCheckSalePageFragment
        // goToNextStep is called on the fragment directly, with the cart the data manager holds,
        // and no button is tapped.
        page.goToNextStep(cart.dataManager.getShoppingCart()!!)
        MainActivityLauncher.settle()
        // two groups: room temperature (tee, hat) and chilled (milk); the tee's line is 2 x $250
        assertEquals(listOf("101", "102", "112"), (1..3).map { CbdEventClient.sent.last()["item_id_$it"] })
        // The Firebase event for item 101 is picked out by its item_id among the begin_checkout
        // events, so the events for other items do not affect the check.
        assertEquals(250.0, FirebaseAnalytics.events.last { it.first == "begin_checkout" && it.second.getString("item_id") == "101" }.second.getDouble("price"), 0.0)
    }

    @Test
    fun deliveryPeriodOfARegularOrderLineIsChosenStoredAndShown() {
        open()
        click("Choose a delivery period")
        assertEquals(listOf("Choose a delivery period", "Close", "Every week", "Every 2 weeks", "Every month"), dialogTexts())
        click("Every 2 weeks")
        // The pick is stored as a one-entry selectedDeliveryPeriodList with periodValue 14, and
        // Cotton tee's delivery period item holds the same value.
        assertEquals(14.0, (table("cartChoices")[0]["selectedDeliveryPeriodList"] as List<*>).map { (it as Map<*, *>)["periodValue"] }.single())
        assertEquals(14, adapter.dataList.filterIsInstance<DeliveryPeriodSalePageItem>().first { it.getTitle() == "Cotton tee" }.getDeliveryPeriod()!!.periodValue)
        // Tapping the period now shown on the line reopens the dialog, where only the chosen
        // period has the selected colour.
        click("Every 2 weeks")
        val selected = cart.getColor(R.color.cms_color_regularBlue)
        assertEquals(listOf(false, true, false), listOf("Every week", "Every 2 weeks", "Every month").map { (find(it, dialog()!!) as TextView).currentTextColor == selected })
    }

    @Test
    fun shippingAreaListShowsRegionsOrCountriesWithTheHintAndReportsAPick() {
        open()
        click("Change")
        // The selector first lists Taiwan's regions; Other countries switches to countries, and
        // picking Taiwan returns to its regions with the hint.
        assertTrue(texts().containsAll(listOf("Taiwan", "Other countries", "Taipei", "Tainan")) && "Japan(Air)" !in texts())
        click("Other countries")
        assertTrue(texts().containsAll(listOf("Shipping areas", "Taiwan", "Japan(Air)")) && "Taipei" !in texts())
        click("Taiwan")
        assertTrue(texts().containsAll(listOf("Only some regions can receive this order.", "Taipei", "Tainan")))
        click("Tainan")
        // Tainan is stored as area id 12, and the selector closes.
        assertEquals(12.0, table("cartChoices")[0]["shippingAreaId"])
        assertTrue("Tainan" in texts() && !cart.findViewById<View>(R.id.shopping_cart_shipping_selector).isShown)
    }

    @Test
    fun shippingHintRowShowsTheFreeShippingHintAndTellsOfItsTap() {
        open()
        // row returns the whole list child, so the next check also proves the hint row holds no
        // other text.
        val row = row("Free shipping over \$1,000")
        assertEquals(listOf("Free shipping over \$1,000"), texts(row))
        click("Free shipping over \$1,000")
        assertEquals(listOf("ShoppingCart", "ButtonPress", "Shipping"), Analytics.events.last())
    }

    @Test
    fun promotionEngineRowShowsItsTextsAndOpensThePromotionPage() {
        open()
        assertEquals(listOf("Bundle", "Two tees for less"), texts(row("Two tees for less")))
        click("Two tees for less")
        // The promotion intent is opened in a new MainActivity, which shows the promotion with its
        // products and an empty basket.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(cart).nextStartedActivity).setup().get()
        MainActivityLauncher.settle()
        assertTrue(texts(main.window.decorView).containsAll(listOf("Two tees for less", "Two tees for \$400", "Cotton tee", "Basket: 0 item(s)")))
    }

    @Test
    fun salePageRowClicksReachTheirListeners() {
        line(107)["skuPropertyDisplay"] = "Green"
        open()
        click("Green")
        assertEquals(AppConfig.instance.apiHost + "/salepage/index/107", startedLink())
        click("Early tea")
        assertEquals(AppConfig.instance.apiHost + "/salepage/index/107", startedLink())
        (find("X", row("Early tea")) ?: error("X")).performClick()
        MainActivityLauncher.settle()
        assertEquals(listOf("Early tea", "Delete", "Move to favourites", "Cancel"), dialogTexts())
    }

    @Test
    fun salePageRowsOfEachHolderShowTheirLine() {
        // This line is flagged isGiftECouponSalePage with state unmapped; below it shows with the
        // Gift prefix and a shipping warning.
        table("cart").add(mutableMapOf("shopId" to 1.0, "salePageId" to 114.0, "saleProductId" to 114.0, "saleProductSKUId" to 1014.0, "qty" to 1.0,
            "title" to "Gift mug", "price" to 0.0, "state" to "unmapped", "isGiftECouponSalePage" to true))
        open()
        assertEquals(listOf("Early tea", "Not on sale now", "\$90", "X"), texts(row("Early tea")))
        // The not-on-sale line shows no quantity buttons, while the points line keeps -, 1 and +.
        assertEquals(listOf("Points mug", "Not enough points", "\$0", "-", "1", "+", "X"), texts(row("Points mug")))
        assertEquals(listOf("Gift: Gift scarf", "X"), texts(row("Gift: Gift scarf")))
        assertEquals(listOf("Gift: Gift mug", "Can't ship by Home delivery", "X"), texts(row("Gift: Gift mug")))
    }

    @Test
    fun backCollapsesTheAreaPanelThenLeavesAndAWarningLeadsHome() {
        open()
        // A store is selected first, so the second back can be checked to clear it.
        ShoppingCartPreviewPrefs.getInstance(cart).setSelectedStore(501)
        click("Change")
        // The first back only closes the open shipping selector, and the second finishes the cart.
        cart.onBackPressed()
        assertTrue(!cart.isFinishing && !cart.findViewById<View>(R.id.shopping_cart_shipping_selector).isShown)
        cart.onBackPressed()
        assertTrue(cart.isFinishing && !ShoppingCartPreviewPrefs.getInstance(cart).hasSelectedStore())
        // API4003 with a message gives a dialog whose OK starts MainActivity.
        settings()["returnCode"] = "API4003"
        settings()["message"] = "The gift is gone"
        open()
        click("OK")
        assertEquals(MainActivity::class.java.name, shadowOf(cart).nextStartedActivity.component!!.className)
    }
}

/** The root of a cart line's row. */
typealias SalePageItemViewHolderRoot = com.torlanix.module.shoppingcart.ui.checksalepage.salepage.SalePageItemView
