/*
 * Shared helpers for the login tests. They start the backend, reach LoginActivity through
 * MainActivity's guest prompt, and then find views, type, click and answer dialogs on whatever
 * fragment is in the content frame. Helpers that change the UI end with
 * MainActivityLauncher.settle, so the next lookup sees the settled screen. startBackend has to run
 * before openLogin, because openLogin reads BackendServer.current's tables and the activities use
 * the API client it sets up.
 */
package app.shop.module.login

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.IdRes
import app.common.config.AppConfig
import app.retrofit.ApiClientSetup
import backend.BackendServer
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import org.junit.Assert.assertEquals
import com.google.gson.JsonParser
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The login pages as a guest reaches them from the app's start, against the backend replacement. */
object LoginTestPages {
    val app get() = RuntimeEnvironment.getApplication()

    fun startBackend() {
        AppConfig.instance.setApiHost(BackendServer.start())
        ApiClientSetup.init()
        // Clears the session preferences, so no session stored by an earlier test carries over.
        app.getSharedPreferences("com.torlanix.session", 0).edit().clear().commit()
    }

    /**
     * Throws if the backend has no members table; the returned list is the table itself, so
     * changes made to it reach the backend.
     */
    fun members(): MutableList<MutableMap<String, Any?>> = BackendServer.current.tables["members"]!!

    /** MainActivity's login prompt for guests, "Log in" tapped: the login page the app opens for it. */
    fun openLogin(): ActivityController<LoginActivity> {
        // Empties the announcement table before MainActivity is built, so it starts with no
        // announcements to load.
        BackendServer.current.tables["appAnnouncementList"]!!.clear()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        MainActivityLauncher.settle()
        // Answers the guest prompt with its positive button, which starts an activity. The started
        // intent is taken from the shadow application and must resolve to LoginActivity before
        // that activity is built from it.
        main.onBlurDialogLoginClick(null, DialogInterface.BUTTON_POSITIVE)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().also { MainActivityLauncher.settle() }
    }

    /**
     * Valid only while LoginFragment is the current page and its presenter is set; otherwise the
     * cast or !! throws.
     */
    fun presenter(activity: LoginActivity) = (page(activity) as LoginFragment).presenter!!

    /** The shop's third-party sign-in page, signed in as the account: the link it sends back to the app. */
    fun signInThirdParty(url: String, loginId: String): String =
        JsonParser.parseString(URL("$url?loginId=$loginId&password=secret").readText()).asJsonObject["Data"].asJsonObject["RedirectUrl"].asString

    /**
     * Throws when the content frame holds no fragment.
     */
    fun page(activity: LoginActivity): Fragment = activity.supportFragmentManager.findFragmentById(IdRes.content_frame)!!

    fun click(activity: LoginActivity, id: Int) {
        page(activity).requireView().findViewById<View>(id).performClick()
        MainActivityLauncher.settle()
    }

    fun type(activity: LoginActivity, id: Int, text: String) = page(activity).requireView().findViewById<EditText>(id).setText(text)

    fun texts(view: View): List<String> = mutableListOf<String>().also { MainActivityLauncher.collectTexts(view, it) }

    /**
     * Takes the last shown dialog that is still showing, so dialogs closed by earlier answers are
     * skipped; returns null when none shows.
     */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /**
     * Gives an empty list when no dialog is showing.
     */
    fun dialogTexts(): List<String> = dialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** Taps a button of the dialog showing (BUTTON_POSITIVE, ...). */
    fun answer(which: Int) {
        // Handles both the AndroidX and the framework AlertDialog. Any other dialog, or none, gets
        // no click, but the looper is still idled and settled.
        when (val d = dialog()) {
            is AlertDialog -> d.getButton(which).performClick()
            is android.app.AlertDialog -> d.getButton(which).performClick()
        }
        // Idles the main looper before settling, so work posted by the button's click handler runs
        // first.
        shadowOf(Looper.getMainLooper()).idle()
        MainActivityLauncher.settle()
    }
}
