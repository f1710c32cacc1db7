/*
 * Builds a plain ListView whose adapter holds one formatted text per store coupon, fetched once
 * when the view is created. A parallel items list keeps the coupon models at the same positions,
 * so a tapped row is looked up by index and its id goes to CouponActions.couponDetail. The fetch
 * subscription is held in a CompositeDisposable and cleared when the view is destroyed.
 */
package app.coupon.ui.list.store;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.graphql.api.coupon.CouponListPageQuery;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.List;

import app.base.fragment.BaseFragment;
import app.common.config.AppConfig;
import app.core.common.util.nav.CouponActions;
import app.coupon.R;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The coupon area's store tab: the shop's store coupons (CouponListPageQuery, as PHP coupon items)
 * with their use dates; a tap opens the coupon.
 */
public class StoreCouponListFragment extends BaseFragment {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // Items and adapter rows are appended together in the same loop, so adapter position n
        // always matches items.get(n).
        List<PhpCouponItem> items = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> CouponActions.couponDetail(items.get(position).id, false).handle(requireActivity()));
        disposables.add(TorlaNixApiClient.queryCdn(new CouponListPageQuery(AppConfig.INSTANCE.getShopId())).subscribe(response -> {
            for (CouponListPageQuery.Feed feed : response.getData().getCouponListPage()) {
                PhpCouponItem item = new PhpCouponItem(feed);
                items.add(item);
                // Each row's text is the store_coupon_row string, filled with the coupon's name,
                // use start date and use end date, in that order.
                adapter.add(getString(R.string.store_coupon_row, item.coupon.name, item.coupon.use_start_date, item.coupon.use_end_date));
            }
        }, e -> Log.w("Coupon", e)));
        return list;
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes the pending query, so its callback cannot add rows to the adapter of a
        // destroyed view.
        disposables.clear();
        super.onDestroyView();
    }
}
