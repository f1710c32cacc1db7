/*
 * Tests under Robolectric the standalone helpers and extensions around UiHelper. They cover state
 * tints and drawables, spannable formatting, unit conversion, member registration rules, tier
 * validity, Apollo response mapping, CMS module parsing, query parsing, code-to-band mapping and
 * promotion condition text. Each test builds its inputs in place and asserts on the returned
 * values. AppEnvironment.context is set to the Robolectric application before each test. The badge
 * test changes the shared ActionButtonStyler colour and restores it in a finally block.
 */
package app.ui.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.widget.TextView
import app.AppEnvironment
import app.cms.bff.model.attribute.banner.BannerGroupsAttributes
import app.cms.bff.model.attribute.image.ImageAttributes
import app.cms.bff.model.attribute.image.ImageData
import app.cms.bff.model.attribute.text.TextAttributes
import app.cms.bff.model.data.BannerGroupData
import app.graphql.response.PythiaResponse
import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Response
import com.torlanix.data.model.cms.CmsModuleEnum
import com.torlanix.data.model.gson.TorlanixDate
import com.torlanix.data.model.memberzone.CrmMemberTier
import com.torlanix.data.model.memberzone.CrmShopMemberCardData
import com.torlanix.data.model.memberzone.RegistrationSettingMember
import com.torlanix.data.model.promotion.v2.PromotionV2Data
import com.torlanix.graphql.api.fragment.CmsModule
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class UiHelperRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppEnvironment.context = app
    }

    @Test
    fun stateDrawablesPickTheColourOrDrawableOfEachState() {
        // The first colour is used for pressed or checked states. The second is used for any other
        // state set, including an empty one.
        val tints = createTintStateList(Color.RED, Color.BLUE)
        assertEquals(Color.RED, tints.getColorForState(intArrayOf(android.R.attr.state_pressed), 0))
        assertEquals(Color.RED, tints.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        assertEquals(Color.BLUE, tints.getColorForState(intArrayOf(), 0))

        val chosen = ColorDrawable(Color.GREEN)
        val sku = createSkuButtonStateDrawable(app, chosen)
        // Sets the drawable's state, then reads the default fill colour of the GradientDrawable it
        // selects.
        fun fill(vararg state: Int): Int { sku.state = state; return (sku.current as GradientDrawable).color!!.defaultColor }
        // Traced: enabled alone gives a white fill. Enabled together with selected or checked
        // gives back the passed drawable itself, not a copy. No state at all gives a #EEEEEE fill.
        assertEquals(Color.WHITE, fill(android.R.attr.state_enabled))
        sku.state = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected)
        assertSame(chosen, sku.current)
        sku.state = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        assertSame(chosen, sku.current)
        assertEquals(Color.parseColor("#EEEEEE"), fill())
    }

    @Test
    fun formatSpannableFillsPlainAndNumberedPlaceholdersWithSpans() {
        val span = ForegroundColorSpan(Color.RED)
        val styled = android.text.SpannableStringBuilder().appendWithSpan("two", span)
        // Spans carried by the arguments keep their place in the result. "one and " is 8
        // characters long, so the span on "two" runs from 8 to 11.
        val plain = UiHelper.formatSpannable("%s and %s!", "one", styled)
        assertEquals("one and two!", plain.toString())
        assertEquals(8, plain.getSpanStart(span))
        assertEquals(11, plain.getSpanEnd(span))

        // Numbered placeholders reorder the arguments: %2$s takes the styled one, so its span
        // starts at 0. A pattern without placeholders comes back as its own text.
        val numbered = "%2\$s of %1\$s".formatSpannable("all", styled)
        assertEquals("two of all", numbered.toString())
        assertEquals(0, (numbered as Spanned).getSpanStart(span))
        assertEquals("no placeholder", "no placeholder".formatSpannable("x").toString())
    }

    @Test
    fun badgesTakeTheShopThemeColourElseTheirDefault() {
        val badge = TextView(app)
        // Without a shop sub-theme colour, the badge is filled with #FF5353. Once
        // ActionButtonStyler holds a colour, that colour fills the badge. The finally block clears
        // it so later tests see the default.
        badge.applyBadgeBackground()
        assertEquals(Color.parseColor("#FF5353"), (badge.background as GradientDrawable).color!!.defaultColor)
        ActionButtonStyler.getInstance().subThemeColor = Color.GREEN
        try {
            badge.applyBadgeBackground()
            assertEquals(Color.GREEN, (badge.background as GradientDrawable).color!!.defaultColor)
        } finally {
            ActionButtonStyler.getInstance().subThemeColor = null
        }
    }

    @Test
    fun unitsConvertByDensityAndRound() {
        // With density and scaled density 3: 1.5dp is 4.5px and rounds to 5, 45px is 15dp, and 2sp
        // is 6px.
        val metrics = DisplayMetrics().apply { density = 3f; scaledDensity = 3f }
        assertEquals(5, UiHelper.dpToPx(1.5f, metrics))
        assertEquals(15, pxToDp(45f, metrics))
        assertEquals(6, spToPx(2f, metrics))
    }

    /**
     * Builds a member whose three switches take the given flags, with opt-in defaulting to true.
     * It gets one used required-profile column per value.
     */
    private fun member(setting: Boolean, opt: Boolean, required: Boolean, vararg values: String?) = RegistrationSettingMember().apply {
        registrationSettingEntity = RegistrationSettingMember.RegistrationSettingEntity().apply {
            isEnableRegistrationSetting = setting
            isEnableOptIn = opt
            isEnableRequiredProfile = required
            optIn = RegistrationSettingMember.OptIn().apply { isDefault = true }
            requiredProfile = RegistrationSettingMember.RequiredProfile().apply {
                columnList = values.map { v -> RegistrationSettingMember.Column().apply { using = true; value = v } }
            }
        }
    }

    @Test
    fun memberRulesNeedRegistrationSettingsSwitchedOn() {
        // With both switches on, the combined rule holds and neither single rule does. The ""
        // column counts as unfilled, while a member with only "x" has nothing unfilled.
        val both = member(true, true, true, "x", "")
        assertTrue(both.isOptInAndRequiredProfile())
        assertFalse(both.isOptInOnly() || both.isRequiredProfileOnly())
        assertTrue(member(true, true, false).isOptInOnly())
        assertTrue(member(true, false, true).isRequiredProfileOnly())
        assertTrue(both.hasUnfilledRequiredProfile())
        assertFalse(member(true, true, true, "x").hasUnfilledRequiredProfile())
        assertTrue(both.isOptInDefault())
        // With registration settings off, every rule answers false whatever the other switches
        // say. A null member answers false too, through the nullable receivers.
        val off = member(false, true, true, null)
        assertFalse(off.isRegistrationSettingEnabled() || off.isOptInAndRequiredProfile() || off.isOptInOnly()
                || off.hasUnfilledRequiredProfile() || off.isOptInDefault())
        val none: RegistrationSettingMember? = null
        assertFalse(none.isRegistrationSettingEnabled() || none.isRequiredProfileOnly())

        // CRM stays off until the contract-settings preference holds true under its key. commit
        // writes the value before the next read.
        assertFalse(isCrmEnabled())
        app.getSharedPreferences("com.torlanix.shopapp.ShopContractSettingUtils", 0).edit()
                .putBoolean("com.torlanix.shopapp.iscrmenabled", true).commit()
        assertTrue(isCrmEnabled())
    }

    @Test
    fun aTierIsValidWhenItNeverEndsOrIsTheShopsLowestLevel() {
        // The shop's card levels are 2, 1 and 3, given out of order, so the lowest level is 1.
        val cards = CrmShopMemberCardData().apply {
            MemberCardList = listOf(2, 1, 3).map { CrmShopMemberCardData.MemberCard().apply { Level = it } }
        }
        fun tier(level: Int, end: String) = CrmMemberTier().apply {
            MemberCardLevel = level
            EndDateTime = TorlanixDate().apply { timeLong = java.time.Instant.parse(end).toEpochMilli(); timezone = "+08:00" }
        }
        // Traced: an end in 9999 counts as never ending and passes even without card data. A tier
        // with a real end date passes only at the shop's lowest level. So level 2 fails, and level
        // 1 fails when there is no card data to compare against.
        assertTrue(tier(3, "9999-12-30T00:00:00Z").isMemberTierValid(null))
        assertTrue(tier(1, "2030-01-01T00:00:00Z").isMemberTierValid(cards))
        assertFalse(tier(2, "2030-01-01T00:00:00Z").isMemberTierValid(cards))
        assertFalse(tier(1, "2030-01-01T00:00:00Z").isMemberTierValid(null))
    }

    @Test
    fun apolloErrorsGoToTheActionAndTheDataIsEmitted() {
        // A proxy Operation that answers null to every call is enough for Response.builder here.
        val operation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Operation::class.java)) { _, _, _ -> null } as Operation<*, *, *>
        val error = Error("boom", emptyList(), emptyMap())
        // The first response carries data and an error; the second carries data only.
        val responses = Flowable.just(Response.builder<String>(operation).data("a").errors(listOf(error)).build(),
                Response.builder<String>(operation).data("b").build())
        val seen = mutableListOf<Any?>()
        // Errors reach the callback together with that response's data. Every data item is still
        // emitted, in order.
        val emitted = responses.toPythiaResponse().onApolloError { errors, data -> seen.addAll(errors); seen.add(data) }.toList().blockingGet()
        assertEquals(listOf("a", "b"), emitted)
        assertEquals(listOf(error, "a"), seen)
        // With no callback, a response holding null data and an error ends the stream with
        // NullPointerException.
        Flowable.just(PythiaResponse<String>(null, listOf(error))).onApolloError().test().assertError(NullPointerException::class.java)
    }

    @Test
    fun eachCmsModuleKindIsReadIntoItsTypedAttributesAndData() {
        // The module id names the kind. A null attributes argument leaves Attributes null. The
        // data holds one map plus a null entry.
        fun module(id: String?, attributes: Any? = mapOf("title" to "x")) = CmsModule(id = id, moduleIndex = 0, moduleKey = "key",
                attributes = attributes?.let { CmsModule.Attributes(raw = it) },
                data = listOf(CmsModule.Data(raw = mapOf("id" to 1)), null))
        // Only these four kinds keep their data. The null entry is dropped, leaving size 1, and
        // every other kind has null data.
        val withData = setOf(CmsModuleEnum.BannerGroups, CmsModuleEnum.BannerList, CmsModuleEnum.CollageColumns, CmsModuleEnum.Image)
        for (kind in CmsModuleEnum.values()) {
            val wrapper = parseCmsModule(module(kind.name))!!
            assertEquals(kind, wrapper.type)
            assertEquals("key", wrapper.key)
            assertEquals(kind.name, if (kind in withData) 1 else null, wrapper.data?.size)
        }
        // The typed results follow the kind: Title gives TextAttributes, BannerGroups gives
        // banner-group attributes and data, and Image gives image attributes and data.
        assertTrue(parseCmsModule(module("Title"))!!.attributes is TextAttributes)
        assertTrue(parseCmsModule(module("BannerGroups"))!!.attributes is BannerGroupsAttributes)
        assertTrue(parseCmsModule(module("BannerGroups"))!!.data!![0] is BannerGroupData)
        assertTrue(parseCmsModule(module("Image"))!!.attributes is ImageAttributes)
        assertTrue(parseCmsModule(module("Image"))!!.data!![0] is ImageData)
        // An unknown id, a null id or missing attributes each give null instead of a wrapper.
        assertNull(parseCmsModule(module("NoSuchModule")))
        assertNull(parseCmsModule(module(null)))
        assertNull(parseCmsModule(module("Title", null)))
    }

    @Test
    fun queryParamsKeepOnlySingleEqualsPairsAndDecodeAnEncodedQuery() {
        // Only parts with exactly one '=' are kept, so "a=b=c" and the bare "flag" are dropped.
        assertEquals(mapOf("promotionId" to "5"), Uri.parse("https://shop/p?promotionId=5&a=b=c&flag").parseQueryParams())
        // A query encoded as a whole is decoded before it is split, giving both pairs. A query
        // with no valid pair gives null, not an empty map.
        assertEquals(mapOf("a" to "1", "b" to "2"), Uri.parse("https://shop/p?a%3D1%26b%3D2").parseQueryParams())
        assertNull(Uri.parse("https://shop/p?flag").parseQueryParams())
        // promotionEngineId anywhere in the query counts as a promotion key.
        assertTrue(hasPromotionQueryKey(Uri.parse("https://shop/p?x=1&promotionEngineId=9")))
        assertFalse(hasPromotionQueryKey(Uri.parse("https://shop/p?x=1")))
    }

    @Test
    fun errorCodesAndBeaconDistancesMapToTheirBands() {
        // Traced: 1006 gives 3, 1007 and 1011 give 2, and 500 gives 1. For distances, -1.0 is
        // Unknown, -0.5 and 0.49 are Immediate, 0.5 is Near and 2.0 is Far.
        assertEquals(listOf(3, 2, 2, 1), listOf(1006, 1007, 1011, 500).map { mapErrorCodeToType(it) })
        assertEquals(listOf("Unknown", "Immediate", "Immediate", "Near", "Far"),
                listOf(-1.0, -0.5, 0.49, 0.5, 2.0).map { getBeaconDistanceLabel(it) })
    }

    @Test
    fun promotionConditionsGiveOneLinePerCondition() {
        // A condition carries quantity, total price, discount price and rate. Each test sets only
        // the fields its promotion type reads.
        fun condition(qty: Int, total: Int, price: Int, rate: String) = PromotionV2Data.Condition().apply {
            totalQty = qty; totalPrice = BigDecimal(total); discountPrice = BigDecimal(price); discountRate = BigDecimal(rate)
        }
        val byRate = PromotionV2Data().apply {
            typeDef = "DiscountReachPrice"; discountTypeDef = "DiscountRate"
            conditionList = listOf(condition(0, 1, 0, "0.9"), condition(0, 1000, 0, "0.85"))
        }
        // One line per condition, joined by newlines. A rate of 0.9 reads as 10% off and 0.85 as
        // 15% off. A total of 1 reads as any purchase, and 1000 is written with a thousands
        // separator.
        assertEquals("Any purchase, 10% off\nSpend $1,000, 15% off", getPromotionConditionsText(app, byRate))
        val byQty = PromotionV2Data().apply {
            typeDef = "TotalQtyDiscountPrice"
            conditionList = listOf(condition(2, 0, 100, "1"))
        }
        // A quantity promotion's line is built from totalQty and discountPrice: 2 items, $100 off.
        assertEquals("Buy 2 items, $100 off", getPromotionConditionsText(app, byQty))
    }
}
