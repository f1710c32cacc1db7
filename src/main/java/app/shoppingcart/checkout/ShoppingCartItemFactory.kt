/*
 * Turns the data of a possibly null version-4 shopping cart into the row wrappers a cart list
 * shows. addItemsToList appends one row per sale page of a group and picks the row type from the
 * group type. createPromotionItems builds promotion rows, with an optional title or footer first.
 * The e-coupon helpers read the same cart and supply the flags that sale page rows carry. The
 * helpers that read the cart treat a null cart or missing nested data as if nothing were there.
 */
package app.shoppingcart.checkout

import androidx.annotation.VisibleForTesting
import app.promotion.util.PromotionHelper
import app.shoppingcart.checksale.viewholder.DefaultPromotionWrapper
import app.shoppingcart.checksale.viewholder.PromotionEngineWrapper
import app.shoppingcart.checkout.viewholder.PromotionFooterWrapper
import app.shoppingcart.checkout.viewholder.PromotionTitleWrapper
import app.shoppingcart.checksale.viewholder.PromotionTypeWrapper
import app.shoppingcart.checksale.viewholder.SalePageWrapper
import app.shoppingcart.checksalepage.shippingitem.DeliveryPeriodSalePageItem
import app.ui.adapter.CartItemWrapper
import app.ui.util.UiHelper
import app.AppEnvironment
import com.torlanix.data.model.shoppingcart.v4.PromotionList
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

class ShoppingCartItemFactory(val shoppingCart: ShoppingCartV4?) {

    /**
     * Counts coupon details; a null cart, cart data or list gives 0.
     */
    fun getECouponCouponDetailCount(): Int {
        return shoppingCart?.shoppingCartData?.eCouponCouponDetailList?.size ?: 0
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isAllECouponsUnavailable(): Boolean {
        return !(
            shoppingCart?.shoppingCartData?.eCouponCouponDetailList?.any {
                it.IsOnline == true &&
                    it.IsAchieveUsingMinPrice == true &&
                    it.IsShoppingCartItemsMeetRange == true
            } ?: false
            )
    }

    /**
     * Whether the shopping cart has an active e-coupon code.
     */
    fun hasActiveECouponCode(): Boolean {
        return shoppingCart?.shoppingCartData?.hasActiveEcouponCode ?: false
    }

    /**
     * check whether the item list contains an instance of [itemType]
     * @param itemList list of item to be check
     * @param itemType item type that need to check
     */
    fun containsItemOfType(
        itemList: MutableList<CartItemWrapper>,
        itemType: Class<*>
    ): Boolean {
        // Uses Class.isInstance, so a subclass of itemType also counts; an empty list gives false.
        return itemList.any { itemType.isInstance(it) }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun toPixels(dpValue: Int): Int {
        // Converts using the display metrics of the current app resources, so the result follows
        // the device density.
        val metrics = AppEnvironment.getAppResources().displayMetrics
        return UiHelper.dpToPx(dpValue, metrics)
    }

    /**
     * group types of the sale pages in the shopping cart.
     */
    enum class GroupType {
        Normal,
        GiftCoupon,
    }

    fun addItemsToList(
        groupType: GroupType,
        itemList: MutableList<CartItemWrapper>,
        salePageGroup: SalePageGroupList,
    ) {
        when (groupType) {
            GroupType.Normal -> {
                // A cart, its data or a selected e-coupon id that is null counts as no e-coupon
                // selected (0).
                val eCouponSlaveId = shoppingCart?.shoppingCartData?.selectedECouponSlaveId ?: 0L
                // Rows show e-coupon state if an active code is flagged or at least one coupon
                // detail exists; zero details with the flag set still gives true.
                val hasActiveECouponCode = hasActiveECouponCode() || getECouponCouponDetailCount() > 0
                // New rows go after whatever itemList already holds, in sale page order.
                itemList.addAll(
                    salePageGroup.salePageList.map { salePage ->
                        DeliveryPeriodSalePageItem(
                            salePage,
                            eCouponSlaveId,
                            hasActiveECouponCode,
                            shoppingCart?.shoppingCartData?.selectedDeliveryPeriodList?.firstOrNull {
                                // Uses the first selected delivery period whose SKU id matches
                                // this sale page, or null if none matches.
                                it.saleProductSkuId == salePage.saleProductSKUId
                            },
                        )
                    },
                )
            }

            GroupType.GiftCoupon -> {
                // Gift coupon groups get plain sale page rows, with no e-coupon or delivery period
                // data.
                itemList.addAll(
                    salePageGroup.salePageList.map {
                        SalePageWrapper(it)
                    },
                )
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun createPromotionItems(promotionData: MutableList<PromotionList>, headerType: Int): ArrayList<CartItemWrapper> {
        val itemList = ArrayList<CartItemWrapper>()
        // An empty promotion list gives an empty result, with no title or footer.
        if (promotionData.isEmpty()) {
            return ArrayList()
        }
        // add title or footer section
        when (headerType) {
            // Only header types 10 and 11 add a row; any other value adds neither a title nor a
            // footer.
            10 -> {
                itemList.add(PromotionTitleWrapper())
            }
            11 -> {
                itemList.add(PromotionFooterWrapper())
            }
        }

        promotionData.forEach loop@{
            // Promotion engine entries get their own row and skip the condition type checks below.
            if (it.isPromotionEngine) {
                itemList.add(PromotionEngineWrapper(it))
                return@loop
            }
            val promotionType = it.promotionConditionTypeDef
            val promotionDiscountType = it.promotionConditionDiscountTypeDef

            // The checks run in order and the first match wins; a promotion that matches none of
            // them adds no row.
            when {
                PromotionHelper.isTotalPriceDiscount(promotionType, promotionDiscountType) -> {
                    // Total price discounts use the default wrapper, while fixed total price
                    // promotions below use the type wrapper with the same TotalPrice def.
                    itemList.add(DefaultPromotionWrapper(it, PromotionTypeDef.TotalPrice))
                }

                PromotionHelper.isReachQtyDiscount(promotionType, promotionDiscountType) -> {
                    itemList.add(PromotionTypeWrapper(it, PromotionTypeDef.ReachQty))
                }

                PromotionHelper.isTotalPriceFixed(promotionType, promotionDiscountType) -> {
                    itemList.add(PromotionTypeWrapper(it, PromotionTypeDef.TotalPrice))
                }

                PromotionHelper.isTotalQtyDiscount(promotionType, promotionDiscountType) -> {
                    itemList.add(PromotionTypeWrapper(it, PromotionTypeDef.TotalQty))
                }

                PromotionHelper.isFreeGiftDiscount(promotionType, promotionDiscountType) -> {
                    itemList.add(PromotionTypeWrapper(it, PromotionTypeDef.TotalPriceFreeGift))
                }
            }
        }
        return itemList
    }
}
