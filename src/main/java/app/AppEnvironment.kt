package app

import android.content.Context
import android.content.res.Resources
import app.common.config.AppBehavior
import app.common.config.AppConfig
import app.core.announcement.LoginInfo
import app.shoppingcart.ShoppingCartRepository

/**
 * The app-wide application context and its resources, for code that has no context at hand, the
 * shop's e-coupon key, the member's session and the cart shown. The Application sets [appContext] at start-up.
 */
object AppEnvironment {
    /**
     * Reading this before the Application sets it throws UninitializedPropertyAccessException.
     * Every getter here that goes through context throws the same way.
     */
    @JvmStatic
    lateinit var appContext: Context

    /**
     * This is another name for appContext; setting either one sets the same field.
     */
    @JvmStatic
    var context: Context
        get() = appContext
        set(value) {
            appContext = value
        }

    /** The shop's e-coupon key; a non-empty key turns the coupon-share check on. */
    @JvmField
    var ecouponKey: String = ""

    @JvmField
    val environment = Environment()

    /** The market this build behaves for. */
    @JvmStatic
    val current: AppBehavior? get() = AppBehavior.from(AppConfig.instance.getBehaviorName())

    /** The cart shown: its activity's repository (the cart activity sets it), and the data manager that keeps the cart. */
    @JvmStatic
    var cartRepository = ShoppingCartRepository()

    /**
     * Follows the current repository, so replacing cartRepository also switches the data manager
     * returned here.
     */
    val shoppingCartDataManager get() = cartRepository.dataManager

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun getResources(): Resources = context.resources

    @JvmStatic
    fun getAppResources(): Resources = context.resources

    /**
     * The member's session as the app keeps it: the login record, in the app's preferences.
     */
    class Environment {
        /** The login record: the app version the member logged in with (null when not logged in). */
        fun getLoginInfo(): LoginInfo = LoginInfo { prefs().getString(KEY_LOGIN_APP_VERSION, null) }

        /**
         * Looked up from appContext on each call, so it cannot run before start-up has set the
         * context.
         */
        fun prefs() = appContext.getSharedPreferences("com.torlanix.session", Context.MODE_PRIVATE)

        companion object {
            const val KEY_LOGIN_APP_VERSION = "com.torlanix.login.app.version"
        }
    }
}
