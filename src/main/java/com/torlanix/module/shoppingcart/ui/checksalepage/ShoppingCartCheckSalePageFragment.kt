/*
 * Drives the first checkout step of the shopping cart: a list of cart rows with quantity buttons,
 * swipe removal, promotion and coupon links, a shipping and loyalty footer, an optional
 * retail-store panel and a next-step button. The fragment is the ShoppingCartView of a
 * ShoppingCartCheckoutPresenter. The presenter calls back into the show, hide, insert and request
 * methods here, and the adapter listener set in showItemList sends user actions back to the
 * presenter. Quantity updates, deletes and moves to favourites are sent from here, with their
 * disposables added to the base class's composite disposable. Their results come back through
 * subscriber classes that call listener objects built in each request method. Lifecycle order
 * matters: onAttach sets the context and host before onCreate builds the presenter, onCreateView
 * wires the host's buy-extra controllers into the adapter, and onResume asks the presenter to load
 * the cart once the views exist.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.R as AppR
import analytics.ecommerce.Analytics
import app.shop.analytics.CheckoutTracker
import app.api.ApiReturnCode
import app.common.config.AppConfig as AppSettings
import app.ui.adapter.CartItemWrapper
import app.cart.item.SalePageCartItem
import app.prefs.shop.RetailStorePrefs
import app.prefs.shop.ShoppingCartPreviewPrefs
import app.shop.module.cart.ui.TraceHelper
import app.shop.core.util.BackPressHandler
import app.ui.format.DiscountLimitFactory
import app.core.framework.route.actions.FragmentAction as FragmentNavigator
import app.shop.core.util.route.IntentRoute
import app.shop.core.util.route.Navigator
import app.ui.util.ActionButtonStyler
import app.shop.core.util.ui.UiUtils
import app.shop.module.base.R as BaseR
import app.shop.module.cart.R
import app.shop.module.cart.listener.OnAddTraceListener
import app.shop.module.cart.listener.OnDeleteListener
import app.shop.module.cart.listener.OnUpdateQtyListener
import app.shop.module.cart.ui.ShoppingCartBaseFragment
import app.shop.module.cart.ui.ShoppingCartHost
import app.shop.module.cart.ui.ShoppingCartItemDetailSubscriber
import app.shop.module.cart.ui.ShoppingCartItemErrorFlatMap
import app.shop.module.cart.ui.ShoppingCartItemErrorSubscriber
import app.shop.module.cart.ui.ShoppingCartItemMessageSubscriber
import app.shop.module.cart.ui.ShoppingCartLoadSubscriber
import app.shop.module.cart.ui.checkout.ShoppingCartCheckoutFragment
import app.shop.module.cart.ui.checkouttype.CheckoutTypeDef
import app.shop.module.cart.ui.step.CheckSalePageAdapter
import app.shoppingcart.checkout.NearestAvailableTimeWrapper
import app.shoppingcart.checkout.ShoppingCartCheckoutPresenter
import app.shoppingcart.checkout.ShoppingCartPresenter
import app.shop.module.cart.ui.step.ShoppingCartTopBar
import app.shoppingcart.checkout.ShoppingCartView
import app.shop.module.cart.ui.step.SwipeCallback
import app.shop.module.cart.ui.step.buyextra.BaseBuyExtraController
import app.shop.module.cart.ui.step.buyextra.BuyExtraCallback
import app.shop.module.cart.ui.step.buyextra.BuyExtraController
import app.shop.module.cart.ui.step.buyextra.BuyExtraSubscriber
import app.shop.module.cart.ui.step.buyextra.BuyExtraView
import app.shop.module.cart.ui.step.buyextra.ThresholdBuyExtraCallback
import app.shop.module.cart.ui.step.buyextra.ThresholdBuyExtraController
import app.shoppingcart.checksalepage.shippingitem.DeliveryPeriodSalePageItem
import app.shoppingcart.checksalepage.shippingitem.QtyEditableSalePageItem
import app.shoppingcart.checksalepage.shippingitem.BelowThresholdSalePageItem
import app.shoppingcart.checksalepage.shippingitem.NoCheckoutPeriodSalePageItem
import app.shoppingcart.checksalepage.shippingitem.NonRetailSameCartSalePageItem
import app.shoppingcart.checksalepage.shippingitem.SoldOutSalePageItem
import app.shoppingcart.checksalepage.shippingitem.UnmappedAreaSalePageItem
import app.shoppingcart.checksalepage.shippingitem.UnmappedShippingTypeSalePageItem
import app.shoppingcart.checkout.loyalty.LoyaltyPointsData
import app.shoppingcart.shippingfooter.ui.CheckoutSummaryView
import app.shoppingcart.checksale.viewholder.GiftCouponWrapper
import app.shop.module.cart.ui.step.wrapper.BuyExtraWrapper
import app.shoppingcart.checksale.viewholder.SalePageWrapper
import app.shop.module.cart.ui.step.wrapper.ThresholdBuyExtraWrapper
import app.shop.repository.cart.ShoppingCartApi
import app.shipping.ShippingProfileType as ShippingProfileDef
import app.shop.support.rx.FlowableHelper
import app.core.util.ResultUtils
import com.torlanix.data.model.apirequest.ShoppingCartUpdateQtyValue
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.shoppingcart.v4.DeliveryPeriodList
import com.torlanix.data.model.shoppingcart.v4.DisplayShippingType
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.module.shoppingcart.ui.checksalepage.loyaltypoint.LoyaltyPointFooterView
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.views.TorlanixEmptyView
import com.torlanix.views.ProgressBarView
import app.core.util.CommonUtils
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

/**
 * Besides being the presenter's view, the fragment registers as an update listener and as the
 * BuyExtraView on both buy-extra controllers, and handles back presses through BackPressHandler.
 */
class ShoppingCartCheckSalePageFragment : ShoppingCartBaseFragment(), BaseBuyExtraController.OnUpdateListener, BuyExtraView,
    ShoppingCartView, BackPressHandler {

    /**
     * Set in onAttach and used for colours, prefs and dialogs, so any call that reads it before
     * the fragment is attached throws an uninitialized-property error.
     */
    lateinit var mContext: Context
    /**
     * Built in onCreate; every view callback and adapter action goes through it.
     */
    lateinit var presenter: ShoppingCartPresenter

    lateinit var mRecyclerView: RecyclerView
    /**
     * Created in onCreateView; showItemList replaces its dataList, and the item decoration below
     * reads that same list to size gaps.
     */
    lateinit var mAdapter: CheckSalePageAdapter
    /**
     * Wraps the root view; its footerView and shippingSelectorPanel are hidden for an empty cart,
     * and the panel's expanded state decides back-press handling.
     */
    lateinit var shippingFooterController: CheckoutSummaryView
    /**
     * Receives the divider view in onCreateView so showEmptyView can hide both the footer and its
     * divider.
     */
    lateinit var mFooterLoyaltyPoint: LoyaltyPointFooterView
    lateinit var mBottomErrorText: TextView
    lateinit var mBottomErrorNoSpaceText: TextView
    lateinit var mProgressBarView: ProgressBarView
    /**
     * Holds the top error container, its decoration line and one inflated TextView; showTopBar
     * fills or hides it.
     */
    lateinit var mShoppingCartTopBar: ShoppingCartTopBar
    lateinit var mTopLayout: LinearLayout
    lateinit var mStep1Text: TextView
    lateinit var mStep1Progress: View
    lateinit var mBottomLayout: LinearLayout
    lateinit var mEmptyView: TorlanixEmptyView
    lateinit var mShoppingCartBottomNextStep: Button
    lateinit var mBubbleHintLayout: ConstraintLayout

    /**
     * Stays null when the hosting activity is not a ShoppingCartHost; both buy-extra controllers
     * are then null too, and onStop has no host to notify.
     */
    var shoppingCartHost: ShoppingCartHost? = null

    lateinit var mRetailStoreInfo: ShoppingCartRetailStoreSelector
    /**
     * Taken from the host in onCreateView; null without a host, in which case the adapter is given
     * null and loadBuyExtras skips this block.
     */
    var buyExtraController: BuyExtraController? = null
    var thresholdBuyExtraController: ThresholdBuyExtraController? = null

    /**
     * Built on first use, with the activity at that moment; only the move-to-favourite success
     * path reads it.
     */
    val traceHelper: Lazy<TraceHelper> = lazy { TraceHelper(activity) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws a ClassCastException if the fragment is attached to a context that is
        // not an Activity, so the host must be an activity.
        val activity = context as Activity
        // Keeping the host here, before onCreate, lets the presenter and the buy-extra controllers
        // be taken from it.
        if (activity is ShoppingCartHost) {
            shoppingCartHost = activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment as its view, the data manager from the base class, and
        // the possibly null host.
        presenter = ShoppingCartCheckoutPresenter(this, mIShoppingCartDataManager, shoppingCartHost)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.shoppingcart_check_salepage, parent, false)
        // The layout's WebView is set up and loaded here; no other method reads it afterwards.
        rootView.findViewById<WebView>(R.id.preload_webview).let {
            it.webViewClient = WebViewClient()
            it.requestFocus(View.FOCUS_DOWN)
            it.settings.setSupportZoom(false)
            it.settings.builtInZoomControls = false
            // enable webview javascript
            it.settings.javaScriptEnabled = true
            // Zoom is turned off, DOM storage is on, the page is laid out with a wide viewport,
            // and mixed content is allowed before CommonUtils.setupWebView applies its own
            // settings.
            it.settings.domStorageEnabled = true
            it.settings.loadWithOverviewMode = true
            it.settings.useWideViewPort = true
            it.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

            CommonUtils.setupWebView(it)

            // The mobile domain is used only when all three checks pass: mobile domains are
            // enabled, the domain settings allow mobile URLs, and the mobile domain string is not
            // empty. With both flags true but an empty mobile domain, the web domain is used.
            val domain = if (AppSettings.INSTANCE.isMobileDomainEnabled() &&
                    AppSettings.INSTANCE.getDomainSettings().isEnableMobileUrl &&
                    AppSettings.INSTANCE.getMobileDomain().isNotEmpty()) {
                AppSettings.INSTANCE.getMobileDomain()
            } else {
                AppSettings.INSTANCE.getWebDomain()
            }
            // The page is requested over HTTPS on the chosen domain, with the shop id added as a
            // query parameter.
            it.loadUrl("https://" + domain + "/V2/TelriNex/TelriNexList?" + "&shopId=" + AppSettings.INSTANCE.getShopId())
        }

        // Built from the root view before the other lookups, so the footer and shipping panel
        // exist by the time the presenter reports data.
        shippingFooterController = CheckoutSummaryView(rootView)
        mFooterLoyaltyPoint = rootView.findViewById(R.id.shoppingcartLoyaltyFooter)
        // The divider is handed over here so that hiding the loyalty footer can also hide its
        // separator line.
        mFooterLoyaltyPoint.setDividerView(rootView.findViewById<View>(R.id.shopping_cart_footer_layout_divider))
        mRecyclerView = rootView.findViewById(R.id.shoppingcart_recycler_view)
        mBottomErrorText = rootView.findViewById(R.id.bottom_error_text)
        mBottomErrorNoSpaceText = rootView.findViewById(R.id.bottom_error_nospace_text)
        mProgressBarView = rootView.findViewById(R.id.shoppingcart_progressbar_view)

        // The top bar's container is cleared and then given a single freshly inflated error
        // TextView, so showTopBar always writes into that one child.
        mShoppingCartTopBar = ShoppingCartTopBar().apply {
            val layout = rootView.findViewById<FrameLayout>(R.id.top_error_container)
            val decorationView = rootView.findViewById<View>(R.id.top_error_text_bg_line)
            container = layout
            decoView = decorationView
            textView =
                    LayoutInflater.from(layout.context).inflate(R.layout.shoppingcart_top_error_view_general, container, false) as TextView
            // removeAllViews runs first so any placeholder child in the container is replaced
            // rather than stacked under the new text view.
            container.removeAllViews()
            container.addView(textView)
        }

        mTopLayout = rootView.findViewById(R.id.top_info_layout)
        mStep1Text = rootView.findViewById(R.id.tv_shoppingcart_step1)
        mStep1Progress = rootView.findViewById(R.id.view_shoppingcart_step1_progress)

        // The regular red colour is passed through the styler's getThemeColor, and the result
        // colours both the step-one label and its progress bar.
        mStep1Text.setTextColor(ActionButtonStyler.getInstance().getThemeColor(ContextCompat.getColor(mContext, R.color.cms_color_regularRed)))
        mStep1Progress.setBackgroundColor(ActionButtonStyler.getInstance().getThemeColor(ContextCompat.getColor(mContext, R.color.cms_color_regularRed)))

        mBottomLayout = rootView.findViewById(R.id.bottom_info_layout)
        mEmptyView = rootView.findViewById(R.id.shoppingcart_empty_view)
        mShoppingCartBottomNextStep = rootView.findViewById(R.id.shoppingcart_next_step_button)
        mBubbleHintLayout = rootView.findViewById(R.id.shoppingcart_check_salepage_bubble_hint)
        mRetailStoreInfo = rootView.findViewById(R.id.shopping_cart_check_sale_page_retail_store_info)
        // The selector keeps this bubble view so its hideBubbleHint can later hide it for an empty
        // cart or a hidden panel.
        mRetailStoreInfo.setBubbleHint(rootView.findViewById<ConstraintLayout>(R.id.shopping_cart_check_sale_page_retail_store_bubble))

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Each row's top gap comes from its own item's getTopMargin, except the first row, which
        // gets none. Only the last row gets a bottom gap of 10dp converted to pixels. With three
        // rows, row 0 has top 0, row 1 has its margin, and row 2 has its margin plus the 10dp
        // bottom.
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect,
                                        view: View,
                                        parent: RecyclerView,
                                        state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // A negative adapter position means the view is not bound to an item, for example
                // during removal, so no offset is set and the outRect keeps its defaults.
                if (position < 0) {
                    return
                }

                val topOffset = if (position == 0) 0 else mAdapter.dataList[parent.getChildAdapterPosition(view)].getTopMargin()
                val bottomOffset = if (position == mAdapter.itemCount - 1)
                    UiUtils.dpToPx(10f, resources.displayMetrics)
                else 0

                outRect.set(0, topOffset, 0, bottomOffset)
            }
        })

        // The click only asks the presenter to go on; the fragment does not navigate from here.
        mShoppingCartBottomNextStep.setOnClickListener {
            presenter.proceedToNextStep()
        }

        // The fragment adds itself as an update listener and as the BuyExtraView of each
        // controller the host supplies; onDestroyView removes the listener entries again.
        buyExtraController = shoppingCartHost?.getBuyExtraController()
        buyExtraController?.let {
            it.listenerRegistry.listeners.add(this)
        }
        buyExtraController?.buyExtraView = this

        thresholdBuyExtraController = shoppingCartHost?.getThresholdBuyExtraController()
        thresholdBuyExtraController?.let {
            it.listenerRegistry.listeners.add(this)
        }
        thresholdBuyExtraController?.buyExtraView = this

        // The adapter is created after both controllers are fetched so it receives them; either
        // may be null.
        mAdapter = CheckSalePageAdapter(activity, buyExtraController,
                thresholdBuyExtraController)
        mRecyclerView.adapter = mAdapter

        // Swipes are forwarded by SwipeCallback to the adapter and reach onItemSwiped of the
        // listener set in showItemList.
        val swipeCallback = SwipeCallback(mAdapter)
        ItemTouchHelper(swipeCallback).attachToRecyclerView(mRecyclerView)

        // Requested once the adapter and views exist, so the load subscriber has views to update.
        loadCartData()

        return rootView
    }

    /**
     * Asks the API for the cart item count for this shop. The subscriber is given an empty
     * callback, so the result is handled inside ShoppingCartLoadSubscriber. It is called again
     * after a delete or a move to favourites.
     */
    fun loadCartData() {

        val shopId = getShopId()

        // The disposable joins the base class's composite so it is held with the fragment's other
        // requests.
        mCompositeDisposable.compositeDisposable.add(
                TorlaNixApiClient.getShoppingCartItemCount(shopId)
                        .subscribeWith(
                                ShoppingCartLoadSubscriber(this) { }
                        )
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only this fragment's entry is removed, so other listeners on the shared controllers stay
        // registered after the view is gone.
        buyExtraController?.listenerRegistry?.let {
            if (it.listeners.contains(this)) {
                it.listeners.remove(this)
            }
        }

        thresholdBuyExtraController?.listenerRegistry?.let {
            if (it.listeners.contains(this)) {
                it.listeners.remove(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The event reports how many buy-extra items were reached out of the total. A
        // currentPosition of 2 with 8 sale pages sends 3 of 8. A position of -1 sends nothing.
        buyExtraController?.let { controller ->
            val currentPosition = controller.currentPosition
            val viewedCount = currentPosition + 1
            if (currentPosition != -1) {
                Analytics.sendGaAction(controller.context.getString(AppR.string.ga_navibar_action_shoppingcart),
                        controller.context.getString(AppR.string.ga_action_buy_extra_view, viewedCount,
                                controller.buyExtraData.salePageList.size))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The cart is loaded on every resume, so returning from the checkout step or another
        // screen shows fresh data.
        presenter.loadCart()
    }

    override fun onStart() {
        super.onStart()
        // The title and screen-tracking events are set on every start, including when the fragment
        // comes back from the back stack.
        setActionBarTitle(getString(AppR.string.actionbar_title_cart))
        Analytics.sendGaScreen(getString(AppR.string.ga_shoppingcart_check_salepage))
        Analytics.sendFaScreen(getString(R.string.fa_shopping_cart), null, null, false)
        Analytics.trackViewCart(1, getString(R.string.fa_view_cart))
    }

    override fun onStop() {
        super.onStop()
        // Tells the host the cart screen stopped; nothing happens without a host.
        shoppingCartHost?.onShoppingCartStop()
    }

    /**
     * Called by the presenter with the full row list. Saved state from the arguments is restored
     * first, then the list and a fresh listener replace the old ones, and the whole adapter is
     * redrawn.
     */
    override fun showItemList(shoppingCartDataList: ArrayList<CartItemWrapper>) {
        presenter.restoreState(arguments)
        mAdapter.dataList = shoppingCartDataList
        mAdapter.listener = (object : CheckSalePageAdapter.Listener {
            override fun onIncreaseQty(wrapper: SalePageCartItem) {
                // The progress bar is shown before the request; requestQtyUpdate hides it on
                // failure.
                showLoadingState()
                Analytics.sendGaEvent(getString(AppR.string.ga_category_shoppingcart),
                        getString(AppR.string.ga_btn_press),
                        getString(AppR.string.ga_lable_shoppingcart_change_saleitem_number))
                presenter.increaseQty(wrapper)
            }

            override fun onCancelClick(wrapper: SalePageCartItem) {
                Analytics.sendGaEvent(getString(AppR.string.ga_category_shoppingcart),
                        getString(AppR.string.ga_btn_press),
                        getString(AppR.string.ga_lable_shoppingcart_cancel_btn))

                // The cancel button passes the item's own type code and a groupSeq of -1, whereas
                // a swipe passes the adapter position so that row can be redrawn.
                showItemActionDialog(
                    wrapper = wrapper,
                    type = wrapper.getTypeCode(),
                    groupSeq = -1
                )
            }

            override fun onItemClick(wrapper: SalePageCartItem) {
                Analytics.sendGaEvent(getString(AppR.string.ga_category_shoppingcart),
                        getString(AppR.string.ga_btn_press),
                        getString(AppR.string.ga_lable_shoppingcart_saleitem))

                // Opens the sale page with the activity, which is null if the fragment is
                // detached.
                Navigator.openSalePage(activity, wrapper.getSalePageId())
            }

            override fun onCouponClick() {

                // The coupon scheme string is formatted into IntentRoute.URI_FORMAT to build a
                // VIEW intent in the default category, which IntentRoute then starts.
                val schemeStr = Navigator.appContext.getString(BaseR.string.scheme_coupon_online_use)

                IntentRoute(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(
                            String.format(
                                IntentRoute.URI_FORMAT,
                                schemeStr
                            )
                        )
                        addCategory(Intent.CATEGORY_DEFAULT)
                    }
                ).start(activity)
            }

            override fun onPromotionWordClick(position: Int, promotionType: String) {
                // context may be null when detached, so these labels can reach the analytics call
                // as null.
                Analytics.sendGaEvent(context?.getString(AppR.string.ga_category_shoppingcart),
                        context?.getString(AppR.string.ga_btn_press),
                        context?.getString(AppR.string.ga_lable_shoppingcart_activity_word_mention))
                handlePromotionType(position, promotionType)
            }

            override fun onSalePageClick(salePageItem: SalePageList) {
                Navigator.openSalePage(context, salePageItem.salePageId)
            }

            override fun onPromotionClick(position: Int, promotionType: String, isMatch: Boolean) {
                if (isMatch) {
                    Analytics.sendGaEvent(context?.getString(AppR.string.ga_category_shoppingcart),
                            context?.getString(AppR.string.ga_btn_press),
                            context?.getString(AppR.string.ga_lable_shoppingcart_promotion_match))
                } else {
                    Analytics.sendGaEvent(context?.getString(AppR.string.ga_category_shoppingcart),
                            context?.getString(AppR.string.ga_btn_press),
                            context?.getString(AppR.string.ga_lable_shoppingcart_promotion_non_match))
                }

                handlePromotionType(position, promotionType)
            }

            override fun onDeleteItemClick(salePageItem: SalePageList) {
                // Deleting here removes the whole sale page by id with no type code. The cancel
                // button has no listener, so it only closes the dialog.
                UiUtils.showConfirmDialog(context,
                        context?.getString(R.string.move_to_fav_and_delete_item_dialog_title),
                        salePageItem.title,
                        context?.getString(R.string.shoppingcart_delete),
                        DialogInterface.OnClickListener { _, _ -> presenter.deleteSalePage(salePageItem.salePageId) },
                        context?.getString(R.string.shoppingcart_cancel),
                        null,
                        true,
                        null)
            }

            override fun onGiftCouponClick() {
                // Same route-building pattern as onCouponClick, with the gift-coupon chooser
                // scheme.
                val schemeStr = Navigator.appContext.getString(BaseR.string.scheme_gift_coupon_chooser)

                IntentRoute(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(String.format(IntentRoute.URI_FORMAT, schemeStr))
                    addCategory(Intent.CATEGORY_DEFAULT)
                }).start(activity)
            }

            override fun onDecreaseQty(wrapper: SalePageCartItem) {
                // As with increase, loading is shown first and the presenter then does the update.
                showLoadingState()

                Analytics.sendGaEvent(getString(AppR.string.ga_category_shoppingcart),
                        getString(AppR.string.ga_btn_press),
                        getString(AppR.string.ga_lable_shoppingcart_change_saleitem_number))

                presenter.decreaseQty(wrapper)
            }

            /** A period picked for a regular-order line: the cart is calculated again with it. */
            override fun onPeriodSelected(period: DeliveryPeriodList) = presenter.notifyDataChanged()

            override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position read here indexes the current dataList and is later used as
                // groupSeq to redraw the row if the dialog is cancelled.
                val position = viewHolder.adapterPosition
                val item = mAdapter.dataList[position]

                Analytics.sendGaEvent(getString(AppR.string.ga_category_shoppingcart),
                        getString(AppR.string.ga_btn_press),
                        getString(AppR.string.ga_shoppingcart_swipe_remove))

                // Branches are tried in order, so an item that is an instance of more than one
                // listed class takes the first match. Each dialog branch passes its own fixed type
                // code, and those codes are exactly the ones notifyItemChangedIfNeeded redraws. An
                // item matching no branch gets only the analytics event.
                when (item) {
                    is DeliveryPeriodSalePageItem -> {
                        showItemActionDialog(
                            wrapper = item,
                            type = 3,
                            groupSeq = position
                        )
                    }
                    is SoldOutSalePageItem -> {
                        showItemActionDialog(
                            wrapper = item,
                            type = 4,
                            groupSeq = position
                        )
                    }
                    is UnmappedShippingTypeSalePageItem -> {
                        showItemActionDialog(
                            wrapper = item,
                            type = 7,
                            groupSeq = position
                        )
                    }
                    is UnmappedAreaSalePageItem -> {
                        showItemActionDialog(
                            wrapper = item,
                            type = 28,
                            groupSeq = position
                        )
                    }
                    is BelowThresholdSalePageItem -> {
                        showItemActionDialog(
                            wrapper = item,
                            type = 17,
                            groupSeq = position
                        )
                    }
                    is QtyEditableSalePageItem -> {
                        showItemActionDialog(
                            wrapper = item,
                            type = 25,
                            groupSeq = position
                        )
                    }
                    is SalePageWrapper -> {
                        // Plain sale-page rows and gift-coupon rows are removed by sale page id at
                        // once, with no confirmation dialog.
                        val salePageId = item.salePageItem.salePageId
                        presenter.deleteSalePage(salePageId)
                    }
                    is GiftCouponWrapper -> {
                        val salePageId = item.salePageItem.salePageId
                        presenter.deleteSalePage(salePageId)
                    }
                    is NoCheckoutPeriodSalePageItem -> {
                        showItemActionDialog(
                            wrapper = item,
                            type = 27,
                            groupSeq = position
                        )
                    }
                    is NonRetailSameCartSalePageItem -> {
                        showItemActionDialog(
                            wrapper = item,
                            type = 29,
                            groupSeq = position
                        )
                    }
                }
            }

            override fun onShippingClick() {
                // Only analytics is recorded for a shipping click; the footer handles the rest.
                Analytics.sendGaEvent(getString(AppR.string.ga_category_shoppingcart),
                        getString(AppR.string.ga_btn_press),
                        getString(AppR.string.ga_lable_shoppingcart_shipping))
            }
        })
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Every content area is hidden and the empty view is shown. showNextStepHint and
     * showRetailStoreInfo later check that visibility to keep their hints hidden.
     */
    override fun showEmptyView() {
        mTopLayout.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mBottomLayout.visibility = View.GONE
        shippingFooterController.footerView.visibility = View.GONE
        shippingFooterController.shippingSelectorPanel.visibility = View.GONE
        hideNextStepHint()
        mRetailStoreInfo.visibility = View.GONE
        mRetailStoreInfo.hideBubbleHint()
        mEmptyView.visibility = View.VISIBLE

        mFooterLoyaltyPoint.let {
            it.dividerView?.visibility = View.GONE
            it.visibility = View.GONE
        }
        // Loading is hidden here because an empty cart ends the load without any other view call
        // that would hide it.
        hideLoadingState()
    }

    override fun loadBuyExtras(unReachPurchaseExtraAmount: BigDecimal) {
        // The amount is stored before either branch runs, so the pushed data and the later
        // callback both see the same value.
        thresholdBuyExtraController?.unReachPurchaseExtraAmount = unReachPurchaseExtraAmount
        // When a store still has to be chosen, no request is made. The already-loaded threshold
        // data is pushed to its listener and the threshold buy-extra row is inserted instead.
        thresholdBuyExtraController?.let { controller ->
            if (isRetailStoreSelectionRequired(controller)) {
                controller.thresholdListener?.onDataReady(controller.thresholdData, controller.unReachPurchaseExtraAmount)
                insertThresholdBuyExtraItem()
            } else {
                // The request uses the repository's shop id and store id on the CDN service, with
                // schedulers applied. Its disposable is held by the repository's own helper rather
                // than by the fragment.
                val repository = controller.repository
                val callback = ThresholdBuyExtraCallback(controller)
                val shopId = repository.shopId
                val storeId = repository.getStoreId()
                val flowable = FlowableHelper.applySchedulers(
                        TorlaNixApiClient.instance.cdnService.getThresholdBuyExtra(shopId, storeId))
                val disposable = flowable.subscribeWith(BuyExtraSubscriber(repository, callback))
                repository.disposableHelper.compositeDisposable.add(disposable)
            }
        }
        // This follows the same rule as the threshold block, but when a store is missing it
        // inserts the buy-extra row instead.
        buyExtraController?.let { controller ->
            if (isRetailStoreSelectionRequired(controller)) {
                insertBuyExtraItem()
            } else {
                val repository = controller.repository
                val callback = BuyExtraCallback(controller)
                val shopId = repository.shopId
                val storeId = repository.getStoreId()
                val flowable = FlowableHelper.applySchedulers(
                        TorlaNixApiClient.instance.cdnService.getBuyExtra(shopId, storeId))
                val disposable = flowable.subscribeWith(BuyExtraSubscriber(repository, callback))
                repository.disposableHelper.compositeDisposable.add(disposable)
            }
        }
    }

    /**
     * Uses the fragment's current context; the caller picks the duration, for example
     * Toast.LENGTH_LONG.
     */
    override fun showToast(message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }

    override fun requestMoveToFavorite(
        wrapper: SalePageCartItem,
        optionalTypeDef: String,
        optionalTypeId: Int,
        type: Int
    ) {
        // On success the item is marked as traced, other screens are told through the event bus,
        // the presenter drops the row, the cart count is reloaded, and favourite and
        // remove-from-cart events are tracked.
        val shoppingCartListener = object : OnAddTraceListener {
            override fun onSuccess() {
                traceHelper.value.onTraceAdded(wrapper.getSalePageId())
                EventBus.getDefault().post("onTraceItemAddOrRemoveSuccess")
                presenter.onItemLeftCart(wrapper, type)
                loadCartData()
                Analytics.sendGaEvent(getString(AppR.string.ga_data_category_favorite_shoppingcart), getString(BaseR.string.ga_data_action_favorite_add_trace), wrapper.getSalePageId().toString())
                // getPrice may be null, so the price passed on can be null.
                Analytics.trackAddToWishList(wrapper.getSalePageId().toString(), wrapper.getTitle(), wrapper.getPrice()?.toDouble(),
                        getString(R.string.fa_shopping_cart))
                Analytics.trackRemoveFromCart(wrapper.getSalePageId().toString(), wrapper.getTitle(), wrapper.getPrice()?.toDouble(),
                        wrapper.getSkuId().toString(), wrapper.getSkuName(), wrapper.getQty().toLong())
            }
        }

        val shopId = getShopId()
        val salePageId = wrapper.getSalePageId()
        val skuId = wrapper.getSkuId()
        val salePageGroupSeq = wrapper.getGroupSeq()
        // The trace is added first, and the flat map then works with the row's shop, sale page,
        // SKU, group seq and the optional type values passed in. One listener handles the outcome
        // through ShoppingCartItemErrorSubscriber.
        mCompositeDisposable.compositeDisposable.add(TorlaNixApiClient.insertTraceSalePageItem(
                shopId, salePageId).flatMap(
            ShoppingCartItemErrorFlatMap(
                this,
                shopId,
                salePageId,
                skuId,
                salePageGroupSeq,
                optionalTypeDef,
                optionalTypeId
            )
        ).subscribeWith(ShoppingCartItemErrorSubscriber(this, shoppingCartListener)))
    }

    override fun showTopBar(shoppingCartV4: ShoppingCartV4) {
        val topBar = mShoppingCartTopBar
        // A shipping-type, overweight, or overweight-region error shows the top bar with its
        // message. None hides both the bar and its decoration line.
        when (ShoppingCartTopBar.ErrorType.from(shoppingCartV4)) {
            ShoppingCartTopBar.ErrorType.ShippingType -> {
                // For a shipping-type error, the wording is the selected group's name, or the
                // shipping profile's wording when that name is empty.
                val shoppingCartData: ShoppingCartData = shoppingCartV4.shoppingCartData
                val selectedGroup: DisplayShippingType = shoppingCartData.selectedCheckoutShippingTypeGroup
                val wording = if (CommonUtils.isEmpty(selectedGroup.name)) {
                    ShippingProfileDef.from(selectedGroup.shippingProfileTypeDef).getWording(topBar.container.context)
                } else {
                    selectedGroup.name
                }
                val string = SpannableString(wording)
                val color = ContextCompat.getColor(topBar.container.context, R.color.cms_color_regularRed)
                // Only the wording is coloured red. It is joined between the two phrase strings,
                // giving phase one, then the red wording, then phase two.
                string.setSpan(ForegroundColorSpan(color), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val sequence = TextUtils.concat(
                        topBar.container.context.getString(R.string.shoppingcart_top_error_text_phase_one),
                        string,
                        topBar.container.context.getString(R.string.shoppingcart_top_error_text_phase_two))
                topBar.textView.text = sequence
                topBar.show()
            }
            ShoppingCartTopBar.ErrorType.Overweight -> {
                topBar.textView.text = topBar.container.context.getString(R.string.shoppingcart_top_error_text_overweight)
                topBar.show()
            }
            ShoppingCartTopBar.ErrorType.OverweightRegion -> {
                topBar.textView.text = topBar.container.context.getString(R.string.shoppingcart_top_error_text_overweight_region)
                topBar.show()
            }
            ShoppingCartTopBar.ErrorType.None -> {
                // Hiding uses the container and line directly instead of a topBar method.
                topBar.container.visibility = View.GONE
                topBar.decoView.visibility = View.GONE
            }
        }
    }

    override fun goToNextStep(shoppingCartV4: ShoppingCartV4) {
        // Checkout tracking runs before navigating, so the events are sent even though the
        // fragment is then covered by the checkout step.
        Analytics.sendGaEvent(getString(AppR.string.ga_category_shoppingcart), getString(AppR.string.ga_btn_press),
                getString(AppR.string.ga_lable_shoppingcart_next_step))
        val context = context
        val salePageIds = Analytics.getSalePageIdList(shoppingCartV4)
        val salePageTitles = Analytics.getSalePageTitleList(shoppingCartV4)
        val totalQty = shoppingCartV4.shoppingCartData.totalQty
        CheckoutTracker.trackBeginCheckout(context, Analytics.joinIds(salePageIds),
                Analytics.joinItems(salePageTitles, salePageIds), Analytics.currency, totalQty, shoppingCartV4)
        // One Firebase begin_checkout event is logged for each sale page in every group, with
        // item, SKU, quantity, price and currency.
        for (group: SalePageGroupList in shoppingCartV4.shoppingCartData.salePageGroupList) {
            for (salePage in group.salePageList) {
                val firebaseTracker = Analytics.firebaseTracker
                val itemId = salePage.salePageId.toString()
                val title = salePage.title
                val skuId = salePage.saleProductSKUId.toString()
                val skuPropertyDisplay = salePage.getSKUPropertyDisplay()
                val quantity: Long? = salePage.qty.toLong()
                val price: Double? = salePage.averagePayment.toDouble()
                val currency = Analytics.currency
                val bundle = Bundle()
                bundle.putString("item_id", itemId)
                bundle.putString("item_name", title)
                bundle.putString("sku_id", skuId)
                bundle.putString("sku_name", skuPropertyDisplay)
                if (quantity != null) {
                    bundle.putLong("quantity", quantity)
                }
                if (price != null) {
                    bundle.putDouble("price", price)
                }
                bundle.putString("currency", currency)
                firebaseTracker.analytics.logEvent("begin_checkout", bundle)
            }
        }

        val purchaseEventTracker = Analytics.purchaseEventTracker
        val currency = Analytics.currency
        // One combined purchase event is built with the currency and event name, every group's
        // item parameters are added into the same map, and it is sent once.
        val builder = purchaseEventTracker.EventParamsBuilder()
        builder.put("currency", currency)
        builder.setEventName("begin_checkout")
        val eventMap: HashMap<String, String> = builder.build()
        for (group: SalePageGroupList in shoppingCartV4.shoppingCartData.salePageGroupList) {
            purchaseEventTracker.addItemParams(eventMap, group)
        }
        purchaseEventTracker.sender.send(eventMap)

        // The checkout fragment is added on top of this one in the content frame, with this
        // class's simple name as the back-stack tag, so back returns here.
        val checkoutFragment = ShoppingCartCheckoutFragment()
        val navigator = FragmentNavigator()
        navigator.mode = FragmentNavigator.TransactionMode.AddStack
        navigator.fragment = checkoutFragment
        navigator.tag = ShoppingCartCheckSalePageFragment::class.java.simpleName
        navigator.containerId = R.id.shoppingcart_content_frame
        navigator.start(activity)
    }

    override fun reloadData() {
        // Asks the presenter to calculate the cart again; the results come back through this
        // view's methods.
        presenter.notifyDataChanged()
    }

    /**
     * Offers delete, move to favourites, or cancel for one row. Delete and move pass the row's
     * type code to the presenter. Cancel and dismissal hide loading and redraw the row at
     * groupSeq, which puts a swiped-away row back in place.
     */
    override fun showItemActionDialog(wrapper: SalePageCartItem, type: Int, groupSeq: Int) {
        UiUtils.showItemActionDialog(
            context,
            wrapper.getTitle(),
            getString(R.string.shoppingcart_delete),
            DialogInterface.OnClickListener { _, _ -> presenter.deleteItem(wrapper, type) },
            getString(R.string.shoppingcart_move_to_fav),
            DialogInterface.OnClickListener { _, _ ->
                presenter.moveItemToFavorite(wrapper, type)
            },
            getString(R.string.shoppingcart_cancel),
            DialogInterface.OnClickListener { _, _ ->
                hideLoadingState()
                notifyItemChangedIfNeeded(
                    type,
                    groupSeq
                )
            },
            DialogInterface.OnCancelListener {
                hideLoadingState()
                notifyItemChangedIfNeeded(
                    type,
                    groupSeq
                )
            }
        )
    }

    /**
     * The quantity sent is whatever the wrapper holds now; oldQuantity is used only to roll the
     * wrapper back when the update fails.
     */
    override fun requestQtyUpdate(wrapper: SalePageCartItem, oldQuantity: Int) {
        val listener = object : OnUpdateQtyListener {
            override fun onError() {
                wrapper.restoreState(oldQuantity)
                hideLoadingState()
            }

            override fun onResult(returnCode: ReturnCode<*>) {
                // API0001 counts as success: the presenter updates its list, the adapter is
                // redrawn, and the cart is refreshed. Any other code rolls back the quantity,
                // hides loading and shows the server message.
                if (ApiReturnCode.API0001.name == returnCode.ReturnCode) {
                    presenter.onItemRemoved(wrapper)
                    mAdapter.notifyDataSetChanged()
                    presenter.refreshCart()
                } else {
                    wrapper.restoreState(oldQuantity)
                    hideLoadingState()
                    UiUtils.showMessageDialog(this@ShoppingCartCheckSalePageFragment, returnCode.Message)
                }
            }
        }

        // For a points-pay row the optional type is "PointsPay" with the row's optional type id.
        // For any other row it is an empty string with 0.
        val json = ShoppingCartUpdateQtyValue().apply {
            SalePageId = wrapper.getSalePageId()
            ShopId = AppSettings.INSTANCE.getShopId()
            SaleProductSKUId = wrapper.getSkuId()
            SalePageGroupSeq = wrapper.getGroupSeq()
            Qty = wrapper.getQty()
            OptionalTypeDef = if (wrapper.isPointsPay()) "PointsPay" else ""
            OptionalTypeId = if (wrapper.isPointsPay()) wrapper.getOptionalTypeId() else 0
        }.let { ApiReturnCode.gson.toJson(it) }

        mCompositeDisposable.compositeDisposable.add(ShoppingCartApi.updateShoppingCartQty(json)
                .subscribeWith(ShoppingCartItemDetailSubscriber(this, listener)))
    }

    /**
     * Sends a delete for one SKU line in its group, with the optional type values from the caller.
     * The shop id here comes from AppSettings, while requestMoveToFavorite uses getShopId.
     */
    override fun requestDelete(
        wrapper: SalePageCartItem,
        optionalTypeDef: String,
        optionalTypeId: Int,
        type: Int
    ) {
        val listener = object : OnDeleteListener {
            // After the server confirms, the presenter is told the row left the cart, the count is
            // reloaded and the removal is tracked.
            override fun onDeleted(message: String) {
                presenter.onItemLeftCart(wrapper, type)
                loadCartData()

                Analytics.sendGaEvent(getString(AppR.string.ga_data_category_shopingcart), getString(AppR.string.ga_data_action_shoppingcart_delete), wrapper.getSalePageId().toString())
                Analytics.trackRemoveFromCart(wrapper.getSalePageId().toString(), wrapper.getTitle(), wrapper.getPrice()?.toDouble(),
                        wrapper.getSkuId().toString(), wrapper.getSkuName(), wrapper.getQty().toLong())
            }
        }
        val shopId = AppSettings.INSTANCE.getShopId()
        val salePageId = wrapper.getSalePageId()
        val skuId = wrapper.getSkuId()
        val salePageGroupSeq = wrapper.getGroupSeq()

        mCompositeDisposable.compositeDisposable.add(TorlaNixApiClient.deleteShoppingCartItem(shopId, salePageId, skuId, salePageGroupSeq, optionalTypeDef,
                optionalTypeId).subscribeWith(ShoppingCartItemMessageSubscriber(this, listener)))
    }

    override fun showLoadingState() {
        mProgressBarView.visibility = View.VISIBLE
    }

    override fun hideLoadingState() {
        mProgressBarView.visibility = View.GONE
    }

    /**
     * Pressing OK recalculates the cart and redraws the list, so the screen is rebuilt after a
     * failed API call.
     */
    override fun showApiErrorDialog() {
        UiUtils.showSingleButtonDialog(
            context,
            getString(R.string.shoppingcart_step1_api_error_message),
            false,
            getString(R.string.ok),
            DialogInterface.OnClickListener { _, _ ->
                presenter.notifyDataChanged()
                mAdapter.notifyDataSetChanged()
            }
        )
    }

    override fun showCannotShipAlert() {
        val message = getString(R.string.shoppingcart_can_not_shipping_message)
        // Pressing OK scrolls the list back to the first row.
        showAlert(message, DialogInterface.OnClickListener { _, _ -> mRecyclerView.smoothScrollToPosition(0) })
    }

    /**
     * True only when the controller has loaded, has items, and no store is saved in the preview
     * prefs. A controller that has not loaded yet gives false, so loadBuyExtras sends its request
     * instead.
     */
    fun isRetailStoreSelectionRequired(target: BaseBuyExtraController): Boolean {
        return target.hasLoaded() && target.hasItems() && !ShoppingCartPreviewPrefs.getInstance(mContext).hasSelectedStore()
    }

    override fun showMessage(message: String) {
        // OK asks the presenter to go on to the next step again; cancel does nothing but close the
        // dialog.
        UiUtils.showConfirmDialog(mContext,
                "",
                message,
                context?.getString(BaseR.string.ok),
                DialogInterface.OnClickListener { _, _ ->
                    presenter.proceedToNextStep()
                },
                context?.getString(R.string.shoppingcart_cancel),
                DialogInterface.OnClickListener { _, _ -> },
                false,
                null)
    }

    override fun hideBottomError() {
        mBottomErrorText.visibility = View.GONE
    }

    override fun showShippingAreaNotSelected() {
        UiUtils.showMessageDialog(this, getString(R.string.shoppingcart_not_selected_shipping_message))
    }

    /**
     * This shows the message and sets the grey background and white text. Whether the button can
     * be clicked is left to disableNextStep and enableNextStep.
     */
    fun showBottomErrorAndDisableNext(message: String) {
        mBottomErrorText.visibility = View.VISIBLE
        mBottomErrorText.text = message
        mShoppingCartBottomNextStep.setBackgroundColor(ContextCompat.getColor(mContext, AppR.color.shoppingcart_non_use_next_step))
        mShoppingCartBottomNextStep.setTextColor(ContextCompat.getColor(mContext, R.color.cms_color_white))
    }

    @SuppressLint("StringFormatInvalid")
    override fun showUnderLimitError(priceLimit: BigDecimal) {
        // The limit is formatted with its currency symbol and put into the under-limit message.
        val limitLabel = DiscountLimitFactory.from(priceLimit).also { it.showCurrencySymbol = true }.toString()

        showBottomErrorAndDisableNext(
            getString(R.string.shoppingcart_totalprice_undershippinglimit, limitLabel)
        )
    }

    @SuppressLint("StringFormatInvalid")
    override fun showOverLimitError(priceLimit: BigDecimal) {
        // Same formatting as the under-limit case, with the over-limit message.
        val limitLabel = DiscountLimitFactory.from(priceLimit).also { it.showCurrencySymbol = true }.toString()

        showBottomErrorAndDisableNext(
            getString(R.string.shoppingcart_totalprice_overshippinglimit, limitLabel)
        )
    }

    override fun refreshView() {
        // Only the progress bar is shown; other view calls clear it later.
        showLoadingState()
    }

    override fun showCartChangedMessage() {
        showToast(getString(R.string.shoppingcart_cart_changed_message), Toast.LENGTH_LONG)
    }

    override fun showNoSpaceError() {
        mBottomErrorNoSpaceText.visibility = View.VISIBLE
        // The no-space text uses its own view, so it can show together with the bottom error text.
        mBottomErrorNoSpaceText.text = getString(R.string.shoppingcart_bottom_error_nospace)
    }

    override fun hideNextStepHint() {
        mBubbleHintLayout.visibility = View.GONE
    }

    override fun insertThresholdBuyExtraItem() {
        // The row goes right after the last item of type 13. If that item is at index 4, the new
        // row is inserted at 5. A result of 0 or less inserts nothing.
        val result = presenter.lastIndexOfTypes(13)
        if (result > 0) {
            val insertPosition = result + 1
            // The presenter's list and the adapter are updated at the same index so the adapter's
            // view of the list stays in step.
            presenter.insertItem(insertPosition, ThresholdBuyExtraWrapper(activity))
            mAdapter.notifyItemInserted(insertPosition)
        }
    }

    override fun insertBuyExtraItem() {
        // Uses the last index of either type 16 or 13. The same greater-than-zero rule decides
        // whether the buy-extra row is added right after it.
        val result = presenter.lastIndexOfTypes(16, 13)
        if (result > 0) {
            // If the last type-16 or type-13 item is at index 6, the buy-extra row is inserted at
            // 7.
            val insertPosition = result + 1
            presenter.insertItem(insertPosition, BuyExtraWrapper(activity))
            mAdapter.notifyItemInserted(insertPosition)
        }
    }

    @SuppressLint("StringFormatInvalid")
    override fun showSoldOutDialog(shoppingCartV4: ShoppingCartV4, soldOutList: List<SalePageList>) {
        // Continuing sends the same cart to goToNextStep, so sold-out items do not stop checkout;
        // cancel has no listener.
        val soldOutListener = DialogInterface.OnClickListener { _, _ ->
            goToNextStep(shoppingCartV4)
        }

        // context!! throws if the fragment is no longer attached when the dialog is requested.
        AlertDialog.Builder(context!!)
                .setMessage(getString(R.string.shoppingcart_has_soldout, soldOutList.size.toString())).setPositiveButton(getString(R.string.shoppingcart_continue), soldOutListener)
                .setNeutralButton(getString(R.string.shoppingcart_cancel), null)
                .show()
    }

    override fun showAlert(message: String, listener: DialogInterface.OnClickListener?) {
        UiUtils.showAlertDialog(context, message, listener)
    }

    override fun showConfirmDialog(
        message: String,
        positiveClick: DialogInterface.OnClickListener,
        neutralClick: DialogInterface.OnClickListener
    ) {
        val context = context!!
        // Not cancelable, so the dialog closes only through OK or the go-home button and one of
        // the two listeners always runs.
        AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(BaseR.string.ok), positiveClick)
                .setNeutralButton(context.getString(BaseR.string.shopping_cart_navi_to_home), neutralClick)
                .setCancelable(false).show()
    }

    override fun showNextStepHint(message: String) {
        // The hint is never shown over an empty cart, even when the presenter sends a message.
        if (mEmptyView.visibility == View.VISIBLE) {
            mBubbleHintLayout.visibility = View.GONE
        } else {
            mBubbleHintLayout.visibility = View.VISIBLE
            val messageView = mBubbleHintLayout.findViewById<TextView>(R.id.bottom_right_bubble_hint_message)
            messageView.text = message
            val triangle = mBubbleHintLayout.findViewById<ImageView>(R.id.bubble_hint_triangle_down)
            // The triangle's outline is set to its full bounds, which shapes the shadow it casts.
            triangle.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRect(0, 0, view.width, view.height)
                }
            }
        }
    }

    override fun showLoyaltyPoint(
        data: LoyaltyPointsData,
        onDataChanged: (checked: Boolean, orderRedeemValue: BigDecimal, availablePoint: BigDecimal) -> Unit
    ) {
        // Data is set before the callback, so the footer holds the current points when the
        // callback is attached.
        mFooterLoyaltyPoint.setData(data)
        mFooterLoyaltyPoint.setOnDataChanged(onDataChanged)
    }

    override fun showRetailStoreInfo(wrapper: NearestAvailableTimeWrapper) {
        val retailStoreInfo = mRetailStoreInfo
        // The panel shows only when retail stores are enabled and the saved checkout type is the
        // retail-store one; otherwise it is hidden.
        if (AppSettings.INSTANCE.isRetailStoreEnabled()) {
            if (ShoppingCartPreviewPrefs.getInstance(retailStoreInfo.context).getCheckoutType() == CheckoutTypeDef.RetailStore.value) {
                retailStoreInfo.visibility = View.VISIBLE
                // The time row starts hidden and is shown again only when the wrapper has a
                // nearest available time message.
                retailStoreInfo.timeLayout.visibility = View.GONE

                val modifyDeliveryInfo = RetailStorePrefs.getInstance(retailStoreInfo.context).modifyDeliveryInfo
                // The bubble hint follows the modifyDeliveryInfo flag in the retail store prefs.
                retailStoreInfo.bubbleHint.visibility = if (modifyDeliveryInfo) View.VISIBLE else View.GONE

                val shippingProfileDef = ShippingProfileDef.from(RetailStorePrefs.getInstance(retailStoreInfo.context).selectedShippingType)
                retailStoreInfo.shippingProfileDef = shippingProfileDef

                // Store pickup is laid out with the store layout hidden. Store delivery is laid
                // out showing the delivery info and the store. Any other profile hides the panel.
                when (shippingProfileDef) {
                    ShippingProfileDef.RetailStorePickup -> {

                        retailStoreInfo.titleView.text =
                                retailStoreInfo.context.getString(R.string.shoppingcart_check_sale_page_retail_store_info_pickup_title,
                                        CommonUtils.formatStoreName(RetailStorePrefs.getInstance(retailStoreInfo.context).locationStoreName))

                        val nearestAvailableTimeMessage = wrapper.nearestAvailableTimeMessage

                        if (nearestAvailableTimeMessage != null) {
                            retailStoreInfo.timeLayout.visibility = View.VISIBLE
                            retailStoreInfo.timeView.text =
                                    retailStoreInfo.context.getString(R.string.shoppingcart_check_sale_page_retail_store_info_pickup_time,
                                            nearestAvailableTimeMessage)
                        }
                        retailStoreInfo.storeLayout.visibility = View.GONE
                        retailStoreInfo.bubbleHintText.text =
                                retailStoreInfo.context.getString(R.string.shoppingcart_check_sale_page_retail_store_info_pickup_bubble_hint)
                    }
                    ShippingProfileDef.RetailStoreDelivery -> {
                        retailStoreInfo.titleView.text =
                                retailStoreInfo.context.getString(R.string.shoppingcart_check_sale_page_retail_store_info_title_delivery,
                                        RetailStorePrefs.getInstance(retailStoreInfo.context).deliveryAddress)

                        val nearestAvailableTimeMessage = wrapper.nearestAvailableTimeMessage

                        if (nearestAvailableTimeMessage != null) {
                            retailStoreInfo.timeLayout.visibility = View.VISIBLE
                            retailStoreInfo.timeView.text =
                                    retailStoreInfo.context.getString(R.string.shoppingcart_check_sale_page_retail_store_info_delivery_time,
                                            nearestAvailableTimeMessage)
                        }
                        retailStoreInfo.storeLayout.visibility = View.VISIBLE
                        retailStoreInfo.storeView.text =
                                retailStoreInfo.context.getString(R.string.shoppingcart_check_sale_page_retail_store_info_delivery_store,
                                        CommonUtils.formatStoreName(RetailStorePrefs.getInstance(retailStoreInfo.context).locationStoreName))
                        retailStoreInfo.bubbleHintText.text =
                                retailStoreInfo.context.getString(R.string.shoppingcart_check_sale_page_retail_store_info_bubble_hint_delivery)
                    }
                    else -> {
                        retailStoreInfo.visibility = View.GONE
                        retailStoreInfo.hideBubbleHint()
                    }
                }

                // The click handlers are set after the branch, even when the else branch has just
                // hidden the panel.
                retailStoreInfo.changeStoreView.setOnClickListener { retailStoreInfo.onChangeStoreClick() }
                retailStoreInfo.bubbleHint.setOnClickListener { retailStoreInfo.onBubbleHintClick() }

            } else {
                retailStoreInfo.visibility = View.GONE
            }
        } else {
            retailStoreInfo.visibility = View.GONE
        }

        // An empty cart always hides the bubble hint, whatever the retail-store branch above
        // decided.
        if (mEmptyView.visibility == View.VISIBLE) {
            mRetailStoreInfo.hideBubbleHint()
        }
    }

    override fun hideRetailStoreInfo() {
        mRetailStoreInfo.visibility = View.GONE
        mRetailStoreInfo.hideBubbleHint()
    }

    override fun disableNextStep() {
        // The same grey is used for both colours of the round-corner background, so the disabled
        // button is one flat colour.
        val drawable: Drawable = UiUtils.createRoundCornerDrawable(
            AppR.drawable.bg_round_corner_submit_btn,
            ContextCompat.getColor(mContext, AppR.color.shoppingcart_non_use_next_step),
            ContextCompat.getColor(mContext, AppR.color.shoppingcart_non_use_next_step)
        )
        mShoppingCartBottomNextStep.background = drawable
        mShoppingCartBottomNextStep.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.cms_color_white
            )
        )

        // The next-step button is greyed out and disabled here. enableNextStep restores the
        // enabled style.
        mShoppingCartBottomNextStep.isEnabled = false
    }

    override fun hideNoSpaceError() {
        mBottomErrorNoSpaceText.visibility = View.GONE
    }

    override fun enableNextStep() {
        // The styler gives the button its enabled look, replacing the grey background that
        // disableNextStep set.
        ActionButtonStyler.getInstance().applyEnabledStyle(mShoppingCartBottomNextStep)

        mShoppingCartBottomNextStep.isEnabled = true
    }

    override fun goHome() {
        ResultUtils.home().handle(activity)
    }

    override fun onBackPressed(): Boolean {
        // A back press first collapses an expanded shipping panel and consumes the event.
        // Otherwise the saved store choice is cleared and false is returned, so the back press
        // goes on to close the screen.
        var shouldConsume = false

        shippingFooterController.apply {
            if (shippingSelectorPanel.isExpanded()) {
                shippingSelectorPanel.collapse()
                shouldConsume = true
            }
        }

        if (!shouldConsume) {
            ShoppingCartPreviewPrefs.getInstance(mContext).setSelectedStore(null)
        }

        return shouldConsume
    }

    override fun getShippingView(): CheckoutSummaryView {
        return shippingFooterController
    }

    private fun handlePromotionType(position: Int, promotionType: String?) {
        // promotionType may be null. Anything that PromotionTypeDef.from does not turn into a type
        // ends with no navigation.
        val promotionTypeDef = PromotionTypeDef.from(promotionType)
        if (promotionTypeDef != null) {
            when (promotionTypeDef) {
                // A free gift opens the gift promotion, the discounts open the discount promotion,
                // and the promotion engine opens the total fee promotion. An unknown type does
                // nothing.
                PromotionTypeDef.TotalPriceFreeGift -> Navigator.openGiftPromotion(activity, position)

                PromotionTypeDef.TotalPrice, PromotionTypeDef.ReachQty, PromotionTypeDef.TotalQty -> Navigator.openDiscountPromotion(activity, position, true)

                PromotionTypeDef.PromotionEngine -> Navigator.openTotalFeePromotion(activity, position, true)
            }
        }
    }

    /**
     * Only the codes used by the swipe branches redraw a row. For example, type 25 with groupSeq 4
     * calls notifyItemChanged(4). Any other type code, such as one passed from onCancelClick,
     * redraws nothing.
     */
    private fun notifyItemChangedIfNeeded(type: Int, groupSeq: Int) {
        when (type) {
            3, 4, 7, 17, 25, 27, 28, 29 -> mAdapter.notifyItemChanged(groupSeq)
        }
    }
}
