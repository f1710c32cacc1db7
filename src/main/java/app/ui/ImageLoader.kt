package app.ui

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Loads images from the network with Picasso: one Picasso for the app, built on the application
 * context on first use (Picasso's own start-up provider is not run everywhere the app runs).
 */
class ImageLoader private constructor(private val picasso: Picasso) {

    /** Loads the image at the URL into the target (which the caller keeps referenced: Picasso holds targets weakly). */
    fun load(url: String, target: Target) {
        picasso.load(url).into(target)
    }

    /** Loads the image at the URL into the view; the placeholder, if given, shows until it comes and when it can't be had. */
    @JvmOverloads
    fun load(url: String?, view: ImageView, placeholder: Int = 0) {
        val request = picasso.load(url)
        // Zero means no placeholder, since Android resource ids are never zero.
        if (placeholder != 0) {
            request.placeholder(placeholder)
        }
        request.into(view)
    }

    /** Loads the image at the URL into the view. */
    fun displayImage(url: String, view: ImageView) = load(url, view)

    companion object {
        private var instance: ImageLoader? = null

        @JvmStatic
        fun get(context: Context): ImageLoader =
            instance ?: ImageLoader(Picasso.Builder(context.applicationContext).build()).also { instance = it }

        // getInstance and with are aliases of get and return the same shared loader.
        @JvmStatic
        fun getInstance(context: Context): ImageLoader = get(context)

        @JvmStatic
        fun with(context: Context): ImageLoader = get(context)
    }
}
