/*
 * Retrofit declarations for the web api host, each returning a Flowable of the reply; the request
 * is made when a caller subscribes. Form posts send url-encoded fields. @Body posts go through the
 * converter, except calculateShoppingCart and updateShoppingCartQty, which take prebuilt JSON text
 * with an explicit JSON content type. The interface holds no state and needs no call order.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.TotalBalancePointReturnCode;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberItemData;
import com.torlanix.data.model.notify.NotifyProfileInputData;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.referee.RefereeInsert;
import com.torlanix.data.model.salepage.SellingQty;
import com.torlanix.data.model.salepage.SkuPostRawData;
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionRequest;
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the web api host (RxJava): member and VIP data, cart, traced sale pages,
 * push registration. The String answers are the raw JSON text of the reply.
 */
public interface WebApiService {

    /**
     * Takes a sale page out of the traced list, the DeleteItem of the same TraceSalePage path as
     * getTraceSalePageInsertItem. Its reply is raw text.
     */
    @FormUrlEncoded
    @POST("/webapi/TraceSalePage/DeleteItem")
    Flowable<String> deleteItem(@Field("shopId") int shopId, @Field("salePageId") int salePageId);

    /**
     * The three present-status calls send memberId as a String query, while getVIPMemberItem and
     * insertAppReferee send an int.
     */
    @GET("/webapi/VIPMember/GetBirthdayPresentStatus")
    Flowable<PresentStatus> getBirthdayPresentStatus(@Query("shopId") int shopId, @Query("memberId") String memberId);

    @GET("/webapi/VIPMember/GetOpenCardPresentStatus")
    Flowable<PresentStatus> getOpenCardPresentStatus(@Query("shopId") int shopId, @Query("memberId") String memberId);

    @GET("/webapi/VIPMember/GetNonVIPOpenCardPresentStatus")
    Flowable<PresentStatus> getNonVIPOpenCardPresentStatus(@Query("shopId") int shopId, @Query("memberId") String memberId);

    /**
     * Reads the VIP total balance point endpoint.
     */
    @GET("/webapi/VIPMember/GetTotalBalancePoint")
    Flowable<TotalBalancePointReturnCode> getLoyaltyPoints(@Query("shopId") int shopId);

    /**
     * Sends the device's push token together with a guid, device info and app id. Despite the get
     * prefix, it is a form POST.
     */
    @FormUrlEncoded
    @POST("/webapi/Notify/UpdateToken")
    Flowable<ReturnCode> getNotifyUpdateTokenRequest(@Field("guid") String guid, @Field("token") String token,
                                                     @Field("deviceInfo") String deviceInfo, @Field("appId") String appId);

    /** Whether the member is in one of the member tiers the promotion is limited to. */
    @GET("/webapi/PromotionEngine/IsMatchedUserScopes")
    Flowable<ReturnCode<Boolean>> isMatchedUserScopes(@Query("shopId") int shopId, @Query("promotionId") int promotionId);

    /** The promotion's sale pages in the member's cart: the promotion page's basket. */
    @GET("/webapi/PromotionEngine/GetBasket")
    Flowable<ReturnCode<List<Integer>>> getPromotionBasket(@Query("shopId") int shopId, @Query("promotionId") int promotionId);

    /** Puts one of the promotion's sale pages in the member's cart; answers the basket. */
    @FormUrlEncoded
    @POST("/webapi/PromotionEngine/AddToBasket")
    Flowable<ReturnCode<List<Integer>>> addToPromotionBasket(@Field("shopId") int shopId, @Field("promotionId") int promotionId,
                                                             @Field("salePageId") int salePageId);

    /**
     * isShowImage and promotionType are boxed, so a null leaves that parameter out of the query.
     */
    @GET("/webapi/Promotion/GetDetailList/{promotionId}")
    Flowable<PromotionDetail> getPromotionDetailList(@Path("promotionId") int promotionId, @Query("isShowImage") Integer isShowImage,
                                                     @Query("promotionType") Integer promotionType);

    /**
     * Posts the SKU request as the body and gets back the selling quantities as an ArrayList.
     */
    @POST("/webapi/SalePage/GetSellingQtyListNew")
    Flowable<ArrayList<SellingQty>> getSellingQtyListNew(@Body SkuPostRawData skuPostRawData);

    /**
     * Here shopId is a String and the count comes back as raw text, unlike getShoppingCart's int
     * shop id and parsed cart.
     */
    @GET("/webapi/ShoppingCartV4/GetCount")
    Flowable<String> getShoppingCartItemCount(@Query("shopId") String shopId);

    /**
     * Form post that identifies the line by sale page, SKU, promotion and memo, and also sends a
     * qty field.
     */
    @FormUrlEncoded
    @POST("/webapi/ShoppingCartV4/RemoveItem")
    Flowable<String> getShoppingCartRemoveItem(@Field("shopId") int shopId, @Field("salePageId") int salePageId,
                                               @Field("saleProductSKUId") int skuId, @Field("promotionId") int promotionId,
                                               @Field("memo") String memo, @Field("qty") int qty);

    @GET("/webapi/ShoppingCartV4/GetShoppingCart")
    Flowable<ShoppingCartV4> getShoppingCart(@Query("shopId") int shopId);

    /**
     * The caller passes the request already serialized; the header sets the content type of that
     * body to JSON. The reply is parsed as a whole cart.
     */
    @Headers("Content-Type: application/json")
    @POST("/webapi/ShoppingCartV4/Calculate")
    Flowable<ShoppingCartV4> calculateShoppingCart(@Body String json);

    /**
     * Takes the same prebuilt-JSON body as calculateShoppingCart, but only a ReturnCode comes
     * back.
     */
    @Headers("Content-Type: application/json")
    @POST("/webapi/ShoppingCartV4/UpdateItemQty")
    Flowable<ReturnCode> updateShoppingCartQty(@Body String json);

    /**
     * Identifies the line by group sequence and optional type (def and id) in place of
     * RemoveItem's promotion, memo and qty.
     */
    @FormUrlEncoded
    @POST("/webapi/ShoppingCartV4/DeleteItem")
    Flowable<String> deleteShoppingCartItem(@Field("shopId") int shopId, @Field("salePageId") int salePageId,
                                            @Field("saleProductSKUId") int skuId, @Field("salePageGroupSeq") int groupSeq,
                                            @Field("optionalTypeDef") String optionalTypeDef, @Field("optionalTypeId") int optionalTypeId);

    @POST("/webapi/ShoppingCartV4/GetPromotion")
    Flowable<ShoppingCartPromotionResponse> getShoppingCartPromotion(@Body ShoppingCartPromotionRequest request);

    /**
     * Sends both ids as String form fields, where deleteItem sends ints.
     */
    @FormUrlEncoded
    @POST("/webapi/TraceSalePage/InsertItem")
    Flowable<String> getTraceSalePageInsertItem(@Field("shopId") String shopId, @Field("salePageId") String salePageId);

    /**
     * memberId is an int and shopId a long. The json argument is sent as a query parameter, so
     * Retrofit URL-encodes it into the query string.
     */
    @GET("/webapi/VIPMember/GetVIPMemberItem")
    Flowable<VipMemberItemData> getVIPMemberItem(@Query("memberId") int memberId, @Query("shopId") long shopId,
                                                 @Query("eCouponId") int eCouponId, @Query("json") String json,
                                                 @Query("isShowDetail") boolean isShowDetail);

    @GET("/webapi/VIPMember/GetVipInfo")
    Flowable<VipMemberDataRoot> getVipInfo(@Query("shopId") int shopId, @Query("isUpdateCRMMemberInfo") boolean isUpdateCRMMemberInfo);

    /**
     * isSales is boxed and left out of the form when null. isRefereeVipCodeEnable is a primitive
     * and is always sent.
     */
    @FormUrlEncoded
    @POST("/webapi/AppReferee/InsertAppReferee")
    Flowable<RefereeInsert> insertAppReferee(@Field("refereeCode") String refereeCode, @Field("memberId") int memberId,
                                             @Field("shopId") int shopId, @Field("isSales") Integer isSales,
                                             @Field("isRefereeVipCodeEnable") boolean isRefereeVipCodeEnable);

    @POST("/webapi/Notify/SetAPPPushProfileDataV2")
    Flowable<ReturnCode> setAPPPushProfileDataV2(@Body NotifyProfileInputData data);

    /**
     * Looks up push profile data by guid, the same key that getNotifyUpdateTokenRequest sends.
     */
    @GET("/webapi/Notify/GetAllAPPPushProfileDataFromReplica")
    Flowable<ReturnCode<NotifyProfileReturnCode>> getAllAppPushProfileDataFromReplica(@Query("guid") String guid);
}
