/*
 * Robolectric tests that call TorlaNixApiClient's static requests against a BackendServer started
 * in each setUp, checking the Gson answers and the server tables they change. Each request is a
 * Flowable that run carries to its end: it subscribes, then alternates idling the main looper with
 * short sleeps. one additionally requires exactly one value and no error. Tests read a table only
 * after the call that writes it has completed. setUp resets the alternate API flag that the
 * GraphQL test turns on.
 */
package com.torlanix.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlanix.data.model.apirequest.RecommendSalePageListValue;
import com.torlanix.data.model.notify.NotifyProfile;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.graphql.api.AppEnableStatusQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.common.config.AppConfig;
import app.retrofit.ApiClientSetup;
import backend.BackendServer;
import core.app.config.AppFeatures;
import core.app.transform.ResultTransformer;
import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

/** The facade's jobs end to end against the backend replacement, as the start-up code builds it. */
@RunWith(RobolectricTestRunner.class)
public class TorlaNixApiClientTest {

    @Before
    public void setUp() throws Exception {
        AppConfig.instance.setApiHost(BackendServer.start());
        // Off at the start, so default GraphQL requests go to /graphql until graphQlHandlerChoice
        // turns it on.
        AppFeatures.instance.alternateApiEnabled = false;
        ApiClientSetup.init();
    }

    /** Runs the stream to its end, letting the main looper deliver. */
    static <T> TestSubscriber<T> run(Flowable<T> flowable) throws InterruptedException {
        TestSubscriber<T> subscriber = flowable.test();
        // At most 1000 rounds of idle plus a 5 ms sleep, some 5 s of sleeping; a stream that never
        // ends is returned unterminated, so the assertions fail instead of hanging.
        for (int i = 0; i < 1000 && !subscriber.isTerminated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Runs tasks still queued once the loop stops.
        shadowOf(Looper.getMainLooper()).idle();
        return subscriber;
    }

    static <T> T one(Flowable<T> flowable) throws InterruptedException {
        // Fails on an error or on any count but one, else gives that value.
        return run(flowable).assertNoErrors().assertValueCount(1).values().get(0);
    }

    static JsonArray list(Object data) {
        // Data must be a Gson JsonArray: another element type makes getAsJsonArray throw, and a
        // non-Gson object fails the cast.
        return ((com.google.gson.JsonElement) data).getAsJsonArray();
    }

    static List<Map<String, Object>> table(String name) {
        // The backend's own list, or null for an unknown name.
        return BackendServer.current.tables.get(name);
    }

    @Test
    public void catalogueAndPromotions() throws Exception {
        assertEquals("New arrivals", one(TorlaNixApiClient.getHomeLayoutTemplateData(1, "A1")).get(1).mTitle);
        JsonArray page = list(one(TorlaNixApiClient.getPromoteSalePageList(1, 30, 5, 1, 10)).Data);
        assertEquals(1, page.size());
        assertEquals("Sandals", page.get(0).getAsJsonObject().get("Title").getAsString());
        RecommendSalePageListValue value = new RecommendSalePageListValue();
        value.shopId = 1;
        value.cidList = Arrays.asList(5, 9);
        value.orderby = "PRICE";
        value.maxCount = 10;
        JsonArray recommended = list(one(TorlaNixApiClient.getRecommendSalePageList(value)).Data);
        // titles keeps the answer's order, so the string also checks the order.
        assertEquals("[\"Straw hat\",\"Linen shirt\"]", titles(recommended));
        assertEquals("Linen shirt", ((JsonObject) one(TorlaNixApiClient.getSalePageV2Info(1, "101", 1, "1.0")).Data).get("Title").getAsString());
        assertEquals(2, list(one(TorlaNixApiClient.getShopPromotionDiscountList(1, 1, "new", 0, 10, "Discount", "AndroidApp", null)).Data).size());
        assertTrue(one(TorlaNixApiClient.getVipMemberDisplaySettings(2)).Data.IsShowQuestionInsert);
    }

    static String titles(JsonArray rows) {
        JsonArray titles = new JsonArray();
        // Collects each row's Title element into a JSON array, so a row without one adds a JSON
        // null.
        rows.forEach(r -> titles.add(r.getAsJsonObject().get("Title")));
        return titles.toString();
    }

    @Test
    public void memberAndVip() throws Exception {
        assertEquals("Available", status(one(TorlaNixApiClient.getBirthdayPresentStatus(1, "7")).Data));
        assertEquals("Received", status(one(TorlaNixApiClient.getOpenCardPresentStatus(1, "7")).Data));
        assertEquals("None", status(one(TorlaNixApiClient.getNonVipOpenCardPresentStatus(1, "7")).Data));
        assertEquals(5, ((JsonObject) one(TorlaNixApiClient.getLoyaltyPoints(2)).Data).get("TotalBalancePoint").getAsInt());
        assertEquals("Gold", ((JsonObject) one(TorlaNixApiClient.getVipMemberItem(7, 1, 0, "{}")).Data).get("MemberCardLevel").getAsString());
        assertEquals("Basic", ((JsonObject) one(TorlaNixApiClient.getVipInfo(2, true)).Data).get("MemberCardLevel").getAsString());
        one(TorlaNixApiClient.insertAppReferee("R1", 7, 1, null, true));
        assertEquals("R1", table("referees").get(0).get("refereeCode"));
    }

    static String status(Object data) {
        return ((JsonObject) data).get("Status").getAsString();
    }

    /** A non-success return code reaches the subscriber as an error carrying the code. */
    @Test
    public void nonSuccessCodeIsAnError() throws Exception {
        // After one successful insert, a second with the same 7 and 1 arguments ends in an error
        // whose returnCode is API0002; if the cast in the predicate failed, the test would fail
        // too.
        one(TorlaNixApiClient.insertAppReferee("R1", 7, 1, null, true));
        run(TorlaNixApiClient.insertAppReferee("R2", 7, 1, 1, false))
                .assertError(e -> "API0002".equals(((ResultTransformer.ApiException) e).returnCode));
        run(TorlaNixApiClient.getECouponDetail(404, 1, 0))
                .assertError(e -> "API0404".equals(((ResultTransformer.ApiException) e).returnCode));
    }

    /** A failed HTTP request stays an error of the stream. */
    @Test
    public void httpErrorStaysAnError() throws Exception {
        // cdnService is called directly and composed with a new ResultTransformer, so the failed
        // request surfaces as retrofit2's HttpException, not as an ApiException.
        run(TorlaNixApiClient.instance.cdnService.getShopIntroduction(1).compose(new ResultTransformer<>()))
                .assertError(retrofit2.HttpException.class);
    }

    @Test
    public void cartAndSalePages() throws Exception {
        one(TorlaNixApiClient.insertTraceSalePageItem(1, 102));
        // deleteItem answers a raw string, checked by substring.
        assertTrue(one(TorlaNixApiClient.deleteItem(1, 101)).contains("\"Data\":1"));
        // The trace row stores the id 102 as the string "102".
        assertEquals("102", table("traces").get(0).get("salePageId"));
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(1, 3));
        assertEquals(9, one(TorlaNixApiClient.getSellingQtyList(ids)).get(1).SellingQty);
        // The cart count goes from 3 to 1 across the remove call, whose last argument is 2.
        assertTrue(one(TorlaNixApiClient.getShoppingCartItemCount(1)).contains("\"Data\":3"));
        one(TorlaNixApiClient.getShoppingCartRemoveItem(1, 101, 1001, 0, "", 2));
        assertTrue(one(TorlaNixApiClient.getShoppingCartItemCount(1)).contains("\"Data\":1"));
        assertEquals("Buy 2 get 1", ((JsonObject) one(TorlaNixApiClient.getPromotionDetailList(31, 1, 1)).Data).get("Name").getAsString());
    }

    @Test
    public void push() throws Exception {
        // Two updates that differ only in token leave one row, holding the later t2.
        one(TorlaNixApiClient.getNotifyUpdateToken("g1", "t1", "Pixel", "app"));
        one(TorlaNixApiClient.getNotifyUpdateToken("g1", "t2", "Pixel", "app"));
        assertEquals(1, table("pushTokens").size());
        assertEquals("t2", table("pushTokens").get(0).get("token"));
        NotifyProfile profile = new NotifyProfile();
        profile.type = "TelriNex";
        profile.switchValue = true;
        NotifyProfileReturnCode items = new NotifyProfileReturnCode();
        items.APPPushProfileList = new ArrayList<>(List.of(profile));
        one(TorlaNixApiClient.setAppPushProfileData(items));
        // The row at index 1 takes the sent switchValue.
        assertEquals(true, table("pushProfiles").get(1).get("switchValue"));
    }

    @Test
    public void eCouponAvailableWithinItsDates() throws Exception {
        // The same coupon is available for the earlier third argument and not for the later one.
        assertTrue(((JsonObject) one(TorlaNixApiClient.getECouponDetail(900, 1, 1750000000)).Data).get("IsAvailable").getAsBoolean());
        assertEquals(false, ((JsonObject) one(TorlaNixApiClient.getECouponDetail(900, 1, 1900000000)).Data).get("IsAvailable").getAsBoolean());
    }

    @Test
    public void login() throws Exception {
        one(TorlaNixApiClient.createThirdpartyMemberRegisterRequest("s-bo", "886", 1, "955555555", 1));
        assertEquals("s-bo", table("members").get(table("members").size() - 1).get("authSessionToken"));
        // A wrong password comes back as a value carrying API3243, not as a stream error, since
        // one() asserts no errors.
        assertEquals("session-amy", one(TorlaNixApiClient.getThirdpartyMemberRegisterStatus("amy", "secret", 1)).getData().getToken());
        assertEquals("API3243", one(TorlaNixApiClient.getThirdpartyMemberRegisterStatus("amy", "wrong", 1)).getReturnCode());
        assertEquals("API0001", one(TorlaNixApiClient.resendVerifyCode("886", 1, "912345678", 1, "TorlaNix", "Register")).ReturnCode);
    }

    @Test
    public void graphQlHandlerChoice() throws Exception {
        // Expected request order: /graphql and /api/graphql for the default and second handlers,
        // then the /alt/ paths once alternateApiEnabled is on, then /graphql again for the default
        // call after alternateHandler is cleared; the exact list also shows no other request was
        // made.
        AppEnableStatusQuery query = new AppEnableStatusQuery(2, "Android");
        assertEquals(false, one(TorlaNixApiClient.requestWithDefaultHandler(query)).getData().getAppEnableStatus().isEnable());
        one(TorlaNixApiClient.requestWithSecondHandler(query));
        AppFeatures.instance.alternateApiEnabled = true;
        one(TorlaNixApiClient.requestWithDefaultHandler(query));
        one(TorlaNixApiClient.requestWithSecondHandler(query));
        TorlaNixApiClient.instance.alternateHandler = null;
        one(TorlaNixApiClient.requestWithDefaultHandler(query));
        assertEquals(Arrays.asList("POST /graphql", "POST /api/graphql", "POST /alt/graphql", "POST /alt/api/graphql", "POST /graphql"),
                BackendServer.current.requests);
        // With no default handler the call completes empty, without a value or an error.
        TorlaNixApiClient.instance.defaultHandler = null;
        run(TorlaNixApiClient.requestWithDefaultHandler(query)).assertNoValues().assertComplete();
    }
}
