/*
 * Declares store-location, shopping-cart, sale-page and referee HTTP endpoints for Retrofit. All
 * are suspend functions returning Response, so callers check isSuccessful and a nullable body
 * themselves. Form POSTs send @Field values by key and GETs send @Query values, and a null
 * argument of either kind is left out.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.px.AvailableRetailStoreLocation
import com.torlanix.data.model.px.MemberLocation
import com.torlanix.data.model.px.NearbyLocations
import com.torlanix.data.model.px.TelriNexStatus
import com.torlanix.data.model.referee.RefereeInsert
import com.torlanix.data.model.salepage.SalePageRealTimeData
import com.torlanix.data.model.shoppingcart.ShoppingCartPreviewData
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WebApiServiceKt {

    /**
     * searchKeyWord is sent under the key Address and currentLocationId under CurrentLocation.
     * Only the keys, not the Kotlin names, reach the server.
     */
    @FormUrlEncoded
    @POST("/webapi/LocationV2/ArrangeAvailableLocation")
    suspend fun arrangeAvailableLocation(
        @Field("Address") searchKeyWord: String?,
        @Field("ShopId") shopId: Int,
        @Field("CurrentLocation") currentLocationId: Int?,
        @Field("IsCheckDistance") isCheckDistance: Boolean
    ): Response<AvailableRetailStoreLocation>

    /**
     * Mixes lowercase keys with capitalized OptionalTypeDef and OptionalTypeId in one body, so
     * each key must be copied exactly. The path keeps its trailing slash.
     */
    @FormUrlEncoded
    @POST("/webapi/ShoppingCartV4/InsertItem/")
    suspend fun getAddToShoppingCart(
        @Field("shopId") shopId: Int,
        @Field("salePageId") salePageId: Long,
        @Field("saleProductSKUId") saleProductSKUId: Long,
        @Field("qty") qty: Int,
        @Field("OptionalTypeDef") optionalTypeDef: String,
        @Field("OptionalTypeId") optionalTypeId: Int
    ): Response<ReturnCode<Any>>

    @GET("/webapi/MemberLocationV2/GetMemberLocationList")
    suspend fun getMemberLocationList(
        @Query("shopId") shopId: Int,
        @Query("isRetailStoreUse") isRetailStoreUse: Boolean
    ): Response<MemberLocation>

    /**
     * This path lacks a leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root, unlike the other endpoints.
     */
    @FormUrlEncoded
    @POST("webapi/LocationV2/GetNearbyLocations")
    suspend fun getNearbyLocationStore(
        @Field("ShopId") shopId: Int,
        @Field("Address") address: String?,
        @Field("IsEnabledRetailStore") isEnabledRetailStore: Boolean,
        @Field("TakeCount") takeCount: Int,
        @Field("Latitude") latitude: Double?,
        @Field("Longitude") longitude: Double?
    ): Response<NearbyLocations>

    /**
     * A POST without a form body: productId is substituted into the URL, and Retrofit sends an
     * empty request body.
     */
    @POST("/webapi/SalePage/GetSalePageRealTimeData/{productId}")
    suspend fun getSalePageRealTimeData(@Path("productId") productId: Int): Response<SalePageRealTimeData>

    @GET("/webapi/ShoppingCartV4/GetShoppingCartPreviewTypeMapping")
    suspend fun getShoppingCartPreviewTypeMapping(@Query("ShopId") shopId: Int): Response<ShoppingCartPreviewData>

    @GET("/webapi/MemberTelriNex/GetActiveOrders")
    suspend fun getTelriNexStatus(@Query("shopId") shopId: Int): Response<TelriNexStatus>

    /**
     * All arguments travel in the query string. A null empId leaves that parameter out, while the
     * other values are always sent.
     */
    @GET("/webapi/AppReferee/InsertAppReferee")
    suspend fun insertAppReferee(
        @Query("guid") guid: String,
        @Query("shopId") shopId: Int,
        @Query("locationId") locationId: Int,
        @Query("empId") empId: Int?,
        @Query("isRequireLogin") isRequireLogin: Boolean,
        @Query("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String
    ): Response<RefereeInsert>
}
