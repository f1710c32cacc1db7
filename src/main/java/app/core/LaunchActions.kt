package app.core

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.torlanix.data.model.NotifyMessage

/**
 * Launch by a Firebase dynamic link: its link opens like any URL. True when the launch carries a
 * link to open, so the launch itself leads somewhere and the start-up prompts step aside.
 */
class FdlAction(val holder: WeakActivityHolder, val link: String?) : () -> Boolean {
    override fun invoke(): Boolean {
        // A null or empty link means a plain launch, so this returns false and opens nothing.
        if (link.isNullOrEmpty()) return false
        holder.open { it.resolveUrl(link) }
        return true
    }
}

/**
 * Launch by a URI scheme: opens the page of the intent's URL. True when the intent carries a link.
 */
class DeepLinkAction(val holder: WeakActivityHolder, val intent: Intent) : () -> Boolean {
    override fun invoke(): Boolean {
        // The URI the scheme link launched with; absent when the intent carries no data.
        val url = intent.dataString
        if (url.isNullOrEmpty()) return false
        holder.open { it.resolveUrl(url) }
        return true
    }
}

/**
 * Launch from a push notification: opens the page of the push message (JSON of a [NotifyMessage]).
 * True when the extras carry a push message.
 */
class PushAction(val holder: WeakActivityHolder, val extras: Bundle) : () -> Boolean {
    override fun invoke(): Boolean {
        val json = extras.getString(KEY_MESSAGE)
        if (json.isNullOrEmpty()) return false
        // JSON that cannot be parsed gives a null message instead of throwing, and the launch
        // still counts as handled.
        val message = runCatching { Gson().fromJson(json, NotifyMessage::class.java) }.getOrNull()
        holder.open { it.resolveNotifyMessage(message) }
        return true
    }

    companion object {
        /**
         * The extras key the push message's JSON is stored under.
         */
        const val KEY_MESSAGE = "com.torlanix.gcm.notify.message"
    }
}

/**
 * A plain launch: nothing to open.
 */
object NoOpAction : () -> Boolean {
    override fun invoke(): Boolean = false
}
