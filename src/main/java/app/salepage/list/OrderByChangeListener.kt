/*
 * Applies a new sort choice to every service-type state in the view model and reloads each data
 * source. It then saves the choice in the fragment's arguments and logs the sort order.
 */
package app.salepage.list

import app.AppStrings
import analytics.ecommerce.Analytics
import app.sort.OrderByEvent
import app.sort.OrderByListener
import app.core.salepage.OrderByOption
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

class OrderByChangeListener(
    private val fragment: PxSalePageListMainFragment
) : OrderByListener {

    override fun onOrderByChanged(orderByEvent: OrderByEvent?) {
        // A null event, or one that is not an OrderByOption, becomes null, and every state's
        // orderBy is then cleared.
        val orderByOption = orderByEvent as? OrderByOption

        fragment.viewModel.serviceTypeStates.values.forEach { state ->
            state.params = state.params.copy(
                orderBy = orderByOption
            )
            // Invalidating makes each existing paged source reload with the updated params.
            state.dataSource?.invalidate()
        }
        // Arguments survive fragment recreation, so the choice is kept under this key.
        fragment.requireArguments().putSerializable("com.torlanix.px.salepagelist.OrderBy", orderByOption)

        Analytics.trackSortOrder(
            orderByOption?.orderType,
            fragment.getString(AppStrings.fa_sale_page_category)
        )
    }

}
