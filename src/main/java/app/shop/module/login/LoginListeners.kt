package app.shop.module.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.base.common.LoginType
import app.core.common.util.nav.CouponActions
import app.core.framework.navigation.ActionResolver
import app.core.page.ArgumentsFragment
import app.core.web.PrivacyFragment
import app.login.manager.LoginFlowManager
import com.torlanix.data.model.layout.LayoutTemplateData

/** The login page as the login screen records the picked login method through it. */
class LoginFlowListenerImpl(val activity: LoginActivity)

/** The login page as the login screen navigates from it. */
class LoginNavigateListener(val activity: LoginActivity)

/** The login page as the login screen opens URLs on it. */
class LoginUrlListener(val activity: LoginActivity)

/** The context the login screen loads pictures with. */
class LoginImageLoaderProvider(val context: Context)

/** Records the login method the member picked (for the phone verification and the login timing). */
class LoginTypeRecorder {
    /**
     * The login type is kept on the shared LoginFlowManager, so it outlives this recorder and is
     * what isPreMemberLogin reads.
     */
    fun record(type: LoginType) {
        LoginFlowManager.getInstance().loginType = type
    }

    /**
     * Same as record, under the setter name.
     */
    fun setLoginType(type: LoginType) = record(type)

    /** Whether the member logs in with a phone number. */
    fun isPreMemberLogin() = LoginFlowManager.getInstance().loginType == LoginType.Torlanix
}

/** The pages the login screen opens, on the login page (its content frame). */
object LoginNavigator {
    /** A tapped login banner: the page it names, if any. */
    fun openBanner(activity: Activity, resolver: ActionResolver?, data: LayoutTemplateData) {
        // Nothing opens when there is no resolver or it resolves no action for the banner; the 0
        // is passed through as given.
        resolver?.resolveTemplateData(data, 0)?.handle(activity)
    }

    /**
     * The member-right page opens with empty arguments.
     */
    fun openMemberRight(activity: Activity) = CouponActions.page("memberRight", Bundle()).start(activity)

    fun openPrivacy(activity: Activity) = CouponActions.addStack(PrivacyFragment()).start(activity)

    /**
     * The URL is passed as given under ArgumentsFragment.ARG_URL, with no trimming or escaping
     * here.
     */
    fun openUrl(activity: Activity, url: String) =
        CouponActions.page("web", CouponActions.args(ArgumentsFragment.ARG_URL, url)).start(activity)
}
