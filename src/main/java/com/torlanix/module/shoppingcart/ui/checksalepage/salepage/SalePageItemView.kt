/*
 * Binds one cart line from a SalePageCartItem each time setup is called, and wires its buttons
 * back to the SalePageItemListener the caller passes. For unmapped shipping types or areas, the
 * state text comes from the item's own subtype; otherwise it is looked up by the type code in a
 * string array. A regular-order line gets a period presenter and dropdown built over its period
 * view. For that, the view's context must be a ShoppingCartHost.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.salepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.cart.item.SalePageCartItem
import app.shop.module.cart.ui.ShoppingCartHost
import app.shoppingcart.R
import app.shoppingcart.checkout.SalePageItemListener
import app.shoppingcart.checksalepage.shippingitem.DeliveryPeriodSalePageItem
import app.shoppingcart.deliveryperiod.PeriodDropdownView
import app.shoppingcart.deliveryperiod.ShoppingCartPeriodPresenter
import app.shoppingcart.checksalepage.shippingitem.UnmappedAreaSalePageItem
import app.shoppingcart.checksalepage.shippingitem.UnmappedShippingTypeSalePageItem
import app.shoppingcart.salepage.SalePageCheckClickListener
import app.shoppingcart.salepage.SalePageDeleteClickListener
import app.shoppingcart.salepage.SalePageOptionClickListener
import app.ui.price.PriceFormatter
import com.torlanix.data.model.shoppingcart.v4.SaleProductShippingTypeDef

/**
 * A cart line: title, SKU, price, the state of its list (by type code), the quantity stepper of
 * the lines whose quantity can change, the delivery period dropdown of a regular-order line and the
 * delete button.
 */
class SalePageItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Holds the listener passed to the last setup call. Reading it before setup throws, because it
     * is lateinit.
     */
    lateinit var listener: SalePageItemListener

    init {
        View.inflate(context, R.layout.shoppingcart_salepage_item, this)
    }

    fun setup(item: SalePageCartItem, listener: SalePageItemListener, type: Int) {
        this.listener = listener
        findViewById<TextView>(R.id.salepage_item_title).text = item.getTitle()
        findViewById<TextView>(R.id.salepage_item_sku).text = item.getSkuName()
        findViewById<TextView>(R.id.salepage_item_price).text = PriceFormatter.format(item.salePage.totalPayment).apply { withSymbol = true }.toString()
        findViewById<TextView>(R.id.salepage_item_qty).text = item.getQty().toString()
        // Each array entry has the form "code:text". For type 3, an entry "3:text" yields "text".
        // With no matching entry the state is null, and the state view is hidden.
        val state = when (item) {
            is UnmappedShippingTypeSalePageItem -> context.getString(R.string.shoppingcart_state_unmapped_shipping, item.unMappingShippingType)
            is UnmappedAreaSalePageItem -> context.getString(R.string.shoppingcart_state_unmapped_area, item.unMappingShippingAreaDisplayName)
            else -> resources.getStringArray(R.array.shoppingcart_line_states).firstOrNull { it.startsWith("$type:") }?.substringAfter(':')
        }
        findViewById<TextView>(R.id.salepage_item_state).apply {
            text = state
            visibility = if (state == null) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.salepage_item_stepper).visibility = if (item.isDisplayable() || item.isQuantityEditable()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.salepage_item_minus).setOnClickListener { listener.onDecreaseClick(item) }
        findViewById<View>(R.id.salepage_item_plus).setOnClickListener { listener.onIncreaseClick(item) }
        // The delete, title and SKU taps go to listener objects that are handed this view and the
        // item.
        findViewById<View>(R.id.salepage_item_delete).setOnClickListener(SalePageDeleteClickListener(this, item))
        findViewById<View>(R.id.salepage_item_title).setOnClickListener(SalePageCheckClickListener(this, item))
        findViewById<View>(R.id.salepage_item_sku).setOnClickListener(SalePageOptionClickListener(this, item))
        val periodView = findViewById<View>(R.id.salepage_item_period)
        // Only a DeliveryPeriodSalePageItem whose sale page ships as RegularOrder shows the
        // dropdown. The smart cast makes its period list reachable below.
        val regularOrder = item is DeliveryPeriodSalePageItem && item.salePage.saleProductShippingTypeDef == SaleProductShippingTypeDef.RegularOrder
        periodView.visibility = if (regularOrder) View.VISIBLE else View.GONE
        if (regularOrder) {
            // The cast throws ClassCastException if the view's context is not a ShoppingCartHost.
            // A new presenter and dropdown are built on every setup call.
            val presenter = ShoppingCartPeriodPresenter((context as ShoppingCartHost).dataManager, item, listener)
            presenter.view = PeriodDropdownView(presenter, periodView).apply {
                periods = item.salePage.deliveryPeriodList
                // Selects the first period whose periodValue equals that of the item's delivery
                // period, or null when none matches.
                showSelectedPeriod(periods?.firstOrNull { it.periodValue == item.getDeliveryPeriod()?.periodValue })
            }
        }
    }
}
