/*
 * On each emitted value, refreshes the basket view for the stored time range and position, reports
 * the sync, then hides loading; an error only hides loading.
 */
package promotion.sale.page

import app.base.rx.CartDisposable

/**
 * Basket sync observer.
 */
class BasketSyncObserver(val presenter: PromotionPresenter,
                         val startTime: Long,
                         val endTime: Long,
                         val position: Int): CartDisposable() {
    override fun onNext(t: Any) {
        presenter.fragment.basketView.updateBasket(startTime, endTime, position)
        presenter.fragment.onBasketSynced(startTime)
        presenter.fragment.dismissLoading()
    }

    override fun onError(e: Throwable) {
        presenter.fragment.dismissLoading()
    }
}
