package app.promotion.util

import app.core.bff.promotion.Promotion

/**
 * Tells how a promotion shows in the header: as text, extra text or a flag; each needs a value.
 */
object PromotionHelper {
    fun isPromotionTextType(type: String?, value: String?) = type == Promotion.TYPE_TEXT && !value.isNullOrEmpty()
    fun isExtraPromotionTextType(type: String?, value: String?) = type == Promotion.TYPE_EXTRA_TEXT && !value.isNullOrEmpty()
    fun isPromotionFlagType(type: String?, value: String?) = type == Promotion.TYPE_FLAG && !value.isNullOrEmpty()
}
