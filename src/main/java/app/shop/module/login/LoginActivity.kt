package app.shop.module.login

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.IdRes
import app.core.common.util.nav.CouponActions
import app.core.framework.navigation.ActionResolver
import app.login.LoginFlowHandlerImpl
import app.login.LoginListenerImpl
import app.login.manager.LoginFlowManager
import app.login.manager.LoginMainManager
import app.shop.module.login.manager.UrlManager
import com.torlanix.module.login.models.ThirdPartyLoginEvent

/**
 * The login page, opened by [CouponActions.ACTION_LOGIN] ([CouponActions.openLogin]): the login
 * screen ([LoginFragment]) and the pages it goes to, in the content frame; a new login starts
 * without the tokens of an earlier one. The shop's third-party sign-in answers with a link
 * (torlanix://thirdpartylogin?accessToken=...) that comes back here.
 * After a login it opens the page of [CouponActions.EXTRA_NEXT_PAGE] (a link) here, else it closes.
 */
class LoginActivity : AppCompatActivity() {
    val navigator = LoginNavigator
    /** The resolver a tapped login banner goes through. */
    val bannerTarget: ActionResolver? get() = ActionResolver.Registry.instance
    val loginTypeRecorder = LoginTypeRecorder()
    val loginTracker get() = loginTypeRecorder
    val loginState get() = loginTypeRecorder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.login_title)
        // The frame is built in code with the id that the login pages are added to.
        setContentView(FrameLayout(this).apply { id = IdRes.content_frame })
        // These managers are singletons. Each create points their listeners at this instance, and
        // loginType drops an earlier choice.
        LoginFlowManager.getInstance().apply {
            listener = LoginFlowListenerImpl(this@LoginActivity)
            loginListener = LoginListenerImpl(this@LoginActivity)
            flowHandler = LoginFlowHandlerImpl(this@LoginActivity)
            loginType = null
        }
        UrlManager.getInstance().listener = LoginUrlListener(this)
        // Only on a first create: tokens are reset and the screen is added. After recreation the
        // restored screen stays and nothing is reset.
        if (savedInstanceState == null) {
            LoginMainManager.getInstance().reset()
            // commitNow, so the fragment exists before onThirdPartySignIn looks it up below.
            supportFragmentManager.beginTransaction().add(IdRes.content_frame, LoginFragment()).commitNow()
        }
        // A launch by the sign-in link carries the token in its starting intent.
        onThirdPartySignIn(intent)
    }

    /**
     * The sign-in link can also come back to the running page as a new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        onThirdPartySignIn(intent)
    }

    /** The third-party sign-in's answer: its page closes and the login goes on with the access token. */
    private fun onThirdPartySignIn(intent: Intent) {
        // Intents without an accessToken parameter are ignored.
        val token = intent.data?.getQueryParameter("accessToken") ?: return
        LoginMainManager.getInstance().accessToken = token
        // Pops the page above the login screen. With an empty back stack, nothing pops.
        supportFragmentManager.popBackStackImmediate()
        // With no login screen present, the token is still stored but nobody is told.
        loginFragment()?.presenter?.onThirdPartyLoginEvent(ThirdPartyLoginEvent(token))
    }

    private fun loginFragment() = supportFragmentManager.fragments.filterIsInstance<LoginFragment>().firstOrNull()

    /** A member logged in: the login screen closes, then the next page opens here or the page closes. */
    fun onLoggedIn() {
        loginFragment()?.presenter?.trackFbLoginTime()
        // Set before either path, so the caller sees success whether the next page opens or the
        // page closes.
        setResult(RESULT_OK)
        val next = intent.getStringExtra(CouponActions.EXTRA_NEXT_PAGE)
        // An empty or unresolvable link closes the page.
        val page = if (next.isNullOrEmpty()) null else ActionResolver.Registry.instance?.resolveUrl(next)
        if (page != null) page.handle(this) else finish()
    }
}
