package app.shop.support.rx

import core.common.text.util.ApiUtils
import io.reactivex.Flowable

/** Runs a call off the main thread and delivers it on the main thread. */
object FlowableHelper {
    /**
     * Only delegates to ApiUtils.wrap.
     */
    fun <T> applySchedulers(flowable: Flowable<T>): Flowable<T> = ApiUtils.wrap(flowable)
}
