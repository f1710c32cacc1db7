/*
 * Custom views for the login page: a button styled from a mode, a terms line with two clickable
 * links, and a scroll view that passes on its scroll positions. LinkTextView builds its text once
 * in init. Its link taps read the listener fields at tap time, so listeners set later still take
 * effect, and a tap before any listener is set does nothing. LoginScrollView lets the base class
 * handle each scroll change first, then passes it on.
 */
package com.torlanix.module.login.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.shop.module.login.R
import app.shop.module.login.mode.button.LoginAppMode

/** A login button in the look of its mode. */
open class LoginAppButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    /**
     * Label and background color come from the mode. The text color is always opaque white
     * (0xFFFFFFFF as ARGB), whatever the mode's color.
     */
    fun setLoginAppMode(mode: LoginAppMode) {
        text = mode.text
        setBackgroundColor(mode.color)
        setTextColor(0xFFFFFFFF.toInt())
    }
}

/** The Facebook login button. */
class LoginFBBtn(context: Context, attrs: AttributeSet?) : LoginAppButton(context, attrs)

/** The terms line under the login buttons, with its member-rights and privacy links. */
class LinkTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var memberRight: View.OnClickListener? = null
    private var privacy: View.OnClickListener? = null

    init {
        // The text is built as: tip, space, member-rights link, space, the "and" string, space,
        // privacy link. The order of these pieces is fixed here, whatever the string resources
        // contain.
        val text = SpannableStringBuilder(context.getString(R.string.login_link_tip)).append(' ')
        link(text, R.string.login_member_right) { memberRight?.onClick(it) }
        text.append(' ').append(context.getString(R.string.login_and)).append(' ')
        link(text, R.string.login_privacy) { privacy?.onClick(it) }
        setText(text)
        // Without LinkMovementMethod the ClickableSpans are still drawn but never receive taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Appends the string of resource name with a clickable span. SPAN_EXCLUSIVE_EXCLUSIVE keeps
     * the spaces appended right after it outside the link.
     */
    private fun link(text: SpannableStringBuilder, name: Int, click: (View) -> Unit) {
        text.append(context.getString(name), object : ClickableSpan() {
            override fun onClick(widget: View) = click(widget)
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setMemberRightListener(listener: View.OnClickListener) {
        memberRight = listener
    }

    fun setPrivacyListener(listener: View.OnClickListener) {
        privacy = listener
    }
}

/** The login page's scroll view, telling its listener of each scroll. */
class LoginScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    interface OnScrollListener {
        fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int)
    }

    private var listener: OnScrollListener? = null

    fun setOnScrollListener(listener: OnScrollListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChanged(l, t, oldl, oldt)
    }
}
