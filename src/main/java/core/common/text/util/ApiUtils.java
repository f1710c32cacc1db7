package core.common.text.util;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Helpers of the network facade: scheduling of a service call and building of path and query keys.
 */
public final class ApiUtils {

    private ApiUtils() {
    }

    /** Subscribes the call on the io scheduler and delivers its items on the main thread. */
    public static <T> Flowable<T> wrap(Flowable<T> source) {
        // subscribeOn moves the subscription and upstream work to io; observeOn moves only
        // delivery to the main thread.
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null part is written as "null".
     */
    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    public static String concatInt(String prefix, int value, String suffix) {
        // concatInt("p", 12, "/") gives "p12/".
        return prefix + value + suffix;
    }
}
