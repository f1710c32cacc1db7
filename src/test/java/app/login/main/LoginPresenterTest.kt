/*
 * Drives the login screen under Robolectric, starting LoginActivity the way a guest reaches it
 * from MainActivity and then acting through the LoginTestPages helpers. The first test checks the
 * screen's texts and walks its links, banner and three dialog paths in one sequence, so each step
 * starts from the state the previous step left. The second test calls the presenter directly and
 * checks the arguments of the page it opens. Before each test, startBackend points the API client
 * at BackendServer and clears the stored session. After each test, the Facebook device token is
 * restored so a null set by a test does not carry into the next one.
 */
package app.login.main

import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.core.page.ArgumentsFragment
import app.core.web.PrivacyFragment
import app.login.checksum.verify.VerifyType
import app.login.manager.LoginMainManager
import app.shop.module.login.LoginFragment
import app.shop.module.login.LoginTestPages.answer
import app.shop.module.login.LoginTestPages.click
import app.shop.module.login.LoginTestPages.dialogTexts
import app.shop.module.login.LoginTestPages.openLogin
import app.shop.module.login.LoginTestPages.page
import app.shop.module.login.LoginTestPages.presenter
import app.shop.module.login.LoginTestPages.startBackend
import app.shop.module.login.LoginTestPages.texts
import app.shop.module.login.LoginTestPages.type
import app.shop.module.login.R
import com.facebook.login.LoginManager
import com.torlanix.MainActivityLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login screen as a guest opens it from the app's start. */
@RunWith(RobolectricTestRunner::class)
class LoginPresenterTest {
    @Before
    fun setUp() = startBackend()

    @After
    fun tearDown() {
        // Restores the device token read by the Facebook login; loginScreenLinksBannerAndDialogs
        // sets it to null to make that login fail.
        LoginManager.deviceToken = "fb-amy"
    }

    @Test
    fun loginScreenLinksBannerAndDialogs() {
        val activity = openLogin().get()
        val screen = page(activity).requireView()
        // The expected list follows the order in which texts collects the screen's strings, so
        // moving or adding a text view on the layout changes this list.
        assertEquals(listOf("+886", "Log in with phone number", "Log in with Facebook", "Log in with TorlaNix member card",
            "By logging in you agree to the Member Rights and the Privacy Policy"), texts(screen))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.id_login_img).visibility)

        // member rights and privacy links, banner: each opens its page on the login page
        val tip = screen.findViewById<TextView>(R.id.id_login_main_link_tip)
        // The test relies on span 0 opening the member rights page and span 1 opening the privacy
        // page.
        val links = (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java)
        links[0].onClick(tip)
        // A click only schedules the fragment transaction; executing pending transactions puts the
        // new page in the content frame before page() reads it.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(texts(page(activity).requireView())[0].startsWith("ArgumentsFragment\npage: memberRight"))
        links[1].onClick(tip)
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(page(activity) is PrivacyFragment)
        screen.findViewById<View>(R.id.id_login_img).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue((page(activity) as ArgumentsFragment).arguments.toString().contains("101"))
        // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every back stack entry, so the
        // login page is current again before the dialog steps.
        activity.supportFragmentManager.popBackStackImmediate(null, 1)
        MainActivityLauncher.settle()

        // confirm dialog: a new number; cancelling it leaves the screen as it was
        type(activity, R.id.login_phone, "911111111")
        // An unregistered number does not leave the page on login; it shows the confirm dialog,
        // and BUTTON_NEGATIVE is its cancel answer.
        click(activity, R.id.id_btn_login)
        assertTrue(dialogTexts()[0].startsWith("+886 911111111 is not a member yet"))
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(page(activity) is LoginFragment)

        // redirect dialog: the shop's sign-in no longer knows the access token; OK opens the sign-in page again
        LoginMainManager.getInstance().accessToken = "shop-nobody"
        // The third-party login sends the replaced access token, which the backend does not know,
        // so this click shows the redirect dialog instead of signing in.
        click(activity, R.id.id_btn_thirdparty_login)
        assertEquals(listOf("Please sign in with your shop account again", "OK"), dialogTexts())
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue((page(activity) as ArgumentsFragment).arguments.toString().contains("/ThirdpartyAuth/Authorize"))
        // Pops only the sign-in page, so the next step starts on the login page again.
        activity.supportFragmentManager.popBackStackImmediate()

        // alert: a blocked number; the login-failed dialog of a Facebook login that fails
        type(activity, R.id.login_phone, "987654321")
        click(activity, R.id.id_btn_login)
        assertEquals(listOf("This number cannot be used, please contact the shop", "OK"), dialogTexts())
        answer(DialogInterface.BUTTON_POSITIVE)
        // With no device token, the Facebook login fails on the device and shows the failure
        // dialog with two buttons.
        LoginManager.deviceToken = null
        click(activity, R.id.id_btn_fb_login)
        assertEquals(listOf("Login failed", "No Facebook account on this device", "Learn more", "OK"), dialogTexts())
        // BUTTON_NEGATIVE here is the Learn more button, and it opens the FAQ page.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue((page(activity) as ArgumentsFragment).arguments.toString().contains("/V2/FAQ"))
    }

    @Test
    fun verifyPhonePageGetsTheToken() {
        val activity = openLogin().get()
        // The seventh argument is the session token; settling lets the transaction run, so the
        // page that replaces login can be read next.
        presenter(activity).goToVerifyPhone("886", 1, "911111111", VerifyType.Register, false, false, "session-ben", false)
        MainActivityLauncher.settle()
        assertEquals("session-ben", page(activity).requireArguments().getString("token"))
    }
}
