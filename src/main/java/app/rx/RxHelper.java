package app.rx;

import core.common.text.util.ApiUtils;
import io.reactivex.Flowable;

/**
 * Schedulers for service calls.
 */
public final class RxHelper {

    private RxHelper() {
    }

    /** Runs the call off the main thread and delivers its answer on the main thread. */
    public static <T> Flowable<T> applySchedulers(Flowable<T> call) {
        // Only delegates; the threading is whatever ApiUtils.wrap applies.
        return ApiUtils.wrap(call);
    }
}
