/*
 * Bottom-sheet content that lists shipping areas, either overseas areas or the regions of one
 * country, and reports the user's pick through a listener. setData turns ShippingAreaListData into
 * ShippingDataWrapper lists on the controller and chooses which list to show. The controller then
 * sets the mode and has this view update the title, hint, switch text and adapter. Adapter clicks
 * either reach the listener or, for an overseas entry in the regions' country, open the region
 * list instead.
 */
package app.shoppingcart.shippingfooter.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.shoppingcart.checkout.summary.area.ShippingAreaListData
import app.shoppingcart.shippingfooter.ui.data.ShippingAreaMode
import app.shoppingcart.shippingfooter.ui.data.ShippingDataWrapper
import app.shoppingcart.shippingfooter.ui.data.ShippingHintFlag
import com.torlanix.base.views.custom.NyBottomSheetDialog
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checksalepage.shippingfooter.MaxHeightRecyclerView

class ShippingAreaListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private val rootView = View.inflate(context, R.layout.shoppingcart_oversea_shipping_list_view, this)
    private var listener: ((ShippingDataWrapper) -> Unit)? = null
    private val controller: ShippingAreaController = ShippingAreaController(this)
    private val areaRecyclerView: MaxHeightRecyclerView = rootView.findViewById(R.id.shipping_list_recyclerview)
    internal val titleView: TextView = rootView.findViewById(R.id.shipping_list_title)
    internal val switchTextView: TextView = rootView.findViewById(R.id.shipping_list_switch_text)
    internal val hintContainer: ConstraintLayout = rootView.findViewById(R.id.shipping_list_hint_container)
    internal val hintView: TextView = rootView.findViewById(R.id.shipping_list_hint)
    /**
     * In Region mode every pick goes to the listener. In Oversea mode, a pick whose country
     * matches the first region's country marks only that entry selected and opens the region list.
     * Any other pick, or any pick when there are no regions, goes to the listener. With no
     * listener set, a forwarded pick is dropped.
     */
    internal val shippingAdapter: ShippingOptionAdapter = ShippingOptionAdapter {
        when (controller.mode) {
            ShippingAreaMode.Region -> listener?.invoke(it)
            ShippingAreaMode.Oversea -> {
                if (controller.regionList.isEmpty() || it.countryId != controller.regionList[0].countryId) {
                    listener?.invoke(it)
                } else {
                    controller.overseaList.forEach { it.selected = false }
                    it.selected = true
                    controller.showRegionList()
                }
            }
        }

    }

    init {
        areaRecyclerView.layoutManager = LinearLayoutManager(context)
        areaRecyclerView.adapter = shippingAdapter
        // Max height is 337.5 dp
        areaRecyclerView.setMaxHeightDp(337.5f)
        switchTextView.setOnClickListener(ShippingAreaClickListener(controller))
    }

    /**
     * If the grandparent is a NyBottomSheetDialog, the callback is handed to its runAction;
     * otherwise it runs at once, for example before the view is attached.
     */
    internal fun runWhenDialogDismissed(callback: () -> Unit) {
        val parentView = parent?.parent
        if (parentView is NyBottomSheetDialog) {
            parentView.runAction { callback() }
        } else {
            callback()
        }
    }

    fun setData(data: ShippingAreaListData) {
        val areaList = data.areaList
        val subAreaList = data.subAreaList
        val selectedArea = data.selectedArea
        val selectedAreaId = selectedArea?.id ?: -1
        // True only when the selected area's id is one of the sub-area ids, meaning the current
        // selection is a region.
        val selectedIsRegion = subAreaList.firstOrNull { it.id == selectedAreaId } != null

        controller.overseaList = areaList.map {
            // Entries flagged isDisplayDeliveryType show their delivery type in parentheses after
            // the name, so an area listed with two delivery types gets two distinct labels.
            val displayName = if (it?.isDisplayDeliveryType == true) {
                "${it.name ?: ""}(${it.deliveryTypeName})"
            } else {
                it?.name
            }
            ShippingDataWrapper(displayName.orEmpty(), it.id ?: 0, it.name.orEmpty(), it.countryId, it.countryName.orEmpty(),
                    it.deliveryTypeId,
                    // Compare the delivery type as well when the same region has multiple delivery types
                    if (selectedIsRegion) {
                        selectedArea != null && selectedArea.countryId == it.countryId
                    } else {
                        selectedArea?.id == it.id && selectedArea?.deliveryTypeId == it.deliveryTypeId
                    })
        }
        val firstArea = subAreaList.firstOrNull()
        // Look up the country name in the area list
        val countryName = areaList.find { firstArea?.countryId == it.countryId }?.name ?: selectedArea?.countryName ?: ""
        controller.regionList = subAreaList.map {
            ShippingDataWrapper(it.name, it.id ?: 0, it.name.orEmpty(), it.countryId, countryName, it.deliveryTypeId,
                    selectedArea?.id == it.id)
        }
        controller.regionFlag = data.regionFlag
        controller.initial = data.initial
        /**
         *  - The selected area is not set
         *  - The selected area will be display in subAreaList
         */
        if (subAreaList.isNotEmpty() &&
                (selectedArea == null || selectedArea.countryId == subAreaList.firstOrNull()?.countryId)) {
            controller.showRegionList()
        } else if (areaList.isNotEmpty() && controller.regionFlag) {
            controller.showOverseaList()
        }
    }

    fun setOnSelectShippingAreaListener(listener: (ShippingDataWrapper) -> Unit) {
        this.listener = listener
    }

    fun setShippingAreaHint(hintFlag: ShippingHintFlag) {
        // The container stays visible until showOverseaList hides it.
        hintContainer.visibility = View.VISIBLE
        hintView.text = when (hintFlag) {
            ShippingHintFlag.OnlySomeArea -> context.getString(R.string.shoppingcart_hint_overweight_only_some_regions)
        }
    }
}
