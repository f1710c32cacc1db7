/*
 * Drives the coupon history page end to end. setUp points the API host at a newly started
 * BackendServer, initialises the API client and launches MainActivity on the history link, closing
 * its start-up dialogs. Tests read the page through the fragment on the content frame, edit the
 * server's couponHistory table in place and call reload, which runs onRefresh and then settle, so
 * every check sees the page after the new response. The enum test needs no page.
 */
package app.coupon.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torlanix.MainActivity;
import com.torlanix.MainActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.IdRes;
import app.common.config.AppConfig;
import app.core.page.ArgumentsFragment;
import app.coupon.R;
import app.coupon.history.item.CouponHistoryItemView.Channel;
import app.coupon.history.item.CouponHistoryItemView.Platform;
import app.coupon.list.CouponIntroFragment;
import app.retrofit.ApiClientSetup;
import backend.BackendServer;

/** The coupon history page as the history link opens it from MainActivity, against the backend replacement; then the enum rules. */
@RunWith(RobolectricTestRunner.class)
public class CouponHistoryViewTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The host is set and the client initialised before the activity is built, so the link's
        // path resolves against the started server's host.
        AppConfig.instance.setApiHost(BackendServer.start());
        ApiClientSetup.init();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance.getApiHost() + "/ecoupon/ecouponhistory"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivityLauncher.settle();
        // Any dialog still showing after launch is dismissed, so it cannot be taken for one the
        // history page shows.
        MainActivityLauncher.showingDialogs().forEach(Dialog::dismiss);
    }

    private Fragment top() {
        return controller.get().getSupportFragmentManager().findFragmentById(IdRes.content_frame);
    }

    private CouponHistoryView history() {
        // The history view is found as the parent of the list with id coupon_history_list, so this
        // cast holds only while that list sits directly inside CouponHistoryView.
        return (CouponHistoryView) top().requireView().findViewById(R.id.coupon_history_list).getParent();
    }

    private List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        MainActivityLauncher.collectTexts(view, texts);
        return texts;
    }

    private void reload() throws Exception {
        ((CouponHistoryFragment) top()).onRefresh();
        MainActivityLauncher.settle();
    }

    @Test
    public void historyShowsItsRowsEmptyStateAndErrorAndARowOpensItsCoupon() throws Exception {
        List<String> rows = texts(history().historyList);
        // The indexes pick texts out of the flattened text list: 2–3 and 6–7 are the title and
        // usage line of the two coupons, and 8 is the footer line; the other positions are not
        // checked.
        assertEquals(Arrays.asList("50 off shoes", "Used in store", "Free gift wrap", "Used online", "Coupons used in the last six months"),
                Arrays.asList(rows.get(2), rows.get(3), rows.get(6), rows.get(7), rows.get(8)));

        // Tapping adapter position 0 opens CouponDetailFragment, and its arguments carry the
        // coupon id, the member coupon id and the offline history source.
        history().historyList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle args = top().requireArguments();
        assertEquals(Arrays.asList("CouponDetailFragment", 505L, 11L, "com.torlanix.module.coupon.ui.use.offline.history"), Arrays.asList(
                top().getClass().getSimpleName(), args.get("ecouponId"), args.get("memberCouponId"), args.get("source")));
        // Going back returns to the history page, so the reloads below act on it.
        controller.get().onBackPressed();
        MainActivityLauncher.settle();

        List<Map<String, Object>> table = BackendServer.current.tables.get("couponHistory");
        // A row whose id is not a number makes the load fail, which must bring the error dialog
        // and hide the progress bar.
        table.add(Map.of("shopId", 1, "id", "not a number"));
        reload();
        assertEquals(List.of("Couldn't load the coupon history", "OK"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertEquals(View.GONE, history().progressBar.getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // An empty table gives the empty state: the empty view is shown and the adapter has no
        // rows, and the empty panel's button opens CouponIntroFragment.
        table.clear();
        reload();
        assertEquals(View.VISIBLE, history().emptyView.getVisibility());
        assertEquals(0, history().adapter.getItemCount());
        history().findViewById(R.id.coupon_empty_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof CouponIntroFragment);
    }

    @Test
    public void aRefreshWithRowsAfterAnEmptyOneHidesTheEmptyPanel() throws Exception {
        List<Map<String, Object>> table = BackendServer.current.tables.get("couponHistory");
        // The rows are copied before clearing, so the same rows can be put back for the second
        // refresh.
        List<Map<String, Object>> rows = new ArrayList<>(table);
        table.clear();
        reload();
        assertEquals(View.VISIBLE, history().emptyView.getVisibility());
        table.addAll(rows);
        reload();
        // The empty panel must be hidden again once rows return, not stay visible from the
        // previous empty refresh.
        assertEquals(View.GONE, history().emptyView.getVisibility());
        assertTrue(texts(history().historyList).contains("50 off shoes"));
    }

    @Test
    public void platformAndChannelFromTheirExactNamesElseUnknown() {
        // Matching is exact and case-sensitive: "androidapp" maps to Unknown, and so does null.
        assertEquals(Arrays.asList(Platform.AndroidApp, Platform.Unknown, Platform.Unknown),
                Arrays.asList(Platform.from("AndroidApp"), Platform.from("androidapp"), Platform.from(null)));
        // Any name that is not an exact constant, such as "Store", maps to Unknown, and so does
        // null.
        assertEquals(Arrays.asList(Channel.Offline, Channel.Unknown, Channel.Unknown),
                Arrays.asList(Channel.from("Offline"), Channel.from("Store"), Channel.from(null)));
    }
}
