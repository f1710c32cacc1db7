/*
 * Drives the cart's gift coupon chooser under Robolectric. The test opens the cart from its link,
 * taps the cart's gift coupon row to get the intent that starts GiftCouponChooserActivity, and
 * lets the chooser load its list from the BackendServer that setUp starts. Rows are read through
 * the chooser's view model and its RecyclerView. Between openings, the server's cartSettings row
 * is edited to change the return code the cart answer carries. MainActivityLauncher.settle follows
 * each step that starts work, before its results are read.
 */
package com.torlanix.module.coupon.ui.giftchooser

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.AppEnvironment
import app.common.config.AppConfig
import app.common.data.cart.ShoppingCartDataManager
import app.coupon.CouponScreens.click
import app.coupon.CouponScreens.open
import app.coupon.CouponScreens.table
import app.coupon.CouponScreens.texts
import app.coupon.R
import app.coupon.ui.detail.CouponDetailFragment
import app.coupon.ui.detail.ShoppingCartChooserDetailStrategy
import app.prefs.shop.RetailStorePrefs
import app.prefs.shop.ShoppingCartPreviewPrefs
import app.retrofit.ApiClientSetup
import app.shop.module.cart.ui.ShoppingCartActivity
import backend.BackendServer
import com.torlanix.MainActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The cart's gift coupon chooser as the cart's gift coupon row opens it, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class GiftCouponChooserActivityTest {
    private lateinit var cart: ActivityController<ShoppingCartActivity>
    private lateinit var chooser: GiftCouponChooserActivity
    /**
     * The getter reads the first cartSettings row again on each access, so edits land in the
     * server's current data.
     */
    private val settings get() = table("cartSettings")[0]

    @Before
    fun setUp() {
        // The host is set before ApiClientSetup.init runs, so init finds the server's address
        // already in AppConfig.
        AppConfig.instance.setApiHost(BackendServer.start())
        ApiClientSetup.init()
        // Retail store mode is turned off and both preference singletons are reset, so a store
        // choice or preview type left by an earlier test cannot change the cart.
        AppConfig.instance.retailStoreEnabled = false
        RetailStorePrefs.instance = null
        ShoppingCartPreviewPrefs.instance = null
    }

    /** The cart link's cart, and the intent its gift coupon row sends, which opens the chooser. */
    private fun openCart(): Intent {
        val main = open("/shoppingcart/index")
        // MainActivity only starts the cart, so the cart activity is built from the intent that
        // MainActivity started.
        cart = Robolectric.buildActivity(ShoppingCartActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        MainActivityLauncher.settle()
        click("1 gift coupon(s) used", cart.get().window.decorView)
        val intent = shadowOf(cart.get()).nextStartedActivity
        // Resolving the intent through the package manager checks that it routes to the chooser
        // activity, not merely that some activity was started.
        assertEquals(GiftCouponChooserActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return intent
    }

    private fun openChooser(intent: Intent) {
        // Each call builds a new chooser from the given intent, so one intent can be reopened
        // under different server settings.
        chooser = Robolectric.buildActivity(GiftCouponChooserActivity::class.java, intent).setup().get()
        MainActivityLauncher.settle()
    }

    private val list get() = chooser.findViewById<RecyclerView>(R.id.gift_coupon_chooser_list)

    private fun row(i: Int) = list.getChildAt(i)

    private fun shown(id: Int) = chooser.findViewById<View>(id).isShown

    @Test
    fun cartsGiftCouponsToCheckARowTapTogglesDetailOpensAndBackGivesTheCartTheChoice() {
        openChooser(openCart())
        // Only Birthday cake starts checked, which matches the cart row's report of one gift
        // coupon used.
        assertEquals(listOf("Birthday cake" to true, "Travel umbrella" to false, "Picnic mat" to false), chooser.viewModel.coupons.value.map { it.title to it.checked })
        assertEquals(listOf("Travel umbrella", "600 more to use it", "Online or in store"), texts(row(1)).take(3))
        assertEquals(listOf("Picnic mat", "Out of stock", "Online"), texts(row(2)).take(3))
        // Row 0 offers a Detail entry, while row 1, which is 600 short of its minimum, shows no
        // checkbox.
        assertTrue(texts(row(0)).containsAll(listOf("Birthday cake", "Detail")) && !row(1).findViewById<View>(R.id.giftCouponItemCheckBox).isShown)
        val none = chooser.findViewById<RadioButton>(R.id.gift_coupon_chooser_none)
        // The none radio stays unchecked while a coupon is checked, and the second check below
        // shows it becoming checked once no coupon is.
        assertTrue(!none.isChecked)

        row(0).performClick() // unchecks it: none is used
        row(1).performClick() // short of its minimum: no change
        assertEquals(listOf(false, false), chooser.viewModel.coupons.value.take(2).map { it.checked })
        assertTrue(none.isChecked)

        click("Detail", row(0))
        // Detail puts a CouponDetailFragment with the cart chooser strategy into content_frame,
        // and that fragment's button layout is hidden.
        val detail = chooser.supportFragmentManager.findFragmentById(R.id.content_frame) as CouponDetailFragment
        assertTrue(detail.detailView.contentStrategy is ShoppingCartChooserDetailStrategy && "Birthday cake" in texts(detail.detailView))
        assertEquals(View.GONE, detail.detailView.buttonLayout.visibility)
        // The first back only pops the detail fragment; the chooser stays open with an empty
        // content frame.
        chooser.onBackPressed()
        MainActivityLauncher.settle()
        assertTrue(!chooser.isFinishing && chooser.supportFragmentManager.findFragmentById(R.id.content_frame) == null)

        chooser.onBackPressed() // the cart calculates with the choice when it shows again
        assertTrue(chooser.isFinishing)
        // Leaving the chooser sets the cart's data source to Recalculate, and pause then resume
        // brings the cart back to the foreground so it loads again with the choice.
        assertEquals(ShoppingCartDataManager.DataSource.Recalculate, AppEnvironment.shoppingCartDataManager.getDataSource())
        cart.pause().resume()
        MainActivityLauncher.settle()
        assertTrue("No gift coupon used" in texts(cart.get().window.decorView))
    }

    @Test
    fun resultByTheCartsReturnCodeAndTheEmptyState() {
        val intent = openCart()
        settings["returnCode"] = "API4004" // calculate again: the cart calculated again gives the list
        // Calculate requests are counted from the server's request log before the chooser opens,
        // so the next check isolates the one call the chooser makes.
        val calculated = BackendServer.current.requests.count { it.endsWith("/Calculate") }
        openChooser(intent)
        assertEquals(calculated + 1, BackendServer.current.requests.count { it.endsWith("/Calculate") })
        assertEquals(3, chooser.viewModel.coupons.value.size)

        settings["returnCode"] = "API9999" // unknown: still loading
        openChooser(intent)
        assertTrue(shown(R.id.gift_coupon_chooser_progress) && chooser.viewModel.coupons.value.isEmpty())

        // API4001 with an empty coupon list gives the empty state, in which the none radio still
        // shows but the list and the progress view do not.
        settings.putAll(mapOf("returnCode" to "API4001", "giftECouponCouponDetailList" to listOf<Any>()))
        openChooser(intent)
        assertTrue(shown(R.id.gift_coupon_chooser_empty) && !shown(R.id.gift_coupon_chooser_list) && shown(R.id.gift_coupon_chooser_none))
        assertTrue(!shown(R.id.gift_coupon_chooser_progress))
    }
}
