/*
 * Stand-in for Apollo's Rx2Apollo (apollo-rx2-support, not served from Maven Central): compiled
 * with the main code, it turns an Apollo call into an RxJava 2 Observable.
 */
package com.apollographql.apollo.rx2;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import io.reactivex.Observable;

/**
 * Apollo calls as RxJava 2 streams.
 */
public final class Rx2Apollo {

    private Rx2Apollo() {
    }

    /**
     * Runs the call when subscribed: emits each response, completes when the call completes, emits
     * the call's failure as an error, and cancels the call when disposed.
     */
    public static <T> Observable<Response<T>> from(ApolloCall<T> call) {
        return Observable.create(emitter -> {
            ApolloCall<T> running = call.clone();
            emitter.setCancellable(running::cancel);
            running.enqueue(new ApolloCall.Callback<T>() {
                @Override
                public void onResponse(Response<T> response) {
                    emitter.onNext(response);
                }

                @Override
                public void onFailure(ApolloException e) {
                    emitter.tryOnError(e);
                }

                @Override
                public void onStatusEvent(ApolloCall.StatusEvent event) {
                    if (event == ApolloCall.StatusEvent.COMPLETED) {
                        emitter.onComplete();
                    }
                }
            });
        });
    }
}
