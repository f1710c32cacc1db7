/*
 * Turns a cart snapshot plus a promotion response into one flat list of adapter rows and hands it
 * to the host's view. CartPromotionMapper reads almost everything from itemFactory.shoppingCart
 * and uses the factory for group rows, promotion rows, coupon counts and pixel margins. Rows are
 * appended in a fixed order: temperature sections, sale pages that cannot check out, cart
 * promotions, the e-coupon row, the gift-coupon entrance, matched promotions from the response,
 * shipping hints and the checkout header. Promotion flags from the response are then set on
 * sale-page rows, and the list is appended to host.repository.shoppingCartItems before the view is
 * refreshed.
 */
package app.shoppingcart.checkout

import com.torlanix.data.model.ecoupon.ECouponCalculateTypeDef
import com.torlanix.data.model.ecoupon.ECouponCouponDetail
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionInfo
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse
import com.torlanix.data.model.shoppingcart.v4.PayShippingIntersectionStatus
import com.torlanix.data.model.shoppingcart.v4.PromotionList
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef
import app.shoppingcart.checkout.ShoppingCartItemFactory.GroupType
import app.shoppingcart.checksalepage.shippingitem.BelowThresholdSalePageItem
import app.shoppingcart.checksalepage.shippingitem.QtyEditableSalePageItem
import app.shoppingcart.checksalepage.shippingitem.NoCheckoutPeriodSalePageItem
import app.shoppingcart.checksalepage.shippingitem.NonRetailSameCartSalePageItem
import app.shoppingcart.checksalepage.shippingitem.SoldOutSalePageItem
import app.shoppingcart.checksalepage.shippingitem.UnmappedAreaSalePageItem
import app.shoppingcart.checksalepage.shippingitem.UnmappedShippingTypeSalePageItem
import app.shoppingcart.checksale.viewholder.TemperatureHeaderItem
import app.shoppingcart.checksale.viewholder.FreezerHeaderItem
import app.shoppingcart.checksale.viewholder.ECouponItem
import app.shoppingcart.checksale.viewholder.GiftCouponWrapper
import app.shoppingcart.checksale.viewholder.GiftCouponEntranceWrapper
import app.shoppingcart.checksale.viewholder.ShippingHintItem
import app.shoppingcart.checksale.viewholder.CheckoutHeaderItem
import app.shoppingcart.checksale.viewholder.promotion.SpacerWrapper
import app.shoppingcart.checksale.viewholder.promotion.PromotionItemWrapper
import app.cart.item.SalePageCartItem
import app.ui.adapter.CartItemWrapper
import app.shipping.ShippingProfileType

import java.math.BigDecimal

/**
 * Implements a function type taking ShoppingCartPromotionResponse, so an instance can be passed
 * wherever such a callback is expected. All work happens in invoke. The shoppingCart constructor
 * value is read only for the buy-extras check at the end of invoke. The factory's own shoppingCart
 * feeds every other step.
 */
class CartPromotionMapper(
    val host: CartRowsHost,
    val itemFactory: ShoppingCartItemFactory,
    val shoppingCart: ShoppingCartV4?
) : (ShoppingCartPromotionResponse) -> Unit {

    /**
     * Each call builds a fresh row list but appends it to the repository's existing list instead
     * of replacing it. Calling it twice without clearing the repository elsewhere leaves both sets
     * of rows there.
     */
    override fun invoke(promotionInfo: ShoppingCartPromotionResponse) {
        val newItemList = mutableListOf<CartItemWrapper>()

        // Three buckets keep room, low and freezer groups apart while groups are read in any
        // order, so the final list always shows room before low before freezer.
        val roomTemperatureItemList = mutableListOf<CartItemWrapper>()
        val lowTemperatureItemList = mutableListOf<CartItemWrapper>()
        val freezerItemList = mutableListOf<CartItemWrapper>()

        // The when below has no else yet is used as a value, so it must cover every GroupType.
        // Normal groups and gift e-coupon groups are both sorted into the same three temperature
        // buckets.
        GroupType.values().forEach { groupType ->
            val list = when (groupType) {
                GroupType.Normal -> itemFactory.shoppingCart?.shoppingCartData?.salePageGroupList
                GroupType.GiftCoupon -> itemFactory.shoppingCart?.shoppingCartData?.salePageGiftECouponGroupList
            } ?: emptyList()

            list
                .forEach { salePageGroupList ->
                    when (TemperatureTypeDef.from(salePageGroupList.temperatureTypeDef)) {
                        TemperatureTypeDef.ROOM_TEMPERATURE -> {
                            itemFactory.addItemsToList(groupType, roomTemperatureItemList, salePageGroupList)
                        }
                        TemperatureTypeDef.LOW_TEMPERATURE -> {
                            // The header is added only when the bucket has none yet, so it appears
                            // once, above the first low-temperature group, whichever GroupType
                            // that group came from.
                            if (!itemFactory.containsItemOfType(lowTemperatureItemList, TemperatureHeaderItem::class.java)) {
                                val tempTypeDef = salePageGroupList.temperatureTypeDef
                                val headerMarginTop = itemFactory.toPixels(14)
                                lowTemperatureItemList.add(TemperatureHeaderItem(tempTypeDef, headerMarginTop))
                            }
                            itemFactory.addItemsToList(groupType, lowTemperatureItemList, salePageGroupList)
                        }
                        TemperatureTypeDef.FREEZE_TEMPERATURE -> {
                            // Same once-only header rule as the low-temperature bucket, using
                            // FreezerHeaderItem.
                            if (!itemFactory.containsItemOfType(freezerItemList, FreezerHeaderItem::class.java)) {
                                val tempTypeDef = salePageGroupList.temperatureTypeDef
                                val headerMarginTop = itemFactory.toPixels(14)
                                freezerItemList.add(FreezerHeaderItem(tempTypeDef, headerMarginTop))
                            }
                            itemFactory.addItemsToList(groupType, freezerItemList, salePageGroupList)
                        }
                        null -> return@forEach
                    }
                }
        }

        // Only the first row of this section gets the 14 margin from toPixels; the rest get 0.
        // Each row receives the selected e-coupon id, or 0 when none is set. A null source list
        // gives an empty section.
        val unMapUnReachThresholdItemList = itemFactory.shoppingCart?.shoppingCartData?.unReachPurchaseExtraAmountThresholdSalePageList?.let {
            val tempList = mutableListOf<BelowThresholdSalePageItem>()
            it.forEachIndexed { index, belowThresholdSalePage ->
                val margin = if (index == 0) itemFactory.toPixels(14) else 0
                tempList.add(
                    BelowThresholdSalePageItem(belowThresholdSalePage, itemFactory.shoppingCart.shoppingCartData.selectedECouponSlaveId ?: 0L, margin)
                )
            }

            mutableListOf<CartItemWrapper>().apply { addAll(tempList) }
        } ?: mutableListOf()

        // Appended together after the loop, so below-threshold pages always follow all temperature
        // sections.
        newItemList.addAll(
            mutableListOf<CartItemWrapper>().apply {
                addAll(roomTemperatureItemList)
                addAll(lowTemperatureItemList)
                addAll(freezerItemList)
                addAll(unMapUnReachThresholdItemList)
            }
        )

        // Built like the below-threshold section, with QtyEditableSalePageItem rows. Only the
        // first row gets the top margin.
        val unMapPointInsufficientItemList = itemFactory.shoppingCart?.shoppingCartData?.insufficientPointsSalePageList?.let {
            val tempList = mutableListOf<QtyEditableSalePageItem>()
            it.forEachIndexed { index, insufficientPointsSalePage ->
                val margin = if (index == 0) itemFactory.toPixels(14) else 0
                tempList.add(
                    QtyEditableSalePageItem(insufficientPointsSalePage, itemFactory.shoppingCart.shoppingCartData.selectedECouponSlaveId ?: 0L, margin)
                )
            }
            mutableListOf<CartItemWrapper>().apply { addAll(tempList) }
        } ?: mutableListOf()
        newItemList.addAll(unMapPointInsufficientItemList)

        // mapIndexed builds one row per page directly; a null list falls through to an empty list
        // via the elvis.
        val unMapCheckoutSalePageTimeSaleList = itemFactory.shoppingCart?.shoppingCartData?.noAvailableCheckoutPeriodSalePageList?.mapIndexed { index, noAvailableCheckoutPeriodSalePage ->
            val topMargin = if (index == 0) itemFactory.toPixels(14) else 0
            NoCheckoutPeriodSalePageItem(noAvailableCheckoutPeriodSalePage, itemFactory.shoppingCart.shoppingCartData.selectedECouponSlaveId ?: 0L, topMargin)
        }?.let {
            mutableListOf<CartItemWrapper>().apply { addAll(it) }
        } ?: mutableListOf()
        newItemList.addAll(unMapCheckoutSalePageTimeSaleList)

        // An empty list becomes null through takeIf and ends as an empty list, so the result
        // matches a plain mapping. Each page is wrapped in a one-element list that is flattened
        // below.
        val unMapSoldOutItemList = itemFactory.shoppingCart?.shoppingCartData?.soldoutSalePageList
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.mapIndexed { index, soldOutSalePage ->
                val topMargin = if (index == 0) itemFactory.toPixels(14) else 0
                mutableListOf<CartItemWrapper>().apply {
                    add(SoldOutSalePageItem(soldOutSalePage, itemFactory.shoppingCart.shoppingCartData.selectedECouponSlaveId ?: 0L, topMargin))
                }
            }?.let {
                mutableListOf<CartItemWrapper>().apply {
                    it.forEach {
                        addAll(it)
                    }
                }
            } ?: mutableListOf()
        newItemList.addAll(unMapSoldOutItemList)

        // Same one-row-per-page wrapping and flattening as the sold-out section, with the top
        // margin only on index 0.
        val unMapDiffRetailList = itemFactory.shoppingCart?.shoppingCartData?.nonRetailSameCartSalePageList?.mapIndexed { index, nonRetailSameCartSalePage ->
            mutableListOf<CartItemWrapper>().apply {
                add(
                    NonRetailSameCartSalePageItem(
                        nonRetailSameCartSalePage,
                        itemFactory.shoppingCart.shoppingCartData.selectedECouponSlaveId ?: 0L,
                        if (index == 0) itemFactory.toPixels(14) else 0
                    )
                )
            }
        }?.let {
            mutableListOf<CartItemWrapper>().apply {
                it.forEach {
                    addAll(it)
                }
            }
        } ?: mutableListOf()
        newItemList.addAll(unMapDiffRetailList)

        val unMapCheckoutNoMapShoppingList = mutableListOf<CartItemWrapper>()
        // Context is taken once from the host view and used only to resolve a shipping profile's
        // wording.
        val mContext = host.view.getContext()
        itemFactory.shoppingCart?.shoppingCartData?.unMappingCheckoutSalePageList?.let {
            val tempList = mutableListOf<CartItemWrapper>()
            val giftTempList = mutableListOf<CartItemWrapper>()
            it.forEachIndexed { index, salePage ->
                val spacingMarginTop = when (index) {
                    0 -> itemFactory.toPixels(14)
                    else -> 0
                }

                // the last selected delivery type with the sale page's temperature overrides the group wording
                val shippingTypeName = itemFactory.shoppingCart.shoppingCartData.selectedCheckoutShippingTypeGroup?.let {
                    val deliveryTypeList = it.deliveryTypeList
                    // A null or empty group name falls back to the profile type's wording, then to
                    // an empty string. The wording is then overridden by any matching selected
                    // delivery type.
                    var wording: String = if (it.name.isNullOrEmpty()) {
                        ShippingProfileType.from(it.shippingProfileTypeDef).getWording(mContext) ?: ""
                    } else {
                        it.name
                    }

                    deliveryTypeList.forEach { deliveryType ->
                        if (deliveryType.isSelected && deliveryType.temperatureTypeDef == salePage.temperatureTypeDef) {
                            wording = deliveryType.typeName
                        }
                    }
                    wording
                } ?: ""

                // Order matters: a gift e-coupon page always becomes a gift row, even when its
                // area has no intersection. Only non-gift pages are checked for the overseas case.
                when {
                    salePage.isGiftECouponSalePage -> {
                        giftTempList.add(GiftCouponWrapper(salePage, shippingTypeName, spacingMarginTop))
                    }
                    salePage.payShippingIntersectionStatus == PayShippingIntersectionStatus.OverseaNoIntersection -> {
                        val shoppingCartData = itemFactory.shoppingCart.shoppingCartData
                        val selectedShippingArea = shoppingCartData?.selectedShippingArea
                        // With isDisplayDeliveryType true, name "North" and deliveryTypeName
                        // "Home", areaName is "North(Home)". With it false, the plain name is
                        // used, and a null area ends as "".
                        val areaName = if (selectedShippingArea?.isDisplayDeliveryType == true) "${selectedShippingArea.name ?: ""}(${selectedShippingArea.deliveryTypeName})" else selectedShippingArea?.name
                        tempList.add(
                            UnmappedAreaSalePageItem(salePage, itemFactory.shoppingCart.shoppingCartData.selectedECouponSlaveId ?: 0L, areaName ?: "", spacingMarginTop)
                        )
                    }
                    else -> {
                        tempList.add(
                            UnmappedShippingTypeSalePageItem(salePage, itemFactory.shoppingCart.shoppingCartData.selectedECouponSlaveId ?: 0L, shippingTypeName, spacingMarginTop)
                        )
                    }
                }
            }

            // Gift rows are placed after all other unmapped rows, whatever their original order.
            unMapCheckoutNoMapShoppingList.addAll(tempList)
            unMapCheckoutNoMapShoppingList.addAll(giftTempList)
        }
        newItemList.addAll(unMapCheckoutNoMapShoppingList)

        val promotionEngineMatchList = mutableListOf<PromotionList>()
        val promotionEngineNoMatchList = mutableListOf<PromotionList>()
        val promotionEngineNoMatchAdapterList = mutableListOf<CartItemWrapper>()
        // A null isPromotionMatchCondition counts as not matched. Matched promotions are rendered
        // before unmatched ones, each batch through createPromotionItems with its own numeric
        // argument.
        itemFactory.shoppingCart?.shoppingCartData?.promotionList?.let {
            it.forEach { promotion ->
                if (promotion.isPromotionMatchCondition == true) {
                    promotionEngineMatchList.add(promotion)
                } else {
                    promotionEngineNoMatchList.add(promotion)
                }
            }

            promotionEngineNoMatchAdapterList.addAll(itemFactory.createPromotionItems(promotionEngineMatchList, 10))
            promotionEngineNoMatchAdapterList.addAll(itemFactory.createPromotionItems(promotionEngineNoMatchList, 11))
        }
        newItemList.addAll(promotionEngineNoMatchAdapterList)

        // Each missing value has a default: no selected coupon is 0, no discount is zero and
        // selection is off.
        val selectedECouponSlaveId = itemFactory.shoppingCart?.shoppingCartData?.selectedECouponSlaveId ?: 0L
        val getECouponCouponDetailCount = itemFactory.getECouponCouponDetailCount()
        val maxECouponDiscount = itemFactory.shoppingCart?.shoppingCartData?.eCouponDiscount ?: BigDecimal.ZERO
        val enableECouponSelect = itemFactory.shoppingCart?.shoppingCartData?.enableECouponSelect ?: false

        val tmpECouponItemWrapList = mutableListOf<ECouponItem>()
        val tmpECouponDetailList = mutableListOf<ECouponCouponDetail>()
        val tmpECouponWrapList = mutableListOf<CartItemWrapper>()

        // Parsed as (no active code and count <= 0) or enableECouponSelect. For example, an active
        // code with select disabled skips to DISABLE. With select enabled, the inner chain runs
        // even when codes and details exist.
        if (!itemFactory.hasActiveECouponCode() && getECouponCouponDetailCount <= 0 || enableECouponSelect) {
            // The first two branches differ only by whether an active code exists. Both need every
            // coupon to be unavailable and at least one detail.
            if (itemFactory.isAllECouponsUnavailable() && getECouponCouponDetailCount > 0 && itemFactory.hasActiveECouponCode()) {
                tmpECouponItemWrapList.add(ECouponItem(ECouponUseState.CANNOT_USE_NOW, null, maxECouponDiscount))
            } else if (itemFactory.isAllECouponsUnavailable() && getECouponCouponDetailCount > 0 && !itemFactory.hasActiveECouponCode()) {
                tmpECouponItemWrapList.add(ECouponItem(ECouponUseState.CANNOT_USE_NOW_NO_CODE, null, maxECouponDiscount))
            } else if (selectedECouponSlaveId > 0) {
                val eCouponCouponDetailList = itemFactory.shoppingCart?.shoppingCartData?.eCouponCouponDetailList ?: emptyList()
                tmpECouponDetailList.addAll(eCouponCouponDetailList)
                tmpECouponDetailList.removeAll(ECouponIdPredicate(selectedECouponSlaveId))
                tmpECouponDetailList.forEach {
                    tmpECouponItemWrapList.add(ECouponItem(ECouponUseState.TICKET, it, maxECouponDiscount))
                }
            } else if (itemFactory.hasActiveECouponCode() && getECouponCouponDetailCount == 0) {
                tmpECouponItemWrapList.add(ECouponItem(ECouponUseState.CODE, null, maxECouponDiscount))
            } else if ((itemFactory.hasActiveECouponCode() || getECouponCouponDetailCount > 0) && selectedECouponSlaveId == 0L) {
                if (itemFactory.shoppingCart?.shoppingCartData?.eCouponCouponDetailList?.filter { it.calculateTypeDef == ECouponCalculateTypeDef.ECoupon }?.isNotEmpty() == true) {
                    // The count is not limited to ECoupon-type details: any online detail that
                    // meets both the minimum price and the item range is counted.
                    val size = itemFactory.shoppingCart?.shoppingCartData?.eCouponCouponDetailList?.filter {
                        it.isOnline && it.IsAchieveUsingMinPrice && it.IsShoppingCartItemsMeetRange
                    }?.size ?: 0

                    tmpECouponItemWrapList.add(ECouponItem(ECouponUseState.SELF_CHOOSE_ECOUPON, null, maxECouponDiscount, size))
                } else {
                    tmpECouponItemWrapList.add(ECouponItem(ECouponUseState.NONE, null, maxECouponDiscount))
                }
            }
        } else {
            // Reached when a code or details exist and selection is not enabled.
            tmpECouponItemWrapList.add(ECouponItem(ECouponUseState.DISABLE, null, maxECouponDiscount))
        }

        tmpECouponWrapList.addAll(tmpECouponItemWrapList)
        newItemList.addAll(tmpECouponWrapList)

        val tmpGiftECouponWrapList = mutableListOf<CartItemWrapper>()
        val giftECouponCouponDetailList = itemFactory.shoppingCart?.shoppingCartData?.giftECouponCouponDetailList
        val isActiveGiftCoupon = itemFactory.shoppingCart?.shoppingCartData?.hasActiveGiftECouponCode ?: false

        when {
            // With no gift details, the entrance appears only when a gift code is active, passing
            // false and a count of -1. Otherwise the entrance always appears with the count of
            // selected details, where a null isSelected counts as unselected.
            giftECouponCouponDetailList.isNullOrEmpty() -> {
                if (isActiveGiftCoupon) {
                    tmpGiftECouponWrapList.add(
                        GiftCouponEntranceWrapper(isActiveGiftCoupon, false, -1)
                    )
                }
            }
            else -> {
                val selectedGiftECouponCount = giftECouponCouponDetailList
                    .filter { it.isSelected == true }
                    .size
                tmpGiftECouponWrapList.add(
                    GiftCouponEntranceWrapper(isActiveGiftCoupon, true, selectedGiftECouponCount)
                )
            }
        }
        newItemList.addAll(tmpGiftECouponWrapList)

        // These promotions come from the response argument, not from the cart. Only those whose
        // flag is exactly true are kept.
        val promotionList = promotionInfo.data?.promotionList ?: emptyList()
        val promotionEngineMatchShoppingList = mutableListOf<ShoppingCartPromotionInfo>()

        promotionList.forEach {
            if (it.isPromotionMatchCondition == true) {
                promotionEngineMatchShoppingList.add(it)
            }
        }

        val promotionEngineMatchShoppingAdapterList = mutableListOf<CartItemWrapper>()
        // lastIndex is -1 for an empty list, and the loop then runs zero times. Otherwise only the
        // final row gets true as its last argument.
        promotionEngineMatchShoppingList.lastIndex.let {
            promotionEngineMatchShoppingList.forEachIndexed { index, matchedPromotion ->
                val promoId = matchedPromotion.promotionEngineId ?: 0L
                val promoType = PromotionTypeDef.PromotionEngine
                val tagTitle = matchedPromotion.tagTitle ?: ""
                val conditionTitle = matchedPromotion.promotionConditionTitle ?: ""
                val promotionSubtitle = matchedPromotion.promotionSubtitle ?: ""
                val quotaTitle = matchedPromotion.promotionQuotaTitle ?: ""
                // The filter above kept only true values, so the default of true is never used
                // here.
                val isPromotionMatchCondition = matchedPromotion.isPromotionMatchCondition ?: true

                promotionEngineMatchShoppingAdapterList.add(
                    PromotionItemWrapper(promoId.toInt(), promoType, tagTitle, conditionTitle, promotionSubtitle, quotaTitle, isPromotionMatchCondition, index == it)
                )
            }
        }

        // The spacer is prepended only when at least one matched promotion row exists, so an empty
        // section adds nothing.
        val promotionEngineMatchShoppingAdapterListWithSpace = promotionEngineMatchShoppingAdapterList.toMutableList().apply {
            if (size > 0) {
                add(0, SpacerWrapper())
            }
        }
        newItemList.addAll(promotionEngineMatchShoppingAdapterListWithSpace)

        val shopShippingTypeHintsItemList = mutableListOf<ShippingHintItem>()
        run hints@{
            // The first hint gets margin 14 and later ones 7. A null hint list adds nothing.
            itemFactory.shoppingCart?.shoppingCartData?.checkoutType?.shopShippingTypeHints?.forEachIndexed { index, hintString ->
                val marginTop = if (index == 0) {
                    itemFactory.toPixels(14)
                } else {
                    itemFactory.toPixels(7)
                }

                shopShippingTypeHintsItemList.add(ShippingHintItem(hintString, marginTop))

                // retail store shipping shows no further hints
                val shippingProfile = itemFactory.shoppingCart?.shoppingCartData?.selectedCheckoutShippingTypeGroup?.shippingProfileTypeDef
                // The check runs after the first hint is added. Leaving the run block therefore
                // keeps exactly one hint for either retail store profile.
                if (ShippingProfileType.from(shippingProfile) == ShippingProfileType.RetailStoreDelivery ||
                    ShippingProfileType.from(shippingProfile) == ShippingProfileType.RetailStorePickup) {
                    return@hints
                }
            }
        }
        newItemList.addAll(shopShippingTypeHintsItemList)

        // One checkout header is always appended whenever cart data exists, after every other
        // section.
        val data = itemFactory.shoppingCart?.shoppingCartData?.let {
            val checkoutHeaderItemList = mutableListOf<CartItemWrapper>()
            val marginTop = itemFactory.toPixels(14)
            checkoutHeaderItemList.add(CheckoutHeaderItem(it, marginTop))

            checkoutHeaderItemList
        } ?: mutableListOf()
        newItemList.addAll(data)

        // Only SalePageCartItem rows are matched against the response's sale pages, and all three
        // ids must agree once widened to Long. The first matching entry wins.
        val salePageList = promotionInfo.data?.salePageList ?: emptyList()
        newItemList.forEach {
            if (it is SalePageCartItem) {
                val promotionExclusive = salePageList.find { appPromotionSalePage ->
                    appPromotionSalePage.salePageId == it.salePage.salePageId.toLong() &&
                        appPromotionSalePage.saleProductId == it.salePage.saleProductId.toLong() &&
                        appPromotionSalePage.saleProductSKUId == it.salePage.saleProductSKUId.toLong()
                }

                promotionExclusive?.let { promotionListDetail ->
                    it.promotionReward = promotionListDetail.isPromotionReward ?: false
                    if (promotionListDetail.isAppOnlyPromotion == true) {
                        it.appOnlyPromotion = true
                    }
                }
            }
        }

        // The list is shown only after the flags above are applied, then the loading state is
        // hidden.
        host.repository.shoppingCartItems.addAll(newItemList)
        host.view.showItemList(host.repository.shoppingCartItems)
        host.view.hideLoadingState()

        // The range is inclusive, so a count from 1 to 49 shows the fee and 0 or 50 and above
        // shows nothing. This reads the constructor's shoppingCart, not
        // itemFactory.shoppingCart like the rest of this method.
        val thresholdCanPurchase = ((shoppingCart?.shoppingCartData?.totalSalePageCount ?: 0) in (1..49))
        if (thresholdCanPurchase) {
            // Without an amount the view receives BigDecimal.ZERO rather than skipping the call.
            host.view.loadBuyExtras(shoppingCart?.shoppingCartData?.unReachPurchaseExtraAmount ?: BigDecimal.ZERO)
        }
    }
}
