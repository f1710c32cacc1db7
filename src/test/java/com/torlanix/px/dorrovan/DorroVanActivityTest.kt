/*
 * Tests the retail-store entry screen using the intent the app itself produces. setUp points the
 * app at a freshly started backend, launches the main activity and taps the second touchable of
 * the shop tab bar. It then keeps the activity that tap started as the entry intent. Each test
 * builds the entry screen from that intent, or from a copy with an extra, and drives back, the
 * toolbar or a card. Assertions read the toolbar or the next activity started for result. setUp
 * must have run before open(), whose default argument is that captured intent.
 */
package com.torlanix.px.dorrovan

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import app.IdRes
import app.common.config.AppConfig
import app.core.R
import app.core.common.util.nav.CouponActions
import app.core.store.RetailStoreEntryArgument
import app.core.store.action.StackAction
import app.prefs.shop.RetailStorePrefs
import app.retrofit.ApiClientSetup
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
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

/** The retail-store entry screen, opened as the app opens it: a tap on the shop's store tab. */
@RunWith(RobolectricTestRunner::class)
class DorroVanActivityTest {
    /**
     * Filled only at the end of setUp, so any use before setUp finishes throws.
     */
    private lateinit var entry: Intent

    @Before
    fun setUp() {
        // The API host is set to the started server before the client is initialised, so requests
        // made during setup reach that server.
        AppConfig.instance.apiHost = BackendServer.start()
        ApiClientSetup.init()
        RetailStorePrefs.instance = null
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        MainActivityLauncher.settle()
        // Index 1 of the tab layout's touchables is taken as the store tab; a layout with fewer
        // touchables throws here.
        val storeTab = main.findViewById<TabLayout>(IdRes.px_shop_main_tab).touchables[1]
        // A down event followed by an up event at (1, 1) in the tab's own coordinates makes up one
        // tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            storeTab.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0))
        }
        // Robolectric records the start instead of running it; the recorded intent becomes the
        // default for every later open().
        entry = shadowOf(main).nextStartedActivity
    }

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    private fun open(intent: Intent = entry) = Robolectric.buildActivity(DorroVanActivity::class.java, intent).setup().get()

    private fun toolbar(activity: DorroVanActivity) = activity.findViewById<Toolbar>(R.id.retail_store_entry_toolbar)

    /** The steps and finish action of the page the entry screen went on to. */
    private fun wentOn(activity: DorroVanActivity) = shadowOf(activity).nextStartedActivityForResult.let {
        listOf(it.intent.action, it.intent.getStringArrayListExtra(CouponActions.EXTRA_STACK_TYPES),
            it.intent.getStringExtra(CouponActions.EXTRA_FINISH_ACTION), it.requestCode, activity.isFinishing)
    }

    @Test
    fun showsItsTitleClosesOnBackAndGoesOnFromEitherCard() {
        var activity = open()
        assertEquals("Delivery or store pickup", toolbar(activity).title)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        activity = open()
        (0 until toolbar(activity).childCount).map { toolbar(activity).getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(activity.isFinishing)

        activity = open()
        toolbar(activity).menu.performIdentifierAction(R.id.toolbar_menu_back, 0)
        assertTrue(activity.isFinishing)

        activity = open()
        activity.findViewById<android.view.View>(R.id.retail_store_entry_delivery_card_view).performClick()
        // The delivery card starts the retail-store action with one stack type, finish action
        // "Back" and the entry request code, and closes the entry screen.
        assertEquals(listOf(CouponActions.ACTION_RETAIL_STORE, listOf("RetailStoreDelivery"), "Back", RetailStoreEntryArgument.REQUEST_CODE, true), wentOn(activity))
        activity = open()
        activity.findViewById<android.view.View>(R.id.retail_store_entry_pickup_card_view).performClick()
        // The pickup card differs only in the stack types, element 1 of the list.
        assertEquals(listOf("RetailStorePickup"), wentOn(activity)[1])
    }

    @Test
    fun launchActionsRunsTheBuiltActionWithTheIntentsFinishTypeThenCloses() {
        // The extra under this key sets the finish action, so "Home" replaces the "Back" seen when
        // a card is tapped.
        val activity = open(Intent(entry).putExtra("com.torlanix.base.utils.navigator.argument.provider.DorroVanArgumentProvider.finishAction", "Home"))
        // launchActions is called directly with request code 7; the stack types keep the argument
        // order, Pickup then Delivery.
        DorroVanActivity.launchActions(activity, 7, StackAction.Entry.Pickup, StackAction.Entry.Delivery)
        assertEquals(listOf(CouponActions.ACTION_RETAIL_STORE, listOf("RetailStorePickup", "RetailStoreDelivery"), "Home", 7, true), wentOn(activity))
    }
}
