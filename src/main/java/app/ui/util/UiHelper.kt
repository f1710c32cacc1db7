/*
 * Provides app-wide helpers for styling views, building tinted and state-based drawables, showing
 * dialogs, and reading member registration and CRM settings. It also turns raw GraphQL CMS modules
 * and promotion data into typed wrappers or display text, and maps Apollo responses into
 * PythiaResponse streams. Most drawable helpers wrap and mutate a drawable, then apply a
 * ColorStateList from createTintStateList. In that list, the first argument colors the pressed,
 * active, selected and checked states, and the second colors every other state. The dialog helpers
 * build, show and sometimes restyle an AlertDialog after show(), because its buttons only exist
 * once it is shown. The remaining functions are standalone and keep no state of their own.
 */
package app.ui.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.MutableLiveData

import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Response
import com.google.android.material.snackbar.Snackbar
import com.torlanix.data.model.cms.CmsModuleEnum
import com.torlanix.data.model.memberzone.CrmMemberTier
import com.torlanix.data.model.memberzone.CrmShopMemberCardData
import com.torlanix.data.model.memberzone.RegistrationSettingMember
import com.torlanix.data.model.promotion.v2.PromotionV2Data
import com.torlanix.graphql.api.fragment.CmsModule

import app.AppEnvironment
import app.R
import app.base.component.AppComponent
import app.base.component.AppComponentProvider
import app.base.component.factory.CommonFactory
import app.base.context.resource.ResourceProvider
import app.base.lifecycle.AppLiveData
import app.base.promotion.PromotionTypes
import app.beacon.BeaconProximity
import app.cms.bff.model.CmsModuleWrapper
import app.cms.bff.model.attribute.banner.BannerGroupsAttributes
import app.cms.bff.model.attribute.banner.BannerListAttributes
import app.cms.bff.model.attribute.collage.CollageColumnsAttributes
import app.cms.bff.model.attribute.collage.CollageRowsAttributes
import app.cms.bff.model.attribute.countdown.CountdownAttributes
import app.cms.bff.model.attribute.countdown.TimerAttributes
import app.cms.bff.model.attribute.extra.ExtraAttributes
import app.cms.bff.model.attribute.image.ImageAttributes
import app.cms.bff.model.attribute.image.ImageData
import app.cms.bff.model.attribute.product.CarouselAttributes
import app.cms.bff.model.attribute.product.CategoryListAttributes
import app.cms.bff.model.attribute.product.FooterAttributes
import app.cms.bff.model.attribute.product.SalePageAttributes
import app.cms.bff.model.attribute.product.SalePageListAttributes
import app.cms.bff.model.attribute.text.TextAttributes
import app.cms.bff.model.data.BannerData
import app.cms.bff.model.data.BannerGroupData
import app.cms.bff.model.data.CollageColumnData
import app.cms.bff.scalar.CmsJsonData
import app.shoppingcart.checkout.ShoppingCartView
import app.common.widget.ui.view.ProgressView
import app.config.FactoryConfig
import app.discount.text.DiscountRateFormatter
import app.factory.DefaultFactory
import app.graphql.response.PythiaResponse
import app.model.ItemType
import app.page.PageType
import app.ui.date.DateUtils
import app.ui.price.PriceFormatter
import app.ui.promotion.PromotionQueryKey
import util.AppInstallUtils
import app.common.login.R as LoginR
import app.common.promotion.R as PromotionR
import app.common.ui.R as CommonR

import io.reactivex.Flowable

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.TimeZone

/**
 * Builds the SKU option background. A StateListDrawable returns the first state set that matches,
 * so order matters here. An enabled view that is neither selected nor checked gets btn_sku,
 * whether pressed or not. An enabled selected view gets the given drawable. Any checked view also
 * gets it, even a disabled one, because the checked entry comes before the disabled entry. Only a
 * disabled view that is neither checked nor selected reaches btn_sku_disabled.
 */
fun createSkuButtonStateDrawable(context: Context, drawable: Drawable): StateListDrawable {
    val checkedDrawable = StateListDrawable()
    checkedDrawable.addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled, -android.R.attr.state_selected, -android.R.attr.state_checked),
            context.resources.getDrawable(R.drawable.btn_sku))
    checkedDrawable.addState(intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_enabled, -android.R.attr.state_selected, -android.R.attr.state_checked),
            context.resources.getDrawable(R.drawable.btn_sku))
    checkedDrawable.addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled, android.R.attr.state_selected), drawable)
    checkedDrawable.addState(intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_enabled, android.R.attr.state_selected), drawable)
    checkedDrawable.addState(intArrayOf(android.R.attr.state_checked), drawable)
    checkedDrawable.addState(intArrayOf(-android.R.attr.state_enabled), context.resources.getDrawable(R.drawable.btn_sku_disabled))
    return checkedDrawable
}

/**
 * Converts each Apollo Response into a PythiaResponse. A null error list becomes an empty list, so
 * downstream code such as onApolloError can test isNotEmpty() without a null check.
 */
fun <T> Flowable<Response<T>>.toPythiaResponse(): Flowable<PythiaResponse<T>> {
    return this.map { PythiaResponse(it.data, it.errors ?: emptyList()) }
}

/**
 * Loads the resource through AppEnvironment, not a passed Context. It calls mutate() after wrap so
 * the tint does not spread to other drawables that share the same loaded resource state.
 */
fun createTintedDrawableFromRes(@DrawableRes resId: Int, normal: Int, pressed: Int): Drawable {
    val drawable = DrawableCompat.wrap(AppEnvironment.getResources().getDrawable(resId)).mutate()
    DrawableCompat.setTintList(drawable, createTintStateList(normal, pressed))
    return drawable
}

fun Context.toast(@StringRes resId: Int) {
    Toast.makeText(this, this.resources.getText(resId), Toast.LENGTH_SHORT).show()
}

/**
 * Same as createTintedDrawableFromRes, but loads the drawable through AppCompatDrawableManager,
 * which needs the RestrictedApi suppression. That manager can resolve AppCompat vector and tinted
 * resources for the given context.
 */
@SuppressLint("RestrictedApi")
fun createTintedAppCompatDrawable(context: Context, @DrawableRes resId: Int, normal: Int, pressed: Int): Drawable {
    val drawable = DrawableCompat.wrap(AppCompatDrawableManager.get().getDrawable(context, resId)).mutate()
    DrawableCompat.setTintList(drawable, createTintStateList(normal, pressed))
    return drawable
}

/**
 * Runs action only when value is zero or more and condition accepts it. For example, -1 does
 * nothing, and 3 with condition { it > 5 } does nothing either. The default condition accepts
 * every non-negative value.
 */
fun invokeIfNonNegative(value: Int, condition: (Int) -> Boolean = { true }, action: (Int) -> Unit) {
    if (value < 0)
        return
    if (!condition.invoke(value))
        return
    action.invoke(value)
}

/**
 * Returns a tinted, mutated wrapper of the receiver rather than changing it in place. Callers must
 * use the returned drawable.
 */
fun Drawable.tintDrawable(normal: Int, pressed: Int): Drawable {
    val drawable = DrawableCompat.wrap(this).mutate()
    DrawableCompat.setTintList(drawable, createTintStateList(normal, pressed))
    return drawable
}

/**
 * Hides the keyboard for the window that view is attached to. The flag 0 hides it whatever way it
 * was opened. The call needs an attached view, because the window token comes from that view.
 */
fun Context.hideSoftInput(view: View) {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * OptIn 與 RequiredProfile 都有開才為 true
 */
fun RegistrationSettingMember?.isOptInAndRequiredProfile(): Boolean {
    //這邊要先判斷後台是否開啟 isEnableRegistrationSetting
    if (this != null && this.isRegistrationSettingEnabled()) {
        // The entity is checked again here so that Kotlin can smart-cast the nullable property.
        // isRegistrationSettingEnabled already returns false when it is null.
        if (this.registrationSettingEntity != null) {
            val isEnableOptIn = this.registrationSettingEntity.isEnableOptIn
            val isEnableRequiredProfile = this.registrationSettingEntity.isEnableRequiredProfile
            // Opt-in true with required profile true gives this function true. isOptInOnly covers
            // opt-in alone, and isRequiredProfileOnly covers required profile alone.
            return isEnableOptIn && isEnableRequiredProfile
        }
    }
    return false
}

/**
 * Reads whether CRM is enabled from the shop contract settings.
 */
fun isCrmEnabled() : Boolean {
    // Reads a boolean from a private SharedPreferences file, since mode 0 is MODE_PRIVATE. It
    // returns false when the key was never written.
    return AppEnvironment.context.getSharedPreferences("com.torlanix.shopapp.ShopContractSettingUtils", 0).getBoolean("com.torlanix.shopapp.iscrmenabled", false)
}

/**
 * The tier is valid when its end date never expires (year 9999),
 * or when its MemberCardLevel is the lowest level of all the shop's member cards.
 */
fun CrmMemberTier.isMemberTierValid(memberCardInfo : CrmShopMemberCardData?): Boolean {
    // The end date is formatted with the default pattern in a GMT offset built from the tier's
    // timezone field. The prefix check below compares against that formatted text.
    val endDateTime = this.EndDateTime
    val endDateString: String = DateUtils.formatDate(endDateTime.timeLong, DateUtils.getDefaultDatePattern(),
            TimeZone.getTimeZone("GMT" + endDateTime.timezone))
    if (!endDateString.startsWith("9999")) {
        // Starts at Int.MAX_VALUE so that any card level lowers it. With a null memberCardInfo or
        // an empty list, the minimum stays Int.MAX_VALUE, and a tier with a non-permanent end date
        // then fails. For example, card levels [3, 1, 2] give a minimum of 1, so only a tier whose
        // MemberCardLevel is 1 passes.
        var minLevelInShop = Int.MAX_VALUE
        memberCardInfo?.MemberCardList?.forEach {
            if (it.Level < minLevelInShop) {
                minLevelInShop = it.Level
            }
        }
        if (this.MemberCardLevel != minLevelInShop) {
            return false
        }
    }
    return true
}

/**
 * getDimensionPixelSize rounds the dimension to whole pixels. It gives at least 1 pixel for any
 * non-zero value.
 */
fun getDimenPixelSize(@DimenRes resId: Int) = ResourceProvider.getInstance().getResources().getDimensionPixelSize(resId)

/**
 * check if RegistrationSetting is enabled.
 *
 * @return whether it is enabled or not.
 */
fun RegistrationSettingMember?.isRegistrationSettingEnabled(): Boolean {
    // Returns false for a null receiver or a null entity. Otherwise it returns the backend flag.
    // The three opt-in and required-profile checks below depend on this gate.
    if (this != null) {
        if (this.registrationSettingEntity != null) {
            return this.registrationSettingEntity.isEnableRegistrationSetting
        }
    }
    return false
}

/**
 * check if only optIn is enabled.
 *
 * @return whether it is a optin only or not.
 */
fun RegistrationSettingMember?.isOptInOnly() : Boolean {
    //這邊要先判斷後台是否開啟 isEnableRegistrationSetting
    if (this != null && this.isRegistrationSettingEnabled()) {
        if (this.registrationSettingEntity != null) {
            val isEnableOptIn = this.registrationSettingEntity.isEnableOptIn
            val isEnableRequiredProfile = this.registrationSettingEntity.isEnableRequiredProfile
            // True only for opt-in enabled with required profile disabled. If both are enabled,
            // isOptInAndRequiredProfile returns true instead.
            return isEnableOptIn && !isEnableRequiredProfile
        }
    }
    return false
}

/**
 * check if only required profile is enabled.
 *
 * @return whether it is a required profile only or not.
 */
fun RegistrationSettingMember?.isRequiredProfileOnly() : Boolean {
    //這邊要先判斷後台是否開啟 isEnableRegistrationSetting
    if (this != null && this.isRegistrationSettingEnabled()) {
        if (this.registrationSettingEntity != null) {
            val isEnableOptIn = this.registrationSettingEntity.isEnableOptIn
            val isEnableRequiredProfile = this.registrationSettingEntity.isEnableRequiredProfile
            // True only for required profile enabled with opt-in disabled. This is the mirror case
            // of isOptInOnly.
            return !isEnableOptIn && isEnableRequiredProfile
        }
    }
    return false
}

/**
 * check if the uri contains a promotion query key
 *
 * @return has any promo query key or not.
 */
fun hasPromotionQueryKey(uri: Uri): Boolean {
    // Returns true on the first query key that equals the key of any PromotionQueryKey value. A
    // URI with no parsable parameters gives null here and so returns false.
    val queryParamsMap = uri.parseQueryParams()
    if (queryParamsMap != null) {
        queryParamsMap.keys.forEach { key ->
            PromotionQueryKey.values().forEach {
                if (it.key == key) {
                    return true
                }
            }
        }
    }
    return false
}

/**
 * parse the query parameters of the uri
 *
 * @return the query parameters, or null if there are none.
 */
fun Uri.parseQueryParams(): Map<String, String>? {
    // Works on the full string form of the URI, not on Uri.getQueryParameter, so percent-encoded
    // parameter strings are handled below.
    val urlString = this.toString()
    if (urlString.isEmpty()) {
        return null
    }
    var parameterString = urlString
    // Takes only the text between the first and second '?'. For example, "...?a=1&b=2" gives
    // "a=1&b=2". With no '?', the whole string is treated as the parameter string.
    if (urlString.contains("?") && urlString.split("?").count() > 1) {
        parameterString = urlString.split("?")[1]
    }
    // If the parameter text holds an encoded '=' (%3D), the whole text is URL-decoded first. For
    // example, "a%3D1" becomes "a=1". Without an encoded '=' and without a literal '=', there can
    // be no pairs, so the result is null.
    if (parameterString.contains("%3D")) {
        try {
            parameterString = URLDecoder.decode(parameterString, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            return null
        }

    } else if (!parameterString.contains("=")) {
        return null
    }
    val queryParams = parameterString.split("&")
    // Keeps only items that split into exactly two parts. "a=1" becomes a to 1, while "flag" and
    // "a=b=c" are dropped. toMap keeps the last value for a repeated key. The values are not
    // decoded unless the %3D branch ran.
    return queryParams.mapNotNull {
        val params = it.split("=")
        if (params.count() == 2) {
            params[0] to params[1]
        } else null
    }.toMap()
}

fun String?.isNormalType(): Boolean {
    // A null type counts as normal. Otherwise the name is compared with ItemType.Normal without
    // regard to case, so "NORMAL" and "normal" both match.
    return this == null || this.equals(ItemType.Normal.getName(), ignoreCase = true)
}

fun logCallerLocation(tag: String) {
    val stackTraces = Throwable().stackTrace
    val stackLength = 2
    if (stackTraces != null && stackTraces.size > stackLength) {
        if (tag.isEmpty()) {
            stackTraces[1].className
            stackTraces[1].methodName
        } else {
            stackTraces[1].className
            stackTraces[1].methodName
        }
    }
}

/**
 * 重現 ViewModel 內數值改變，以觸發 LiveData 中的 Observable
 */
fun <T> MutableLiveData<T>.notifyObserver() {
    // Re-posts the current value so observers fire again even though it did not change. It does
    // nothing when there are no observers. With MutableLiveData, postValue delivers on the main
    // thread later, and several posts before delivery collapse into the last one.
    if (hasObservers()) {
        val value = value
        postValue(value)
    }
}

/**
 * 重現 ViewModel 內數值改變，以觸發 LiveData 中的 Observable
 */
fun <T> AppLiveData<T>.notifyObserver() {
    // Same re-post as the MutableLiveData version, but for AppLiveData, using its own
    // hasObservers, value and postValue.
    if (hasObservers()) {
        val value = value
        postValue(value)
    }
}

/**
 * Passes apollo errors to [action] and emits the response data
 *
 * @param action An error handler, called when the response has errors
 *
 * @return A [Flowable] that always return current data/value on next
 */
fun <T> Flowable<PythiaResponse<T>>.onApolloError(action: ((List<Error>, T?) -> Unit)? = null): Flowable<T> {
    // action runs synchronously inside map before the data is emitted. The data is emitted even
    // when there are errors. If data is null, the !! throws a NullPointerException, and the
    // Flowable ends with that error instead of emitting.
    return map {
        if (it.errors.isNotEmpty()) {
            action?.invoke(it.errors, it.data)
        }
        it.data!!
    }
}

/**
 * Builds the badge shape in code. The stroke is 1dp in the main theme color, the fill is the sub
 * theme color, corners are 2dp, and the size is 32x19dp. All dp values are converted with the app
 * display metrics. The color arguments are fallbacks used by ActionButtonStyler.
 */
fun TextView.applyBadgeBackground() {
    val displayMetric = AppEnvironment.getResources().displayMetrics
    val drawable = GradientDrawable().apply {
        setStroke(dpToPx(1f, displayMetric), ActionButtonStyler.getInstance().getMainThemeColor(Color.WHITE, R.color.default_main_theme_color))
        setColor(ActionButtonStyler.getInstance().getSubThemeColor(Color.parseColor("#FF5353"), R.color.default_sub_theme_color))
        cornerRadius = dpToPx(2f, displayMetric).toFloat()
        setSize(dpToPx(32f, displayMetric), dpToPx(19f, displayMetric))
    }
    this.background = drawable
}

@SuppressLint("RestrictedApi")
fun CompoundButton.setCheckButtonTint(@DrawableRes resId: Int, normal: Int, pressed: Int) {
    // Loads through AppCompatDrawableManager so that AppCompat resources resolve. It then sets a
    // tinted copy as the button drawable, so the original resource stays untinted.
    val drawable = AppCompatDrawableManager.get().getDrawable(this.context, resId)
    buttonDrawable = drawable.tintDrawable(normal, pressed)
}

fun TextView.tintCompoundDrawable(normal: Int, pressed: Int) {
    // Only the left (start-position index 0) compound drawable is tinted. The setter below passes
    // null for top, right and bottom, so any drawables there are removed.
    val tintImg = DrawableCompat.wrap(compoundDrawables[0])
    tintImg.mutate()
    DrawableCompat.setTintList(tintImg, createTintStateList(normal, pressed))
    this.setCompoundDrawablesWithIntrinsicBounds(tintImg, null, null, null)
}

fun TextView?.applyIconFont() {
    // Does nothing for a null receiver. Each call loads the icon font asset again with
    // Typeface.createFromAsset.
    this?.let {
        it.typeface = Typeface.createFromAsset(it.context?.assets, "fonts/iconEditor.ttf")
    }
}

fun ImageView.tintImageView(normal: Int, pressed: Int) {
    // Replaces the image with a tinted wrapper. mutate() keeps the tint off other views that share
    // the same drawable resource.
    val tintImg = DrawableCompat.wrap(this.drawable)
    tintImg.mutate()
    DrawableCompat.setTintList(tintImg, createTintStateList(normal, pressed))
    this.setImageDrawable(tintImg)
}

fun ImageView.setLayerDrawableColor(@IdRes layerId: Int, color: Int) {
    // Precondition: the view's drawable must be a LayerDrawable, and the layer with layerId must
    // be a GradientDrawable. Otherwise the casts throw a ClassCastException, or a
    // NullPointerException when no layer has that id.
    val layerDrawable = this.drawable as LayerDrawable
    val instructBack = layerDrawable.findDrawableByLayerId(layerId) as GradientDrawable
    instructBack.setColor(color)
}

fun PageType.getPageTypeName(): String {
    // The when is exhaustive over PageType, so adding an enum value makes this fail to compile
    // until a name is added.
    return when (this) {
        PageType.INDEX -> "index"
        PageType.HIDDEN -> "hidden"
        PageType.CUSTOM -> "custom"
    }
}

fun View.applyTintedBackground(normal: Int, pressed: Int) {
    // With an existing background, it tints that background through createTintStateList.
    if (this.background != null) {
        val tintBG = DrawableCompat.wrap(this.background)
        tintBG.mutate()
        DrawableCompat.setTintList(tintBG, createTintStateList(normal, pressed))
        this.background = tintBG
    } else {
        // Without a background, it builds color states with the same mapping as
        // createTintStateList. The normal color is used for the pressed, active, selected and
        // checked states, and the pressed color is used for the final empty state set, which
        // matches everything else.
        val normalColor = ColorDrawable()
        normalColor.color = normal
        val pressedColor = ColorDrawable()
        pressedColor.color = pressed
        val stateList = StateListDrawable()
        stateList.addState(intArrayOf(android.R.attr.state_pressed), normalColor)
        stateList.addState(intArrayOf(android.R.attr.state_active), normalColor)
        stateList.addState(intArrayOf(android.R.attr.state_selected), normalColor)
        stateList.addState(intArrayOf(android.R.attr.state_checked), normalColor)
        stateList.addState(IntArray(0), pressedColor)
        this.background = stateList
    }
}

fun SpannableStringBuilder.appendWithSpan(string: String, vararg spans: Any): SpannableStringBuilder {
    // start and end bracket only the newly appended text. For example, appending "cd" to "ab"
    // gives the range 2 to 4. SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at the start
    // joins the span, and text inserted at the end does not.
    val start = this.length
    this.append(string)
    val end = this.length
    for (i in spans) {
        this.setSpan(i, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return this
}

fun TextView.applyTextColorStates() {
    val accentColor = ActionButtonStyler.getInstance().getAccentColor()
    val disabled = this.context.resources.getColor(R.color.cms_color_black_40)
    val normal = this.context.resources.getColor(R.color.cms_color_black_20)
    // States are matched in order. Selected or checked gets the accent color, even when disabled.
    // A disabled view that is neither selected nor checked gets black_40. Everything else gets
    // black_20.
    this.setTextColor(ColorStateList(
            arrayOf<IntArray>(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_enabled),
                    IntArray(0)
            ),
            intArrayOf(accentColor, accentColor, disabled, normal)))
}

fun TextView.applyErrorBadgeBackground() {
    val displayMetric = AppEnvironment.getResources().displayMetrics

    // Builds a 2dp-rounded 32x19dp shape, using dp values converted with the app display metrics.
    val drawable = GradientDrawable().apply {
        tintDrawable(ActionButtonStyler.getInstance().getErrorBadgeColor(Color.parseColor("#FF5353")), ActionButtonStyler.getInstance().getErrorBadgeColor(Color.parseColor("#FF5353")))
        cornerRadius = dpToPx(2f, displayMetric).toFloat()
        setSize(dpToPx(32f, displayMetric), dpToPx(19f, displayMetric))
    }
    this.background = drawable
}

fun dpToPx(dp: Float, metrics: DisplayMetrics): Int {
    // Converts dp to pixels and rounds to the nearest pixel. For example, 1dp at density 2.625 is
    // 2.625px, which rounds to 3.
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics))
}

fun TextView.applyCircleBadge() {
    val displayMetric = AppEnvironment.getResources().displayMetrics
    // Builds a 19x19dp shape whose 100px corner radius rounds it into a circle at typical
    // densities. Its fill color is the badge color.
    val drawable = GradientDrawable().apply {
        gradientType = GradientDrawable.RADIAL_GRADIENT
        setColor(ActionButtonStyler.getInstance().getBadgeColor(Color.parseColor("#FF5353")))
        cornerRadius = 100f
        setSize(dpToPx(19f, displayMetric), dpToPx(19f, displayMetric))
    }
    this.background = drawable
    // The background was set just above, so it is non-null, and applyTintedBackground tints this
    // circle instead of replacing it. The sub theme color goes to the pressed, active, selected
    // and checked states, and the badge color to all other states.
    applyTintedBackground(ActionButtonStyler.getInstance().getSubThemeColor(Color.parseColor("#FF5353"), R.color.default_sub_theme_color), ActionButtonStyler.getInstance().getBadgeColor(Color.parseColor("#FF5353")))
}

fun pxToDp(px: Float, metrics: DisplayMetrics): Int {
    // The reverse of dpToPx, using density only. For example, 100px at density 2.625 is 38.1,
    // which rounds to 38.
    return Math.round(px / metrics.density)
}

fun Snackbar.setSnackbarNYStyle() {
    // Restyles the snackbar with fixed colors: a blue action, black message text and a white
    // background. The message text view is found by its snackbar_text id in the snackbar's own
    // view.
    val actionColor = ContextCompat.getColor(this.context, R.color.cms_color_regularBlue)
    val textColor = ContextCompat.getColor(this.context, R.color.cms_color_black)
    val bgColor = ContextCompat.getColor(this.context, R.color.cms_color_white)

    this.setActionTextColor(actionColor)

    val textView = this.view.findViewById<TextView>(R.id.snackbar_text)
    textView.setTextColor(textColor)

    val snackbarLayout = this.view
    snackbarLayout.setBackgroundColor(bgColor)
}

fun spToPx(sp: Float, metrics: DisplayMetrics): Int {
    // Same as dpToPx, but applies the user's font scale through COMPLEX_UNIT_SP, so the result
    // grows with the system text size setting.
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics))
}

fun TextView.setTextColorTinted(normal: Int, pressed: Int) {
    // Sets a text color list using the mapping from createTintStateList. normal is used for
    // pressed, active, selected and checked, and pressed for the default state.
    this.setTextColor(createTintStateList(normal, pressed))
}

fun viewToBitmap(view: View): Bitmap {
    // Measures with UNSPECIFIED so the view takes its natural size, then lays it out at the
    // origin. The returned bitmap is the view's drawing cache, which the view owns, not a separate
    // copy.
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    view.buildDrawingCache()
    return view.drawingCache
}

/**
 * Set text size as pixel using [sp] dimension if it's not provided
 *
 * @param attrs Attribute array
 * @param textView TextView to set size
 * @param index Attribute index
 * @param sp Default value
 */
fun setTextSizeFromArray(attrs: TypedArray, textView: TextView, index: Int, sp: Int) {
    // -1 marks an unset attribute. An attribute set to exactly -1 is treated the same way.
    val textSize = attrs.getDimension(index, -1f)
    textView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        when (textSize) {
            -1f -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(),
                    ResourceProvider.getInstance().getResources().displayMetrics).toInt().toFloat()
            else -> textSize
        }
    )
}

/**
 * parse graphQL response type to a CMS module
 *
 */
fun parseCmsModule(bffCmsModule: CmsModule): CmsModuleWrapper<*, *>? {
    // valueOf throws for a module id that is not a CmsModuleEnum name, and this function then
    // returns null. A null id gives a null type, which is rejected below.
    val type = try {
        bffCmsModule.id?.let { CmsModuleEnum.valueOf(it) }
    } catch (ex: Throwable) {
        return null
    }
    val index = bffCmsModule.moduleIndex
    val moduleKey = bffCmsModule.moduleKey
    val raw = bffCmsModule.attributes
    val newData = bffCmsModule.data
    if (raw == null) {
        return null
    }
    if (type == null) {
        return null
    }
    // Every branch turns the raw attributes back into JSON and parses them into the typed
    // attribute class with the shared CmsJsonData Gson.
    val gson = CmsJsonData.gson

    val result = when (type) {
        // Title and Subtitle share TextAttributes and keep their own enum type in the wrapper.
        CmsModuleEnum.Title, CmsModuleEnum.Subtitle -> {
            val attr = gson.fromJson<TextAttributes>(gson.toJson(raw.raw), TextAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.Text -> {
            val attr = gson.fromJson<TextAttributes>(gson.toJson(raw.raw), TextAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.SalePage -> {
            val attr = gson.fromJson<SalePageAttributes>(gson.toJson(raw.raw), SalePageAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.SalePageList -> {
            val attr = gson.fromJson<SalePageListAttributes>(gson.toJson(raw.raw), SalePageListAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.Footer -> {
            val attr = gson.fromJson<FooterAttributes>(gson.toJson(raw.raw), FooterAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.Carousel -> {
            val attr = gson.fromJson<CarouselAttributes>(gson.toJson(raw.raw), CarouselAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.CategoryList -> {
            val attr = gson.fromJson<CategoryListAttributes>(gson.toJson(raw.raw), CategoryListAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.BannerGroups -> {
            val attr = gson.fromJson<BannerGroupsAttributes>(gson.toJson(raw.raw), BannerGroupsAttributes::class.java)
            // Each non-null data item is converted to a BannerGroupData. Null items and items that
            // do not parse are dropped. When the module has no data, the list is null.
            val bannerGroupList = newData?.mapNotNull { item ->
                item?.let { gson.fromJson(gson.toJson(it.raw), BannerGroupData::class.java) as? BannerGroupData }
            }
            CmsModuleWrapper(type, moduleKey, attr, bannerGroupList)
        }
        CmsModuleEnum.BannerList -> {
            val attr = gson.fromJson<BannerListAttributes>(gson.toJson(raw.raw), BannerListAttributes::class.java)
            // Same item conversion as for banner groups, into BannerData.
            val bannerList = newData?.mapNotNull { item ->
                item?.let { gson.fromJson(gson.toJson(it.raw), BannerData::class.java) as? BannerData }
            }
            CmsModuleWrapper(type, moduleKey, attr, bannerList)
        }
        CmsModuleEnum.Countdown -> {
            val attr = gson.fromJson<CountdownAttributes>(gson.toJson(raw.raw), CountdownAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.Timer -> {
            val attr = gson.fromJson<TimerAttributes>(gson.toJson(raw.raw), TimerAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.CollageRows -> {
            val attr = gson.fromJson<CollageRowsAttributes>(gson.toJson(raw.raw), CollageRowsAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        CmsModuleEnum.CollageColumns -> {
            val attr = gson.fromJson<CollageColumnsAttributes>(gson.toJson(raw.raw), CollageColumnsAttributes::class.java)
            // Same item conversion, into CollageColumnData.
            val collageColumnList = newData?.mapNotNull { item ->
                item?.let { gson.fromJson(gson.toJson(it.raw), CollageColumnData::class.java) as? CollageColumnData }
            }
            CmsModuleWrapper(type, moduleKey, attr, collageColumnList)
        }
        CmsModuleEnum.Image -> {
            val attr = gson.fromJson<ImageAttributes>(gson.toJson(raw.raw), ImageAttributes::class.java)
            // Same item conversion, into ImageData.
            val imageList = newData?.mapNotNull { item ->
                item?.let { gson.fromJson(gson.toJson(it.raw), ImageData::class.java) as? ImageData }
            }
            CmsModuleWrapper(type, moduleKey, attr, imageList)
        }
        CmsModuleEnum.Extra -> {
            val attr = gson.fromJson<ExtraAttributes>(gson.toJson(raw.raw), ExtraAttributes::class.java)
            CmsModuleWrapper(type, moduleKey, attr, null)
        }
        else -> {
            // Enum values with no branch here give null, the same result as an unknown id.
            null
        }
    }

    return result
}

fun TextView.tintCompoundDrawables(normal: Int) {
    val size = compoundDrawables.size
    // Tints each of the four compound drawables that is not null, in place. They are not wrapped
    // or set again on the view.
    for (i in 0 until size) {
        this.compoundDrawables.takeIf { it[i] != null }?.let {
            DrawableCompat.setTint(it[i], normal)
        }
    }
}

fun Context.showConfirmDialog(
        title: String?,
        msg: String?,
        positiveClickListener: DialogInterface.OnClickListener?,
        posButtonWording: String,
        negativeClickListener: DialogInterface.OnClickListener?
): AlertDialog {
    // The negative button always uses the shared cancel text. Only the positive text comes from
    // the caller.
    val negButtonWording = this.getString(CommonR.string.cancel)
    val builder = AlertDialog.Builder(this)
    // The title and message are set only when not null and not empty, so the dialog has no empty
    // title area.
    if (!title.isNullOrEmpty()) builder.setTitle(title)
    if (!msg.isNullOrEmpty()) builder.setMessage(msg)
    builder.setPositiveButton(posButtonWording, positiveClickListener)
    builder.setNegativeButton(negButtonWording, negativeClickListener)
    val dialog: AlertDialog =
            builder.setCancelable(false).show()
    // Buttons exist only after show(), so they are recolored here. The ?. tolerates a button that
    // is not present.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ActionButtonStyler.getInstance().getButtonTextColor(this.resources.getColor(CommonR.color.ui_default)))
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(ActionButtonStyler.getInstance().getButtonTextColor(this.resources.getColor(CommonR.color.ui_default)))
    return dialog
}

fun createIconStateDrawable(
    context: Context?,
    iconStateView: TextView? = null,
    @StringRes iconResId: Int,
    @StringRes textResId: Int? = null,
    textSize: Float? = null,
    unit: Int = TypedValue.COMPLEX_UNIT_SP,
    uncheckColor: Int,
    checkColor: Int = uncheckColor
): StateListDrawable {

    // A null context returns an empty StateListDrawable, which draws nothing.
    if (context == null) return StateListDrawable()
    // Renders an icon-font glyph into a TextView inflated without a parent. The view is later
    // turned into a bitmap by viewToBitmap.
    val stateView = LayoutInflater.from(context).inflate(
        CommonR.layout.icon_default_textview,
        null
    ) as TextView
    stateView.applyIconFont()
    stateView.text = context.getText(iconResId)
    stateView.setTextColor(uncheckColor)
    textSize?.let { stateView.setTextSize(unit, it) }

    // A second view is built only when textResId is given. It shows that glyph in checkColor for
    // the checked state.
    val checkedStateView = textResId?.let {
        val checkStateIconView = LayoutInflater.from(context).inflate(
            CommonR.layout.icon_default_textview,
            null
        ) as TextView

        checkStateIconView.text = context.getText(it)
        checkStateIconView.setTextColor(checkColor)
        textSize?.let { size -> checkStateIconView.setTextSize(unit, size) }
        checkStateIconView.applyIconFont()
        checkStateIconView
    }

    val normal = BitmapDrawable(context.resources, viewToBitmap(stateView))
    // When no checked view was built, both states use the same unchecked glyph and color.
    val checked = BitmapDrawable(context.resources, viewToBitmap(checkedStateView ?: stateView))
    return StateListDrawable().apply {
        // The unchecked entry comes first. Each state set is exclusive, so only one matches at a
        // time.
        addState(intArrayOf(-android.R.attr.state_checked), normal)
        addState(intArrayOf(android.R.attr.state_checked), checked)
    }
}

fun Context.showAlert(
    title: String?,
    msg: String?,
    leftBtnText: String?,
    leftBtnOnClickListener: DialogInterface.OnClickListener?,
    rightBtnText: String?,
    rightBtnOnClickListener: DialogInterface.OnClickListener?,
    onCancelListener: DialogInterface.OnCancelListener?
) {
    // Uses the framework android.app.AlertDialog builder, not the AppCompat one used by most other
    // helpers here.
    val bd = android.app.AlertDialog.Builder(this)
    if (!AppInstallUtils.isEmpty(title)) {
        bd.setTitle(title)
    }

    if (!AppInstallUtils.isEmpty(msg)) {
        bd.setMessage(msg)
    }

    // A button is added only when its listener is not null. An empty label falls back to the ok or
    // cancel string.
    if (leftBtnOnClickListener != null) {
        val actionBtnText =
            if (AppInstallUtils.isEmpty(leftBtnText)) getString(R.string.ok) else leftBtnText
        bd.setPositiveButton(actionBtnText, leftBtnOnClickListener)
    }

    if (rightBtnOnClickListener != null) {
        val cancelBtnText =
            if (AppInstallUtils.isEmpty(rightBtnText)) getString(R.string.cancel) else rightBtnText
        bd.setNegativeButton(cancelBtnText, rightBtnOnClickListener)
    }
    // The dialog is not cancelable, so back and outside taps do not close it.
    bd.setCancelable(false)
    bd.show()
}

fun RegistrationSettingMember?.hasUnfilledRequiredProfile(): Boolean {
    //這邊要先判斷後台是否開啟 isEnableRegistrationSetting
    if (this != null && isRegistrationSettingEnabled() && this.registrationSettingEntity != null) {
        // Requires the registration setting to be enabled and the entity, required profile and
        // column list to be non-null.
        if (this.registrationSettingEntity.requiredProfile != null
                && this.registrationSettingEntity.requiredProfile.columnList != null) {
            for (temp in this.registrationSettingEntity.requiredProfile.columnList) {
                // Returns true at the first column that is in use and has a null or empty value.
                // Columns not in use are ignored.
                if (temp != null
                        && temp.isUsing()
                        && (temp.value == null || temp.value == "")) {
                    return true
                }
            }
        }
    }
    return false
}

fun Context.showDialogWithCancel(
    title: String?,
    msg: String?,
    leftBtnText: String?,
    leftBtnOnClickListener: DialogInterface.OnClickListener?,
    rightBtnText: String?,
    rightBtnOnClickListener: DialogInterface.OnClickListener?,
    cancelableOrNot: Boolean,
    onCancelListener: DialogInterface.OnCancelListener?
) {
    val bd = AlertDialog.Builder(this)
    if (!AppInstallUtils.isEmpty(title)) {
        bd.setTitle(title)
    }
    if (!AppInstallUtils.isEmpty(msg)) {
        bd.setMessage(msg)
    }
    if (leftBtnOnClickListener != null) {
        val actionBtnText =
                if (AppInstallUtils.isEmpty(leftBtnText)) getString(CommonR.string.ok) else leftBtnText
        bd.setPositiveButton(actionBtnText, leftBtnOnClickListener)
    }
    // Unlike showAlert, the negative button here depends on the text being non-null, not on the
    // listener. An empty text falls back to the cancel string, and a null listener just closes the
    // dialog.
    if (rightBtnText != null) {
        val cancelBtnText =
                if (AppInstallUtils.isEmpty(rightBtnText)) getString(CommonR.string.cancel) else rightBtnText
        bd.setNegativeButton(cancelBtnText, rightBtnOnClickListener)
    }
    // The cancel listener only fires when cancelableOrNot allows the dialog to be cancelled.
    if (onCancelListener != null) {
        bd.setOnCancelListener(onCancelListener)
    }
    bd.setCancelable(cancelableOrNot)
    bd.show()
}

fun ProgressView.call(
    startX: Int = 0,
    deltaX: Int = 0,
    timestep: Int = 100,
    animate: Boolean = false
) {
    // Forwards to update with defaults: start 0, delta 0, timestep 100 and no animation.
    update(startX, deltaX, timestep, animate)
}

/**
 * Not cancelable, so the user must press OK. The shown dialog is returned.
 */
fun Context.showOkDialog(msg: String, onClickListener: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(getString(CommonR.string.ok), onClickListener)
                .setCancelable(false)
                .show()

fun String.formatSpannable(vararg spans: CharSequence?): SpannableStringBuilder {
    val stringBuilder = SpannableStringBuilder()
    // Sequential form: each "%s" is replaced in order by the next span, and a null span becomes
    // empty text. For example, "Buy %s get %s" with ("2", "1") gives "Buy 2 get 1". There must be
    // at least as many spans as "%s" placeholders, or spans[count] goes out of range.
    if (this.contains("%s")) {
        this@formatSpannable.let { text ->
            var pureText = text
            var count = 0
            while (pureText.contains("%s")) {
                // Copies the text before the next placeholder, the span, and then continues after
                // the two placeholder characters. Any text after the last placeholder is appended
                // once the loop ends.
                val leftText = pureText.substring(0, pureText.indexOf("%s"))
                stringBuilder.append(leftText)
                stringBuilder.append(spans[count] ?: "")
                pureText = pureText.substring(pureText.indexOf("%s") + "%s".length)
                count += 1
            }
            if (pureText.isNotEmpty()) {
                stringBuilder.append(pureText)
            }
        }
    } else if (this.contains("%1\$s")) {

        // Positional form: records where each "%n$s" occurs for n from 1 to the number of spans.
        // Placeholders that are not found are skipped.
        val indexes = mutableListOf<Int>()

        for (index in spans.indices) {
            val foundIndex = this.indexOf("%" + (index + 1) + "\$s")
            if (foundIndex >= 0)
                indexes.add(foundIndex)
        }

        val copyIndexes = mutableListOf<Int>()
        copyIndexes.addAll(indexes)
        // The sorted copy gives the order in which placeholders appear in the text. indexes keeps
        // the span order, so indexOf maps a position back to its span.
        copyIndexes.sort()

        with(indexes) {

            var count = 0
            var pureText = this@formatSpannable
            for (sortedIndex in copyIndexes) {
                // Example: "%2$s then %1$s" with (A, B). indexes becomes [6, 0] and sorted becomes
                // [0, 6]. Position 0 maps to span 1, so B is written first, then " then ", then A.
                // The result is "B then A".
                val spanIndex = this.indexOf(sortedIndex)
                val searchString = "%" + (spanIndex + 1) + "\$s"

                val leftText = pureText.substring(0, pureText.indexOf(searchString))
                stringBuilder.append(leftText)

                stringBuilder.append(spans[spanIndex] ?: "")
                pureText = pureText.substring(pureText.indexOf(searchString) + searchString.length)
                // The remaining tail is appended only after the last placeholder has been
                // processed.
                if (count == copyIndexes.lastIndex)
                    stringBuilder.append(pureText)
                count += 1
            }
        }
    } else {
        // Text with neither form of placeholder is copied unchanged, and the spans are ignored.
        stringBuilder.append(this)
    }
    return stringBuilder
}

fun ShoppingCartView.showMessage(msg: String, onClickListener: DialogInterface.OnClickListener? = null) {
    // Delegates to the ShoppingCartView's own showAlert.
    showAlert(msg, onClickListener)
}

fun createDefaultFactory(): CommonFactory {
    // Returns a new DefaultFactory with a new FactoryConfig on every call.
    return DefaultFactory(FactoryConfig())
}

fun Context.showTitledOkDialog(title: String, msg: String, onClickListener: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(getString(CommonR.string.ok), onClickListener)
                .setCancelable(false)
                .show()

fun createTintStateList(normal: Int, pressed: Int): ColorStateList {
    // ColorStateList takes the first matching state set. normal colors pressed, active, selected
    // and checked, and the empty set gives pressed to every other state. For example,
    // createTintStateList(red, gray) shows red while pressed and gray at rest.
    return ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_active),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_checked),
            IntArray(0)
        ), intArrayOf(normal, normal, normal, normal, pressed)
    )
}

fun Context.showYesNoDialog(
    msg: String,
    cancelable: Boolean,
    okText: String,
    positiveOnClickListener: DialogInterface.OnClickListener?,
    noText: String,
    negativeOnClickListener: DialogInterface.OnClickListener?
): AlertDialog =
        AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(okText, positiveOnClickListener)
                .setNegativeButton(noText, negativeOnClickListener)
                .show()

/**
 * Computed on every read, so it reflects the current ActionButtonStyler theme.
 */
val subThemeColor: Int
    get() = ActionButtonStyler.getInstance().getSubThemeColor(ThemeDefaults.getDefaultThemeColor(), R.color.default_sub_theme_color)

fun Context.showDialogWithButton(
    msg: String,
    cancelable: Boolean,
    okText: String,
    onClickListener: DialogInterface.OnClickListener?
): AlertDialog = AlertDialog.Builder(this)
        .setMessage(msg)
        .setCancelable(cancelable)
        .setPositiveButton(okText, onClickListener)
        .show()

@Nullable
fun Activity?.getAppComponent(): AppComponent? {
    // Returns null for a null activity, a null application, or an application that does not
    // implement AppComponentProvider.
    if (this == null) {
        return null
    }

    val app = this.application ?: return null

    return if (app is AppComponentProvider) app.getAppComponent() else null
}

fun Context.showMessageDialog(msg: String): AlertDialog {
    return showKnownDialog(msg, null)
}

fun RegistrationSettingMember?.isOptInDefault(): Boolean {
    // True only when registration setting is enabled, the entity is present, and its opt-in
    // default is true.
    return this != null
            && this.isRegistrationSettingEnabled()
            && this.registrationSettingEntity != null
            && this.registrationSettingEntity.optIn.default
}

fun Context.showKnownDialog(message: String, iKnowClickListener: DialogInterface.OnClickListener?): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(message)
    builder.setPositiveButton(this.getString(CommonR.string.dialog_i_know), iKnowClickListener)
    // Not cancelable. The button colors are set after show(), when the buttons exist.
    val dialog = builder.setCancelable(false).show()
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ActionButtonStyler.getInstance().getButtonTextColor(this.resources.getColor(CommonR.color.ui_default)))
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(ActionButtonStyler.getInstance().getButtonTextColor(this.resources.getColor(CommonR.color.ui_default)))
    return dialog
}

fun getBeaconDistanceLabel(accuracy: Double): String {
    return when {
        // Exactly -1.0 means unknown. Other values are banded: 0.3 is Immediate, 1.2 is Near and
        // 5.0 is Far. Any other negative value is below 0.5, so it counts as Immediate.
        accuracy == -1.0 -> BeaconProximity.Unknown
        accuracy < 0.5 -> BeaconProximity.Immediate
        accuracy < 2.0 -> BeaconProximity.Near
        else -> BeaconProximity.Far
    }.toString()
}

fun Context.showMessageDialogWithOk(msg: String, onClickListener: DialogInterface.OnClickListener?) {
    // The empty title is skipped by showAlert. The right button has a null listener, so only the
    // OK button appears.
    showAlert("", msg, getString(R.string.ok), onClickListener, "", null, null)
}

fun Context.showLoginProcessDialog(title: String?, msg: String?,
                                   confirmOnClickListener: DialogInterface.OnClickListener?,
                                   cancelOnClickListener: DialogInterface.OnClickListener?) {
    // Confirm becomes the positive button and cancel the negative. The two buttons appear only if
    // their listeners are not null.
    showAlert(title, msg, getString(LoginR.string.login_process_confirm), confirmOnClickListener,
            getString(LoginR.string.login_process_cancel), cancelOnClickListener, null)
}

fun Drawable.tintCheckedDrawable(checked: Int, unchecked: Int): Drawable {
    val drawable = DrawableCompat.wrap(this).mutate()
    // Checked uses the checked color. Unchecked and the fallback empty state both use the
    // unchecked color.
    DrawableCompat.setTintList(drawable, ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked),
            IntArray(0)
        ), intArrayOf(checked, unchecked, unchecked)
    ))
    return drawable
}

fun Context.showForgetPasswordDialog(title: String?, msg: String?,
                                     yesOnClickListener: DialogInterface.OnClickListener?,
                                     noOnClickListener: DialogInterface.OnClickListener?) {
    // Yes becomes the positive button and no the negative, through showAlert. Each button appears
    // only if its listener is not null.
    showAlert(title, msg, getString(LoginR.string.login_password_forget_passwd_yes), yesOnClickListener,
            getString(LoginR.string.login_password_forget_passwd_no), noOnClickListener, null)
}

fun Context.showMoveToFavoriteDialog(
    msg: String?,
    positiveText: String?,
    positiveOnClickListener: DialogInterface.OnClickListener?,
    negativeText: String?,
    negativeOnClickListener: DialogInterface.OnClickListener?,
    neutralText: String?,
    neutralOnClickListener: DialogInterface.OnClickListener?,
    onCancelListener: DialogInterface.OnCancelListener?
): AlertDialog {
    // Uses a fixed title and three caller-labelled buttons. The cancel listener fires when the
    // dialog is dismissed by back or by a tap outside.
    val dialog = AlertDialog.Builder(this)
            .setTitle(getString(CommonR.string.move_to_fav_and_delete_item_dialog_title))
            .setMessage(msg)
            .setPositiveButton(positiveText, positiveOnClickListener)
            .setNegativeButton(negativeText, negativeOnClickListener)
            .setNeutralButton(neutralText, neutralOnClickListener)
            .setOnCancelListener(onCancelListener)
            .show()
    // Set after show() so that a tap outside the dialog cancels it.
    dialog.setCanceledOnTouchOutside(true)
    return dialog
}

/**
 * Builds one line of text per promotion condition, joined by line breaks.
 */
fun getPromotionConditionsText(context: Context, data: PromotionV2Data): String {
    val builder = StringBuilder()
    val typeDef = data.typeDef
    val discountTypeDef = data.discountTypeDef
    // count goes up only when a condition matches one of the promotion types. The line break check
    // below compares it with the total number of conditions.
    val size = data.conditionList.size
    var count = 0
    for (condition in data.conditionList) {
        if (PromotionTypes.isTotalQtyDiscountPrice(typeDef, discountTypeDef)
                || PromotionTypes.isTotalQtyDiscountPriceV2(typeDef, discountTypeDef)) {
            builder.append(context.getString(PromotionR.string.strings_promote_total_qty_discount_price,
                    condition.totalQty.toString(),
                    PriceFormatter.format(condition.discountPrice).apply { withSymbol = true }.toString()))
            count++
        } else if (PromotionTypes.isTotalQtyDiscountRate(typeDef, discountTypeDef)
                || PromotionTypes.isTotalQtyDiscountRateV2(typeDef, discountTypeDef)) {
            builder.append(context.getString(PromotionR.string.strings_promote_total_qty_discount_rate,
                    condition.totalQty.toString(), DiscountRateFormatter.format(context, condition.discountRate)))
            count++
        } else if (PromotionTypes.isTotalPriceDiscountPrice(typeDef, discountTypeDef)
                || PromotionTypes.isTotalPriceDiscountPriceV2(typeDef, discountTypeDef)) {
            builder.append(context.getString(PromotionR.string.strings_promote_total_price_discount_price,
                    PriceFormatter.format(condition.totalPrice).apply { withSymbol = true }.toString(),
                    PriceFormatter.format(condition.discountPrice).apply { withSymbol = true }.toString()))
            count++
        } else if (PromotionTypes.isTotalPriceDiscountRate(typeDef, discountTypeDef)
                || PromotionTypes.isTotalPriceDiscountRateV2(typeDef, discountTypeDef)
                || PromotionTypes.isTotalPriceDiscountRateV3(typeDef, discountTypeDef)) {
            // A total price above one dollar uses the spend-this-amount text. One dollar or less
            // uses the one-dollar wording with only the discount rate.
            if (condition.totalPrice.compareTo(PriceFormatter.getOneDollar()) > 0) {
                builder.append(context.getString(PromotionR.string.strings_promote_total_price_discount_rate,
                        PriceFormatter.format(condition.totalPrice).apply { withSymbol = true }.toString(),
                        DiscountRateFormatter.format(context, condition.discountRate)))
            } else {
                builder.append(context.getString(PromotionR.string.strings_promote_one_dollar_discount_rate,
                        DiscountRateFormatter.format(context, condition.discountRate)))
            }
            count++
        }
        // Adds a break after every line except the last. For example, three matching conditions
        // give "a\nb\nc" with no trailing break.
        if (count != size) {
            builder.append("\n")
        }
    }
    // The joined text goes through PriceFormatter.formatText before it is returned.
    return PriceFormatter.formatText(builder.toString())
}

fun Context.showSimpleDialog(title: String, msg: String, okText: String,
                             okOnClickListener: DialogInterface.OnClickListener?): android.app.AlertDialog {
    // Uses the framework AlertDialog and leaves it cancelable by default.
    return android.app.AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(okText, okOnClickListener)
            .show()
}

@SuppressLint("NewApi")
fun getScreenWidth(context: Context): Int {
    val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val point = Point()
    // Writes the current display's size into point and returns its width in pixels.
    display.getSize(point)
    return point.x
}

fun TextView.showStrikeThrough(strikeThrough: Boolean) {
    if (strikeThrough) {
        // Sets or clears only the strike-through bit and leaves the other paint flags as they are.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

fun getAddToCartButtonDrawable(): Drawable {
    // Through createTintStateList, the _pressed color is used for pressed, active, selected and
    // checked, and btn_item_addtocart for the resting state.
    return createTintedDrawableFromRes(R.drawable.btn_item_addtocart,
            ResourceProvider.getInstance().getResources().getColor(CommonR.color.btn_item_addtocart_pressed),
            ResourceProvider.getInstance().getResources().getColor(CommonR.color.btn_item_addtocart))
}

fun Context.showCouponDialog(msg: String, title: String?, onClickListener: View.OnClickListener) {
    val dialog = AlertDialog.Builder(this).create()
    // Precondition: the receiver must be an Activity, or the cast throws. The layout is inflated
    // without a parent and then set on the dialog.
    val couponDialog = (this as Activity).layoutInflater
            .inflate(CommonR.layout.coupon_dialog, null)
    val txvTitle = couponDialog.findViewById<TextView>(CommonR.id.txv_image)
    val txvSubTitle = couponDialog.findViewById<TextView>(CommonR.id.txv_sub_title)
    val txvMsg = couponDialog.findViewById<TextView>(CommonR.id.txv_content)
    val btnOk = couponDialog.findViewById<TextView>(CommonR.id.btn_ok)
    val btnNg = couponDialog.findViewById<TextView>(CommonR.id.btn_cancel)

    txvTitle.setText(CommonR.string.coupon_offline_dialog_unrecover_msg)
    btnOk.setText(CommonR.string.coupon_offline_dialog_ok)
    btnNg.setText(CommonR.string.coupon_offline_dialog_cancel)
    txvMsg.text = msg

    // The sub-title is shown only for a non-empty title. Otherwise it is GONE and takes no space.
    if (title != null && title.isNotEmpty()) {
        txvSubTitle.visibility = View.VISIBLE
        txvSubTitle.text = title
    } else {
        txvSubTitle.visibility = View.GONE
    }

    // The caller's listener runs before the dialog is dismissed. Cancel only dismisses.
    btnOk.setOnClickListener { v ->
        onClickListener.onClick(v)
        dialog.dismiss()
    }

    btnNg.setOnClickListener { dialog.dismiss() }

    dialog.setView(couponDialog)
    dialog.show()
}

fun getSoldOutButtonDrawable(): Drawable {
    // Both colors are the disabled color, so every state looks the same.
    return createTintedDrawableFromRes(R.drawable.btn_item_soldout,
            ResourceProvider.getInstance().getResources().getColor(CommonR.color.btn_common_disabled),
            ResourceProvider.getInstance().getResources().getColor(CommonR.color.btn_common_disabled))
}

fun SearchView.tintSearchIcon(@IdRes searchIconId: Int) {
    // Finds the icon view by the given id and tints its drawable with the current sub theme color.
    val searchImage = this.findViewById<AppCompatImageView>(searchIconId)
    val icon = DrawableCompat.wrap(searchImage.drawable)
    DrawableCompat.setTint(icon, subThemeColor)
}

fun mapErrorCodeToType(code: Int): Int {
    // Maps 1006 to 3, 1007 and 1011 to 2, and any other code to 1.
    return when (code) {
        1006 -> 3
        1007, 1011 -> 2
        else -> 1
    }
}

fun Context.createDefaultIconDrawable(@StringRes iconResId: Int, @ColorInt color: Int): StateListDrawable {
    // No textResId is passed, so the checked state reuses the unchecked glyph, and both states use
    // the same color.
    return createIconStateDrawable(this, iconResId = iconResId, uncheckColor = color)
}
