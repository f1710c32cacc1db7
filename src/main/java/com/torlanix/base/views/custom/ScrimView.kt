package com.torlanix.base.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A dimming layer laid over the page while a panel (the sub-category list) is open.
 */
class ScrimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
