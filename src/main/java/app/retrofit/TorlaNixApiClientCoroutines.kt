package app.retrofit

import com.apollographql.apollo.ApolloClient
import com.torlanix.data.model.category.ShopCategoryList
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.LoginThirdPartyReturnCode
import com.torlanix.data.model.newo2o.CityAreaListRoot
import com.torlanix.data.model.newo2o.LocationListByCityRoot
import com.torlanix.data.model.newo2o.LocationListBySearch
import com.torlanix.data.model.newo2o.LocationListRoot
import com.torlanix.data.model.px.AvailableRetailStoreLocation
import com.torlanix.data.model.px.NearbyLocations
import com.torlanix.data.model.px.TelriNexStatus
import com.torlanix.data.model.referee.RefereeInsert
import com.torlanix.data.model.salepage.SalePageRealTimeData
import com.torlanix.data.model.salepagev2info.SalePageV2Info
import com.torlanix.data.model.shoppingcart.ShoppingCartPreviewData
import com.torlanix.retrofit.apiservice.CdnServiceKt
import com.torlanix.retrofit.apiservice.LoginApiService
import com.torlanix.retrofit.apiservice.WebApiServiceKt
import retrofit2.Response

/**
 * Thin suspend wrappers over the Retrofit services. Each returns the raw Response without checking
 * its status or body, so callers must handle an unsuccessful response and a null body. A null
 * result means only that the backing service was not assigned, never a failed request.
 */
object TorlaNixApiClientCoroutines {
    // Assigned from outside; every call returns null while its service is unset.
    @JvmField
    var loginApiService: LoginApiService? = null
    /**
     * Backs the location, city-area, sale page V2 info and shop category calls; those return null
     * while this is unset.
     */
    @JvmField
    var cdnService: CdnServiceKt? = null
    /**
     * Backs real-time sale page data, order status, cart preview, nearby and available locations,
     * and referee insertion.
     */
    @JvmField
    var webApiService: WebApiServiceKt? = null

    @JvmField
    var apiClient: ApolloClient? = null
    @JvmField
    var legacyApiClient: ApolloClient? = null

    suspend fun getSalePageRealTimeData(itemCode: Int): Response<SalePageRealTimeData>? =
        webApiService?.getSalePageRealTimeData(itemCode)

    /**
     * latitude, longitude and useCache may be null and are forwarded unchanged; no defaults are
     * filled in here.
     */
    suspend fun getLocationList(
        shopId: Int,
        latitude: Double?,
        longitude: Double?,
        useCache: Boolean?
    ): Response<LocationListRoot>? = cdnService?.getLocationList(shopId, latitude, longitude, useCache)

    suspend fun getCityAreaList(
        shopId: Int,
        useCache: Boolean?
    ): Response<CityAreaListRoot>? = cdnService?.getCityAreaList(shopId, useCache)

    suspend fun getLocationListByArea(
        shopId: Int,
        countryId: Int,
        regionId: Int,
        cityId: Int,
        useCache: Boolean?
    ): Response<LocationListByCityRoot>? = cdnService?.getLocationListByArea(
        shopId,
        countryId,
        regionId,
        cityId,
        useCache
    )

    suspend fun getLocationListBySearch(
        shopId: Int,
        keyword: String,
        regionId: Int,
        cityId: Int,
        useCache: Boolean?
    ): Response<LocationListBySearch>? = cdnService?.getLocationListBySearch(
        shopId,
        keyword,
        regionId,
        cityId,
        useCache
    )

    /**
     * The fifth service argument is always true. Callers can control cacheEnable but not this
     * flag.
     */
    suspend fun getSalePageV2Info(
        shopId: Int,
        availableDate: String,
        productId: Int,
        cacheEnable: String
    ): Response<SalePageV2Info>? = cdnService?.getSalePageV2Info(shopId, availableDate, productId, cacheEnable, true)

    suspend fun getTelriNexStatus(orderId: Int): Response<TelriNexStatus>? =
        webApiService?.getTelriNexStatus(orderId)

    /**
     * Forwards to getShoppingCartPreviewTypeMapping; the wrapper name differs from the service
     * method name.
     */
    suspend fun getShoppingCartPreviewData(shopId: Int): Response<ShoppingCartPreviewData>? =
        webApiService?.getShoppingCartPreviewTypeMapping(shopId)

    suspend fun getShopCategoryList(shopId: Int): Response<ShopCategoryList>? =
        cdnService?.getShopCategoryList(shopId)

    /**
     * Although named post, this forwards to getNearbyLocationStore with the arguments in the same
     * order. lat and lon may be null and are passed through unchanged.
     */
    suspend fun postNearbyLocations(
        shopId: Int,
        mapType: String,
        drawEachTime: Boolean,
        salePageId: Int,
        lat: Double?,
        lon: Double?
    ): Response<NearbyLocations>? = webApiService?.getNearbyLocationStore(
        shopId,
        mapType,
        drawEachTime,
        salePageId,
        lat,
        lon
    )

    /**
     * A null mapType is sent as the empty string, while a null shopId is forwarded as null. The
     * service takes salePageId before shopId, so the arguments are reordered here.
     */
    suspend fun postArrangeAvailableLocation(
        mapType: String?,
        shopId: Int?,
        salePageId: Int,
        drawEachTime: Boolean,
    ): Response<AvailableRetailStoreLocation>? = webApiService?.arrangeAvailableLocation(
        mapType ?: "",
        salePageId,
        shopId,
        drawEachTime
    )

    /**
     * The service takes countryId before phone, the reverse of this function's own parameter
     * order. Keep the swap when editing, since both are positional and a mix-up between the Int
     * and String types would not compile anyway.
     */
    suspend fun loginTorlaNixMember(
        account: String,
        shopId: Int,
        shopDomain: String,
        phone: String,
        countryId: Int,
        password: String,
        tu: String,
        td: String,
        regionId: Int?,
        cityId: Int?,
        fcmToken: String?,
        verifyCodeId: String?
    ): Response<LoginReturnCode>? = loginApiService?.loginTorlaNixMember(
        account,
        shopId,
        shopDomain,
        countryId,
        phone,
        password,
        tu,
        td,
        regionId,
        cityId,
        fcmToken,
        verifyCodeId,
    )

    suspend fun confirmTorlaNixMemberPhoneDialVerify(
        account: String,
        shopId: Int,
        shopDomain: String,
        countryId: Int,
        phone: String,
    ): Response<LoginReturnCode>? = loginApiService?.confirmTorlaNixMemberPhoneDialVerify(
        account,
        shopId,
        shopDomain,
        countryId,
        phone,
    )

    suspend fun confirmTorlaNixMemberVerifyCode(
        account: String,
        shopId: Int,
        shopDomain: String,
        countryId: Int,
        phone: String,
        verificationCode: String,
    ): Response<LoginReturnCode>? = loginApiService?.confirmTorlaNixMemberVerifyCode(
        account,
        shopId,
        shopDomain,
        countryId,
        phone,
        verificationCode
    )

    /**
     * As in loginTorlaNixMember, countryId is passed ahead of phone to the service, unlike this
     * function's parameter order.
     */
    suspend fun finishTorlaNixMemberRegister(
        account: String,
        shopId: Int,
        shopDomain: String,
        phone: String,
        countryId: Int,
        password: String,
        tu: String,
        td: String,
        isSubscribe: Boolean,
        regionId: Int?,
        cityId: Int?,
        fcmToken: String?,
        verifyCodeId: String?
    ): Response<LoginReturnCode>? = loginApiService?.finishTorlaNixMemberRegister(
        account,
        shopId,
        shopDomain,
        countryId,
        phone,
        password,
        tu,
        td,
        isSubscribe,
        regionId,
        cityId,
        fcmToken,
        verifyCodeId,
    )

    /**
     * Unlike loginTorlaNixMember and finishTorlaNixMemberRegister, this call keeps phone before
     * countryId, matching its own parameters. Do not copy the argument order from the neighbouring
     * methods.
     */
    suspend fun finishTorlaNixMemberResetPassword(
        account: String,
        shopId: Int,
        shopDomain: String,
        phone: String,
        countryId: Int,
        password: String,
        tu: String,
        td: String,
        regionId: Int?,
        cityId: Int?,
        fcmToken: String?,
        verifyCodeId: String?
    ): Response<LoginReturnCode>? = loginApiService?.finishTorlaNixMemberResetPasswordKt(
        account,
        shopId,
        shopDomain,
        phone,
        countryId,
        password,
        tu,
        td,
        regionId,
        cityId,
        fcmToken,
        verifyCodeId,
    )

    /**
     * countryId is a String on this path and on the other third-party and Facebook login calls,
     * but an Int on the TorlaNix member and verify-code calls. Convert at the caller when moving
     * values between them.
     */
    suspend fun getThirdpartyMemberRegisterStatusWithToken(
        shopId: Int,
        accountId: String,
        countryId: String,
        platformId: String,
        registerId: String,
    ): Response<LoginThirdPartyReturnCode>? = loginApiService?.getThirdpartyMemberRegisterStatusWithTokenKt(
        shopId,
        accountId,
        countryId,
        platformId,
        registerId
    )

    suspend fun loginThirdpartyMember(
        account: String,
        shopId: Int,
        shopDomain: String,
        phone: String,
        countryId: String,
        regionId: Int?,
        cityId: Int?,
        fcmToken: String?,
        verifyCodeId: String?
    ): Response<LoginReturnCode>? = loginApiService?.loginThirdpartyMember(
        account,
        shopId,
        shopDomain,
        phone,
        countryId,
        regionId,
        cityId,
        fcmToken,
        verifyCodeId,
    )

    /**
     * The `!!` checks run only when loginApiService is set, because `?.` skips evaluating the
     * arguments when the receiver is null. With the service unset, null arguments pass silently
     * and the call returns null. With it set, any null among account, shopDomain, verificationId,
     * token, tu or td throws NullPointerException before a request is made.
     */
    suspend fun confirmThirdpartyMemberPhoneDialVerify(
        account: String?,
        shopId: Int,
        shopDomain: String?,
        countryId: Int,
        verificationId: String?,
        token: String?,
        tu: String?,
        td: String?,
        isSubscribe: Boolean,
        regionId: Int?,
        cityId: Int?,
        fcmToken: String?,
        verifyCodeId: String?
    ): Response<LoginReturnCode>? = loginApiService?.confirmThirdpartyMemberPhoneDialVerify(
        account!!,
        shopId,
        shopDomain!!,
        countryId,
        verificationId!!,
        token!!,
        tu!!,
        td!!,
        isSubscribe,
        regionId,
        cityId,
        fcmToken,
        verifyCodeId
    )

    suspend fun confirmThirdpartyMemberVerifyCode(
        account: String,
        shopId: Int,
        shopDomain: String,
        countryId: Int,
        verificationId: String,
        token: String,
        tu: String,
        td: String,
        verificationCode: String,
        isSubscribe: Boolean,
        regionId: Int?,
        cityId: Int?,
        fcmToken: String?,
        verifyCodeId: String?
    ): Response<LoginReturnCode>? = loginApiService?.confirmThirdpartyMemberVerifyCode(
        account,
        shopId,
        shopDomain,
        countryId,
        verificationId,
        token,
        tu,
        td,
        verificationCode,
        isSubscribe,
        regionId,
        cityId,
        fcmToken,
        verifyCodeId
    )

    suspend fun loginFacebookMember(
        account: String,
        shopId: Int,
        shopDomain: String,
        phone: String,
        countryId: String,
        regionId: Int?,
        cityId: Int?,
        fcmToken: String?,
        verifyCodeId: String?
    ): Response<LoginReturnCode>? = loginApiService?.loginFacebookMember(
        account,
        shopId,
        shopDomain,
        phone,
        countryId,
        regionId,
        cityId,
        fcmToken,
        verifyCodeId
    )

    suspend fun confirmFacebookMemberPhoneDialVerify(
        account: String,
        shopId: Int,
        shopDomain: String,
        countryId: Int,
        verificationId: String,
        token: String,
        tu: String,
        td: String,
        isSubscribe: Boolean,
        regionId: Int?,
        cityId: Int?,
        fcmToken: String?,
        verifyCodeId: String?
    ): Response<LoginReturnCode>? = loginApiService?.confirmFacebookMemberPhoneDialVerify(
        account,
        shopId,
        shopDomain,
        countryId,
        verificationId,
        token,
        tu,
        td,
        isSubscribe,
        regionId,
        cityId,
        fcmToken,
        verifyCodeId
    )

    suspend fun confirmFacebookMemberVerifyCode(
        account: String,
        shopId: Int,
        shopDomain: String,
        countryId: Int,
        verificationId: String,
        token: String,
        tu: String,
        td: String,
        verificationCode: String,
        isSubscribe: Boolean,
        regionId: Int?,
        cityId: Int?,
        fcmToken: String?,
        verifyCodeId: String?
    ): Response<LoginReturnCode>? = loginApiService?.confirmFacebookMemberVerifyCode(
        account,
        shopId,
        shopDomain,
        countryId,
        verificationId,
        token,
        tu,
        td,
        verificationCode,
        isSubscribe,
        regionId,
        cityId,
        fcmToken,
        verifyCodeId
    )

    /**
     * refereeMemberId may be null and is forwarded unchanged; the other arguments keep the
     * caller's order.
     */
    suspend fun insertAppReferee(
        noToken: String,
        shopId: Int,
        registStep: Int,
        refereeMemberId: Int?,
        isRegister: Boolean,
        refereeAccount: String,
    ): Response<RefereeInsert>? = webApiService?.insertAppReferee(
        noToken,
        shopId,
        registStep,
        refereeMemberId,
        isRegister,
        refereeAccount,
    )
}
