/*
 * Calls the coroutine API client against the BackendServer backend, set up as start-up does: the
 * API host is set, then ApiClientSetup.init runs. Each call's Retrofit response is unwrapped with
 * !!, so a null response or body fails the test. The test then checks either a field of the body's
 * Data or its ReturnCode. The ids helper turns a JSON array into the Id of each element, so the
 * location checks cover both which locations come back and in what order.
 */
package app.retrofit

import app.common.config.AppConfig
import backend.BackendServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The coroutine client's calls against the backend replacement, as the start-up code builds it. */
@RunWith(RobolectricTestRunner::class)
class TorlaNixApiClientCoroutinesTest {

    @Before
    fun setUp() {
        AppConfig.instance.apiHost = BackendServer.start()
        ApiClientSetup.init()
    }

    /**
     * Throws if Data is not a JsonArray, or if an element has no integer Id.
     */
    private fun ids(data: Any?) = (data as JsonArray).map { it.asJsonObject["Id"].asInt }

    @Test
    fun callsReachTheServer() = runBlocking {
        val c = TorlaNixApiClientCoroutines
        // The expected ids are not sorted, so this checks the order the backend returns for these
        // coordinates and not only which locations it returns.
        assertEquals(listOf(502, 501, 503), ids(c.getLocationList(1, 25.0, 121.4, null)!!.body()!!.Data))
        assertEquals(2, (c.getCityAreaList(1, null)!!.body()!!.Data as JsonArray).size())
        assertEquals(listOf(502), ids(c.getLocationListByArea(1, 1, 1, 5, null)!!.body()!!.Data))
        assertEquals(listOf(501, 503), ids(c.getLocationListBySearch(1, "Harbour", 0, 10, null)!!.body()!!.Data))
        assertEquals(listOf(503), ids(c.postNearbyLocations(1, "", true, 1, 22.6, 120.3)!!.body()!!.Data))
        assertEquals(listOf(501), ids(c.postArrangeAvailableLocation("Harbour", null, 1, true)!!.body()!!.Data))
        assertEquals("Tea set", (c.getSalePageV2Info(2, "201", 1, "AndroidApp")!!.body()!!.Data as JsonObject)["Title"].asString)
        assertEquals(0, (c.getSalePageRealTimeData(102)!!.body()!!.Data as JsonObject)["SellingQty"].asInt)
        assertEquals(2, (c.getShopCategoryList(1)!!.body()!!.Data as JsonArray).size())
        assertEquals(1, (c.getShoppingCartPreviewData(2)!!.body()!!.Data as JsonArray).size())
        assertEquals("TG-1", c.getTelriNexStatus(1)!!.body()!!.data.displayedOrder.tradesOderGroupCode)
        assertEquals("API0001", c.insertAppReferee("guid-1", 1, 501, null, true, "Line")!!.body()!!.ReturnCode)
        // Besides the return code, this checks the row the call stored in the backend's referees
        // table, with the guid that was sent.
        assertEquals("guid-1", BackendServer.current.tables["referees"]!![0]["guid"])
    }

    @Test
    fun loginAndConfirmCalls() = runBlocking {
        val c = TorlaNixApiClientCoroutines
        assertEquals("API0001", c.loginTorlaNixMember("886", 1, "912345678", "secret", 1, "AndroidApp", "Mobile", "1.0", null, null, null, null)!!.body()!!.ReturnCode)
        // The same phone number with a different password must give a return code different from
        // the successful login above.
        assertEquals("API3012", c.loginTorlaNixMember("886", 1, "912345678", "bad", 1, "AndroidApp", "Mobile", "1.0", null, null, null, null)!!.body()!!.ReturnCode)
        assertEquals("API3061", c.confirmTorlaNixMemberVerifyCode("886", 1, "912345678", 1, "1234", "Register")!!.body()!!.ReturnCode)
        assertEquals("API3141", c.loginFacebookMember("fb-amy", 1, "AndroidApp", "Mobile", "1.0", null, null, null, null)!!.body()!!.ReturnCode)
        assertEquals("API3231", c.confirmThirdpartyMemberPhoneDialVerify("886", 1, "912345678", 1, "session-amy", "AndroidApp", "Mobile", "1.0", false, null, null, null, null)!!.body()!!.ReturnCode)
        assertEquals("session-amy", c.getThirdpartyMemberRegisterStatusWithToken(1, "shop-amy", "AndroidApp", "Mobile", "1.0")!!.body()!!.data!!.token)
    }

    @Test
    fun unsetServiceGivesNull() = runBlocking {
        // The shop category call goes through cdnService, and with it null the call returns null
        // instead of a response.
        TorlaNixApiClientCoroutines.cdnService = null
        assertNull(TorlaNixApiClientCoroutines.getShopCategoryList(1))
    }
}
