package app.login.main

import io.reactivex.functions.Consumer

/**
 * The name says "hide", but accept calls showProgress, matching the doOnNext pattern in the
 * presenter.
 */
class HideLoadingConsumer<T>(private val presenter: LoginMainPresenter) : Consumer<T> {
    override fun accept(response: T) {
        presenter.view.showProgress()
    }
}
