package core.app.transform;

import com.torlanix.data.model.apiresponse.ReturnCode;

import core.common.text.util.ApiUtils;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import org.reactivestreams.Publisher;

/**
 * Runs a service call off the main thread and delivers it on the main thread, and turns a
 * {@link ReturnCode} answer whose code is not {@link #SUCCESS} into an {@link ApiException} error.
 * Other answers (strings, lists, login codes that callers route themselves) pass unchanged.
 */
public class ResultTransformer<T> implements FlowableTransformer<T, T> {

    /** The code the servers give a request that succeeded. */
    public static final String SUCCESS = "API0001";

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return ApiUtils.wrap(upstream.flatMap(result -> {
            // Only ReturnCode answers are checked. A null code also fails, because
            // SUCCESS.equals(null) is false.
            if (result instanceof ReturnCode && !SUCCESS.equals(((ReturnCode<?>) result).ReturnCode)) {
                ReturnCode<?> code = (ReturnCode<?>) result;
                return Flowable.error(new ApiException(code.ReturnCode, code.Message));
            }
            // Everything else, including a null-free non-ReturnCode answer, passes as it came.
            return Flowable.just(result);
        }));
    }

    /** A server answer with a non-success return code. */
    public static class ApiException extends RuntimeException {
        public final String returnCode;

        public ApiException(String returnCode, String message) {
            // Code "E1" with message "Bad" reads "E1: Bad". A null message prints as "null".
            super(returnCode + ": " + message);
            this.returnCode = returnCode;
        }
    }
}
