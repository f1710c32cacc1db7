package app.common.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The subscriptions of a screen or repository, disposed together. */
class CompositeDisposableHelper {
    val compositeDisposable = CompositeDisposable()
    val disposables get() = compositeDisposable

    fun add(disposable: Disposable) = compositeDisposable.add(disposable)

    fun clear() = compositeDisposable.clear()
}
