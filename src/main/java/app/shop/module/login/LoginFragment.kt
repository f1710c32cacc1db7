/*
 * Reads the shop's static setting from the CDN once, stores it in AppConfig, then builds a
 * LoginPresenter over the inflated view with managers bound to the hosting LoginActivity. The
 * presenter is made only after the read ends, whether it succeeds or fails, so the setting is in
 * place before the presenter starts. Facebook's activity results pass through to the shared
 * FbComponent. Tearing down the view cancels a read still pending and ends the presenter.
 */
package app.shop.module.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.common.config.AppConfig
import app.core.IdManager
import app.login.main.LoginPresenter
import app.shop.core.facebook.FbComponent
import app.shop.module.login.manager.GaManager
import app.shop.module.login.manager.ImageLoaderManager
import app.shop.module.login.manager.NavigateManager
import app.shop.module.login.manager.ProgressBarManager
import com.torlanix.data.model.openapp.GetShopStaticSetting
import com.torlanix.graphql.api.welcomePage.Android_welcomePageApiQuery
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.disposables.Disposable

/**
 * The login screen: first the shop's static setting (whether its members may sign in with the
 * shop's third-party accounts) is read once, then a [LoginPresenter] runs each view of the screen.
 */
class LoginFragment : Fragment() {
    var presenter: LoginPresenter? = null
    /**
     * Lives as long as the fragment, so the same callback manager receives every activity result.
     */
    private val fbComponent = FbComponent()
    private var setting: Disposable? = null
    private var settingRead = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.login_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val config = AppConfig.instance
        // A view built again after the read has finished starts at once, with no new query.
        if (settingRead) return start(view)
        setting = TorlaNixApiClient.queryCdn(Android_welcomePageApiQuery(config.shopId)).subscribe({ response ->
            config.shopStaticSetting = response.data?.shopStaticSetting?.let { GetShopStaticSetting(it) }
            settingRead = true
            start(view)
        }, {
            settingRead = true
            start(view)
        })
    }

    private fun start(view: View) {
        // The host must be a LoginActivity, or this cast throws.
        val activity = requireActivity() as LoginActivity
        presenter = LoginPresenter(AppConfig.instance.shopId, AppConfig.instance.versionName, view, this, activity,
            GaManager(), ImageLoaderManager(LoginImageLoaderProvider(activity)), ProgressBarManager(activity), IdManager(),
            fbComponent, NavigateManager(LoginNavigateListener(activity)))
    }

    @Deprecated("Facebook's SDK answers through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fbComponent.loginHelper.callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        // Disposing first keeps a late answer from starting a presenter on a view that is gone.
        // Then the presenter is ended and its tokens are cleared.
        setting?.dispose()
        presenter?.onDestroy()
        presenter?.clearTokens()
        super.onDestroyView()
    }
}
