/*
 * Builds SalePageListViewModel with the given repository for ViewModelProvider, rejecting every
 * other requested class.
 */
package app.salepage.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import px.salepagelist.data.PxSalePageListRepository

class SalePageListViewModelFactory(private val repo: PxSalePageListRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of SalePageListViewModel, such
        // as ViewModel itself.
        if (modelClass.isAssignableFrom(SalePageListViewModel::class.java)) {
            return SalePageListViewModel(repo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
