/*
 * Reaches ShoppingCartCheckoutPresenter as a cart link does. MainActivity is opened with a VIEW
 * intent for the host's shoppingcart/index path, and the activity it starts is built as
 * ShoppingCartActivity. The presenter is then taken from the fragment in the cart's content frame.
 * Tests either call the presenter's handlers directly, or feed carts parsed by cartOf through
 * CartPromotionMapper and read the rows it leaves in the repository. Backend effects are checked
 * by counting requested paths before and after a call, and dialogs by the latest dialog's message.
 * setUp clears both preference singletons, so each test builds its cart state from fresh
 * preferences.
 */
package app.shoppingcart.checkout

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiReturnCode
import app.common.config.AppConfig
import app.prefs.shop.RetailStorePrefs
import app.prefs.shop.ShoppingCartPreviewPrefs
import app.retrofit.ApiClientSetup
import app.shop.module.cart.R
import app.shop.module.cart.ui.ShoppingCartActivity
import app.shop.module.cart.ui.step.CheckSalePageAdapter
import app.shoppingcart.checksale.viewholder.ECouponItem
import app.shoppingcart.checksale.viewholder.GiftCouponEntranceWrapper
import app.ui.adapter.CartItemWrapper
import backend.BackendServer
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.module.shoppingcart.ui.checksalepage.ShoppingCartCheckSalePageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rules the cart's jobs rest on, through the presenter of the cart the cart link opens. */
@RunWith(RobolectricTestRunner::class)
class ShoppingCartCheckoutPresenterTest {
    private lateinit var cart: ShoppingCartActivity
    private lateinit var presenter: ShoppingCartCheckoutPresenter

    @Before
    fun setUp() {
        AppConfig.instance.setApiHost(BackendServer.start())
        ApiClientSetup.init()
        RetailStorePrefs.instance = null
        ShoppingCartPreviewPrefs.instance = null
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance.apiHost + "/shoppingcart/index"))).setup().get()
        MainActivityLauncher.settle()
        cart = Robolectric.buildActivity(ShoppingCartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        MainActivityLauncher.settle()
        presenter = (cart.supportFragmentManager.findFragmentById(R.id.shoppingcart_content_frame) as ShoppingCartCheckSalePageFragment).presenter as ShoppingCartCheckoutPresenter
    }

    /**
     * Places the given fields inside shoppingCartData after a selectedECouponSlaveId of 0. Tests
     * that pass that field again rely on the later value replacing the 0 when the JSON is parsed.
     */
    private fun cartOf(data: String): ShoppingCartV4 =
        ApiReturnCode.gson.fromJson("""{"returnCode":"API4001","message":"Note","shoppingCartData":{"selectedECouponSlaveId":0,$data}}""", ShoppingCartV4::class.java)

    /** The rows the mapper builds for the cart. */
    private fun rows(data: String): List<CartItemWrapper> {
        // Clears the rows from an earlier call, so only this cart's rows come back; toList returns
        // a copy that later calls do not change.
        presenter.repository.shoppingCartItems.clear()
        val cart = cartOf(data)
        // The mapper gets an item factory built over the same cart, and is invoked with a
        // promotion response whose three fields are all null.
        CartPromotionMapper(presenter, ShoppingCartItemFactory(cart), cart)(ShoppingCartPromotionResponse(null, null, null))
        return presenter.repository.shoppingCartItems.toList()
    }

    /**
     * Message text of the latest dialog shown, whether or not that dialog is still open.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Counts every recorded request whose path ends with the suffix. Tests compare counts before
     * and after a call, so requests made during setUp do not matter.
     */
    private fun requests(path: String) = BackendServer.current.requests.count { it.endsWith(path) }

    @Test
    fun returnCodesRouteTheCartResponse() {
        // An empty cart with this code shows the empty view and puts the response message in a
        // dialog.
        presenter.handleCartResponse(ApiReturnCode.API4002, cartOf("\"salePageGroupList\":[]"))
        assertEquals(View.VISIBLE, cart.findViewById<View>(R.id.shoppingcart_empty_view).visibility)
        assertEquals("Note", dialogText())
        val calculations = requests("/Calculate")
        // This code triggers one more Calculate request once the main looper work has settled.
        presenter.handleCartResponse(ApiReturnCode.API4004, cartOf("\"salePageGroupList\":[]"))
        MainActivityLauncher.settle()
        assertEquals(calculations + 1, requests("/Calculate"))
        val loads = requests("/GetShoppingCart")
        // This code asks first in a dialog; its positive button makes the presenter load the cart
        // again, seen as one more GetShoppingCart request.
        presenter.handleCartResponse(ApiReturnCode.API4005, cartOf("\"salePageGroupList\":[]"))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        MainActivityLauncher.settle()
        assertEquals(loads + 1, requests("/GetShoppingCart"))
        // For this code the dialog shows the response's own message, here set to Busy.
        presenter.handleCartResponse(ApiReturnCode.API0002, cartOf("\"salePageGroupList\":[]").apply { message = "Busy" })
        assertEquals("Busy", dialogText())
        // A null code and a null cart show no new dialog, so the latest message is still Busy.
        presenter.handleCartResponse(null, null)
        assertEquals("Busy", dialogText())
    }

    @Test
    fun eCouponRowStates() {
        // Pairs each coupon row's state with the detail's Id when the row has a detail, or
        // otherwise with its count as a Long, so one list covers both kinds.
        fun state(data: String) = rows(data).filterIsInstance<ECouponItem>().map { it.state to (it.detail?.Id ?: it.count.toLong()) }
        val online = """{"Id":5,"IsOnline":true,"IsAchieveUsingMinPrice":true,"IsShoppingCartItemsMeetRange":true,"calculateTypeDef":"ECoupon"}"""
        val offline = """{"Id":6,"IsOnline":false,"calculateTypeDef":"ECoupon"}"""
        // Without enableECouponSelect, the row is DISABLE even with an active code and a usable
        // coupon.
        assertEquals(listOf(ECouponUseState.DISABLE to 0L), state("\"hasActiveEcouponCode\":true,\"eCouponCouponDetailList\":[$online]"))
        // Selection is on but the only coupon is offline; with an active code this gives
        // CANNOT_USE_NOW, and the next case, without a code, gives CANNOT_USE_NOW_NO_CODE.
        assertEquals(listOf(ECouponUseState.CANNOT_USE_NOW to 0L), state("\"enableECouponSelect\":true,\"hasActiveEcouponCode\":true,\"eCouponCouponDetailList\":[$offline]"))
        assertEquals(listOf(ECouponUseState.CANNOT_USE_NOW_NO_CODE to 0L), state("\"enableECouponSelect\":true,\"eCouponCouponDetailList\":[$offline]"))
        // With coupon 5 selected, the row is TICKET, and its detail carries Id 6, the offline
        // coupon in the list.
        assertEquals(listOf(ECouponUseState.TICKET to 6L), state("\"enableECouponSelect\":true,\"selectedECouponSlaveId\":5,\"eCouponCouponDetailList\":[$online,$offline]"))
        // With no coupon list at all, an active code gives CODE.
        assertEquals(listOf(ECouponUseState.CODE to 0L), state("\"enableECouponSelect\":true,\"hasActiveEcouponCode\":true"))
        // With nothing selected among one online and one offline coupon, the row is
        // SELF_CHOOSE_ECOUPON with count 1, so only the online coupon is counted.
        assertEquals(listOf(ECouponUseState.SELF_CHOOSE_ECOUPON to 1L), state("\"enableECouponSelect\":true,\"eCouponCouponDetailList\":[$online,$offline]"))
        // The same online coupon typed GiftECoupon is not counted as an e-coupon, which leaves
        // NONE.
        assertEquals(listOf(ECouponUseState.NONE to 0L), state("\"enableECouponSelect\":true,\"eCouponCouponDetailList\":[${online.replace("\"ECoupon\"", "\"GiftECoupon\"")}]"))
    }

    @Test
    fun noSelectedECouponIdCountsAsNone() {
        val online = """{"Id":5,"IsOnline":true,"IsAchieveUsingMinPrice":true,"IsShoppingCartItemsMeetRange":true,"calculateTypeDef":"ECoupon"}"""
        // The null selectedECouponSlaveId replaces cartOf's 0, and the cart also carries a sale
        // page group and a sold-out list; the row still reads SELF_CHOOSE_ECOUPON, as with nothing
        // selected.
        val rows = rows("\"selectedECouponSlaveId\":null,\"enableECouponSelect\":true,\"eCouponCouponDetailList\":[$online],\"salePageGroupList\":[{\"temperatureTypeDef\":\"ROOM_TEMPERATURE\",\"salePageList\":[{\"salePageId\":1}]}],\"soldoutSalePageList\":[{\"salePageId\":2}]")
        assertEquals(listOf(ECouponUseState.SELF_CHOOSE_ECOUPON), rows.filterIsInstance<ECouponItem>().map { it.state })
    }

    @Test
    fun temperatureGroupsGetOneHeaderEachAndUnknownOnesAreLeftOut() {
        // Builds one group's JSON with the given temperature and one sale page per id.
        fun group(temperature: String, vararg ids: Int) = """{"temperatureTypeDef":"$temperature","salePageList":[${ids.joinToString { "{\"salePageId\":$it}" }}]}"""
        val rows = rows("\"salePageGroupList\":[${group("LOW_TEMPERATURE", 1)},${group("ROOM_TEMPERATURE", 2)},${group("FREEZE_TEMPERATURE", 3)},${group("LOW_TEMPERATURE", 4)},${group("WARM", 5)}]")
        // Keeps rows of view types 1 to 3, showing sale pages as 3:id and other rows as their
        // type. Traced: the ROOM page 2 comes first with no type 1 or 2 row before it. Header 1
        // follows with both LOW groups, pages 1 and 4, then header 2 with FREEZE page 3. The WARM
        // group's page 5 is left out.
        assertEquals(listOf("3:2", "1", "3:1", "3:4", "2", "3:3"), rows.filter { it.getViewType() in 1..3 }
            .map { if (it is app.cart.item.SalePageCartItem) "3:${it.getSalePageId()}" else "${it.getViewType()}" })
    }

    @Test
    fun shippingAreaFinderMatchesIdAndDeliveryTypeThenRegionsById() {
        // Two shipping areas share id 1 and differ only by delivery type; the single sub area has
        // id 9 and delivery type 5.
        presenter.repository.shoppingCartV4 = cartOf(""""shippingAreaList":[{"id":1,"deliveryTypeId":1},{"id":1,"deliveryTypeId":2}],"subShippingAreaList":[{"id":9,"deliveryTypeId":5}]""")
        val finder = ShippingAreaFinder(presenter)
        // Id 1 with delivery type 2 picks the second area, not the first one with the same id.
        finder(1, 2)
        assertEquals(1L to 2, presenter.cartDataManager.shippingAreaId to presenter.cartDataManager.deliveryTypeId)
        // Id 9 is found among the sub areas by id alone; delivery type 0 is passed in, yet the
        // manager takes the area's own type 5.
        finder(9, 0)
        assertEquals(9L to 5, presenter.cartDataManager.shippingAreaId to presenter.cartDataManager.deliveryTypeId)
        // Resetting the flag lets the next step show that a miss does not set it.
        presenter.cartChanged = false
        // Id 3 matches no area, so the shipping area id stays 9 and cartChanged stays false.
        finder(3, 1)
        assertEquals(9L to false, presenter.cartDataManager.shippingAreaId to presenter.cartChanged)
    }

    @Test
    fun giftCouponRowByItsCouponsAndCode() {
        // Binds each gift coupon row through the cart screen's own adapter, so the checked text is
        // what the view shows.
        val list = cart.findViewById<RecyclerView>(R.id.shoppingcart_recycler_view)
        val adapter = list.adapter as CheckSalePageAdapter
        fun text(data: String) = rows(data).filterIsInstance<GiftCouponEntranceWrapper>().map {
            // Each row gets a new holder and is made the adapter's only item, then bound at
            // position 0.
            val holder = adapter.onCreateViewHolder(list, 24)
            adapter.dataList = arrayListOf(it)
            adapter.onBindViewHolder(holder, 0)
            holder.itemView.findViewById<TextView>(app.shoppingcart.R.id.giftCouponContent).text.toString()
        }
        // An active gift code with no coupon list gives one row that asks for a code.
        assertEquals(listOf("Key in a gift coupon"), text("\"hasActiveGiftECouponCode\":true"))
        // An empty coupon list with no active code gives no row at all.
        assertEquals(emptyList<String>(), text("\"giftECouponCouponDetailList\":[]"))
        assertEquals(listOf("No gift coupon used"), text("\"giftECouponCouponDetailList\":[{\"isSelected\":false}]"))
        // The text counts the selected coupons, here 2.
        assertEquals(listOf("2 gift coupon(s) used"), text("\"giftECouponCouponDetailList\":[{\"isSelected\":true},{\"isSelected\":true}]"))
        // With both an active code and a coupon list, the list's text is shown.
        assertTrue(text("\"hasActiveGiftECouponCode\":true,\"giftECouponCouponDetailList\":[{\"isSelected\":false}]") == listOf("No gift coupon used"))
    }
}
