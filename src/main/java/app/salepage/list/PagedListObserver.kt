/*
 * Copies each paged list of sale items into the view model's LiveData kept for its own service
 * page.
 */
package app.salepage.list

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.torlanix.px.salepagelist.data.ServicePageWrapper
import px.salepagelist.data.SalePageItem

class PagedListObserver (private val page: ServicePageWrapper, private val isCuratorable: Boolean, private val setup: SetupSalePageDataCoroutine) : Observer<PagedList<SalePageItem<*>>> {
    override fun onChanged(pagedList: PagedList<SalePageItem<*>>) {
        // If setup has removed this page's entry, nothing is posted.
        setup.viewModel.serviceTypePagedLists[page]?.postValue(pagedList)
    }
}
