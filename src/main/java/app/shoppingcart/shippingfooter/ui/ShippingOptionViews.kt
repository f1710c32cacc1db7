package app.shoppingcart.shippingfooter.ui

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.shoppingcart.shippingfooter.ui.data.ShippingDataWrapper
import com.torlanix.module.shoppingcart.R

/** A row of the area list: the area's radio button and the divider under it. */
internal class ShippingOptionHolder(view: View) : RecyclerView.ViewHolder(view) {
    val radioButton: CompoundButton = view.findViewById(R.id.shipping_option_radio)
    val divider: View = view.findViewById(R.id.shipping_option_divider)
}

/** A tap on a row reports its area. */
internal class ShippingOptionClickListener(private val listener: (ShippingDataWrapper) -> Unit, private val item: ShippingDataWrapper) :
    View.OnClickListener {
    /**
     * The area is fixed when the listener is built, so a rebound row needs a new listener.
     */
    override fun onClick(v: View?) = listener(item)
}

/**
 * Shows the regions of one country under the country's name; when oversea areas may be chosen
 * ([regionFlag]) the switch text leads back to them.
 */
internal class RegionListAction(private val view: ShippingAreaListView, private val list: List<ShippingDataWrapper>, private val regionFlag: Boolean) :
    () -> Unit {
    override fun invoke() {
        view.shippingAdapter.submitItems(list)
        // The title is the first region's country name, or empty when the list is empty.
        view.titleView.text = list.firstOrNull()?.countryName.orEmpty()
        // GONE rather than INVISIBLE, so the switch text takes no space when oversea areas can't
        // be chosen.
        view.switchTextView.visibility = if (regionFlag) View.VISIBLE else View.GONE
    }
}
