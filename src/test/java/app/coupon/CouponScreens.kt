package app.coupon

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppEnvironment
import app.IdRes
import app.common.config.AppConfig
import backend.BackendServer
import com.torlanix.MainActivity
import com.torlanix.MainActivityLauncher
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The coupon pages' tests: the app started on a link or push, the page on top, texts, taps and the data. */
object CouponScreens {
    /** MainActivity opened with a link (a path on the backend) or a push (its JSON), start-up dialogs closed. */
    fun open(link: String? = null, push: String? = null): MainActivity {
        // A link is put on apiHost so it points at the backend. Without a link, the push JSON goes
        // under the notify extra, and passing neither sends a null extra.
        val intent = if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance.apiHost + link))
            else Intent().putExtra("com.torlanix.gcm.notify.message", push)
        // setClass targets MainActivity explicitly, whatever the intent's action.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        // Settles first so the start-up dialogs are showing before they are closed.
        MainActivityLauncher.settle()
        MainActivityLauncher.showingDialogs().forEach { it.dismiss() }
        return main
    }

    /**
     * Throws when nothing is in the content frame.
     */
    fun top(main: MainActivity) = main.supportFragmentManager.findFragmentById(IdRes.content_frame)!!

    fun texts(view: View): List<String> = mutableListOf<String>().also { MainActivityLauncher.collectTexts(view, it) }

    fun find(text: String, root: View): View? {
        // Hidden views are skipped together with everything under them.
        if (root.visibility != View.VISIBLE) return null
        // The whole text must match exactly.
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(text, root.getChildAt(i))?.let { return it }
        return null
    }

    /** Taps the view of the text (in the dialog showing, else under the root), or the nearest parent that takes taps. */
    fun click(text: String, root: View) {
        // The dialog showing is searched first. The error message lists the texts that were found.
        var view = dialog()?.let { find(text, it) } ?: find(text, root) ?: error("no $text in ${texts(root)}")
        // Climbs to the nearest parent with a click listener. If none has one, the topmost view is
        // clicked.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        MainActivityLauncher.settle()
    }

    fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    fun dialogTexts() = dialog()?.let { texts(it) }.orEmpty()

    /**
     * Writes the login record the way the login page does.
     */
    fun logIn() = AppEnvironment.environment.prefs().edit().putString(AppEnvironment.Environment.KEY_LOGIN_APP_VERSION, "1.0.0").commit()

    fun table(name: String) = BackendServer.current.tables.getValue(name)

    /**
     * Throws NoSuchElementException when no row matches. The id is read as Number because the
     * table's numbers may be Double.
     */
    fun detailRow(couponId: Int) = table("couponDetails").first { (it["couponId"] as Number).toInt() == couponId }
}
