package app.shop.core.util

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Picasso

/** Loads pictures by URL into image views (Picasso). */
class ImageLoader private constructor(private val picasso: Picasso) {

    fun load(url: String, view: ImageView) = picasso.load(url).into(view)

    companion object {
        private var instance: ImageLoader? = null

        @JvmStatic
        fun getInstance(context: Context): ImageLoader =
            instance ?: ImageLoader(Picasso.Builder(context.applicationContext).build()).also { instance = it }
    }
}
