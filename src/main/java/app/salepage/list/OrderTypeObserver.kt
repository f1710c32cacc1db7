/*
 * Rebuilds the sort options of the search order layout from each OrderTypeState and marks the
 * state's current order type as checked.
 */
package app.salepage.list

import androidx.lifecycle.Observer
import app.salepage.list.data.OrderTypeState
import com.torlanix.px.salepagelist.PxSalePageListMainFragment
import com.torlanix.searchview.ui.SearchOrderLayout

class OrderTypeObserver(
    private val fragment: PxSalePageListMainFragment,
    private val searchOrderLayout: SearchOrderLayout
) : Observer<OrderTypeState> {
    override fun onChanged(orderTypeState: OrderTypeState) {
        // Only the enabled flag varies between states; the second argument is always 0.
        searchOrderLayout.setupOrderOptions(fragment.context, 0, orderTypeState.enabled)

        val orderBy = orderTypeState.orderBy

        searchOrderLayout.setDefaultCheck(orderBy?.orderType)
    }
}
