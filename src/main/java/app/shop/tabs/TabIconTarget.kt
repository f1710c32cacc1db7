package app.shop.tabs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.google.android.material.tabs.TabLayout
import e.h.a.e0
import e.h.a.v

/**
 * Sets the loaded bitmap as the tab icon; placeholder and error callbacks leave the icon
 * unchanged.
 */
class TabIconTarget(
    private val tab: TabLayout.Tab,
    private val context: Context
) : e0 {

    override fun b(placeHolderDrawable: Drawable?) {}

    override fun c(bitmap: Bitmap, from: v.d) {
        // Wrapping with the context's resources gives the drawable the screen density.
        val drawable = BitmapDrawable(context.resources, bitmap)
        tab.icon = drawable
    }

    override fun a(e: Exception, errorDrawable: Drawable?) {}
}
