/*
 * Declares GET endpoints that Retrofit turns into a service proxy, which TorlaNixApiClient keeps
 * as cdnService and forwards to. Each {name} in a path template is filled from the matching @Path
 * argument, which Retrofit URL-encodes, and each @Query argument is appended as a query parameter.
 * Every method returns an RxJava Flowable, so the Retrofit instance needs an RxJava 2 call
 * adapter. The request is sent only when that Flowable is subscribed. Paths that begin with /
 * resolve from the host root, while paths without it resolve against the base URL's path.
 */
package com.torlanix.retrofit.apiservice;

import androidx.annotation.Nullable;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.appmain.Announcement;
import com.torlanix.data.model.category.SalePageListReturnCode;
import com.torlanix.data.model.category.ShopCategoryList;
import com.torlanix.data.model.infomodule.InfoModuleItemOfficial;
import com.torlanix.data.model.language.AvailableLanguage;
import com.torlanix.data.model.layout.LayoutTemplateCodeAndData;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.layout.RecommendSalePageListReturnCode;
import com.torlanix.data.model.memberzone.MemberzoneSettingListReturnCode;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettings;
import com.torlanix.data.model.memberzone.VipMemberDisplayLink;
import com.torlanix.data.model.promotion.PromotionListReturnCode;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.promotion.v3.PromotionEngineDetail;
import com.torlanix.data.model.promotion.v3.PromotionEngineSalePageList;
import com.torlanix.data.model.salepage.SalePage;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepagev2info.SalePageAdditionalInfo;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.shopapp.ShopContractSetting;
import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse;
import com.torlanix.data.model.shopapp.home.DiscountEventListReturnCode;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;
import com.torlanix.data.model.shoppingcart.v4.ShopPayShippingReturnCode;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retail.model.channel.ChannelPage;

public interface CdnService {

    @GET("/webapi/AppAnnouncement/GetAppAnnouncementList/{shopId}/{platform}")
    Flowable<Announcement> getAppAnnouncementList(
        @Path("shopId") int shopId,
        @Path("platform") String platform,
        @Query("appVersion") String appVersion,
        @Query("osVersion") String osVersion
    );

    @GET("/webapi/Shop/GetShopintroductionV2/{shopId}")
    Flowable<ShopIntroduction> getShopIntroduction(
        @Path("shopId") int shopId
    );

    @GET("/webapi/Shop/GetShopCategoryListV2/{shopId}")
    Flowable<ShopCategoryList> getShopCategoryList(
        @Path("shopId") int shopId
    );

    /**
     * The {categoryId} segment is filled from shopCategoryId. The query uses the short names o for
     * the order and sid for the shop id.
     */
    @GET("/webapi/SalePage/GetSalePageHotListByShopCategoryId/{categoryId}")
    Flowable<SalePageHotList> getSalePageHotListByShopCategoryId(
        @Path("categoryId") int shopCategoryId,
        @Query("o") String order,
        @Query("sid") int shopId
    );

    /**
     * {id} is filled from itemId.
     */
    @GET("/webapi/SalePage/GetSalePage/{id}")
    Flowable<SalePage> getSalePage(
        @Path("id") int itemId
    );

    /**
     * The fixed source=androidapp is part of the template, so Retrofit adds it to every request
     * along with the two path values.
     */
    @GET("/webapi/SalePageV2/GetSalePageAdditionalInfo/{shopId}/{salePageId}?source=androidapp")
    Flowable<SalePageAdditionalInfo> getSalePageAdditionalInfo(
        @Path("shopId") int shopId,
        @Path("salePageId") int salePageId
    );

    @GET("/webapi/Shop/GetVipMemberDisplaySettings/{shopId}")
    Flowable<VIPMemberDisplaySettings> getVIPMemberDisplaySettings(
        @Path("shopId") int shopId
    );

    @GET("/WebAPI/Shop/GetShopContractSetting/{shopId}")
    Flowable<ShopContractSetting> getShopContractSetting(@Path("shopId") int shopId);

    /**
     * All three values go as query parameters, with nothing in the path. A null groupName or key
     * is left out of the URL.
     */
    @GET("/WebAPI/ShopStaticSetting/GetShopStaticSettingByGroupNameKey")
    Flowable<ShopStaticSettingByGroupNameKeyResponse> getGetShopStaticSettingByGroupNameKey(
        @Query("shopId") int shopId,
        @Query("groupName") String groupName,
        @Query("key") String key
    );

    /** The shop's channels: the tabs of its main page. */
    @GET("/webapi/Shop/GetChannelPageList/{shopId}")
    Flowable<ReturnCode<List<ChannelPage>>> getChannelPageList(@Path("shopId") int shopId);

    /**
     * adContentCode fills {adCode}. Because path values are encoded, a slash inside the code stays
     * within one segment as %2F. TorlaNixApiClient passes either the code as received or one built
     * with the MobileHome_ prefix.
     */
    @GET("/webapi/LayoutTemplateData/GetLayoutTemplateData/{shopId}/{adCode}")
    Flowable<ArrayList<LayoutTemplateData>> getLayoutTemplateData(
        @Path("shopId") int shopId,
        @Path("adCode") String adContentCode
    );


    /**
     * shopId and supportVersion are path segments. Paging uses startIndex and maxCount, and
     * orderBy, typeDef and source are further query values. These are the same names as
     * getShopPromotionDiscountList, without the member card id.
     */
    @GET("/webapi/PromotionEngine/GetDiscountEventList/{shopId}/{supportVersion}")
    Flowable<DiscountEventListReturnCode> getDiscountEventList(
        @Path("shopId") int shopId,
        @Path("supportVersion") int supportVersion,
        @Query("orderBy") String orderBy,
        @Query("startIndex") int startIndex,
        @Query("maxCount") int maxCount,
        @Query("typeDef") String typeDef,
        @Query("source") String source
    );

    /**
     * isCuratorable is sent as the text true or false, which is how Retrofit converts a boolean
     * query value.
     */
    @GET("/webapi/ShopCategory/GetSalePageList/{shopId}/{shopCategoryId}")
    Flowable<SalePageListReturnCode> getSalePageListByShopCategory(
        @Path("shopId") int shopId,
        @Path("shopCategoryId") int shopCategoryId,
        @Query("maxCount") int maxCount,
        @Query("order") String order,
        @Query("startIndex") int startIndex,
        @Query("isCuratorable") boolean isCuratorable
    );

    /**
     * shopId and promoteId are path segments, while categoryId and the startIndex and maxCount
     * paging pair are query values.
     */
    @GET("/WebAPI/PromotionV2/GetSalePageList/{shopId}/{promoteId}")
    Flowable<PromoteSalePage> getPromoteSalePageList(
        @Path("shopId") int shopId,
        @Path("promoteId") int promoteId,
        @Query("categoryId") int categoryId,
        @Query("startIndex") int startIndex,
        @Query("maxCount") int maxCount
    );

    @GET("/webapi/ShopCategory/GetPromotionList/{shopId}/{shopCategoryId}")
    Flowable<PromotionListReturnCode> getPromotionList(
        @Path("shopId") int shopId,
        @Path("shopCategoryId") int shopCategoryId
    );

    /**
     * {promotionId} is filled from promoteId.
     */
    @GET("/WebAPI/PromotionV2/GetDetail/{promotionId}")
    Flowable<PromotionV2Detail> getPromotionDetailV2(
        @Path("promotionId") int promoteId
    );

    @GET("/webapi/Sidebar/GetSettingList/{shopId}")
    Flowable<MemberzoneSettingListReturnCode> getMemberzonSettingList(@Path("shopId") int shopId);

    /**
     * Every map entry becomes a query parameter. TorlaNixApiClient fills this map in insertion order
     * with indexed cidList keys.
     */
    @GET("/webapi/SalePage/GetOfficialRecommendSalePageList/{shopId}")
    Flowable<RecommendSalePageListReturnCode> getRecommendSalePageList(@Path("shopId") int shopId, @QueryMap Map<String, String> parameterMap);

    /**
     * Unlike most shop endpoints here, this one takes shopId as a query value rather than a path
     * segment.
     */
    @GET("/webapi/VIPMember/GetVipMemberCustomLinkSettings")
    Flowable<VipMemberDisplayLink> getVipMemberCustomLinkSettings(@Query("shopId") int shopId);


    /**
     * This path has no leading slash, so it is appended to the base URL's path instead of
     * replacing it. The same holds for getShopAvailableLanguages and getShopPromotionDiscountList.
     */
    @GET("webapi/Shop/GetShopPayShippingTypeDisplaySettingList/{shopId}")
    Flowable<ShopPayShippingReturnCode> getShopPayShippingTypeDisplaySettingList(
        @Path("shopId") int shopId,
        @Query("appVer") String appVer
    );

    @GET("WebAPI/Shop/GetShopAvailLanguages")
    Flowable<AvailableLanguage> getShopAvailableLanguages(@Query("appVer") String appVer);

    @GET("/webapi/Official/GetInfoModuleForApp/{shopId}")
    Flowable<ArrayList<InfoModuleItemOfficial>> getInfoModuleOfficial(
        @Path("shopId") int shopId,
        @QueryMap Map<String, String> parameterMap
    );

    /**
     * promotionEngineId fills {promotionId}, and supportVersion is a path segment rather than a
     * query value.
     */
    @GET("/webapi/PromotionEngine/GetDetail/{shopId}/{promotionId}/{supportVersion}")
    Flowable<PromotionEngineDetail> getPromotionEngineDetail(
        @Path("shopId") int shopId,
        @Path("promotionId") int promotionEngineId,
        @Path("supportVersion") int supportVersion,
        @Query("source") String source
    );

    /**
     * tagId is sent as one string under the plural name tagIds.
     */
    @GET("/webapi/PromotionEngine/GetSalePageList/{shopId}/{promotionId}")
    Flowable<PromotionEngineSalePageList> getPromotionEngineSalePageList(
        @Path("shopId") int shopId,
        @Path("promotionId") int promotionEngineId,
        @Query("categoryId") int categoryId,
        @Query("startIndex") int startIndex,
        @Query("maxCount") int maxCount,
        @Query("tagIds") String tagId
    );

    /**
     * crmShopMemberCardId is a nullable Integer. When TorlaNixApiClient passes null, Retrofit
     * omits that parameter instead of sending an empty value.
     */
    @GET("WebAPI/PromotionV2/GetList/{shopId}/{supportVersion}")
    Flowable<PromotionDiscount> getShopPromotionDiscountList(
        @Path("shopId") int shopId,
        @Path("supportVersion") int supportVersion,
        @Query("orderBy") String orderBy,
        @Query("startIndex") int startIndex,
        @Query("maxCount") int maxCount,
        @Query("typeDef") String typeDef,
        @Query("source") String source,
        @Query("crmShopMemberCardId") Integer crmShopMemberCardId
    );
    
    /**
     * Get buy extra information.
     */
    @GET("/webapi/salepagev2/GetBuyExtraItemList/{shopId}")
    Flowable<BuyExtra> getBuyExtra(@Path("shopId") int shopId,
                                   @Query("locationId") @Nullable Integer locationId);

    /**
     * Returns a list of LayoutTemplateCodeAndData for the shop in one request and takes no ad
     * code, whereas getLayoutTemplateData asks for a single ad code.
     */
    @GET("/webapi/LayoutTemplateData/GetShopHomeAllLoayoutTemplateData/{shopId}")
    Flowable<ArrayList<LayoutTemplateCodeAndData>> getShopAllHomeLayoutTemplate(@Path("shopId") int shopId);

    /**
     * Get sale page info.
     */
    @GET("/webapi/SalePageV2/GetSalePageV2Info/{shopId}/{salePageId}/{supportVersion}")
    Flowable<SalePageV2Info> getSalePageV2Info(@Path("shopId") int shopId,
                                               @Path("salePageId") String salePageId,
                                               @Path("supportVersion") int supportVersion,
                                               @Query("source") String source,
                                               @Query("hasShow2LevelAllImageList") boolean hasShow2LevelAllImageList);

    /**
     * Get threshold buy extra information.
     */
    @GET("/webapi/salepagev2/GetThresholdBuyExtraItemList/{shopId}")
    Flowable<BuyExtra> getThresholdBuyExtra(@Path("shopId") int shopId,
                                   @Query("locationId") @Nullable Integer locationId);


}
