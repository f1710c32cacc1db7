package app.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan

/** A coupon's use rules as one text: a bulleted line a rule, the bullet's gap in pixels. */
object RuleTextBuilder {
    @JvmStatic
    fun build(rules: List<String>?, gapPx: Int): CharSequence = SpannableStringBuilder().apply {
        // The newline goes before every rule but the first, so it never falls inside a span. A
        // null or empty list gives empty text.
        rules.orEmpty().forEachIndexed { i, rule ->
            if (i > 0) append("\n")
            val start = length
            append(rule)
            // Exclusive bounds keep text appended later from joining the bullet.
            setSpan(BulletSpan(gapPx), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
