package app.base.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the subscriptions of a screen, so they are disposed together.
 */
class CompositeDisposableHelper {
    @JvmField
    val compositeDisposable = CompositeDisposable()

    /** The same subscriptions, under the name the coupon key-in presenter uses. */
    @JvmField
    val disposables = compositeDisposable

    fun add(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
