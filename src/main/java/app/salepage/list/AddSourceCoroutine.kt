/*
 * Relays each pageResult event of one page's data source factory into the view model's
 * categoryEvent.
 */
package app.salepage.list

import com.torlanix.px.salepagelist.data.ServicePageWrapper
import app.salepage.list.data.ServicePageDataSourceFactory

class AddSourceCoroutine(private val factory: ServicePageDataSourceFactory, private val page: ServicePageWrapper, private val isCuratorable: Boolean, private val setup: SetupSalePageDataCoroutine) {

    fun run() {
        // SetupSalePageDataCoroutine clears these sources, then calls this once per service page.
        setup.viewModel.categoryEvent.addSource(factory.pageResult) { event ->
            setup.viewModel.categoryEvent.postValue(event)
        }
    }
}
