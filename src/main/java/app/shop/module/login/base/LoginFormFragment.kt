/*
 * Holds the layout and plumbing shared by the login flow's form pages. onCreateView inflates one
 * layout and binds its five views, so subclasses can set texts, visibility and click handlers in
 * onViewCreated. Server work goes through either call, which runs a coroutine with the spinner up,
 * or the disposables, which hold Rx subscriptions. onDestroy stops both. afterLogin,
 * verifyCodeInfo and progress are lazy and need the fragment attached when first read.
 */
package app.shop.module.login.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.rx.CompositeDisposableHelper
import app.common.config.AppConfig
import app.shared.model.VerifyCodeInfo
import app.shop.module.login.R
import app.shop.module.login.manager.ProgressBarManager
import app.ui.util.UiHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A page of the login flow after the login screen (password, phone entry, phone verification): a
 * message, a field, a password field and two buttons, with its spinner, alerts and server calls.
 */
abstract class LoginFormFragment : Fragment() {
    protected lateinit var message: TextView
    protected lateinit var input: EditText
    protected lateinit var password: EditText
    protected lateinit var action: Button
    protected lateinit var other: Button
    protected val config: AppConfig get() = AppConfig.instance
    protected val disposables = CompositeDisposableHelper()
    /**
     * Loaded on first use, so it must not be read before the fragment has a context.
     */
    protected val verifyCodeInfo by lazy { VerifyCodeInfo(requireContext()).load() }
    /**
     * Built on first use with the hosting activity; its success handlers write the login record
     * and finish a LoginActivity host.
     */
    val afterLogin by lazy { LoginMainModel(requireActivity(), config.shopId, disposables) }
    protected val progress by lazy { ProgressBarManager(requireContext()) }
    /**
     * Owns the coroutines started by call; onDestroy cancels it.
     */
    private val scope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.login_form, container, false).also {
            message = it.findViewById(R.id.login_form_message)
            input = it.findViewById(R.id.login_form_input)
            password = it.findViewById(R.id.login_form_password)
            action = it.findViewById(R.id.login_form_action)
            other = it.findViewById(R.id.login_form_other)
        }

    /**
     * Cancels running calls and drops Rx subscriptions before the base class tears down, so no
     * finished request touches a destroyed page.
     */
    override fun onDestroy() {
        scope.cancel()
        disposables.compositeDisposable.clear()
        super.onDestroy()
    }

    fun alert(text: String?) {
        // The title is empty and a null text shows as an empty message; the single button only
        // dismisses.
        UiHelper.showAlertDialog(requireContext(), "", text ?: "", { dialog, _ -> dialog.dismiss() }, null)
    }

    /** Runs a server call with the spinner up; a call that fails shows its error. */
    protected fun call(block: suspend () -> Unit) {
        // Shown before the launch; a second call while one runs keeps the same dialog, because
        // show only creates one when none exists.
        progress.show()
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                // Any exception thrown by the block, including a network failure, ends here and
                // its message is shown.
                alert(e.message)
            } finally {
                // Runs on success and on failure alike, so the spinner never stays up after the
                // block ends.
                progress.hide()
            }
        }
    }
}
