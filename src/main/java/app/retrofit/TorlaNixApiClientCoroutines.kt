/*
 * Exposes one suspend wrapper per backend call over three Retrofit service interfaces. Each
 * wrapper forwards its arguments, sometimes reordered or defaulted, to a single service method and
 * hands back the Retrofit Response untouched. Location, sale page V2 and category reads go through
 * cdnService. Store status, cart, nearby store, real-time sale page and referee calls go through
 * webApiService. Member login, registration, verification and reset calls go through
 * loginApiService. The services and two ApolloClient references live in mutable fields that
 * outside code must assign before any wrapper can reach the network.
 */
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
 * As a Kotlin object there is a single shared instance, and each wrapper reads its service field
 * once at call time. Replacing a service therefore affects only later calls, and a call already
 * suspended inside a service keeps the instance it started with.
 */
object TorlaNixApiClientCoroutines {
    // Assigned from outside; every call returns null while its service is unset.
    @JvmField
    var loginApiService: LoginApiService? = null
    /**
     * Backs getLocationList, getCityAreaList, getLocationListByArea, getLocationListBySearch,
     * getSalePageV2Info and getShopCategoryList.
     */
    @JvmField
    var cdnService: CdnServiceKt? = null
    /**
     * Backs the real-time sale page, status, shopping cart preview, nearby store, available
     * location arrangement and referee insert calls.
     */
    @JvmField
    var webApiService: WebApiServiceKt? = null

    @JvmField
    var apiClient: ApolloClient? = null
    @JvmField
    var legacyApiClient: ApolloClient? = null

    /**
     * Real-time sale page data goes through webApiService, while getSalePageV2Info reads from
     * cdnService, so leaving one service unset disables only one of the two.
     */
    suspend fun getSalePageRealTimeData(productId: Int): Response<SalePageRealTimeData>? =
        webApiService?.getSalePageRealTimeData(productId)

    /**
     * latitude, longitude and isEnableRetailStore may be null and are forwarded unchanged; no defaults are
     * filled in here.
     */
    suspend fun getLocationList(
        shopId: Int,
        latitude: Double?,
        longitude: Double?,
        isEnableRetailStore: Boolean?
    ): Response<LocationListRoot>? = cdnService?.getLocationList(shopId, latitude, longitude, isEnableRetailStore)

    /**
     * isEnableRetailStore keeps its three states: a null here reaches cdnService as null rather
     * than false.
     */
    suspend fun getCityAreaList(
        shopId: Int,
        isEnableRetailStore: Boolean?
    ): Response<CityAreaListRoot>? = cdnService?.getCityAreaList(shopId, isEnableRetailStore)

    /**
     * startIndex and maxCount are not checked or adjusted here. A page such as startIndex 20 with
     * maxCount 10 reaches the service exactly as given, and zero or negative values are not
     * rejected.
     */
    suspend fun getLocationListByArea(
        shopId: Int,
        areaId: Int,
        startIndex: Int,
        maxCount: Int,
        isEnableRetailStore: Boolean?
    ): Response<LocationListByCityRoot>? = cdnService?.getLocationListByArea(
        shopId,
        areaId,
        startIndex,
        maxCount,
        isEnableRetailStore
    )

    /**
     * keyword is forwarded as given, so an empty or blank string is sent rather than skipped.
     * Paging works as in getLocationListByArea.
     */
    suspend fun getLocationListBySearch(
        shopId: Int,
        keyword: String,
        startIndex: Int,
        maxCount: Int,
        isEnableRetailStore: Boolean?
    ): Response<LocationListBySearch>? = cdnService?.getLocationListBySearch(
        shopId,
        keyword,
        startIndex,
        maxCount,
        isEnableRetailStore
    )

    /**
     * The fifth service argument is always true. Callers can control source but not this
     * flag.
     */
    suspend fun getSalePageV2Info(
        shopId: Int,
        salePageId: String,
        supportVersion: Int,
        source: String
    ): Response<SalePageV2Info>? = cdnService?.getSalePageV2Info(shopId, salePageId, supportVersion, source, true)

    /**
     * Single-argument pass-through to webApiService with no local handling of the Response.
     */
    suspend fun getTelriNexStatus(shopId: Int): Response<TelriNexStatus>? =
        webApiService?.getTelriNexStatus(shopId)

    /**
     * The wrapper's name differs from the service method it calls,
     * getShoppingCartPreviewTypeMapping, so search for that name when tracing the request.
     */
    suspend fun getShoppingCartPreviewData(shopId: Int): Response<ShoppingCartPreviewData>? =
        webApiService?.getShoppingCartPreviewTypeMapping(shopId)

    /**
     * Category data comes from cdnService, the same service as the location lists.
     */
    suspend fun getShopCategoryList(shopId: Int): Response<ShopCategoryList>? =
        cdnService?.getShopCategoryList(shopId)

    /**
     * Despite the post prefix, this calls getNearbyLocationStore with the arguments in the same
     * order. isEnabledRetailStore is a non-null Boolean here, unlike the Boolean? flag on the
     * location list calls, while lat and lon may be null and are forwarded as null.
     */
    suspend fun postNearbyLocations(
        shopId: Int,
        address: String,
        isEnabledRetailStore: Boolean,
        takeCount: Int,
        lat: Double?,
        lon: Double?
    ): Response<NearbyLocations>? = webApiService?.getNearbyLocationStore(
        shopId,
        address,
        isEnabledRetailStore,
        takeCount,
        lat,
        lon
    )

    /**
     * A null searchKeyWord is sent as the empty string, while a null currentLocationId is forwarded
     * as null. The service takes shopId before currentLocationId, so the arguments are reordered here.
     */
    suspend fun postArrangeAvailableLocation(
        searchKeyWord: String?,
        currentLocationId: Int?,
        shopId: Int,
        isCheckDistance: Boolean,
    ): Response<AvailableRetailStoreLocation>? = webApiService?.arrangeAvailableLocation(
        searchKeyWord ?: "",
        shopId,
        currentLocationId,
        isCheckDistance
    )

    /**
     * The service takes shopId before password, the reverse of this function's own parameter
     * order. Keep the swap when editing, since both are positional and a mix-up between the Int
     * and String types would not compile anyway.
     */
    suspend fun loginTorlaNixMember(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String?,
        appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>? = loginApiService?.loginTorlaNixMember(
        countryCode,
        countryProfileId,
        cellPhone,
        shopId,
        password,
        source,
        device,
        appVer,
        locationId,
        locationEmployeeId,
        linkClickedTime,
        appRefereeSourceTypeDef,
    )

    /**
     * All five arguments pass straight through in the caller's order. No password or session token
     * is involved at this step.
     */
    suspend fun confirmTorlaNixMemberPhoneDialVerify(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        shopId: Int,
        verifyType: String,
    ): Response<LoginReturnCode>? = loginApiService?.confirmTorlaNixMemberPhoneDialVerify(
        countryCode,
        countryProfileId,
        cellPhone,
        shopId,
        verifyType,
    )

    /**
     * The verification code sits between shopId and verifyType. Both it and verifyType are
     * Strings, so swapping them would still compile.
     */
    suspend fun confirmTorlaNixMemberVerifyCode(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        shopId: Int,
        code: String,
        verifyType: String,
    ): Response<LoginReturnCode>? = loginApiService?.confirmTorlaNixMemberVerifyCode(
        countryCode,
        countryProfileId,
        cellPhone,
        shopId,
        code,
        verifyType
    )

    /**
     * As in loginTorlaNixMember, shopId is passed ahead of password to the service, unlike this
     * function's parameter order.
     */
    suspend fun finishTorlaNixMemberRegister(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        isOptIn: Boolean,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String?,
        appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>? = loginApiService?.finishTorlaNixMemberRegister(
        countryCode,
        countryProfileId,
        cellPhone,
        shopId,
        password,
        source,
        device,
        appVer,
        isOptIn,
        locationId,
        locationEmployeeId,
        linkClickedTime,
        appRefereeSourceTypeDef,
    )

    /**
     * Unlike loginTorlaNixMember and finishTorlaNixMemberRegister, this call keeps password before
     * shopId, matching its own parameters. Do not copy the argument order from the neighbouring
     * methods.
     */
    suspend fun finishTorlaNixMemberResetPassword(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String?,
        appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>? = loginApiService?.finishTorlaNixMemberResetPasswordKt(
        countryCode,
        countryProfileId,
        cellPhone,
        password,
        shopId,
        source,
        device,
        appVer,
        locationId,
        locationEmployeeId,
        linkClickedTime,
        appRefereeSourceTypeDef,
    )

    /**
     * This is the only wrapper here whose result is LoginThirdPartyReturnCode instead of
     * LoginReturnCode. It calls the service's Kt-suffixed variant.
     */
    suspend fun getThirdpartyMemberRegisterStatusWithToken(
        shopId: Int,
        accessToken: String,
        source: String,
        device: String,
        appVer: String,
    ): Response<LoginThirdPartyReturnCode>? = loginApiService?.getThirdpartyMemberRegisterStatusWithTokenKt(
        shopId,
        accessToken,
        source,
        device,
        appVer
    )

    /**
     * authSessionToken leads and shopId follows, the same order the service takes. The four
     * nullable trailing values are forwarded as null when absent.
     */
    suspend fun loginThirdpartyMember(
        authSessionToken: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String?,
        appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>? = loginApiService?.loginThirdpartyMember(
        authSessionToken,
        shopId,
        source,
        device,
        appVer,
        locationId,
        locationEmployeeId,
        linkClickedTime,
        appRefereeSourceTypeDef,
    )

    /**
     * The `!!` checks run only when loginApiService is set, because `?.` skips evaluating the
     * arguments when the receiver is null. With the service unset, null arguments pass silently
     * and the call returns null. With it set, any null among countryCode, cellPhone,
     * authSessionToken, source, device or appVer throws NullPointerException before a request is made.
     */
    suspend fun confirmThirdpartyMemberPhoneDialVerify(
        countryCode: String?,
        countryProfileId: Int,
        cellPhone: String?,
        shopId: Int,
        authSessionToken: String?,
        source: String?,
        device: String?,
        appVer: String?,
        isOptIn: Boolean,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String?,
        appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>? = loginApiService?.confirmThirdpartyMemberPhoneDialVerify(
        countryCode!!,
        countryProfileId,
        cellPhone!!,
        shopId,
        authSessionToken!!,
        source!!,
        device!!,
        appVer!!,
        isOptIn,
        locationId,
        locationEmployeeId,
        linkClickedTime,
        appRefereeSourceTypeDef
    )

    /**
     * Unlike confirmThirdpartyMemberPhoneDialVerify, every String here is non-null in the
     * signature. Kotlin callers cannot pass null at all, and a null from Java fails Kotlin's
     * parameter check on entry, even while loginApiService is unset. code sits after
     * authSessionToken and before source.
     */
    suspend fun confirmThirdpartyMemberVerifyCode(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        shopId: Int,
        authSessionToken: String,
        code: String,
        source: String,
        device: String,
        appVer: String,
        isOptIn: Boolean,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String?,
        appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>? = loginApiService?.confirmThirdpartyMemberVerifyCode(
        countryCode,
        countryProfileId,
        cellPhone,
        shopId,
        authSessionToken,
        code,
        source,
        device,
        appVer,
        isOptIn,
        locationId,
        locationEmployeeId,
        linkClickedTime,
        appRefereeSourceTypeDef
    )

    /**
     * Mirrors loginThirdpartyMember, with token in place of authSessionToken at the front and the
     * rest in the same order.
     */
    suspend fun loginFacebookMember(
        token: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String?,
        appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>? = loginApiService?.loginFacebookMember(
        token,
        shopId,
        source,
        device,
        appVer,
        locationId,
        locationEmployeeId,
        linkClickedTime,
        appRefereeSourceTypeDef
    )

    /**
     * token follows shopId in the same slot authSessionToken takes in
     * confirmThirdpartyMemberPhoneDialVerify. Here all its Strings are non-null, so no `!!` is
     * needed.
     */
    suspend fun confirmFacebookMemberPhoneDialVerify(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        shopId: Int,
        token: String,
        source: String,
        device: String,
        appVer: String,
        isOptIn: Boolean,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String?,
        appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>? = loginApiService?.confirmFacebookMemberPhoneDialVerify(
        countryCode,
        countryProfileId,
        cellPhone,
        shopId,
        token,
        source,
        device,
        appVer,
        isOptIn,
        locationId,
        locationEmployeeId,
        linkClickedTime,
        appRefereeSourceTypeDef
    )

    /**
     * code comes before token, the reverse of confirmThirdpartyMemberVerifyCode, where
     * authSessionToken precedes code. Both are Strings, so copying the order between the two
     * methods would compile but send the values in each other's place.
     */
    suspend fun confirmFacebookMemberVerifyCode(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        shopId: Int,
        code: String,
        token: String,
        source: String,
        device: String,
        appVer: String,
        isOptIn: Boolean,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String?,
        appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>? = loginApiService?.confirmFacebookMemberVerifyCode(
        countryCode,
        countryProfileId,
        cellPhone,
        shopId,
        code,
        token,
        source,
        device,
        appVer,
        isOptIn,
        locationId,
        locationEmployeeId,
        linkClickedTime,
        appRefereeSourceTypeDef
    )

    /**
     * empId may be null and is forwarded unchanged; the other arguments keep the
     * caller's order.
     */
    suspend fun insertAppReferee(
        guid: String,
        shopId: Int,
        locationId: Int,
        empId: Int?,
        isRequireLogin: Boolean,
        appRefereeSourceTypeDef: String,
    ): Response<RefereeInsert>? = webApiService?.insertAppReferee(
        guid,
        shopId,
        locationId,
        empId,
        isRequireLogin,
        appRefereeSourceTypeDef,
    )
}
