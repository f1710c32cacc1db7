package app.core.share.link

import android.content.Context
import android.content.Intent

/**
 * Builds the system share sheet for a titled link.
 */
class ShareLinkBuilder {
    var title: String? = null
    var link: String? = null

    fun build(): ShareLink = ShareLink(title, link)

    /** A link ready to share. */
    class ShareLink(private val title: String?, private val link: String?) {
        fun share(context: Context) {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, link)
            // The new-task flag lets this start from a context that is not an activity. The title
            // also heads the chooser.
            context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
