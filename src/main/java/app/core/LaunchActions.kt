package app.core

import android.content.Intent
import android.os.Bundle

/**
 * Launch by a Firebase dynamic link. True when the launch carries a link to open, so the launch
 * itself leads somewhere and the start-up prompts step aside.
 */
class FdlAction(val holder: WeakActivityHolder, val link: String?) : () -> Boolean {
    override fun invoke(): Boolean = !link.isNullOrEmpty()
}

/**
 * Launch by a URI scheme. True when the intent carries a link to open.
 */
class DeepLinkAction(val holder: WeakActivityHolder, val intent: Intent) : () -> Boolean {
    override fun invoke(): Boolean = !intent.dataString.isNullOrEmpty()
}

/**
 * Launch from a push notification. True when the extras carry a push message to open.
 */
class PushAction(val holder: WeakActivityHolder, val extras: Bundle) : () -> Boolean {
    override fun invoke(): Boolean = !extras.getString(KEY_MESSAGE).isNullOrEmpty()

    companion object {
        const val KEY_MESSAGE = "com.torlanix.gcm.notify.message"
    }
}

/**
 * A plain launch: nothing to open.
 */
object NoOpAction : () -> Boolean {
    override fun invoke(): Boolean = false
}
