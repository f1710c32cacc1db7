/*
 * Builds a key-in view for the provided activity and gives it the message manager. Both providers
 * are resolved on each get(), so each call makes a new view. The fragment wraps this factory in
 * DoubleCheck so its field and the key-in presenter share one instance, and casts the Object
 * result.
 */
package app.coupon.list;

import android.app.Activity;

import com.shop.module.coupon.manager.CouponMessageManager;
import app.coupon.keyin.CouponKeyinView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeyinViewFactory implements Factory {

    public final Provider<Activity> activityProvider;
    public final Provider<CouponMessageManager> msgManagerProvider;

    public KeyinViewFactory(Provider<Activity> activityProvider,
                            Provider<CouponMessageManager> msgManagerProvider) {
        this.activityProvider = activityProvider;
        this.msgManagerProvider = msgManagerProvider;
    }

    @Override
    public Object get() {
        Activity activity = this.activityProvider.get();
        CouponMessageManager msgManager = this.msgManagerProvider.get();

        CouponKeyinView keyinView = new CouponKeyinView(activity);
        keyinView.setMsgManager(msgManager);

        Preconditions.checkNotNull(keyinView, "Cannot return null from a non-@Nullable @Provides method");
        return keyinView;
    }
}
