/*
 * Declares Retrofit GET endpoints, as suspend functions, for a sale page's info, a shop's city and
 * area list, store locations (listed by area, by coordinates or by search text) and a shop's
 * category list. Each call returns a Retrofit Response, so callers must check the HTTP status and
 * may get a null body. Path parameters fill the braces in the URL, and query parameters typed as
 * nullable are left out of the URL when passed as null.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.category.ShopCategoryList
import com.torlanix.data.model.newo2o.CityAreaListRoot
import com.torlanix.data.model.newo2o.LocationListByCityRoot
import com.torlanix.data.model.newo2o.LocationListBySearch
import com.torlanix.data.model.newo2o.LocationListRoot
import com.torlanix.data.model.salepagev2info.SalePageV2Info

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CdnServiceKt {

    /**
     * The two literals join into one template,
     * "/webapi/SalePageV2/GetSalePageV2Info/{shopId}/{salePageId}/{supportVersion}". A leading
     * slash makes every path resolve from the host root of the base URL.
     */
    @GET("/webapi/SalePageV2/GetSalePageV2Info/{shopId}" + "/{salePageId}/{supportVersion}")
    suspend fun getSalePageV2Info(
            @Path("shopId") shopId: Int,
            @Path("salePageId") salePageId: String,
            @Path("supportVersion") supportVersion: Int,
            @Query("source") source: String,
            @Query("hasShow2LevelAllImageList") hasShow2LevelAllImageList: Boolean
    ): Response<SalePageV2Info>

    @GET("/webapi/LocationV2/GetCityAreaList")
    suspend fun getCityAreaList(
            @Query("shopId") shopId: Int,
            @Query("isEnableRetailStore") isEnableRetailStore: Boolean?
    ): Response<CityAreaListRoot>

    /**
     * Paged: startIndex and maxCount choose the slice of locations in the area.
     */
    @GET("/webapi/LocationV2/GetLocationListByArea")
    suspend fun getLocationListByArea(
            @Query("shopId") shopId: Int,
            @Query("areaId") areaId: Int,
            @Query("startIndex") startIndex: Int,
            @Query("maxCount") maxCount: Int,
            @Query("isEnableRetailStore") isEnableRetailStore: Boolean?
    ): Response<LocationListByCityRoot>

    /**
     * Either coordinate may be null and is then left out of the query.
     */
    @GET("/webapi/LocationV2/GetLocationList")
    suspend fun getLocationList(
        @Query("shopId") shopId: Int,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("isEnableRetailStore") isEnableRetailStore: Boolean?
    ): Response<LocationListRoot>

    /**
     * Paged like getLocationListByArea, with searchKey sent as a query parameter.
     */
    @GET("/webapi/LocationV2/QueryLocationList")
    suspend fun getLocationListBySearch(
        @Query("shopId") shopId: Int,
        @Query("searchKey") searchKey: String,
        @Query("startIndex") startIndex: Int,
        @Query("maxCount") maxCount: Int,
        @Query("isEnableRetailStore") isEnableRetailStore: Boolean?
    ): Response<LocationListBySearch>

    @GET("/webapi/Shop/GetShopCategoryListV2/{shopId}")
    suspend fun getShopCategoryList(@Path("shopId") shopId: Int): Response<ShopCategoryList>
}
