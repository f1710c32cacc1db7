package app.shop.core.util.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.AppEnvironment
import app.common.config.AppConfig
import com.torlanix.MainActivity

/** Opens a sale page, a promotion or the store list from the cart: its link in the main screen. */
object Navigator {
    val appContext: Context get() = AppEnvironment.appContext

    fun openSalePage(context: Context?, salePageId: Int) = open(context, "/salepage/index/$salePageId")

    fun openGiftPromotion(activity: Activity?, promotionId: Int) = open(activity, "/promotion/detail/$promotionId")

    /**
     * fromCart does not change the link; gift and discount promotions share one path.
     */
    fun openDiscountPromotion(activity: Activity?, promotionId: Int, fromCart: Boolean) = open(activity, "/promotion/detail/$promotionId")

    /**
     * Total-fee promotions use a different detail path from gift and discount ones.
     */
    fun openTotalFeePromotion(activity: Activity?, promotionId: Int, fromCart: Boolean) = open(activity, "/promotionengine/detail/$promotionId")

    /** The shop's stores, to pick the cart's store. */
    fun openStoreList(context: Context?) = open(context, "/storelist/${AppConfig.instance.shopId}")

    private fun open(context: Context?, path: String) {
        // The link is apiHost plus the path, opened explicitly in MainActivity; a null context
        // does nothing.
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance.apiHost + path), context, MainActivity::class.java))
    }
}
