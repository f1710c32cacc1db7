package app.ui

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Loads images from the network with Picasso: one Picasso for the app, built on the application
 * context.
 */
class ImageLoader private constructor(private val picasso: Picasso) {

    /** Loads the image at the URL into the target (which the caller keeps referenced: Picasso holds targets weakly). */
    fun load(url: String, target: Target) {
        picasso.load(url).into(target)
    }

    /** Loads the image at the URL into the view. */
    fun displayImage(url: String, view: ImageView) {
        picasso.load(url).into(view)
    }

    companion object {
        private var instance: ImageLoader? = null

        @JvmStatic
        fun get(context: Context): ImageLoader =
            instance ?: ImageLoader(Picasso.Builder(context.applicationContext).build()).also { instance = it }

        @JvmStatic
        fun getInstance(context: Context) = get(context)
    }
}
