/*
 * Inflates the exchange store layout into a LinearLayout and exposes its title, store name,
 * address and phone views, plus the groups for the no-exchange and can-exchange states.
 */
package app.coupon.ui.detail

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.coupon.R

/**
 * 兌換店家相關要在這個界面顯示
 */
internal class ExchangeStoreView(context: Context) : LinearLayout(context) {

    /**
     * Kotlin runs initializers in declaration order, so this must stay above the properties for
     * the layout to exist when they look up their views.
     */
    init {
        inflate(context, R.layout.coupon_detail_exchange_store, this)
    }

    val title: TextView = findViewById(R.id.coupon_detail_exchange_store_store_title)

    val storeName: TextView = findViewById(R.id.coupon_detail_exchange_store_store_name)

    val address: TextView = findViewById(R.id.coupon_detail_exchange_store_address)

    val tel: TextView = findViewById(R.id.coupon_detail_exchange_store_tel)

    val noExchangeGroup: Group = findViewById(R.id.coupon_detail_exchange_store_group_no_exchange)

    val canExchangeGroup: Group = findViewById(R.id.coupon_detail_exchange_store_group_can_exchange)
}
