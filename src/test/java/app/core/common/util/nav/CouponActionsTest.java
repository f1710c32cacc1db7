/*
 * Opens pages through CouponActions.fragmentPage on a bare activity whose only view is a frame
 * carrying the content frame id, then reads what the fragment manager placed in that frame. A
 * known fragment class name yields that fragment on the back stack; for the other name the page is
 * checked only by its arguments.
 */
package app.core.common.util.nav;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.IdRes;
import app.core.page.ArgumentsFragment;
import app.core.web.PrivacyFragment;

/** Pages opened by class name go into the content frame on the back stack. */
@RunWith(RobolectricTestRunner.class)
public class CouponActionsTest {

    @Test
    public void pageByClassNameOnTheBackStackElseItsNameAndArguments() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        // The page action puts its fragment into the view with this id, so the frame needs the id
        // before any handle call.
        frame.setId(IdRes.content_frame);
        activity.setContentView(frame);

        CouponActions.fragmentPage(PrivacyFragment.class.getName(), null).handle(activity);
        // Idling the main looper lets the posted fragment transaction run before the fragment
        // manager is queried.
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
        assertEquals(PrivacyFragment.class, shown.getClass());
        // One back stack entry shows the page was added to the back stack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        CouponActions.fragmentPage("app.missing.CouponPage", CouponActions.args("type", "gift")).handle(activity);
        ShadowLooper.idleMainLooper();
        shown = activity.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
        // The name is kept under ArgumentsFragment.ARG_PAGE next to each pair passed through args.
        assertEquals("app.missing.CouponPage", shown.getArguments().getString(ArgumentsFragment.ARG_PAGE));
        assertEquals("gift", shown.getArguments().getString("type"));
    }
}
