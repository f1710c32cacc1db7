/*
 * Builds a VIP info view for the provided activity, a new one on each get(). The fragment wraps it
 * in DoubleCheck and casts the Object result to both VipInfoView and VipInfoContract.
 */
package app.coupon.list;

import android.app.Activity;

import com.shop.module.coupon.ui.list.vip.VipInfoView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VipInfoViewFactory implements Factory {

    public final Provider<Activity> activityProvider;

    public VipInfoViewFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        Activity activity = this.activityProvider.get();
        VipInfoView vipInfoView = new VipInfoView(activity);
        Preconditions.checkNotNull(vipInfoView, "Cannot return null from a non-@Nullable @Provides method");
        return vipInfoView;
    }
}
