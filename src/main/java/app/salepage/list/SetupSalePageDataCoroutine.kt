/*
 * Rebuilds the view model's paging state, with one entry per cached service category. For each
 * page it creates a ServicePageDataSourceFactory with the shared filter parameters, relays the
 * factory's pageResult into categoryEvent, and feeds a LivePagedListBuilder's output into that
 * page's ServiceTypeLiveData through a PagedListObserver. The factories go into serviceTypeStates,
 * and the page list is posted last.
 */
package app.salepage.list

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.torlanix.px.salepagelist.data.ServicePageWrapper
import app.salepage.list.data.ServicePageDataSourceFactory
import app.core.salepage.OrderByOption
import app.catalog.params.SalePageParams
import app.prefs.shop.RetailStorePrefs
import app.common.livedata.ServiceTypeLiveData
import app.core.webservice.model.salepage.ServiceType as ServiceStatus
import app.core.bff.salepage.CachedCategory as ServiceStatusItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class SetupSalePageDataCoroutine(val viewModel: SalePageListViewModel, private val shopCategoryFilterID: Int, private val lifecycleScope: LifecycleCoroutineScope, private val orderByOption: OrderByOption?) {

    suspend fun run(coroutineScope: CoroutineScope) {
        try {
            // fall back to a single page when no service is available
            val serviceStatusList = viewModel.repo.getCachedCategoryList().let { cachedList ->
                if (cachedList.isEmpty()) {
                    // With an empty cache this yields exactly one page, whose status is NoService.
                    listOf(ServiceStatusItem("", ServiceStatus.NoService))
                } else {
                    cachedList
                }
            }
            val servicePages = serviceStatusList.map {
                ServicePageWrapper(
                    it.name,
                    it.status
                )
            }
            // Clearing first drops pages left from an earlier run before the new entries are
            // created.
            viewModel.serviceTypePagedLists.clear()
            viewModel.serviceTypeStates.clear()
            servicePages.forEach {
                viewModel.serviceTypePagedLists[it] = ServiceTypeLiveData()
            }
            val isCuratorable = viewModel.repo.getIsCuratorable(shopCategoryFilterID)
            viewModel.categoryEvent.removeAllSources()
            servicePages.forEach { page ->
                val params = SalePageParams(
                    shopCategoryFilterID,
                    orderByOption,
                    isCuratorable,
                    RetailStorePrefs.getInstance(viewModel.repo.context).locationId,
                    RetailStorePrefs.getInstance(viewModel.repo.context).shippingTypes,
                    page.serviceType.value
                )

                val factory = ServicePageDataSourceFactory(
                    viewModel.viewModelScope, lifecycleScope, viewModel.repo, params
                )

                // addSource runs in the lifecycle scope's context, which dispatches on the main
                // thread.
                withContext(lifecycleScope.coroutineContext) {
                    AddSourceCoroutine(factory, page, isCuratorable, this@SetupSalePageDataCoroutine).run()
                }

                // Pages hold 40 items, the first load also asks for 40, and there are no
                // placeholders, so the list only grows as items arrive.
                val config = PagedList.Config.Builder()
                    .setPageSize(40)
                    .setInitialLoadSizeHint(40)
                    .setEnablePlaceholders(false)
                    .build()

                val liveData = LivePagedListBuilder(factory, config).build()
                // Each page's LiveData was created just above, so this entry exists; its old
                // sources are dropped before the new paged LiveData is attached.
                viewModel.serviceTypePagedLists[page]?.apply {
                    removeAllSources()
                    val observer = PagedListObserver(page, isCuratorable, this@SetupSalePageDataCoroutine)
                    addSource(liveData, observer)
                }
                viewModel.serviceTypeStates[page] = factory
            }
            // Posted only after every page's LiveData and factory exist.
            viewModel.servicePageTypes.postValue(servicePages)
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation of the calling coroutine working instead of letting
            // the catch below swallow it.
            throw e
        } catch (e: Exception) {
            // failures are dropped silently
        }
    }
}
