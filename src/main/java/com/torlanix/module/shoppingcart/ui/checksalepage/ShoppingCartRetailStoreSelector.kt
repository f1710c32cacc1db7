package com.torlanix.module.shoppingcart.ui.checksalepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.prefs.shop.RetailStorePrefs
import app.prefs.shop.ShoppingCartPreviewPrefs
import app.shipping.ShippingProfileType
import app.shop.core.util.route.Navigator
import app.shoppingcart.R

/**
 * The retail store panel of the cart: how the order ships from the store (title, time, store), a
 * change-store button and a bubble hint.
 */
class ShoppingCartRetailStoreSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Must stay above the properties below: init blocks and property initializers run in order,
     * and findViewById finds nothing before the layout is inflated.
     */
    init {
        View.inflate(context, R.layout.shoppingcart_retail_store_selector, this)
    }

    private var hint: ConstraintLayout? = null
    /**
     * Throws a NullPointerException if read before setBubbleHint.
     */
    val bubbleHint get() = hint!!
    val bubbleHintText: TextView get() = bubbleHint.findViewById(R.id.retail_store_bubble_text)
    val titleView: TextView = findViewById(R.id.retail_store_title)
    val timeLayout: View = findViewById(R.id.retail_store_time_layout)
    val timeView: TextView = findViewById(R.id.retail_store_time)
    val storeLayout: View = findViewById(R.id.retail_store_store_layout)
    val storeView: TextView = findViewById(R.id.retail_store_store)
    val changeStoreView: View = findViewById(R.id.retail_store_change)
    /**
     * Stays null until a caller sets it.
     */
    var shippingProfileDef: ShippingProfileType? = null

    fun setBubbleHint(hint: ConstraintLayout) {
        this.hint = hint
    }

    fun hideBubbleHint() {
        bubbleHint.visibility = View.GONE
    }

    /** The member picks another store: the cart's store is cleared and the store list opens. */
    fun onChangeStoreClick() {
        // Clears the store before the list opens, so the cart holds no stale store while the
        // member picks.
        ShoppingCartPreviewPrefs.getInstance(context).setSelectedStore(null)
        Navigator.openStoreList(context)
    }

    /** The hint was read: it hides until the delivery info changes again. */
    fun onBubbleHintClick() {
        RetailStorePrefs.getInstance(context).modifyDeliveryInfo = false
        hideBubbleHint()
    }
}
