/*
 * Shows a screen with two cards, delivery and pickup, and turns a tap on either into a navigation
 * action before closing itself. launchActions reads a finish type from the activity's incoming
 * intent extras, falling back to Back, and passes the chosen entries' types, the request code and
 * that finish type to CouponActions.buildAction. The resulting action is handled against this
 * activity, which then finishes. The toolbar is kept as a Lazy so the same bound view serves both
 * onCreate and the options menu.
 */
package com.torlanix.px.dorrovan

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.R
import app.core.base.BaseActivity
import app.core.base.toolbar.menu.ToolbarMenuBinder
import app.core.base.toolbar.menu.ToolbarMenuListener
import app.core.common.util.nav.CouponActions
import app.core.store.RetailStoreEntryArgument
import app.core.store.action.StackAction
import app.dorrovan.DorroVanBackListener
import binding.bindView

class DorroVanActivity : BaseActivity() {
    /**
     * Held as a Lazy instead of a delegate, so callers read it through .value, both here and in
     * onCreateOptionsMenu.
     */
    private val toolbar: Lazy<Toolbar> = bindView(this, R.id.retail_store_entry_toolbar)
    private val deliveryCardView by bindView<ConstraintLayout>(this, R.id.retail_store_entry_delivery_card_view)
    private val pickupCardView by bindView<ConstraintLayout>(this, R.id.retail_store_entry_pickup_card_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_retail_store_entry)
        setSupportActionBar(toolbar.value)
        setActionBarTitle(getString(R.string.actionbar_title_select_retail_store_hour_delivery))
        // Back presses go to DorroVanBackListener, while the toolbar's own back item in
        // onCreateOptionsMenu simply finishes.
        setBackListener(DorroVanBackListener(this))
        deliveryCardView.setOnClickListener {
            launchActions(this, RetailStoreEntryArgument.REQUEST_CODE, StackAction.Entry.Delivery)
        }

        pickupCardView.setOnClickListener {
            launchActions(this, RetailStoreEntryArgument.REQUEST_CODE, StackAction.Entry.Pickup)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Elevation is cleared so the toolbar sits flat against the cards below it.
        toolbar.value.elevation = 0f
        ToolbarMenuBinder(this, menu, object : ToolbarMenuListener {
            override fun onBack() {
                finish()
            }
        }).configure(false, false, true)
        return true
    }

    companion object {
        @JvmStatic
        fun launchActions(activity: DorroVanActivity, requestCode: Int, vararg actions: StackAction.Entry) {
            val intent = activity.intent
            // A missing intent or missing extras yields an empty Bundle, so the lookup below falls
            // back to FinishAction.Back.
            val bundle = intent?.extras ?: Bundle()
            val finishType = bundle.getString("com.torlanix.base.utils.navigator.argument.provider.DorroVanArgumentProvider.finishAction")
                    ?: RetailStoreEntryArgument.FinishAction.Back.value
            // Only the type of each entry is forwarded, in the order the entries were passed.
            actions.map { it.type }
                    .let { CouponActions.buildAction(it, requestCode, finishType) }
                    .handle(activity)

            // The activity closes right after handing off, so it does not remain on the back stack
            // under the launched screen.
            activity.finish()
        }
    }
}
