/*
 * Drives the login activity against the backend replacement and checks where each backend return
 * code sends a guest. The paths are phone login with a wrong and then a right password, Facebook
 * by the device token, and a third party whose sign-in page calls the app back. Register-status
 * and register-request codes are reached by typing a phone and calling the presenter's
 * loginFlow.proceed() directly, then settling and popping back to the main page between cases. The
 * last test splits the API client across two servers, so one request succeeds and the next fails.
 */
package app.login.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.common.config.AppConfig
import app.core.page.ArgumentsFragment
import app.login.manager.LoginMainManager
import app.retrofit.ApiClientSetup
import app.shop.module.login.LoginActivity
import app.shop.module.login.LoginTestPages.answer
import app.shop.module.login.LoginTestPages.app
import app.shop.module.login.LoginTestPages.click
import app.shop.module.login.LoginTestPages.dialogTexts
import app.shop.module.login.LoginTestPages.openLogin
import app.shop.module.login.LoginTestPages.page
import app.shop.module.login.LoginTestPages.presenter
import app.shop.module.login.LoginTestPages.signInThirdParty
import app.shop.module.login.LoginTestPages.startBackend
import app.shop.module.login.LoginTestPages.texts
import app.shop.module.login.LoginTestPages.type
import app.shop.module.login.R
import app.shop.module.login.cellphone.LoginWithPhoneFragment
import app.shop.module.login.thirdparty.LoginThirdPartyPhoneVerifyFragment
import app.shop.module.login.verification.LoginVerifyFragment
import app.shop.module.login.verifyphone.fragment.VerifyPhoneFragment
import backend.BackendServer
import com.facebook.login.LoginManager
import com.torlanix.MainActivityLauncher
import com.torlanix.retrofit.TorlaNixApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.AppInstallUtils

/** The login logic by return code, from the login page a guest opens. */
@RunWith(RobolectricTestRunner::class)
class LoginMainPresenterTest {
    @Before
    fun setUp() = startBackend()

    @After
    fun tearDown() {
        // Tests change the shared Facebook device token, so it is put back to "fb-amy" after each
        // test.
        LoginManager.deviceToken = "fb-amy"
    }

    /**
     * Clears the session preferences, so the next openLogin starts without a logged-in member.
     */
    private fun loggedOut() = app.getSharedPreferences("com.torlanix.session", 0).edit().clear().commit()

    /**
     * Returns the first visible text of the top page, for example "Verify +886 911111111".
     */
    private fun message(activity: LoginActivity) = texts(page(activity).requireView())[0]

    @Test
    fun logsInByPhoneFacebookAndThirdParty() {
        // phone: a member's number goes to the password page
        var controller = openLogin()
        type(controller.get(), R.id.login_phone, "912345678")
        click(controller.get(), R.id.id_btn_login)
        // 912345678 is a member with a password, so the login button opens the password page.
        assertTrue(page(controller.get()) is LoginWithPhoneFragment)
        type(controller.get(), R.id.login_form_password, "wrong")
        click(controller.get(), R.id.login_form_action)
        assertEquals(listOf("Wrong account or password", "OK"), dialogTexts())
        answer(DialogInterface.BUTTON_POSITIVE)
        // The wrong password leaves the guest logged out.
        assertFalse(AppInstallUtils.isLoggedIn())
        type(controller.get(), R.id.login_form_password, "secret")
        click(controller.get(), R.id.login_form_action)
        assertTrue(AppInstallUtils.isLoggedIn() && controller.get().isFinishing)
        // A successful login stores the app version under this session key.
        assertEquals("1.0.0", app.getSharedPreferences("com.torlanix.session", 0).getString("com.torlanix.login.app.version", null))

        // Facebook: the device's account is a member
        loggedOut()
        controller = openLogin()
        click(controller.get(), R.id.id_btn_fb_login)
        assertTrue(AppInstallUtils.isLoggedIn() && controller.get().isFinishing)

        // third party: the shop's sign-in page answers the app with the account's access token
        loggedOut()
        controller = openLogin()
        click(controller.get(), R.id.id_btn_thirdparty_login)
        // The third-party page receives the shop's sign-in URL as its argument; signInThirdParty
        // builds the callback link that page returns for account amy.
        val url = (page(controller.get()) as ArgumentsFragment).requireArguments().getString(ArgumentsFragment.ARG_URL)!!
        val answer = Intent(Intent.ACTION_VIEW, Uri.parse(signInThirdParty(url, "amy")))
        // The callback link resolves to LoginActivity, so the shop's page can hand control back to
        // the app.
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(answer, 0)!!.activityInfo.name)
        // newIntent delivers the callback to the running activity instead of starting a new one.
        controller.newIntent(answer)
        MainActivityLauncher.settle()
        assertTrue(AppInstallUtils.isLoggedIn() && controller.get().isFinishing)
    }

    @Test
    fun registerStatusAndRegisterRequestCodes() {
        val activity = openLogin().get()
        // 3001: a member without a password resets it: a code is sent and the phone is verified
        type(activity, R.id.login_phone, "955550000")
        click(activity, R.id.id_btn_login)
        // A member without a password is sent to verify their phone, and the page's verifyType
        // argument is ResetPassword.
        assertTrue(page(activity) is VerifyPhoneFragment)
        assertEquals("ResetPassword", page(activity).requireArguments().getString("verifyType"))
        // Pops back to the main login page and settles before the next case types again.
        activity.supportFragmentManager.popBackStackImmediate()
        MainActivityLauncher.settle()

        // register request: 3031 a new number and 3034 one waiting for its code go to its verification
        for (phone in listOf("911111111", "911111111")) {
            type(activity, R.id.login_phone, phone)
            // proceed() sends the register request directly, without the login button.
            presenter(activity).loginFlow.proceed()
            MainActivityLauncher.settle()
            assertEquals("Verify +886 911111111", message(activity))
            activity.supportFragmentManager.popBackStackImmediate()
            MainActivityLauncher.settle()
        }
        // 3032: the number is shown wrong under the field
        type(activity, R.id.login_phone, "12")
        presenter(activity).loginFlow.proceed()
        MainActivityLauncher.settle()
        val error = page(activity).requireView().findViewById<TextView>(R.id.login_phone_error)
        assertEquals("Please enter a valid phone number" to View.VISIBLE, error.text.toString() to error.visibility)
        // 3033 a member's number: alert, then the flow starts again; 3039 a blocked number: alert
        LoginMainManager.getInstance().accessToken = "shop-amy"
        type(activity, R.id.login_phone, "912345678")
        presenter(activity).loginFlow.proceed()
        MainActivityLauncher.settle()
        assertEquals(listOf("This number is already registered", "OK"), dialogTexts())
        answer(DialogInterface.BUTTON_POSITIVE)
        // Confirming the alert empties the access token as the flow starts over.
        assertEquals("", LoginMainManager.getInstance().accessToken)
        type(activity, R.id.login_phone, "987654321")
        presenter(activity).loginFlow.proceed()
        MainActivityLauncher.settle()
        assertEquals(listOf("This number cannot be used, please contact the shop", "OK"), dialogTexts())
    }

    @Test
    fun facebookAndThirdPartyCodes() {
        val activity = openLogin().get()
        // Facebook 3102: an account without a phone verifies one; 3103: a new account registers one; 3109: blocked
        for ((token, type) in listOf("fb-ben" to "CellPhoneVerify", "fb-new" to "Register")) {
            LoginManager.deviceToken = token
            click(activity, R.id.id_btn_fb_login)
            assertEquals(type, (page(activity) as LoginVerifyFragment).requireArguments().getString("verifyType"))
            activity.supportFragmentManager.popBackStackImmediate()
            MainActivityLauncher.settle()
        }
        // The "fb-eve" account is blocked.
        LoginManager.deviceToken = "fb-eve"
        click(activity, R.id.id_btn_fb_login)
        assertEquals(listOf("This account cannot be used, please contact the shop", "OK"), dialogTexts())
        answer(DialogInterface.BUTTON_POSITIVE)

        // third party 3242: an account that is no member yet verifies a phone with its session; 3249: blocked
        LoginMainManager.getInstance().accessToken = "shop-ben"
        click(activity, R.id.id_btn_thirdparty_login)
        // The session reaches the phone-verify page as a fragment argument under this key.
        assertEquals("session-ben", page(activity).requireArguments()
            .getString("com.torlanix.login.fragments.loginthirdpartyphoneverify.token"))
        assertTrue(page(activity) is LoginThirdPartyPhoneVerifyFragment)
        activity.supportFragmentManager.popBackStackImmediate()
        MainActivityLauncher.settle()
        LoginMainManager.getInstance().accessToken = "shop-eve"
        click(activity, R.id.id_btn_thirdparty_login)
        assertEquals(listOf("This account cannot be used, please contact the shop", "OK"), dialogTexts())
        // Neither blocked account leads to a login.
        assertFalse(AppInstallUtils.isLoggedIn())
    }

    @Test
    fun aFailedFacebookOrThirdPartyLoginShowsItsError() {
        val activity = openLogin().get()
        // the register status comes from a new server; the login request goes to the old one, which is gone
        val gone = AppConfig.instance.apiHost
        AppConfig.instance.setApiHost(BackendServer.start())
        ApiClientSetup.init()
        val live = TorlaNixApiClient.instance
        AppConfig.instance.setApiHost(gone)
        ApiClientSetup.init()
        // Each init follows a host change, and assigning TorlaNixApiClient.instance last leaves
        // that client on the new server while the host setting points back at the old one.
        TorlaNixApiClient.instance = live
        click(activity, R.id.id_btn_fb_login)
        // The Facebook login fails with a connection error, shown as the dialog's first text.
        assertTrue(dialogTexts()[0].startsWith("Failed to connect"))
        answer(DialogInterface.BUTTON_POSITIVE)
        LoginMainManager.getInstance().accessToken = "shop-amy"
        click(activity, R.id.id_btn_thirdparty_login)
        // The third-party login with "shop-amy" fails the same way and leaves the guest logged
        // out.
        assertTrue(dialogTexts()[0].startsWith("Failed to connect"))
        assertFalse(AppInstallUtils.isLoggedIn())
    }
}
