package app.shop.module.cart.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.AppEnvironment
import app.common.config.AppConfig
import app.shop.core.util.BackPressHandler
import app.shop.module.cart.R
import app.shop.module.cart.ui.step.buyextra.BuyExtraController
import app.shop.module.cart.ui.step.buyextra.BuyExtraRepository
import app.shop.module.cart.ui.step.buyextra.ThresholdBuyExtraController
import app.shoppingcart.CartSubscriptionManager
import app.shoppingcart.ShoppingCartRepository
import com.torlanix.module.shoppingcart.ui.checksalepage.ShoppingCartCheckSalePageFragment

/**
 * The cart's activity (the cart link and its scheme open it): step 1, the check sale page, in its
 * content frame with the link's extras as arguments, and step 2 on top of it. It loads the cart
 * (its [ShoppingCartRepository], the app's cart shown: AppEnvironment.cartRepository), holds the
 * buy-extra controllers and lets the page handle back.
 */
class ShoppingCartActivity : AppCompatActivity(), ShoppingCartHost, CartSubscriptionManager by (ShoppingCartRepository().also { AppEnvironment.cartRepository = it }) {
    // Built on first ask. Each controller gets its own repository, and so its own disposables.
    private val buyExtra by lazy { BuyExtraController(this, BuyExtraRepository(this, AppConfig.instance.shopId)) }
    private val thresholdBuyExtra by lazy { ThresholdBuyExtraController(this, BuyExtraRepository(this, AppConfig.instance.shopId)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shoppingcart_activity)
        // Only on a first create: after recreation the fragment manager restores the page, and
        // replacing it again would drop its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.shoppingcart_content_frame,
                ShoppingCartCheckSalePageFragment().apply { arguments = intent.extras }).commit()
        }
    }

    override fun getBuyExtraController() = buyExtra

    override fun getThresholdBuyExtraController() = thresholdBuyExtra

    /** The cart's loads stop with the page. */
    override fun onShoppingCartStop() = getSubscriptions().clear()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(R.id.shoppingcart_content_frame)
        // The page gets back first. The activity goes back only if the page is no BackPressHandler
        // or declines.
        if (page !is BackPressHandler || !page.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
