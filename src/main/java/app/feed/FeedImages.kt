package app.feed

import android.widget.ImageView
import app.shop.R
import com.squareup.picasso.Picasso

/**
 * Loads the feed's pictures through one Picasso for the app, built on first use (Picasso's own
 * start-up provider is not run everywhere the app runs); the placeholder shows until a picture comes
 * and stays when it can't be had.
 */
object FeedImages {
    private var picasso: Picasso? = null

    fun load(url: String?, view: ImageView) {
        val loader = picasso ?: Picasso.Builder(view.context.applicationContext).build().also { picasso = it }
        loader.load(url).placeholder(R.drawable.feed_image_placeholder).into(view)
    }
}
