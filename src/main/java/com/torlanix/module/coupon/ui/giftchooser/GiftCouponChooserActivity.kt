/*
 * Shows the cart's gift coupons as a list the user can tick, and writes the choice back to the
 * cart when the user goes back. onCreate wires the views and builds GiftCouponListViewModel
 * through a factory map with one provider. It feeds the view model's coupons to GiftCouponAdapter
 * and GiftCouponListObserver, links the progress view to loading, and then calls
 * couponManager.refresh(). The view model shares holder, cart and disposables with this activity.
 * onBackPressed copies the view model's checked flags, by position, into holder's list before
 * handing that list to the cart. The none button clears every flag, and refreshRadioButtons,
 * reached through onRefresh, sets the none button from the view model.
 */
package com.torlanix.module.coupon.ui.giftchooser

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppEnvironment
import app.common.rx.CompositeDisposableHelper
import app.core.base.BaseActivity
import app.core.common.util.nav.CouponActions
import app.coupon.R
import app.coupon.model.GiftCouponWrapper
import app.coupon.ui.giftchooser.GiftChooserBackClickListener
import app.coupon.ui.giftchooser.GiftCouponAdapter
import app.coupon.ui.giftchooser.GiftCouponListObserver
import app.coupon.ui.giftchooser.GiftCouponListViewModel
import app.coupon.ui.giftchooser.GiftCouponViewModelFactory
import app.coupon.ui.giftchooser.GiftECouponListHolder
import app.coupon.ui.giftchooser.ShoppingCartDataSource
import app.ui.util.UiHelper
import com.shop.module.coupon.CouponComponentHolder
import com.shop.module.coupon.di.CouponCommonComponent
import javax.inject.Provider

/**
 * The cart's gift coupon chooser (the cart's gift coupon row opens it by its scheme link): the cart's
 * gift coupons with a box each (GiftCouponListViewModel over the cart shown), "use none", and the
 * empty state; a row's detail shows the coupon on top. Back hands the boxes to the cart, which
 * calculates again when it shows.
 */
class GiftCouponChooserActivity : BaseActivity(), GiftCouponAdapter.GiftCouponAdapterListener {
    /**
     * Container for the list's content, assigned in onCreate from the layout.
     */
    lateinit var innerLinearLayout: ViewGroup
    /**
     * Empty-state view, assigned in onCreate.
     */
    lateinit var emptyLayout: View
    /**
     * Assigned in onCreate before any listener or observer that reads it is attached.
     */
    lateinit var viewModel: GiftCouponListViewModel
    private lateinit var noneButton: RadioButton
    /**
     * The same instance goes to the view model, and onBackPressed reads its giftECouponList.
     */
    private val holder = GiftECouponListHolder()
    /**
     * Reads the cart through AppEnvironment.shoppingCartDataManager, the same manager that
     * onBackPressed writes to.
     */
    private val cart = ShoppingCartDataSource(AppEnvironment.shoppingCartDataManager)
    /**
     * Handed to the view model and cleared in onDestroy.
     */
    private val disposables = CompositeDisposableHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gift_coupon_chooser)
        setSupportActionBar(findViewById(R.id.gift_coupon_chooser_toolbar))
        setActionBarTitle(getString(R.string.gift_coupon_chooser_title))
        setBackListener(GiftChooserBackClickListener(this))
        innerLinearLayout = findViewById(R.id.gift_coupon_chooser_inner)
        emptyLayout = findViewById(R.id.gift_coupon_chooser_empty)
        noneButton = findViewById(R.id.gift_coupon_chooser_none)
        // The coupon manager comes from the coupon module's component, cast to
        // CouponCommonComponent.
        val couponManager = (CouponComponentHolder.getInstance().component as CouponCommonComponent).couponManagerProvider.get()
        // ViewModelProvider only uses the factory when no GiftCouponListViewModel is stored for
        // this activity yet, so the Provider lambda runs only in that case.
        viewModel = ViewModelProvider(this, GiftCouponViewModelFactory(mapOf<Class<out ViewModel>, Provider<ViewModel>>(
            GiftCouponListViewModel::class.java to Provider { GiftCouponListViewModel(couponManager, cart, disposables, holder) })))
            .get(GiftCouponListViewModel::class.java)
        // The adapter starts with the coupons list as it stands now; later changes reach it
        // through GiftCouponListObserver.
        val adapter = GiftCouponAdapter(viewModel.coupons.value, this)
        findViewById<RecyclerView>(R.id.gift_coupon_chooser_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        viewModel.coupons.observe(this, GiftCouponListObserver(this, adapter))
        val progress = findViewById<View>(R.id.gift_coupon_chooser_progress)
        // Shows the progress view while loading is true and hides it (GONE) otherwise.
        viewModel.loading.observe(this) { progress.visibility = if (it) View.VISIBLE else View.GONE }
        noneButton.setOnClickListener {
            // Clears every coupon's flag in place. notifyDataChanged then re-publishes the same
            // list so observers redraw.
            viewModel.coupons.value.forEach { it.checked = false }
            UiHelper.notifyDataChanged(viewModel.coupons)
        }
        // Called last, after the list and loading observers are attached.
        couponManager.refresh()
    }

    override fun onCouponSelected(coupon: GiftCouponWrapper) =
        CouponActions.openCouponDetail(this, coupon.eCouponId, coupon.eCouponIssueId, "arg_from_shopping_cart_gift_coupon_chooser")

    override fun onRefresh() = refreshRadioButtons(this)

    /** Back from the list (not from a coupon's detail on it) gives the cart the boxes as they are. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Zero entries means no coupon detail fragment is on top, so this back press leaves the
        // list itself.
        if (supportFragmentManager.backStackEntryCount == 0) {
            // Flags are matched by position. When the view model's list is shorter, getOrNull
            // gives null and that entry's isSelected becomes null. A null holder list skips the
            // loop.
            holder.giftECouponList?.forEachIndexed { i, detail -> detail.isSelected = viewModel.coupons.value.getOrNull(i)?.checked }
            // The cart manager receives holder's list object itself, now carrying the updated
            // flags.
            AppEnvironment.shoppingCartDataManager.giftECouponCouponDetailList = holder.giftECouponList
            // Runs after the list is stored, so the calculation uses the new choices.
            cart.recalculate()
        }
        // Runs in every case, so a detail fragment on top is popped without touching the cart.
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy(), which disposes whatever the view model subscribed
        // through it.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /** "Use none" is checked while no gift coupon is. */
        @JvmStatic
        fun refreshRadioButtons(activity: GiftCouponChooserActivity) {
            // Reads noneButton, so it must only be called after onCreate has assigned it.
            activity.noneButton.isChecked = activity.viewModel.noValidCoupons()
        }
    }
}
