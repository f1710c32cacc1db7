/*
 * Declares the login and member-verification HTTP endpoints as a Retrofit interface, where each
 * method is one form-encoded POST whose body keys come from its @Field annotations. Calls come in
 * two styles. Older methods return an RxJava Flowable that emits the parsed body. Newer suspend
 * methods return a Retrofit Response, which the caller must check for success and for a null body.
 * The methods share no state. They form parallel families for own-account, Facebook-token and
 * third-party authSessionToken members, each with register, phone-dial confirm, verify-code
 * confirm and login steps.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.LoginThirdPartyReturnCode
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot
import io.reactivex.Flowable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApiService {

    /**
     * Sends both old and new password in one form body. As a Flowable<LoginReturnCode>, it emits
     * the parsed body once and completes. A non-2xx status arrives as an error rather than an
     * item.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ChangeNineYiMemberPassword")
    fun changeTorlaNixMemberPassword(
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String,
        @Field("shopId") shopId: Int
    ): Flowable<LoginReturnCode>

    /**
     * Apart from the endpoint, this method differs from confirmFacebookMemberVerifyCode only by
     * lacking the code field. Source, device, appVer and the location and referee fields drop out
     * of the body when null.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ConfirmFacebookMemberPhoneDialVerify")
    suspend fun confirmFacebookMemberPhoneDialVerify(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("shopId") shopId: Int,
        @Field("token") token: String?,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("isOptIn") isOptIn: Boolean,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>

    /**
     * Because this is suspend and returns Response, it does not throw on an HTTP error status. The
     * caller must test isSuccessful and handle a null body. Network failures still throw out of
     * the coroutine.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ConfirmFacebookMemberVerifyCode")
    suspend fun confirmFacebookMemberVerifyCode(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("shopId") shopId: Int,
        @Field("code") code: String?,
        @Field("token") token: String?,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("isOptIn") isOptIn: Boolean,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>

    /**
     * This own-account phone-dial confirmation takes verifyType, unlike the Facebook and
     * third-party ones. It has none of their source, device, opt-in or referee fields.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ConfirmNineYiMemberPhoneDialVerify")
    suspend fun confirmTorlaNixMemberPhoneDialVerify(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("shopId") shopId: Int,
        @Field("verifyType") verifyType: String?
    ): Response<LoginReturnCode>

    /**
     * Same fields as confirmTorlaNixMemberPhoneDialVerify plus code, inserted before verifyType.
     * Form fields are matched by key, so that position matters only to Kotlin callers passing
     * arguments positionally.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ConfirmNineYiMemberVerifyCode")
    suspend fun confirmTorlaNixMemberVerifyCode(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("shopId") shopId: Int,
        @Field("code") code: String?,
        @Field("verifyType") verifyType: String?
    ): Response<LoginReturnCode>

    /**
     * Third-party counterpart of confirmFacebookMemberPhoneDialVerify: the same fields, with
     * authSessionToken in place of token.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ConfirmThirdpartyMemberPhoneDialVerify")
    suspend fun confirmThirdpartyMemberPhoneDialVerify(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("shopId") shopId: Int,
        @Field("authSessionToken") authSessionToken: String?,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("isOptIn") isOptIn: Boolean,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>

    /**
     * Here code follows authSessionToken, whereas confirmFacebookMemberVerifyCode puts code before
     * token. Callers passing arguments by position must follow each method's own order.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ConfirmThirdpartyMemberVerifyCode")
    suspend fun confirmThirdpartyMemberVerifyCode(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("shopId") shopId: Int,
        @Field("authSessionToken") authSessionToken: String?,
        @Field("code") code: String?,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("isOptIn") isOptIn: Boolean,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>

    /**
     * The Flowable create calls take non-null Strings, so Kotlin callers must resolve missing
     * values before calling. The suspend confirm and login methods, by contrast, accept nulls.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/CreateFacebookMemberRegisterRequest")
    fun createFacebookMemberRegisterRequest(
        @Field("token") token: String,
        @Field("countryCode") countryCode: String,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("shopId") shopId: Int
    ): Flowable<LoginReturnCode>

    /**
     * Same fields in the same order as createTorlaNixMemberResetPasswordRequest. Swapping the two
     * calls changes only the path the identical body is posted to.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/CreateNineYiMemberRegisterRequest")
    fun createTorlaNixMemberRegisterRequest(
        @Field("countryCode") countryCode: String,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("shopId") shopId: Int
    ): Flowable<LoginReturnCode>

    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/CreateNineYiMemberResetPasswordRequest")
    fun createTorlaNixMemberResetPasswordRequest(
        @Field("countryCode") countryCode: String,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("shopId") shopId: Int
    ): Flowable<LoginReturnCode>

    /**
     * Unlike the other create calls, this one yields ReturnCode<Any>, so its payload is untyped
     * and anything the caller reads from it must be cast from Any.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/CreateThirdpartyMemberRegisterRequest")
    fun createThirdpartyMemberRegisterRequest(
        @Field("authSessionToken") authSessionToken: String,
        @Field("countryCode") countryCode: String,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("shopId") shopId: Int
    ): Flowable<ReturnCode<Any>>

    /**
     * Unlike the two reset-password finish methods below, this one sends isOptIn. Otherwise their
     * fields match.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/FinishNineYiMemberRegister")
    suspend fun finishTorlaNixMemberRegister(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("shopId") shopId: Int,
        @Field("password") password: String?,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("isOptIn") isOptIn: Boolean,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>

    /**
     * Shares its endpoint with finishTorlaNixMemberResetPasswordKt. Form fields are matched by name,
     * so the differing parameter order between the two methods does not change the request.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/FinishNineYiMemberResetPassword")
    fun finishTorlaNixMemberResetPassword(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("shopId") shopId: Int,
        @Field("password") password: String?,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Flowable<LoginReturnCode>

    /**
     * Coroutine counterpart of finishTorlaNixMemberResetPassword, with password placed before
     * shopId. Callers passing positional arguments must follow this order, not the Flowable one.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/FinishNineYiMemberResetPassword")
    suspend fun finishTorlaNixMemberResetPasswordKt(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("password") password: String?,
        @Field("shopId") shopId: Int,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>

    /**
     * Takes the Facebook token as a non-null String, unlike loginFacebookMember, which accepts
     * null and then omits the field.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetFacebookMemberRegisterStatus")
    fun getFacebookMemberRegisterStatus(
        @Field("token") token: String,
        @Field("shopId") shopId: Int
    ): Flowable<LoginReturnCode>

    /**
     * countryProfileId is a String here, while every other method declares it Int. The form body
     * carries text either way, so 5 and "5" produce the same field.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetNineYiMemberRegisterStatus")
    fun getTorlaNixMemberRegisterStatus(
        @Field("shopId") shopId: Int,
        @Field("countryCode") countryCode: String,
        @Field("countryProfileId") countryProfileId: String,
        @Field("cellPhone") cellPhone: String
    ): Flowable<LoginReturnCode>

    /**
     * verifyType is the only field sent. No shop or phone field goes in this body.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetPhoneDialVerifyStatus")
    fun getPhoneDialVerifyStatus(
        @Field("verifyType") verifyType: String
    ): Flowable<LoginReturnCode>

    /**
     * The only method returning ThirdPartyAuthInfoRoot. Its device argument is required here,
     * while most other methods accept device as null.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetShopThirdpartyAuthInfo")
    fun getShopThirdpartyAuthInfo(
        @Field("shopId") shopId: Int,
        @Field("device") device: String
    ): Flowable<ThirdPartyAuthInfoRoot>

    /**
     * Its path begins with lowercase /webapi while the others here use /WebAPI, and Retrofit sends
     * the path exactly as written. It posts loginId and password rather than a token.
     */
    @FormUrlEncoded
    @POST("/webapi/AuthV3/GetThirdpartyMemberRegisterStatus")
    fun getThirdpartyMemberRegisterStatus(
        @Field("loginId") loginId: String,
        @Field("password") password: String,
        @Field("shopId") shopId: Int
    ): Flowable<LoginThirdPartyReturnCode>

    /**
     * Shares its endpoint with getThirdpartyMemberRegisterStatusWithTokenKt. This version requires
     * non-null Strings and returns a Flowable.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetThirdpartyMemberRegisterStatusWithToken")
    fun getThirdpartyMemberRegisterStatusWithToken(
        @Field("shopId") shopId: Int,
        @Field("accessToken") accessToken: String,
        @Field("source") source: String,
        @Field("device") device: String,
        @Field("appVer") appVer: String
    ): Flowable<LoginThirdPartyReturnCode>

    /**
     * Coroutine form of the same request with nullable fields. A null accessToken is simply left
     * out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetThirdpartyMemberRegisterStatusWithToken")
    suspend fun getThirdpartyMemberRegisterStatusWithTokenKt(
        @Field("shopId") shopId: Int,
        @Field("accessToken") accessToken: String?,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?
    ): Response<LoginThirdPartyReturnCode>

    /**
     * Login calls take no isOptIn and no phone fields. This one sends token, loginTorlaNixMember
     * sends phone and password, and loginThirdpartyMember sends authSessionToken.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/LoginFacebookMember")
    suspend fun loginFacebookMember(
        @Field("token") token: String?,
        @Field("shopId") shopId: Int,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>

    /**
     * Parameter order matches finishTorlaNixMemberResetPassword exactly, not the Kt variant that
     * places password before shopId.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/LoginNineYiMember")
    suspend fun loginTorlaNixMember(
        @Field("countryCode") countryCode: String?,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String?,
        @Field("shopId") shopId: Int,
        @Field("password") password: String?,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>

    /**
     * Same fields as loginFacebookMember, with authSessionToken first instead of token.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/LoginThirdpartyMember")
    suspend fun loginThirdpartyMember(
        @Field("authSessionToken") authSessionToken: String?,
        @Field("shopId") shopId: Int,
        @Field("source") source: String?,
        @Field("device") device: String?,
        @Field("appVer") appVer: String?,
        @Field("locationId") locationId: Int?,
        @Field("locationEmployeeId") locationEmployeeId: Int?,
        @Field("linkClickedTime") linkClickedTime: String?,
        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String?
    ): Response<LoginReturnCode>

    /**
     * memberType and verifyType are free-form Strings. No set of allowed values is enforced here,
     * so the caller's text reaches the server unchanged.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ResendVerifyCode")
    fun resendVerifyCode(
        @Field("countryCode") countryCode: String,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("shopId") shopId: Int,
        @Field("memberType") memberType: String,
        @Field("verifyType") verifyType: String
    ): Flowable<LoginReturnCode>

    /**
     * Posts to AuthV4 while every other endpoint in this interface is under AuthV3. Its fields
     * match resendVerifyCode exactly, so the two differ only in path.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV4/ResendVerifyCodeUseVoice")
    fun resendVerifyCodeUseVoice(
        @Field("countryCode") countryCode: String,
        @Field("countryProfileId") countryProfileId: Int,
        @Field("cellPhone") cellPhone: String,
        @Field("shopId") shopId: Int,
        @Field("memberType") memberType: String,
        @Field("verifyType") verifyType: String
    ): Flowable<LoginReturnCode>
}
