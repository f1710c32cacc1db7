/*
 * Holds the gift e-coupon list for the gift chooser as LiveData of GiftCouponWrapper items, plus a
 * loading flag. On creation it subscribes a GiftCouponLoadConsumer to the coupon manager's updates
 * and keeps the disposable in the shared helper. Cart responses reach handleCartResult. It either
 * registers a ShoppingCartUpdateListener, or copies the cart's gift coupon details into
 * GiftECouponListHolder and rebuilds the wrappers from them, which clears loading.
 */
package app.coupon.ui.giftchooser

import androidx.lifecycle.ViewModel
import app.api.ApiReturnCode
import app.base.livedata.DefaultValueLiveData
import app.common.rx.CompositeDisposableHelper
import app.ui.util.UiHelper
import app.coupon.repository.ShoppingCartRepository
import app.coupon.model.GiftCouponWrapper
import com.shop.module.coupon.manager.CouponManager
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import java.math.BigDecimal

class GiftCouponListViewModel constructor(
    private val mCouponManager: CouponManager,
    private val mCouponShoppingCartDataManager: ShoppingCartRepository,
    private val mCompositeDisposableHelper: CompositeDisposableHelper,
    private val repo: GiftECouponListHolder
) : ViewModel() {

    /**
     * Assigned only in handleCartResult's rebuild branch, and reading it before that throws.
     */
    private lateinit var mShoppingCartData: ShoppingCartData

    /** The cart repository, under the load consumer's name. */
    internal val cartDataManager get() = mCouponShoppingCartDataManager

    val coupons = DefaultValueLiveData(mutableListOf<GiftCouponWrapper>())

    val loading = DefaultValueLiveData(false)

    init {
        val subscription = mCouponManager.couponUpdates.subscribe(GiftCouponLoadConsumer(this))
        // A null subscription is skipped, so nothing is added to the helper.
        subscription?.let {
            mCompositeDisposableHelper.add(it)
        }
    }

    private fun refreshCouponList() {
        // The list is edited in place, so the LiveData keeps the same object and needs the
        // explicit notify below to reach observers.
        coupons.value.clear()
        coupons.value.addAll(
            repo.giftECouponList.orEmpty().map {
                // Null entries or fields fall back to zero ids, empty text, false flags and zero
                // prices, except hasStock, which defaults to true.
                val wrapper = GiftCouponWrapper(
                    eCouponId = it?.eCouponId ?: 0,
                    eCouponIssueId = it?.id ?: 0,
                    eCouponEndTime = it?.endDateTime?.timeLong ?: 0,
                    ticketDisplayText = it?.ticketDisplayText.orEmpty(),
                    isOnlineEnable = it?.isOnline ?: false,
                    isOfflineEnable = it?.isOffline ?: false,
                    hasStock = it?.hasStock ?: true,
                    isChecked = it?.isSelected ?: false,
                    eCouponTypeDef = it?.eCouponTypeDef.orEmpty(),
                    minPrice = it?.eCouponUsingMinPrice ?: BigDecimal.ZERO,
                    minPriceBalance = it?.eCouponMinPriceBalance ?: BigDecimal.ZERO
                )

                // coupons without stock or with a remaining min price balance start unchecked
                wrapper.apply {
                    // A positive minPriceBalance, e.g. 50 still needed to reach the minimum, forces
                    // the coupon unchecked even when the server marked it selected.
                    if (!hasStock || minPriceBalance > BigDecimal.ZERO) {
                        isChecked = false
                    }
                }
            }
        )
        UiHelper.notifyDataChanged(coupons)
        loading.value = false
    }

    fun noValidCoupons(): Boolean {
        // True for an empty list as well, and also when refreshCouponList has forced every coupon
        // unchecked.
        return coupons.value.firstOrNull { it.isChecked } == null
    }

    companion object {
        @JvmStatic
        fun handleCartResult(viewModel: GiftCouponListViewModel, shoppingCart : ShoppingCartV4) {
            // A return code that ApiReturnCode.from does not recognise exits here and leaves
            // loading unchanged.
            val ret = ApiReturnCode.from(shoppingCart.returnCode) ?: return
            // API4004 waits for a cart update, API4001, API4006 and API4007 rebuild the list from the cart data, any other ends the loading
            when (ret) {
                ApiReturnCode.API4004 -> {
                    // Each such response adds another listener, and loading stays as it is until a
                    // later result arrives.
                    viewModel.mCouponShoppingCartDataManager.addCartUpdateListener(ShoppingCartUpdateListener(viewModel))
                }
                ApiReturnCode.API4001, ApiReturnCode.API4006, ApiReturnCode.API4007 -> {
                    viewModel.mShoppingCartData = viewModel.mCouponShoppingCartDataManager.shoppingCartData
                    viewModel.repo.giftECouponList = viewModel.mShoppingCartData.giftECouponCouponDetailList
                    viewModel.refreshCouponList()
                }
                else -> viewModel.loading.value = false
            }
        }
    }
}
