package app.core.common.rx;

import android.util.Log;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * A subscriber that handles only the items; an error is logged and ends the stream.
 */
public abstract class CartDisposable<T> extends DisposableSubscriber<T> {

    @Override
    public void onError(Throwable t) {
        // Only logged. Subclasses that must react to an error override this.
        Log.w("CartDisposable", t);
    }

    /**
     * Nothing to do when the stream ends.
     */
    @Override
    public void onComplete() {
    }
}
