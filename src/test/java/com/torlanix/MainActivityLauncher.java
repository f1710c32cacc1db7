package com.torlanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.AppEnvironment;
import app.common.config.AppConfig;
import app.retrofit.ApiClientSetup;
import backend.BackendServer;

/**
 * The app's start (not a test: its name matches no surefire pattern). Starts the backend
 * replacement, points the app at it, launches MainActivity (with -Dlink=URL as the intent's data;
 * a link that starts with "/" is a path on the backend replacement's host, which is the app's web host),
 * runs the main looper, prints the texts on screen and writes a PNG (-Dpng, default
 * target/screenshots/MainActivity.png). -Dmember=VERSION starts as a member: the session holds a login record
 * (the app version logged in with), as a login writes it. With -Daction=ACTION it then sends that intent action as
 * the app does (com.torlanix.action.LOGIN: as a guest's tap that needs login) and shows the screen
 * the app opens for it.
 *   mvn -B test -Dtest=MainActivityLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dlink=...] [-Dmember=1.0.0] [-Daction=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityLauncher {

    @Test
    public void launch() throws Exception {
        // setup() runs create, start, resume and makes the window visible, so the first page's
        // requests are already on their way.
        Activity activity = start(System.getProperty("link")).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // work delayed on the clock (loaded images) comes due
        settle();
        // A link that opens an activity of the app (the cart) shows that activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a start that names a component is followed; a start with no component is left
        // alone.
        if (next != null && next.getComponent() != null) {
            activity = open(next);
        }
        if (System.getProperty("action") != null) {
            // setPackage limits the lookup in open() to this app's activities, so another app's
            // handler is never picked.
            activity = open(new Intent(System.getProperty("action")).setPackage(activity.getPackageName()));
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        Activity shown = activity;
        List<Dialog> dialogs = showingDialogs();
        // getShownDialogs also keeps dialogs from the first activity when open() replaced it; only
        // those over the activity on screen are read and drawn.
        dialogs.removeIf(dialog -> !ownedBy(dialog, shown));
        for (Dialog dialog : dialogs) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        texts.forEach(text -> System.out.println("TEXT " + text));
        // The activity's window sets the bitmap size; each dialog is then drawn over it, in the
        // order shown.
        Bitmap bitmap = draw(root, null);
        for (Dialog dialog : dialogs) {
            draw(dialog.getWindow().getDecorView(), bitmap);
        }
        File out = new File(System.getProperty("png", "target/screenshots/MainActivity.png"));
        // getAbsoluteFile comes first because a bare file name like "shot.png" has a null parent,
        // and mkdirs would throw.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("SCREENSHOT " + out.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Starts the backend replacement, rebuilds the network layer on it and builds MainActivity (a
     * link as ACTION_VIEW data; a path "/..." on the backend's address).
     */
    static ActivityController<MainActivity> start(String link) throws Exception {
        // The host is set before init() so the network layer is built on the replacement's
        // address.
        AppConfig.instance.setApiHost(BackendServer.start());
        ApiClientSetup.init();
        if (System.getProperty("member") != null) {
            // commit() writes synchronously, so the login record is stored before the activity
            // reads it.
            AppEnvironment.environment.prefs().edit().putString(AppEnvironment.Environment.KEY_LOGIN_APP_VERSION, System.getProperty("member")).commit();
        }
        // A null or empty link starts the app as the launcher does. "/salepage/index/5" becomes
        // the API host followed by that path.
        Intent intent = link == null || link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link.startsWith("/") ? AppConfig.instance.getApiHost() + link : link));
        // setClass keeps the action and data and aims the intent at MainActivity.
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts the app's activity that answers the intent (as a tap that sends it does) and settles. */
    public static Activity open(Intent intent) throws Exception {
        // resolveActivity returns null when no activity answers, and reading activityInfo then
        // throws NullPointerException.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until every request has been answered and the server has been quiet for a
     * while (answers come back on it).
     */
    public static void settle() throws InterruptedException {
        BackendServer server = BackendServer.current;
        // With -1, the first pass always counts as a change and starts the quiet window.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        // The loop is capped at 1000 rounds, at least 10 s of sleeps. Until then it goes on while
        // anything changed in the last 300 ms or a request is still unanswered.
        for (int i = 0; i < 1000 && (System.currentTimeMillis() - quietSince < 300 || server.answered.get() < server.requests.size()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A new request or a new answer both change the sum, and either one restarts the quiet
            // window.
            if (server.requests.size() + server.answered.get() != seen) {
                seen = server.requests.size() + server.answered.get();
                quietSince = System.currentTimeMillis();
            }
            // The sleep gives the server's threads time to answer; the main looper only runs when
            // idle() is called here.
            Thread.sleep(10);
        }
        // One last idle runs the work posted by the final answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getShownDialogs also returns dismissed dialogs; only those still showing are kept.
     */
    public static List<Dialog> showingDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /** Whether the dialog shows over the activity (its context is the activity's). */
    private static boolean ownedBy(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        // An Activity is itself a ContextWrapper, so the unwrapping stops there rather than going
        // past it to the base context.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The check is by identity, so a dialog built on any other context is never owned.
        return context == activity;
    }

    /** The texts of the visible TextViews under the view, in tree order. */
    public static void collectTexts(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped with it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the view (laid out at screen size if no window did) onto the bitmap, centred; a new one when null. */
    private static Bitmap draw(View view, Bitmap onto) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // A width of 0 means no window laid the view out.
        if (view.getWidth() == 0) {
            // A new bitmap takes the full screen height. Onto an existing one, the view gets at
            // most that height and keeps its own. With w360dp-h640dp at xhdpi, that screen is
            // 720x1280 px.
            int mode = onto == null ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
            view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = onto != null ? onto : Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Example: a 720x400 dialog on a 720x1280 bitmap is shifted by (0, 440).
        canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
        view.draw(canvas);
        return bitmap;
    }
}
