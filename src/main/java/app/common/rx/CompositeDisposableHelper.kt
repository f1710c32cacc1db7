package app.common.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The subscriptions of a screen or repository, disposed together. */
class CompositeDisposableHelper {
    @JvmField
    val compositeDisposable = CompositeDisposable()

    /** The same subscriptions, under the name the coupon key-in presenter uses. */
    @JvmField
    val disposables = compositeDisposable

    fun add(disposable: Disposable) = compositeDisposable.add(disposable)

    /**
     * Disposes the current subscriptions but keeps the container usable, unlike dispose().
     */
    fun clear() = compositeDisposable.clear()
}
