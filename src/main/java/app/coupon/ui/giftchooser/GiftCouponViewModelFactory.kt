/*
 * Creates view models from a map of providers keyed by class. An unregistered class, or a provider
 * whose instance is not of the requested type, throws IllegalArgumentException.
 */
package app.coupon.ui.giftchooser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

internal class GiftCouponViewModelFactory(
        private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) : T {
        return providers[modelClass]?.get() as? T ?:
             throw IllegalArgumentException("The requested VM not bound")
    }

}
