/*
 * Fetches the member's e-coupon history for the configured shop and unwraps it through
 * ResultTransformer. It then publishes either the built rows or the failure through two LiveData
 * fields. Each call to load adds another subscription, and all of them are disposed when the
 * ViewModel is cleared.
 */
package app.coupon.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.List;

import app.common.config.AppConfig;
import app.coupon.history.CouponHistoryPresenter;
import app.coupon.history.row.CouponRow;
import app.coupon.history.row.FooterRow;
import app.coupon.history.row.HistoryRow;
import app.coupon.model.CouponUse;
import core.app.transform.ResultTransformer;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The member's coupon history: {@link #history} gets its rows (a row per used coupon, then the
 * footer; none when it is empty), {@link #error} a failed load.
 */
public class CouponHistoryViewModel extends ViewModel implements CouponHistoryPresenter {

    public final MutableLiveData<List<HistoryRow>> history = new MutableLiveData<>();
    public final MutableLiveData<Throwable> error = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void load() {
        disposables.add(TorlaNixApiClient.instance.eCouponService.getMemberECouponHistory(AppConfig.INSTANCE.getShopId())
                .compose(new ResultTransformer<>()).subscribe(result -> {
                    List<HistoryRow> rows = new ArrayList<>();
                    // Rows keep the order of result.Data. For example, three uses give three
                    // CouponRows plus one footer, four rows in all.
                    for (CouponUse coupon : result.Data) {
                        rows.add(new CouponRow(coupon));
                    }
                    // The footer is added only after at least one row, so an empty history
                    // publishes an empty list.
                    if (!rows.isEmpty()) {
                        rows.add(new FooterRow());
                    }
                    history.setValue(rows);
                }, error::setValue));
    }

    @Override
    protected void onCleared() {
        // Disposing pending requests stops results from being delivered after the ViewModel is
        // gone.
        disposables.clear();
    }
}
