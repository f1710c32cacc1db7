package app.shop.module.cart.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.common.config.AppConfig
import app.common.data.cart.ShoppingCartDataManager
import app.common.rx.CompositeDisposableHelper

/**
 * Base of the cart's pages: the host's cart data manager, the page's subscriptions (disposed with
 * the page), the shop and the action bar title.
 */
abstract class ShoppingCartBaseFragment : Fragment() {
    val mCompositeDisposable = CompositeDisposableHelper()

    /**
     * Read only while attached to a ShoppingCartHost; otherwise the cast throws.
     */
    val mIShoppingCartDataManager: ShoppingCartDataManager get() = (activity as ShoppingCartHost).dataManager

    fun getShopId() = AppConfig.instance.shopId

    fun setActionBarTitle(title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions end in onDestroy, not onDestroyView, so they keep running while the page
        // sits on the back stack without a view.
        mCompositeDisposable.clear()
    }
}
