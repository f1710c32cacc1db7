/*
 * Turns the cart's row list into view holders. Each CartItemWrapper in dataList gives its own view
 * type, onCreateViewHolder picks a holder and layout for that type, and onBindViewHolder hands the
 * wrapper to the holder. Holders report taps back to this adapter as a SalePageItemListener, and
 * the adapter forwards each tap to the screen's Listener. Rows without a holder of their own are
 * drawn as plain text lines by TextRowHolder, which also reads the two buy-extra controllers for
 * their items and moves each controller's last-shown position.
 */
package app.shop.module.cart.ui.step

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.item.SalePageCartItem
import app.shop.core.util.route.Navigator
import app.shop.module.cart.ui.step.buyextra.BaseBuyExtraController
import app.shop.module.cart.ui.step.buyextra.BuyExtraController
import app.shop.module.cart.ui.step.buyextra.ThresholdBuyExtraController
import app.shop.module.cart.ui.step.wrapper.ThresholdBuyExtraWrapper
import app.shoppingcart.R
import app.shoppingcart.checkout.CartItemViewHolder
import app.shoppingcart.checkout.SalePageItemListener
import app.shoppingcart.checkout.viewholder.PromotionFooterWrapper
import app.shoppingcart.checkout.viewholder.PromotionTitleWrapper
import app.shoppingcart.checksale.viewholder.CheckoutHeaderItem
import app.shoppingcart.checksale.viewholder.ECouponItem
import app.shoppingcart.checksale.viewholder.FreezerHeaderItem
import app.shoppingcart.checksale.viewholder.GiftCouponEntranceViewHolder
import app.shoppingcart.checksale.viewholder.PromotionWrapper
import app.shoppingcart.checksale.viewholder.SalePageGiftCouponViewHolder
import app.shoppingcart.checksale.viewholder.ShippingTemperatureViewHolder
import app.shoppingcart.checksale.viewholder.TemperatureHeaderItem
import app.shoppingcart.checksale.viewholder.promotion.PromotionViewHolder
import app.shoppingcart.checksale.viewholder.promotion.SpacerViewHolder
import app.shoppingcart.salepage.viewholder.QtyEditableSalePageViewHolder
import app.shoppingcart.salepage.viewholder.NoCheckoutPeriodSalePageViewHolder
import app.ui.adapter.CartItemWrapper
import app.ui.price.PriceFormatter
import com.torlanix.data.model.shoppingcart.v4.DeliveryPeriodList
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import com.torlanix.module.shoppingcart.ui.checksalepage.salepage.SalePageItemView
import java.math.BigDecimal
import app.shoppingcart.salepage.viewholder.UnmappedGiftViewHolder

/**
 * The cart's rows (step 1) by view type: sale page lines, gift sale pages, headings, promotions,
 * e-coupon and gift coupon entries, shipping hints, the totals and the buy-extra rows. Row clicks
 * go to [listener].
 */
class CheckSalePageAdapter(private val activity: Activity?, private val buyExtraController: BuyExtraController?,
                           private val thresholdController: ThresholdBuyExtraController?) :
    RecyclerView.Adapter<CartItemViewHolder<*>>(), SalePageItemListener {

    /** What the cart screen does on a row's click or swipe. */
    interface Listener {
        fun onIncreaseQty(wrapper: SalePageCartItem)
        fun onDecreaseQty(wrapper: SalePageCartItem)
        fun onCancelClick(wrapper: SalePageCartItem)
        fun onItemClick(wrapper: SalePageCartItem)
        fun onCouponClick()
        fun onGiftCouponClick()
        fun onShippingClick()
        fun onPromotionWordClick(position: Int, promotionType: String)
        fun onPromotionClick(position: Int, promotionType: String, isMatch: Boolean)
        fun onSalePageClick(salePageItem: SalePageList)
        fun onDeleteItemClick(salePageItem: SalePageList)
        /**
         * SwipeCallback calls this after a row is swiped left, and the direction is
         * ItemTouchHelper's constant.
         */
        fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int)
        fun onPeriodSelected(period: DeliveryPeriodList)
    }

    /**
     * Rows in display order. Assigning or editing this list calls no notify method, so the screen
     * must notify the adapter itself.
     */
    var dataList = ArrayList<CartItemWrapper>()
    /**
     * Null until the screen sets it. While it is null, every forwarded tap and swipe is dropped.
     */
    var listener: Listener? = null

    override fun getItemCount() = dataList.size

    /**
     * The wrapper decides its own view type, so a code not handled in onCreateViewHolder falls
     * through to the text row.
     */
    override fun getItemViewType(position: Int) = dataList[position].getViewType()

    /**
     * Six codes share SalePageRowHolder, which passes the code on so the item view can set itself
     * up for it. Other listed codes reuse the sale page or gift layout with holders of their own.
     * Any code not listed becomes a TextRowHolder over a LinearLayout, including 15 and 19 from
     * the buy-extra wrappers.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder<*> {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        fun inflate(layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return when (viewType) {
            3, 4, 7, 17, 28, 29 -> SalePageRowHolder(inflate(R.layout.shoppingcart_salepage_row), this)
            25 -> QtyEditableSalePageViewHolder(inflate(R.layout.shoppingcart_salepage_row), this)
            27 -> NoCheckoutPeriodSalePageViewHolder(inflate(R.layout.shoppingcart_salepage_row), this)
            8 -> UnmappedGiftViewHolder(inflate(R.layout.shoppingcart_gift_salepage_row), this)
            23 -> SalePageGiftCouponViewHolder(inflate(R.layout.shoppingcart_gift_salepage_row), this)
            16 -> ShippingTemperatureViewHolder(inflate(R.layout.shoppingcart_shipping_hint_row), this)
            24 -> GiftCouponEntranceViewHolder(inflate(R.layout.shoppingcart_gift_coupon_row), this)
            // The spacer row has no layout file, so a bare View is created in code.
            30 -> SpacerViewHolder(View(parent.context))
            31 -> PromotionViewHolder(inflate(R.layout.shoppingcart_promotion_row), this)
            else -> TextRowHolder(inflate(R.layout.shoppingcart_text_row) as LinearLayout)
        }
    }

    /**
     * Holders are created star-projected, so this cast is needed before a wrapper can be passed
     * in. A holder that expects a narrower wrapper type would fail inside its own bind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: CartItemViewHolder<*>, position: Int) =
        (holder as CartItemViewHolder<CartItemWrapper>).bind(dataList[position])

    /**
     * Callbacks from the holders, each forwarded to the screen. Check and option taps both become
     * onItemClick. A line's delete becomes onCancelClick, and a sale page list entry's delete
     * becomes onDeleteItemClick.
     */
    override fun onGiftCouponEntranceClick() { listener?.onGiftCouponClick() }
    override fun onShippingLayoutClick() { listener?.onShippingClick() }
    override fun onPromotionClick(promotionId: Int, promotionType: String, isMatch: Boolean) { listener?.onPromotionClick(promotionId, promotionType, isMatch) }
    override fun onCheckClick(item: SalePageCartItem) { listener?.onItemClick(item) }
    override fun onDeleteClick(item: SalePageCartItem) { listener?.onCancelClick(item) }
    override fun onOptionClick(item: SalePageCartItem) { listener?.onItemClick(item) }
    override fun onIncreaseClick(item: SalePageCartItem) { listener?.onIncreaseQty(item) }
    override fun onDecreaseClick(item: SalePageCartItem) { listener?.onDecreaseQty(item) }
    override fun onPeriodSelected(period: DeliveryPeriodList) { listener?.onPeriodSelected(period) }
    override fun onSalePageClick(salePage: SalePageList) { listener?.onSalePageClick(salePage) }
    override fun onSalePageDeleteClick(salePage: SalePageList) { listener?.onDeleteItemClick(salePage) }

    /** A sale page line of the lists without a holder of their own (the type code tells the line's state). */
    class SalePageRowHolder(view: View, private val rowListener: SalePageItemListener) : CartItemViewHolder<CartItemWrapper>(view) {
        /**
         * Looks up the item view on every bind. Because of the cast, every type code routed here
         * must carry a SalePageCartItem.
         */
        override fun bind(wrapper: CartItemWrapper) {
            itemView.findViewById<SalePageItemView>(R.id.shoppingcart_salepage_item_view).setup(wrapper as SalePageCartItem, rowListener, wrapper.getViewType())
        }
    }

    /** A row of text lines: headings, promotions, the e-coupon entry, the totals and the buy-extra items. */
    inner class TextRowHolder(private val layout: LinearLayout) : CartItemViewHolder<CartItemWrapper>(layout) {
        /**
         * The row's LinearLayout is recycled, so the lines of its previous wrapper are removed
         * first. The wrapper's class is then checked in this order to choose the text and the tap
         * action. A wrapper matching no branch is drawn as the plain buy-extra list.
         */
        override fun bind(wrapper: CartItemWrapper) {
            layout.removeAllViews()
            val res = layout.resources
            when (wrapper) {
                is TemperatureHeaderItem -> line(res.getString(R.string.shoppingcart_temperature_low))
                is FreezerHeaderItem -> line(res.getString(R.string.shoppingcart_temperature_freezer))
                is PromotionTitleWrapper -> line(res.getString(R.string.shoppingcart_promotion_matched))
                is PromotionFooterWrapper -> line(res.getString(R.string.shoppingcart_promotion_unmatched))
                is PromotionWrapper -> line(wrapper.promotionList.title) {
                    // isPromotionMatchCondition is nullable, and only true counts as matched, so
                    // null is passed on as false.
                    onPromotionClick(wrapper.promotionList.promotionId, wrapper.getPromotionType().name, wrapper.promotionList.isPromotionMatchCondition == true)
                }
                is ECouponItem -> line(res.getStringArray(R.array.shoppingcart_ecoupon_states)[wrapper.state.ordinal]
                    .format(price(wrapper.discount), wrapper.count)) { listener?.onCouponClick() }
                is CheckoutHeaderItem -> line(res.getString(R.string.shoppingcart_checkout_header,
                    price(wrapper.shoppingCartData.subTotalPayment), price(wrapper.shoppingCartData.eCouponDiscount)))
                is ThresholdBuyExtraWrapper -> items(thresholdController, res.getString(R.string.shoppingcart_buy_extra_threshold,
                    price(thresholdController?.unReachPurchaseExtraAmount)))
                else -> items(buyExtraController, res.getString(R.string.shoppingcart_buy_extra))
            }
        }

        /**
         * Adds one TextView to the row and returns it. The padding values are raw pixels, and a
         * tap listener is attached only when an action is given.
         */
        private fun line(text: String?, click: (() -> Unit)? = null) = TextView(layout.context).also {
            it.text = text
            it.setPadding(24, 12, 24, 12)
            click?.let { action -> it.setOnClickListener { action() } }
            layout.addView(it)
        }

        /** The heading, then each item (a tap opens its sale page); all of them count as seen. */
        private fun items(controller: BaseBuyExtraController?, heading: String) {
            // Items come from the controller's last loaded data, and with no controller or no data
            // only the heading shows. Each item line opens its sale page from the adapter's
            // activity. With three items currentPosition becomes 2. With none it becomes -1, the
            // controller's value for nothing shown.
            line(heading)
            val salePages = controller?.buyExtraData?.salePageList.orEmpty()
            salePages.forEach { salePage -> line("${salePage.title}  ${price(salePage.price)}") { Navigator.openSalePage(activity, salePage.salePageId) } }
            controller?.currentPosition = salePages.size - 1
        }

        /**
         * A null amount is formatted as zero with the currency symbol, for example when the
         * threshold controller is missing.
         */
        private fun price(value: BigDecimal?) = PriceFormatter.format(value ?: BigDecimal.ZERO).apply { withSymbol = true }.toString()
    }
}
