package app.shop.module.cart.ui.step.buyextra

import android.content.Context
import app.api.ApiReturnCode
import app.common.rx.CompositeDisposableHelper
import app.prefs.shop.ShoppingCartPreviewPrefs
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import io.reactivex.subscribers.DisposableSubscriber
import java.math.BigDecimal

/** The sale pages one may add to the cart (a BuyExtra answer's data). */
class BuyExtraData(val salePageList: List<SalePageList> = emptyList())

/** Where buy-extra items come from: the shop, the store chosen for the cart, and the loads. */
class BuyExtraRepository(private val context: Context, val shopId: Int) {
    val disposableHelper = CompositeDisposableHelper()

    /**
     * Read on each call, so a store chosen later is used by the next load.
     */
    fun getStoreId() = ShoppingCartPreviewPrefs.getInstance(context).getSelectedStore()
}

/** The screen that shows the buy-extra rows. */
interface BuyExtraView {
    fun insertThresholdBuyExtraItem()
    fun insertBuyExtraItem()
}

/** Buy-extra items of the cart: loaded or not, the items, and how far the member looked through them. */
abstract class BaseBuyExtraController(val context: Context, val repository: BuyExtraRepository) {
    /** Told to load the cart again. */
    interface OnUpdateListener {
        fun reloadData()
    }

    /** The listeners of the controller. */
    class ListenerRegistry {
        val listeners = mutableListOf<OnUpdateListener>()
    }

    val listenerRegistry = ListenerRegistry()
    var buyExtraView: BuyExtraView? = null
    var buyExtraData = BuyExtraData()
    /** The last item shown (-1: none). */
    var currentPosition = -1
    private var loaded = false

    fun hasLoaded() = loaded

    fun hasItems() = buyExtraData.salePageList.isNotEmpty()

    /**
     * Empty data still counts as loaded: hasLoaded true with hasItems false means the load
     * returned no items.
     */
    fun onLoaded(data: BuyExtraData) {
        buyExtraData = data
        loaded = true
    }
}

/** The items that go with the cart (the buy-extra row). */
class BuyExtraController(context: Context, repository: BuyExtraRepository) : BaseBuyExtraController(context, repository)

/** The items that reach the free-shipping threshold (the threshold buy-extra row) and the amount still missing. */
class ThresholdBuyExtraController(context: Context, repository: BuyExtraRepository) : BaseBuyExtraController(context, repository) {
    /**
     * ZERO until set. The threshold callback passes whatever value it holds when the load answers.
     */
    var unReachPurchaseExtraAmount: BigDecimal = BigDecimal.ZERO
    var thresholdListener: ThresholdListener? = null
    /**
     * The same object as buyExtraData, not a copy.
     */
    val thresholdData get() = buyExtraData
}

/** Told when the threshold items are ready. */
fun interface ThresholdListener {
    fun onDataReady(data: BuyExtraData, unReachAmount: BigDecimal)
}

/** Loaded items of [BuyExtraController]: the screen inserts the buy-extra row. */
class BuyExtraCallback(private val controller: BuyExtraController) : (BuyExtraData) -> Unit {
    override fun invoke(data: BuyExtraData) {
        controller.onLoaded(data)
        controller.buyExtraView?.insertBuyExtraItem()
    }
}

/** Loaded items of [ThresholdBuyExtraController]: its listener is told, the screen inserts the threshold buy-extra row. */
class ThresholdBuyExtraCallback(private val controller: ThresholdBuyExtraController) : (BuyExtraData) -> Unit {
    /**
     * The data is stored first, so the listener and the view both read the new items through the
     * controller.
     */
    override fun invoke(data: BuyExtraData) {
        controller.onLoaded(data)
        controller.thresholdListener?.onDataReady(data, controller.unReachPurchaseExtraAmount)
        controller.buyExtraView?.insertThresholdBuyExtraItem()
    }
}

/** A buy-extra answer: its data goes to the callback (a failed load shows nothing). */
class BuyExtraSubscriber(private val repository: BuyExtraRepository, private val callback: (BuyExtraData) -> Unit) :
    DisposableSubscriber<BuyExtra>() {
    /**
     * A null parse result becomes empty data, so the row is still inserted with no items.
     */
    override fun onNext(answer: BuyExtra) = callback(ApiReturnCode.gson.fromJson(answer.Data, BuyExtraData::class.java) ?: BuyExtraData())

    /**
     * Errors are dropped: the controller stays unloaded and no row is inserted.
     */
    override fun onError(t: Throwable) {}

    override fun onComplete() {}
}
