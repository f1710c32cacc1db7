/*
 * Picasso target that sets a loaded bitmap as the icon of one tab; the prepare and failure
 * callbacks do nothing, so a failed load leaves the tab's icon unchanged.
 */
package app.shop.tabs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class TabIconTarget(
    private val tab: TabLayout.Tab,
    private val context: Context
) : Target {

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        val drawable = BitmapDrawable(context.resources, bitmap)
        tab.icon = drawable
    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}
}
