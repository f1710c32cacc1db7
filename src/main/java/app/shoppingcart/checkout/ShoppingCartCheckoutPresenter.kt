/*
 * Runs the shopping cart checkout screen. It loads the cart from the data manager: it replays the
 * cached JSON, or refreshes or recalculates on the server and then fetches promotions. It acts on
 * the API return code by rendering the cart or showing a dialog or message. renderCart rebuilds
 * the row list kept in the repository and pushes limit errors, next-step state, the shipping area
 * summary and loyalty points to the view. Item actions go to the view, whose follow-up callbacks
 * update the data manager and start another reload. The repository's cart, its row list and the
 * CartLocationHolder globals are the shared state that every reload overwrites.
 */
package app.shoppingcart.checkout

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import app.AppEnvironment
import app.api.ApiReturnCode
import app.common.config.AppConfig
import app.common.config.CartLocationHolder
import app.cart.item.SalePageCartItem
import app.common.data.cart.OnCartLoadedListener
import app.common.data.cart.ShoppingCartDataManager
import app.prefs.shop.RetailStorePrefs
import app.common.rx.CartDisposable
import app.location.RetailStoreLocationHelper
import app.location.data.model.MemberLocationWrapper
import app.shoppingcart.R
import app.shoppingcart.callback.CartErrorCallback
import app.shoppingcart.CartSubscriptionManager
import app.shoppingcart.checkout.loyalty.LoyaltyDisplayType
import app.shoppingcart.checkout.loyalty.LoyaltyPointsData
import app.shoppingcart.shippingfooter.ui.CheckoutSummaryView
import app.shoppingcart.checkout.summary.ShippingAreaClickListener
import app.shoppingcart.shippingfooter.ui.ShippingAreaSelectListener
import app.shoppingcart.checkout.summary.area.ShippingAreaListData
import app.shoppingcart.util.ShoppingCartChangeChecker
import app.tracking.ShoppingCartTracker
import app.ui.adapter.CartItemWrapper
import com.torlanix.data.model.shoppingcart.v4.SaleProductShippingTypeDef
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import io.reactivex.Flowable
import java.math.BigDecimal
import rxutil.Subscribers

/**
 * Acts as both the cart presenter and the host for cart rows, so the promotion mapper and shipping
 * area finder built in renderCart receive this instance and work on the same repository rows.
 */
class ShoppingCartCheckoutPresenter(override val view: ShoppingCartView, val cartDataManager: ShoppingCartDataManager, val cartSubscriptions: CartSubscriptionManager?, override var repository: ShoppingCartPromotionFetcher = ShoppingCartPromotionFetcher()) : ShoppingCartPresenter, CartRowsHost {

    /**
     * One-shot flag: when set, the next renderCart clears it and asks changeChecker whether the
     * cart data differs, showing a changed message if so.
     */
    var cartChanged: Boolean = false
    var changeChecker = ShoppingCartChangeChecker()

    /**
     * The no-space flag is read once and then written back as false into the same bundle, so a
     * later restore from that bundle hides the error; a null bundle also hides it.
     */
    override fun restoreState(state: Bundle?) {
        if (state?.getBoolean("com.torlanix.shoppingcartv4.nospace", false) == true) {
            view.showNoSpaceError()
            state.putBoolean("com.torlanix.shoppingcartv4.nospace", false)
        } else {
            view.hideNoSpaceError()
        }
    }

    /**
     * Walks the repository rows from the end and returns the index of the last row whose view type
     * matches any of the given types, or -1 when none match or no types are passed; for view types
     * [1, 2, 1] and types (1), it returns 2.
     */
    override fun lastIndexOfTypes(vararg types: Int): Int {
        val cartItems = repository.shoppingCartItems
        var i = cartItems.size - 1
        while (i >= 0) {
            val item = cartItems[i]
            for (type in types) {
                if (item.getViewType() == type) {
                    return i
                }
            }
            i--
        }
        return -1
    }

    /**
     * Prepares the data manager, then asks for an updated cart. A loaded cart is handled only
     * after its promotion fetch emits, and the emitted promotion value itself is ignored. A failed
     * load shows the API error dialog.
     */
    override fun notifyDataChanged() {
        cartDataManager.prepareRefresh()

        cartSubscriptions?.updateShoppingCart(
            object : OnCartLoadedListener {
                override fun onLoaded(response: ShoppingCartV4) {
                    // With a safe call, the argument is evaluated only when the disposables
                    // container exists, so without it neither the promotion fetch nor
                    // handleCartResponse runs; when it exists, the subscription is tracked there
                    // for disposal.
                    cartSubscriptions?.getSubscriptions()?.disposables?.add(repository.fetchPromotion(response.shoppingCartData).subscribeWith(Subscribers.create { _ ->
                        handleCartResponse(ApiReturnCode.from(response.returnCode), response)
                    }))
                }
            },
            object : CartErrorCallback {
                override fun onError() {
                    view.showApiErrorDialog()
                }
            })
    }

    /**
     * Same load-then-promotion-then-handle chain as notifyDataChanged, but it goes through
     * refreshShoppingCart, skips prepareRefresh and registers no error callback.
     */
    override fun refreshCart() {
        cartSubscriptions?.refreshShoppingCart(
            object : OnCartLoadedListener {
                override fun onLoaded(response: ShoppingCartV4) {
                    cartSubscriptions?.getSubscriptions()?.disposables?.add(repository.fetchPromotion(response.shoppingCartData).subscribeWith(Subscribers.create { _ ->
                        handleCartResponse(ApiReturnCode.from(response.returnCode), response)
                    }))
                }
            }
        )
    }

    fun getSummaryView(): CheckoutSummaryView {
        return view.getShippingView()
    }

    /**
     * Stores the response in the repository before dispatching, so later calls such as
     * proceedToNextStep see it even when the code is null, in which case nothing else happens.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun handleCartResponse(code: ApiReturnCode?, response: ShoppingCartV4?) {
        repository.shoppingCartV4 = response
        if (code != null) {
            when (code) {
                ApiReturnCode.API4001, ApiReturnCode.API4006, ApiReturnCode.API4009 -> {
                    val locationId = response?.shoppingCartData?.locationInfoEntity?.locationId
                    val locationName = response?.shoppingCartData?.locationInfoEntity?.locationName
                    // Negative or missing ids become 0, and the name is kept only for a positive
                    // id: id 7 with a null name gives "", and id 0 or -3 gives id 0 with name "".
                    CartLocationHolder.locationId = if (locationId != null && locationId >= 0) locationId else 0
                    CartLocationHolder.locationName = if (locationId != null && locationId >= 0 && locationId != 0) locationName
                            ?: "" else ""
                    renderCart(response)
                    ShoppingCartTracker.trackShoppingCart(cartDataManager.getShoppingCart())
                }
                ApiReturnCode.API4002 -> {
                    view.hideLoadingState()
                    view.showEmptyView()
                    val message = response?.message ?: ""
                    view.showMessage(message)
                }
                ApiReturnCode.API4003 -> {
                    val warningGiftDialogMessage = response?.message ?: ""
                    view.showAlert(warningGiftDialogMessage, DialogInterface.OnClickListener { _, _ -> view.goHome() })
                }
                ApiReturnCode.API4004 -> {
                    // Starts another update round, so each response with this code triggers one
                    // more server request before anything is rendered.
                    notifyDataChanged()
                }
                ApiReturnCode.API4005, ApiReturnCode.API4010 -> {
                    val warningDeliveryTimeDialogMessage = response?.message ?: ""
                    // Confirming refreshes the cart from the server; declining leaves the screen
                    // through goHome.
                    view.showConfirmDialog(warningDeliveryTimeDialogMessage, DialogInterface.OnClickListener { _, _ -> refreshCart() }, DialogInterface.OnClickListener { _, _ -> view.goHome() })
                }
                ApiReturnCode.API4007 -> {
                    renderCart(response)
                    val message = response?.message ?: ""
                    view.showMessage(message)
                }
                ApiReturnCode.API4008 -> {
                    view.hideLoadingState()
                    view.showCannotShipAlert()
                }
                else -> {
                    view.hideLoadingState()
                    val message = response?.message ?: ""
                    view.showMessage(message)
                }
            }
        }
    }

    /**
     * Points-pay items are identified to the view by the "PointsPay" type and their optional type
     * id; all other items send an empty type and id 0.
     */
    override fun deleteItem(item: SalePageCartItem, type: Int) {
        val optionalTypeDef = if (item.isPointsPay()) "PointsPay" else ""
        val optionalTypeId = if (item.isPointsPay()) item.getOptionalTypeId() else 0
        view.requestDelete(item, optionalTypeDef, optionalTypeId, type)
    }

    /**
     * The message resource is stored on the data manager before the reload so that the reload can
     * pick it up.
     */
    override fun reloadWithMessage(res: Int) {
        view.showLoadingState()
        cartDataManager.setMessageRes(res)
        notifyDataChanged()
    }

    override fun moveItemToFavorite(item: SalePageCartItem, type: Int) {
        val optionalTypeDef = if (item.isPointsPay()) "PointsPay" else ""
        val optionalTypeId = if (item.isPointsPay()) item.getOptionalTypeId() else 0
        view.requestMoveToFavorite(item, optionalTypeDef, optionalTypeId, type)
    }

    /**
     * Gates checkout in a fixed order: regular-order delivery period, shipping area, price limits,
     * then sold-out items; each failed check stops the flow.
     */
    override fun proceedToNextStep() {
        val shoppingCartData = repository.shoppingCartV4?.shoppingCartData
        // the first regular order sale page found must have a selected delivery period
        var isDeliveryPeriodSelected = true
        // Only the first group that contains a regular-order sale page decides. For example, a
        // group without one is skipped; if the next holds SKU 12, a selected period with SKU 12
        // and a nonzero value must exist. With no such group, the check passes.
        for (saleProductGroup in shoppingCartData?.salePageGroupList ?: emptyList()) {
            val regularOrderSalePage = saleProductGroup.salePageList?.firstOrNull {
                SaleProductShippingTypeDef.RegularOrder == it.saleProductShippingTypeDef
            } ?: continue
            isDeliveryPeriodSelected = shoppingCartData?.selectedDeliveryPeriodList?.any { period ->
                val skuId = regularOrderSalePage.saleProductSKUId
                skuId != null && period.saleProductSkuId == skuId && period.periodValue != 0
            } == true
            break
        }

        if (!isDeliveryPeriodSelected) {
            val message = view.getContext()?.getString(R.string.shoppingcart_regular_order_unselected_period_message) ?: ""
            view.showMessage(message)
            return
        }

        // Checks the stored cart's selected area; a missing cart or data also counts as not
        // selected.
        if (repository.shoppingCartV4?.shoppingCartData?.selectedShippingArea == null) {
            view.showShippingAreaNotSelected()
            return
        }

        // Because && binds tighter than ||, a non-empty gift e-coupon group list lets checkout
        // continue even when the limit or subtotal checks fail; if the whole condition is false,
        // nothing is shown.
        repository.shoppingCartV4?.let { shoppingCartV4 ->
            if (!CheckoutUtils.isOverShippingOrPayTypeLimit(shoppingCartV4) && !CheckoutUtils.isUnderPayTypeLowerLimit(shoppingCartV4) && CheckoutUtils.isSubTotalPositive(shoppingCartV4)
                || !CheckoutUtils.isGiftECouponGroupListEmpty(shoppingCartV4)) {
                val soldoutItems = shoppingCartV4.shoppingCartData?.soldoutSalePageList
                if (soldoutItems?.isNotEmpty() == true) {
                    view.showSoldOutDialog(shoppingCartV4, soldoutItems)
                } else {
                    view.goToNextStep(shoppingCartV4)
                }
            }
        }
    }

    override fun loadCart() {
        view.showLoadingState()
        // The other two cases switch the source to FromJson before reloading, so the next load
        // takes the cached path.
        when (cartDataManager.getDataSource()) {
            ShoppingCartDataManager.DataSource.FromJson -> {
                // A null cached cart yields a null code, so handleCartResponse only clears the
                // stored cart and the loading state stays visible.
                val response = cartDataManager.getShoppingCart()
                repository.shoppingCartV4 = response
                handleCartResponse(response?.let { ApiReturnCode.from(it.returnCode) }, response)
            }
            ShoppingCartDataManager.DataSource.FromServer -> {
                cartDataManager.setDataSource(ShoppingCartDataManager.DataSource.FromJson)
                refreshCart()
            }
            ShoppingCartDataManager.DataSource.Recalculate -> {
                cartDataManager.setDataSource(ShoppingCartDataManager.DataSource.FromJson)
                notifyDataChanged()
            }
        }
    }

    /**
     * The item's quantity is changed before the request and the previous value is passed along;
     * going from 1 would reach 0, so the item action dialog opens instead, with -1 as its last
     * argument.
     */
    override fun decreaseQty(item: SalePageCartItem) {
        val oldQuantity = item.getQty()
        val newQuantity = oldQuantity - 1
        if (newQuantity >= 1) {
            item.setQty(newQuantity)
            view.requestQtyUpdate(item, oldQuantity)
        } else {
            view.showItemActionDialog(item, item.getViewType(), -1)
        }
    }

    override fun onItemLeftCart(item: SalePageCartItem, type: Int) {
        // Type 3 updates a regular item and the listed codes update an extra item; any other
        // code changes no item but still reloads.
        if (type == 3) {
            cartDataManager.updateItem(item)
        } else if (type == 4 || type == 7 || type == 17 || type == 25 || type == 27 || type == 28 || type == 29) {
            cartDataManager.updateExtraItem(item)
        }

        // Code 27 forces a full refresh through refreshCart instead of an incremental update.
        if (type == 27) {
            refreshCart()
        } else {
            notifyDataChanged()
        }
    }

    /**
     * Only updates the data manager; no reload is started here.
     */
    override fun onItemRemoved(item: SalePageCartItem) {
        cartDataManager.removeItem(item)
    }

    /**
     * Allows growth up to getMaxQuantity inclusive; with a maximum of 5 and a quantity of 5, the
     * new value 6 is rejected and "5" is formatted into the limit hint.
     */
    override fun increaseQty(item: SalePageCartItem) {
        val oldQuantity = item.getQty()
        val newQuantity = oldQuantity + 1
        if (newQuantity <= item.getMaxQuantity()) {
            item.setQty(newQuantity)
            view.requestQtyUpdate(item, oldQuantity)
        } else {
            view.hideLoadingState()
            // Without a context, the format string is empty, so the toast text is empty too.
            val stringFormat = view.getContext()?.getString(R.string.shoppingcart_qty_limit_hint) ?: ""
            val itemSalePurchaseLimit = String.format(stringFormat, item.getMaxQuantity().toString())
            view.showToast(itemSalePurchaseLimit, 0)
        }
    }

    /**
     * The sale page id is stored on the data manager, and the following update round reads it from
     * there.
     */
    override fun deleteSalePage(salePageId: Int) {
        view.showLoadingState()
        cartDataManager.removeSalePageId = salePageId
        notifyDataChanged()
    }

    /**
     * Inserting shifts every later row by one; renderCart clears this list, so inserted rows last
     * only until the next render.
     */
    override fun insertItem(position: Int, cartItem: CartItemWrapper) {
        repository.shoppingCartItems.add(position, cartItem)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun renderCart(cart: ShoppingCartV4?) {
        // Clearing first means every render rebuilds the rows from scratch through the promotion
        // mapper.
        repository.shoppingCartItems.clear()
        val cartData = cart?.shoppingCartData
        if (cart == null || cartData == null) {
            view.showEmptyView()
            view.hideLoadingState()
        } else {
            // The cart counts as empty only when all eight lists are null or empty; this path
            // returns without hiding the loading state.
            if (cartData.salePageGroupList.isNullOrEmpty() &&
                cartData.soldoutSalePageList.isNullOrEmpty() &&
                cartData.nonRetailSameCartSalePageList.isNullOrEmpty() &&
                cartData.unMappingCheckoutSalePageList.isNullOrEmpty() &&
                cartData.unReachPurchaseExtraAmountThresholdSalePageList.isNullOrEmpty() &&
                cartData.insufficientPointsSalePageList.isNullOrEmpty() &&
                cartData.salePageGiftECouponGroupList.isNullOrEmpty() &&
                cartData.noAvailableCheckoutPeriodSalePageList.isNullOrEmpty()) {
                view.showEmptyView()
                return
            }

            if (cartChanged) {
                cartChanged = false
                if (changeChecker.isChanged(repository.shoppingCartV4?.shoppingCartData)) {
                    view.showCartChangedMessage()
                }
            }

            // Retail store info is shown and the location saved only when retail stores are
            // enabled in config, the location store preference is on and shipping info exists;
            // every other case hides it.
            val shippingInfo = repository.shoppingCartV4?.shoppingCartData?.retailStoreShippingInfo
            if (AppConfig.instance.isRetailStoreEnabled()) {
                if (RetailStorePrefs.getInstance(AppEnvironment.appContext).isLocationStoreEnable && shippingInfo != null) {
                    val memberLocation = MemberLocationWrapper(
                        shippingInfo.locationId,
                        shippingInfo.locationName,
                        shippingInfo.deliveryAddress,
                        shippingInfo.shippingProfileType,
                        shippingInfo.isEnableRetailStore()
                    )
                    RetailStoreLocationHelper(AppEnvironment.appContext).saveLocation(memberLocation)
                    view.showRetailStoreInfo(NearestAvailableTimeWrapper(shippingInfo.nearestAvailableTimeMessage))
                } else {
                    view.hideRetailStoreInfo()
                }
            } else {
                view.hideRetailStoreInfo()
            }

            val checkoutType = cartData.checkoutType
            val isOverShippingLimit = checkoutType.isTotalPriceOverShippingLimit
            // isOverLimit is always true when the shipping limit is exceeded, so the first branch
            // covers either limit.
            val isOverLimit = if (!isOverShippingLimit) checkoutType.isTotalPriceOverPayTypeLimit else true

            if (isOverShippingLimit || isOverLimit) {
                // The pay-type maximum takes precedence whenever its flag is set; with only the
                // shipping flag set, the shipping maximum is shown; a null limit throws at the
                // non-null assertion.
                val priceLimit = if (checkoutType.isTotalPriceOverPayTypeLimit) {
                    checkoutType.maxOverLimitPayTypePrice
                } else {
                    checkoutType.shippingMaxPriceLimit
                }
                view.showOverLimitError(priceLimit!!)
            } else if (checkoutType.totalPriceUnderPayTypeLowerLimit == true) {
                val priceLimit = checkoutType.minUnderLimitPayTypePrice
                view.showUnderLimitError(priceLimit!!)
            } else {
                view.hideBottomError()
            }

            // For a disabled button, a null message leaves the hint unchanged, an empty one hides
            // it and a non-empty one shows it.
            if (cartData.nextStepButtonInfo?.isEnable() == false) {
                val warningDialogMessage = cartData.nextStepButtonInfo?.disableMessage
                if (warningDialogMessage != null) {
                    if (warningDialogMessage.isNotEmpty()) {
                        view.showNextStepHint(warningDialogMessage)
                    } else {
                        view.hideNextStepHint()
                    }
                }
                view.disableNextStep()
            } else {
                view.hideNextStepHint()
                // A missing subtotal counts as zero, so a zero or negative subtotal enables the
                // next step only when gift e-coupon groups are present.
                val subTotal = cartData.subTotalPayment ?: BigDecimal.ZERO
                if (subTotal.compareTo(BigDecimal.ZERO) > 0) {
                    view.enableNextStep()
                } else {
                    val gifts = cartData.salePageGiftECouponGroupList
                    if (gifts.isNullOrEmpty()) {
                        view.disableNextStep()
                    } else {
                        view.enableNextStep()
                    }
                }
            }

            val itemFactory = ShoppingCartItemFactory(cart)
            val mapper = CartPromotionMapper(this, itemFactory, cart)

            // A cached promotion response is replayed through Flowable.just instead of fetching
            // again; the result is cast to CartDisposable so that it can join the shared
            // disposables.
            val cachedPromotion = repository.promotionResponse
            val whenPromotionItems = if (cachedPromotion != null) {
                Flowable.just(cachedPromotion)
            } else {
                repository.fetchPromotion(cartData)
            }
            val promotionDisposable = whenPromotionItems.subscribeWith(Subscribers.create(PromotionResponseCallback(mapper))) as CartDisposable
            cartSubscriptions?.getSubscriptions()?.disposables?.add(promotionDisposable)

            val shoppingCartData = repository.shoppingCartV4?.shoppingCartData
            val shippingAreaSelected = shoppingCartData?.selectedShippingArea
            val shippingAreas = shoppingCartData?.shippingAreaList ?: emptyList()
            val subShippingAreas = shoppingCartData?.subShippingAreaList ?: emptyList()
            val canOverseaShipping = shoppingCartData?.canOverseaShipping ?: false
            val totalOriginPrice = shoppingCartData?.subTotalPayment ?: BigDecimal.ZERO
            // Defaults to true when the cart data is missing.
            val isAllSubShippingAreasPopulated = shoppingCartData?.isAllSubShippingAreasPopulated() ?: true

            // The select-shipping prompt is shown when no area is selected, or when sub-areas
            // exist and the selected area shares the first sub-area's country but is not among the
            // sub-areas. Otherwise the area name is used, followed by the delivery type name in
            // parentheses when isDisplayDeliveryType is true.
            val selectedShippingAreaText = if (shippingAreaSelected == null || subShippingAreas.isNotEmpty() &&
                shippingAreaSelected.getCountryId() == subShippingAreas[0].getCountryId() &&
                !subShippingAreas.any { it.getId() == shippingAreaSelected.getId() }) {
                getSummaryView().context.getString(R.string.shoppingcart_checksalepage_pls_select_shipping)
            } else {
                (if (shippingAreaSelected.isDisplayDeliveryType == true) {
                    "${shippingAreaSelected.name ?: ""}(${shippingAreaSelected.getDeliveryTypeName()})"
                } else shippingAreaSelected.name) ?: ""
            }

            // 沒有運送地區
            if (!canOverseaShipping && subShippingAreas.isEmpty()) {
                // With no sub-areas and no overseas shipping, the area picker is hidden, its
                // button listener is cleared and the summary is drawn in black.
                val summaryView = getSummaryView()
                val normalTextColor = ContextCompat.getColor(summaryView.context, R.color.cms_color_black)
                summaryView.shippingAreaLayout.visibility = View.GONE
                summaryView.shippingAreaButton.setOnClickListener(null)
                summaryView.bind(normalTextColor, selectedShippingAreaText, totalOriginPrice)
            } else // 有運送地區
            {
                // Otherwise the picker is shown, its expand, hide, select and click listeners are
                // wired to the summary view, and the text uses the regular blue color.
                val wrapper = ShippingAreaListData(canOverseaShipping, shippingAreas, subShippingAreas, shippingAreaSelected, isAllSubShippingAreasPopulated)
                val summaryView = getSummaryView()
                val areaFinder = ShippingAreaFinder(this)
                val selectTextColor = ContextCompat.getColor(summaryView.context, R.color.cms_color_regularBlue)
                summaryView.shippingAreaLayout.visibility = View.VISIBLE
                summaryView.shippingAreaExpandLayout.setOnExpandedListener { summaryView.setExpanded(true) }
                summaryView.shippingAreaExpandLayout.setOnHiddenListener { summaryView.setExpanded(false) }
                summaryView.shippingAreaListView.setOnSelectShippingAreaListener(ShippingAreaSelectListener(summaryView, areaFinder))
                summaryView.shippingAreaButton.setOnClickListener(ShippingAreaClickListener(summaryView, wrapper))
                summaryView.bind(selectTextColor, selectedShippingAreaText, totalOriginPrice)
            }

            // Loyalty Point Section.
            val point = repository.shoppingCartV4?.shoppingCartData?.loyaltyPoint
            // valueOf throws for a missing, empty or unknown display type string, and the catch
            // maps any of these to Hide.
            val displayType = try {
                LoyaltyDisplayType.valueOf(point?.displayType ?: "")
            } catch (e: Exception) {
                LoyaltyDisplayType.Hide
            }
            val loyaltyConvertPoint = point?.loyaltyPointConvertRatio?.points ?: BigDecimal.ZERO
            val loyaltyConvertPrice = point?.loyaltyPointConvertRatio?.dollars ?: BigDecimal.ZERO
            val isLoyaltyUsing = point?.isUsing ?: false
            // Absolute values are taken so that signed discounts and point totals are passed on as
            // magnitudes; a discount of -30 becomes 30.
            val amount = point?.discountPrice?.abs() ?: BigDecimal.ZERO
            val remain = point?.totalBalancePoint ?: BigDecimal.ZERO
            val total = point?.totalPointsPay?.totalPoints?.abs() ?: BigDecimal.ZERO
            val description = point?.prompt ?: ""
            val ruleDescription = point?.ruleDescription ?: ""
            val serverDescription = point?.description ?: ""
            val checkDiscountPrice = point?.checkoutDiscountPrice?.abs() ?: BigDecimal.ZERO
            val checkPoint = point?.checkoutPoints?.abs() ?: BigDecimal.ZERO
            val data = LoyaltyPointsData(displayType,
                    loyaltyConvertPoint,
                    loyaltyConvertPrice,
                    isLoyaltyUsing,
                    amount,
                    remain,
                    total,
                    description,
                    ruleDescription,
                    serverDescription,
                    checkDiscountPrice, checkPoint)
            // Loyalty points and the top bar are pushed on every non-empty render, after the
            // shipping summary has been bound.
            view.showLoyaltyPoint(data, LoyaltyPointDataFunction(this))
            view.showTopBar(cart)
        }
    }
}
