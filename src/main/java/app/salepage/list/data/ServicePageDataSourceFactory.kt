package app.salepage.list.data

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.catalog.params.SalePageParams
import app.salepage.list.SalePageListParams
import px.salepagelist.data.CategoryEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import px.salepagelist.data.PxSalePageListRepository
import px.salepagelist.data.SalePageItem

/**
 * The category filter of a service page: the category and whether its curator order is enabled.
 */
data class CategoryFilter(val categoryId: Int, val isEnabled: Boolean)

/**
 * Makes the data source of one service page: page 1 from the init query (banners, then sale pages),
 * the next pages from the paging query, with the page's [params] and [filter]. Paging calls the
 * loads on its background executor, so they wait for the answers there.
 */
class ServicePageDataSourceFactory(
    scope: CoroutineScope,
    lifecycleScope: LifecycleCoroutineScope,
    private val repo: PxSalePageListRepository,
    var params: SalePageParams
) : DataSource.Factory<Int, SalePageItem<*>>() {
    /**
     * Taken from params at construction; replacing params later leaves filter as it was.
     */
    var filter = CategoryFilter(params.categoryId, params.isCuratorable)
    /**
     * Holds the latest source create() made.
     */
    var dataSource: DataSource<Int, SalePageItem<*>>? = null
    val pageResult: LiveData<CategoryEvent> = MutableLiveData()
    val loadingState: LiveData<Boolean> = MutableLiveData()
    val emptyState: LiveData<Boolean> = MutableLiveData()

    /**
     * Paging calls create() again after each invalidation. Each source reads the current filter
     * and params.
     */
    override fun create(): DataSource<Int, SalePageItem<*>> = PageSource().also { dataSource = it }

    /**
     * brandId, filterValues and keyword stay null, so only the category filters this list.
     */
    private fun listParams() = SalePageListParams(filter.categoryId, params.orderBy, filter.isEnabled)

    /** Loads pages numbered from 1. */
    private inner class PageSource : PageKeyedDataSource<Int, SalePageItem<*>>() {
        override fun loadInitial(p: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SalePageItem<*>>) {
            (loadingState as MutableLiveData).postValue(true)
            // Any failure or a null result gives an empty page rather than an error.
            val items = try {
                // Page 1 shows banners first, then sale pages; a missing list adds no sale pages.
                runBlocking { repo.getSalePageListInitial(1, p.requestedLoadSize, listParams()) }?.let { result ->
                    result.layoutTemplate.map { SalePageItem(it) } + (result.salePageListResponse?.salePageList ?: emptyList()).map { SalePageItem(it) }
                } ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            (pageResult as MutableLiveData).postValue(CategoryEvent(filter.isEnabled, params.orderBy))
            (emptyState as MutableLiveData).postValue(items.isEmpty())
            loadingState.postValue(false)
            // No items means no next key, so paging stops; otherwise page 2 follows.
            callback.onResult(items, null, if (items.isEmpty()) null else 2)
        }

        override fun loadAfter(p: LoadParams<Int>, callback: LoadCallback<Int, SalePageItem<*>>) {
            val items = try {
                // Blocks the paging executor thread until the page arrives.
                runBlocking { repo.getSalePageListPaging(p.key, p.requestedLoadSize, listParams()) }
            } catch (e: Exception) {
                // A failed page counts as empty, which also ends the list.
                emptyList()
            }
            // A short page ends the list. For example, 20 asked and 12 returned gives no next key;
            // a full 20 asks for key + 1.
            callback.onResult(items.map { SalePageItem(it) }, if (items.size < p.requestedLoadSize) null else p.key + 1)
        }

        // Pages only go forward from 1; nothing is loaded before them.
        override fun loadBefore(p: LoadParams<Int>, callback: LoadCallback<Int, SalePageItem<*>>) = Unit
    }
}
