package app.login.main

import io.reactivex.functions.Consumer

/**
 * Hides the progress once the reply is in, matching the doOnNext pattern in the presenter.
 */
class HideLoadingConsumer<T>(private val presenter: LoginMainPresenter) : Consumer<T> {
    override fun accept(response: T) {
        presenter.view.hideProgress()
    }
}
