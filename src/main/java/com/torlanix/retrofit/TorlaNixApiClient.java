/*
 * Gives the app static entry points to its REST and GraphQL back ends through one shared object.
 * The public static instance holds Retrofit service proxies and four Apollo clients, all assigned
 * outside this class. Every static method reads it, so it must be set before the first call or a
 * NullPointerException follows. Most REST calls forward their arguments to one service and compose
 * a new ResultTransformer, while the layout and recommendation calls hand the service's Flowable
 * to ApiUtils.wrap instead. GraphQL queries choose an Apollo client by
 * AppFeatures.instance.alternateApiEnabled and fall back to the default pair.
 */
package com.torlanix.retrofit;

import androidx.annotation.Nullable;

import com.torlanix.data.model.apirequest.RecommendSalePageListValue;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.ecoupon.ECouponIncludeDetail;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.layout.RecommendSalePageListReturnCode;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.RegistrationSettingMember;
import com.torlanix.data.model.memberzone.TotalBalancePointReturnCode;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettings;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberItemData;
import com.torlanix.data.model.notify.NotifyProfileInputData;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.referee.RefereeInsert;
import com.torlanix.data.model.salepage.SellingQty;
import com.torlanix.data.model.salepage.SkuPostRawData;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.AppCdnService;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.DynamicApiService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.LoginApiService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;

import com.google.gson.Gson;
import core.app.transform.ResultTransformer;
import core.app.config.AppFeatures;
import core.common.text.util.ApiUtils;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.rx2.Rx2Apollo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.http.Query;

public class TorlaNixApiClient {

    /**
     * It is public and non-final, so replacing it redirects later calls. Flowables already
     * returned keep the service they were built from, because each method reads the service field
     * at call time.
     */
    public static TorlaNixApiClient instance;

    /**
     * None of the REST forwarders check these for null, so a service left unset fails only when a
     * static method that uses it is called.
     */
    public WebApiService webApiService;
    public Api2Service api2Service;
    public TrackService trackService;
    public CdnService cdnService;
    public LoginApiService loginApiService;
    public ECouponService eCouponService;
    public DynamicApiService dynamicApiService;
    public AppCdnService appCdnService;

    /**
     * defaultHandler serves requestWithDefaultHandler and defaultSecondHandler serves
     * requestWithSecondHandler. Either may be null, and then the matching request method returns
     * an empty Flowable.
     */
    public ApolloClient defaultHandler;
    public ApolloClient defaultSecondHandler;

    /**
     * These are tried first, but only while AppFeatures.instance.alternateApiEnabled is true. If
     * one is null, the request falls through to its default counterpart instead of failing.
     */
    public ApolloClient alternateHandler;
    public ApolloClient alternateSecondHandler;

    public static Flowable<String> deleteItem(int shopId, int salePageId){
        return instance.webApiService.deleteItem(shopId, salePageId).compose(new ResultTransformer<>());
    }

    public static Flowable<PresentStatus> getBirthdayPresentStatus(int shopId, String memberID){
        return instance.webApiService.getBirthdayPresentStatus(shopId, memberID).compose(new ResultTransformer<>());
    }

    public static Flowable<ArrayList<LayoutTemplateData>> getHomeLayoutTemplateData(int shopId, String adCode) {
        // The ad code for the path comes from passing the prefix MobileHome_ and adCode to
        // ApiUtils.concat. As in getLayoutTemplateData, the result goes through ApiUtils.wrap
        // rather than ResultTransformer.
        return ApiUtils.wrap(instance.cdnService.getLayoutTemplateData(shopId, ApiUtils.concat("MobileHome_", adCode)));
    }

    public static Flowable<ReturnCode> createThirdpartyMemberRegisterRequest(@Query("authSessionToken") String authSessionToken, @Query("countryCode") String countryCode,
                                                                             @Query("countryProfileId") int countryProfileId, @Query("cellPhone") String cellPhone, @Query("shopId") int shopId) {
        return instance.loginApiService.createThirdpartyMemberRegisterRequest(authSessionToken, countryCode, countryProfileId, cellPhone, shopId).compose(new ResultTransformer<>());
    }

    public static Flowable<TotalBalancePointReturnCode> getLoyaltyPoints(int shopId) {
        return instance.webApiService.getLoyaltyPoints(shopId).compose(new ResultTransformer<>());
    }

    public static Flowable<PresentStatus> getNonVipOpenCardPresentStatus(int shopId, String memberID) {
        return instance.webApiService.getNonVIPOpenCardPresentStatus(shopId, memberID).compose(new ResultTransformer<>());
    }

    public static Flowable<ReturnCode> getNotifyUpdateToken(String guid, String deviceToken, String deviceInfo, String appId) {
        return instance.webApiService.getNotifyUpdateTokenRequest(guid, deviceToken, deviceInfo, appId).compose(new ResultTransformer<>());
    }

    public static Flowable<PresentStatus> getOpenCardPresentStatus(int shopId, String memberID) {
        return instance.webApiService.getOpenCardPresentStatus(shopId, memberID).compose(new ResultTransformer<>());
    }

    public static Flowable<ECouponIncludeDetail> getECouponDetail(@Query("id") long couponId, long locationId, int timeStamp) {
        return instance.eCouponService.getECouponDetail(couponId, locationId, timeStamp).compose(new ResultTransformer<>());
    }

    public static Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatus(@Query("loginId") String loginId, @Query("password") String password, @Query("shopId") int shopId) {
        return instance.loginApiService.getThirdpartyMemberRegisterStatus(loginId, password, shopId).compose(new ResultTransformer<>());
    }

    public static Flowable<PromoteSalePage> getPromoteSalePageList(int shopId, int promoteId, int categoryId, int startIndex, int maxCount) {
        return instance.cdnService.getPromoteSalePageList(shopId, promoteId, categoryId, startIndex, maxCount).compose(new ResultTransformer<>());
    }

    public static Flowable<PromotionDetail> getPromotionDetailList(int promoteId, Integer isShowImage, Integer promoteType) {
        return instance.webApiService.getPromotionDetailList(promoteId, isShowImage, promoteType).compose(new ResultTransformer<>());
    }

    public static Flowable<RecommendSalePageListReturnCode> getRecommendSalePageList(RecommendSalePageListValue recommendSalePageListValue) {
        // The map is a LinkedHashMap, which keeps insertion order. The query therefore lists the
        // cidList entries by index, then maxCount, orderBy and startIndex.
        HashMap<String, String> rankQuery = new LinkedHashMap<>();
        // Each category id gets its own indexed key, built by ApiUtils.concatInt from "cidList[",
        // the index and "]". For cidList [12, 40] the loop runs for indexes 0 and 1 and stores the
        // values "12" and "40". An empty cidList adds no keys, and a null element throws at
        // toString.
        for (int i = 0; i < recommendSalePageListValue.cidList.size(); i++) {
            rankQuery.put(ApiUtils.concatInt("cidList[", i, "]"), recommendSalePageListValue.cidList.get(i).toString());
        }
        rankQuery.put("maxCount", String.valueOf(recommendSalePageListValue.maxCount));
        // orderby is lower-cased before it is sent, so a null orderby throws a
        // NullPointerException before any request is built.
        rankQuery.put("orderBy", recommendSalePageListValue.orderby.toLowerCase());
        rankQuery.put("startIndex", String.valueOf(recommendSalePageListValue.startIndex));
        return ApiUtils.wrap(instance.cdnService.getRecommendSalePageList(recommendSalePageListValue.shopId, rankQuery));
    }

    public static Flowable<SalePageV2Info> getSalePageV2Info(int shopId, String salePageId, int supportVersion, String appVersion) {
        // The fixed true fills the service's hasShow2LevelAllImageList query parameter, so every
        // caller asks for that image list.
        return instance.cdnService.getSalePageV2Info(shopId, salePageId, supportVersion, appVersion, true).compose(new ResultTransformer<>());
    }

    public static Flowable<ArrayList<SellingQty>> getSellingQtyList(ArrayList<Integer> skuIds) {
        // The server expects a bare comma list. ArrayList.toString turns [101, 205, 7] into "[101,
        // 205, 7]", and removing whitespace and square brackets leaves "101,205,7". An empty list
        // becomes an empty string, and a null element stays in the list as the text null.
        SkuPostRawData skuPostRawData = new SkuPostRawData(skuIds.toString().replaceAll("[\\s\\[\\]]", ""));
        return instance.webApiService.getSellingQtyListNew(skuPostRawData).compose(new ResultTransformer<>());
    }

    public static Flowable<PromotionDiscount> getShopPromotionDiscountList(int shopId, int supportVersion, String orderBy, int startIndex, int maxCount, String typeDef, String source, @Nullable Integer crmShopMemberCardId) {
        // A null crmShopMemberCardId is passed through as it is, and Retrofit leaves a null @Query
        // value out of the URL.
        return instance.cdnService.getShopPromotionDiscountList(shopId, supportVersion, orderBy, startIndex, maxCount, typeDef, source, crmShopMemberCardId).compose(new ResultTransformer<>());
    }

    public static Flowable<String> getShoppingCartItemCount(int shopId) {
        // The service takes the shop id as text, so it is converted with String.valueOf.
        // insertTraceSalePageItem does the same with both of its ids.
        return instance.webApiService.getShoppingCartItemCount(String.valueOf(shopId)).compose(new ResultTransformer<>());
    }

    public static Flowable<String> getShoppingCartRemoveItem(int shopId, int salePageId, int skuId, int promoteId, String memo, int quantity) {
        return instance.webApiService.getShoppingCartRemoveItem(shopId, salePageId, skuId, promoteId, memo, quantity).compose(new ResultTransformer<>());
    }

    public static Flowable<String> deleteShoppingCartItem(int shopId, int salePageId, int skuId, int groupSeq, String optionalTypeDef, int optionalTypeId) {
        return instance.webApiService.deleteShoppingCartItem(shopId, salePageId, skuId, groupSeq, optionalTypeDef, optionalTypeId).compose(new ResultTransformer<>());
    }

    public static Flowable<String> insertTraceSalePageItem(int shopId, int salePageId) {
        return instance.webApiService.getTraceSalePageInsertItem(String.valueOf(shopId), String.valueOf(salePageId)).compose(new ResultTransformer<>());
    }

    public static Flowable<VIPMemberDisplaySettings> getVipMemberDisplaySettings(int shopId) {
        return instance.cdnService.getVIPMemberDisplaySettings(shopId).compose(new ResultTransformer<>());
    }

    public static Flowable<VipMemberItemData> getVipMemberItem(int userId, long shopId, int eCoupon, String json) {
        // The trailing true is a fixed fifth argument to getVIPMemberItem, and callers of this
        // method cannot change it.
        return instance.webApiService.getVIPMemberItem(userId, shopId, eCoupon, json, true).compose(new ResultTransformer<>());
    }

    public static Flowable<VipMemberDataRoot> getVipInfo(int shopId, boolean isUpdateCRMMemberInfo) {
        return instance.webApiService.getVipInfo(shopId, isUpdateCRMMemberInfo).compose(new ResultTransformer<>());
    }

    public static Flowable<RefereeInsert> insertAppReferee(String inputRefereeCode, int userId, int shopId, Integer isSales, boolean isRefereeVipCodeEnable) {
        return instance.webApiService.insertAppReferee(inputRefereeCode, userId, shopId, isSales, isRefereeVipCodeEnable).compose(new ResultTransformer<>());
    }

    /**
     * The query runs on Schedulers.io() and its responses arrive on the Android main thread.
     * BackpressureStrategy.BUFFER holds every response until a slow subscriber takes it.
     */
    public static <T> Flowable<Response<T>> requestWithDefaultHandler(com.apollographql.apollo.api.Query<? extends Operation.Data, T, ? extends Operation.Variables> request) {

        // The alternate handler is used when the feature is on and the handler is set
        if (AppFeatures.instance.alternateApiEnabled) {
            ApolloClient alternateHandler = instance.alternateHandler;
            if (alternateHandler != null) {
                // subscribeOn acts on the whole upstream wherever it sits in the chain, so the
                // query still starts on an io thread even though the call is written after
                // observeOn.
                return Rx2Apollo.from(alternateHandler.query(request)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).toFlowable(BackpressureStrategy.BUFFER);
            }
        }

        ApolloClient defaultHandler = instance.defaultHandler;
        // With no default client, the caller sees completion with no Response and no error, so a
        // missing client looks the same as an empty result.
        if (defaultHandler == null) {
            return Flowable.empty();
        }
        return Rx2Apollo.from(defaultHandler.query(request)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Chooses among the second pair in the same way as requestWithDefaultHandler:
     * alternateSecondHandler when the flag is on and it is set, otherwise defaultSecondHandler,
     * otherwise an empty Flowable. The flag is read on each call, so changing it affects only
     * later requests.
     */
    public static <T> Flowable<Response<T>> requestWithSecondHandler(com.apollographql.apollo.api.Query<? extends Operation.Data, T, ? extends Operation.Variables> request) {

        // The alternate handler is used when the feature is on and the handler is set
        if (AppFeatures.instance.alternateApiEnabled) {
            ApolloClient alternateSecondHandler = instance.alternateSecondHandler;
            if (alternateSecondHandler != null) {
                return Rx2Apollo.from(alternateSecondHandler.query(request)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).toFlowable(BackpressureStrategy.BUFFER);
            }
        }

        ApolloClient defaultSecondHandler = instance.defaultSecondHandler;
        if (defaultSecondHandler == null) {
            return Flowable.empty();
        }
        return Rx2Apollo.from(defaultSecondHandler.query(request)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).toFlowable(BackpressureStrategy.BUFFER);
    }

    public static Flowable<LoginReturnCode> resendVerifyCode(String countryCode, int countryProfileId, String cellPhone, int shopId, String memberType, String verifyType) {
        return instance.loginApiService.resendVerifyCode(countryCode, countryProfileId, cellPhone, shopId, memberType, verifyType).compose(new ResultTransformer<>());
    }

    public static Flowable<ReturnCode> setAppPushProfileData(NotifyProfileReturnCode items) {
        NotifyProfileInputData notifyProfileInputData = new NotifyProfileInputData();
        // items must be non-null here. Its APPPushProfileList is handed over as the list
        // itself, not a copy.
        notifyProfileInputData.appPushProfileDataEntites = items.APPPushProfileList;
        // A new NotifyProfileInputData is built for each call, so the request body carries nothing
        // from earlier calls.
        return instance.webApiService.setAPPPushProfileDataV2(notifyProfileInputData).compose(new ResultTransformer<>());
    }

    /** Stores the push profiles of a replica answer; emits the server's answer once on success. */
    public static Flowable<ReturnCode> updatePushProfile(ReturnCode<NotifyProfileReturnCode> profiles) {
        // profiles.Data is unwrapped without a check. A null profiles throws here, and a null Data
        // throws inside setAppPushProfileData when it reads APPPushProfileList.
        return setAppPushProfileData(profiles.Data);
    }

    /** A query to the default GraphQL handler (the CDN one), as {@link #requestWithDefaultHandler}. */
    public static <D extends Operation.Data, T, V extends Operation.Variables> Flowable<Response<T>> queryCdn(com.apollographql.apollo.api.Query<D, T, V> request) {
        return requestWithDefaultHandler(request);
    }

    /** A query to the second GraphQL handler (the API one), as {@link #requestWithSecondHandler}. */
    public static <D extends Operation.Data, T, V extends Operation.Variables> Flowable<Response<T>> queryApi(com.apollographql.apollo.api.Query<D, T, V> request) {
        return requestWithSecondHandler(request);
    }

    // login page (LoginApiService, CdnService, WebApiService)

    public static Flowable<LoginReturnCode> getTorlaNixMemberRegisterStatus(int shopId, String countryCode, String countryProfileId, String cellPhone) {
        // countryProfileId is a String here but an int in the register and reset-password requests
        // below. Each value is passed on exactly as received.
        return instance.loginApiService.getTorlaNixMemberRegisterStatus(shopId, countryCode, countryProfileId, cellPhone).compose(new ResultTransformer<>());
    }

    public static Flowable<LoginReturnCode> createTorlaNixMemberRegisterRequest(String countryCode, int countryProfileId, String cellPhone, int shopId) {
        return instance.loginApiService.createTorlaNixMemberRegisterRequest(countryCode, countryProfileId, cellPhone, shopId).compose(new ResultTransformer<>());
    }

    public static Flowable<LoginReturnCode> createTorlaNixMemberResetPasswordRequest(String countryCode, int countryProfileId, String cellPhone, int shopId) {
        return instance.loginApiService.createTorlaNixMemberResetPasswordRequest(countryCode, countryProfileId, cellPhone, shopId).compose(new ResultTransformer<>());
    }

    public static Flowable<LoginReturnCode> getFacebookMemberRegisterStatus(String token, int shopId) {
        return instance.loginApiService.getFacebookMemberRegisterStatus(token, shopId).compose(new ResultTransformer<>());
    }

    public static Flowable<ThirdPartyAuthInfoRoot> getShopThirdpartyAuthInfo(int shopId, String device) {
        return instance.loginApiService.getShopThirdpartyAuthInfo(shopId, device).compose(new ResultTransformer<>());
    }

    public static Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatusWithToken(int shopId, String accessToken, String source, String device, String appVer) {
        return instance.loginApiService.getThirdpartyMemberRegisterStatusWithToken(shopId, accessToken, source, device, appVer).compose(new ResultTransformer<>());
    }

    /** The layout of an ad code as it is (the home page's codes go through {@link #getHomeLayoutTemplateData}). */
    public static Flowable<ArrayList<LayoutTemplateData>> getLayoutTemplateData(int shopId, String adCode) {
        // Like getHomeLayoutTemplateData, this passes the service's Flowable to ApiUtils.wrap
        // rather than ResultTransformer.
        return ApiUtils.wrap(instance.cdnService.getLayoutTemplateData(shopId, adCode));
    }

    /** The shop's member registration setting: the Data of the shop's VIP member item read as one. */
    public static Flowable<RegistrationSettingMember> getVIPMemberItemForRegistrationSetting(int shopId) {
        // The call sends fixed arguments: userId 0, eCoupon 0 and json "RegistrationSetting". A
        // fresh Gson then parses the item's Data into RegistrationSettingMember. If Data is null,
        // Gson returns null, and RxJava's map turns that null into a NullPointerException error.
        return getVipMemberItem(0, shopId, 0, "RegistrationSetting").map(item -> new Gson().fromJson(item.Data, RegistrationSettingMember.class));
    }
}
