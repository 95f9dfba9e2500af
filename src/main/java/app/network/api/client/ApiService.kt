/*
 * Declares the app's HTTP endpoints as suspend functions; Retrofit turns each annotation into a
 * request against the base URL and decodes the reply with the converter registered on its Retrofit
 * instance. Every method except astroFortune returns the ApiResponse envelope, and only
 * astroFortune sits outside the shared ntyyap/agmbrv prefix. Values reach the server as headers,
 * query strings, path segments, a serialized body, form fields or one multipart part, depending on
 * the parameter annotation.
 */
package app.network.api.client

import com.lkfs.hhhdu.eeajs.ApiResponse
import com.mvsjd.qahsa.ioskan.AccountBookItem
import com.mvsjd.qahsa.ioskan.BatchCreateBean
import com.mvsjd.qahsa.ioskan.BillBean
import com.mvsjd.qahsa.ioskan.CancelPrivacyPasswordBean
import com.mvsjd.qahsa.ioskan.ConfigBean
import com.mvsjd.qahsa.ioskan.ConfigInfoBean
import com.mvsjd.qahsa.ioskan.ConfigInfoRequest
import com.mvsjd.qahsa.ioskan.DateBean
import com.mvsjd.qahsa.ioskan.FortuneBean
import com.mvsjd.qahsa.ioskan.HomeBill
import com.mvsjd.qahsa.ioskan.PrivacyPasswordBean
import com.mvsjd.qahsa.ioskan.SecureMobileBean
import com.mvsjd.qahsa.ioskan.FeedbackBean
import com.mvsjd.qahsa.ioskan.StatisticsBean
import com.mvsjd.qahsa.ioskan.UserBean
import com.mvsjd.qahsa.ioskan.UserInfo
import com.mvsjd.qahsa.ioskan.WxAuthBindBean
import com.mvsjd.qahsa.ioskan.YearBillBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation. Paths have no leading slash, so they resolve against the
 * client's base URL. A suspend call with a non-2xx status throws HttpException rather than
 * returning an ApiResponse. Map<String, Any> parameters stay Map<String, Object> for Retrofit,
 * which rejects wildcard types.
 */
@JvmSuppressWildcards
interface ApiService {

    /**
     * Each map entry becomes a request header, its value sent in string form; this POST has no
     * body.
     */
    @POST("ntyyap/agmbrv/user/outAccount.json")
    suspend fun outAccount(@HeaderMap params: Map<String, Any>): ApiResponse<UserBean>

    @FormUrlEncoded
    @POST("ntyyap/agmbrv/user/writeOff.json")
    suspend fun writeOff(@Field("token") token: String): ApiResponse<Any>

    /**
     * The AccountBookItem is written as the request body by the registered converter.
     */
    @POST("ntyyap/agmbrv/user/books/create.json")
    suspend fun createBook(@Body bill: AccountBookItem): ApiResponse<Any>

    @POST("ntyyap/agmbrv/user/accountBooks/batchCreate.json")
    suspend fun batchCreate(@Body bean: BatchCreateBean): ApiResponse<Any>

    /**
     * With year=1 and booksType=2 the request goes to yearBillList/1.json?booksType=2.
     */
    @GET("ntyyap/agmbrv/user/accountBooks/yearBillList/{year}.json")
    suspend fun yearBillList(@Path("year") year: Int, @Query("booksType") booksType: Int): ApiResponse<YearBillBean>

    /**
     * Every map entry is appended as a query parameter in string form, so the caller decides which
     * paging keys are sent.
     */
    @GET("ntyyap/agmbrv/user/accountBooks/page.json")
    suspend fun page(@QueryMap params: Map<String, Any>): ApiResponse<List<BillBean>>

    @GET("ntyyap/agmbrv/user/accountBooks/statistics.json")
    suspend fun statistics(@QueryMap params: Map<String, Any>): ApiResponse<StatisticsBean>

    @GET("ntyyap/agmbrv/user/secureSetting/queryUserSecureSetting.json")
    suspend fun queryUserSecureSetting(): ApiResponse<UserInfo>

    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun touristsRegisterOrGetInfo(@HeaderMap params: Map<String, Any>): ApiResponse<UserBean>

    /**
     * month is passed as-is in the query string, so its format is set entirely by the caller.
     */
    @GET("ntyyap/agmbrv/user/accountBooks/monthlyList.json")
    suspend fun monthlyList(@Query("month") month: String, @Query("booksType") booksType: Int): ApiResponse<HomeBill>

    /**
     * PUTs a BillBean to the same path that createAccountBooks POSTs to, and decodes a HomeBill
     * instead of Any.
     */
    @PUT("ntyyap/agmbrv/user/accountBooks.json")
    suspend fun queryHomeBills(@Body bill: BillBean): ApiResponse<HomeBill>

    @POST("ntyyap/agmbrv/user/secureSetting/settingPrivacyPassword.json")
    suspend fun settingPrivacyPassword(@Body bean: PrivacyPasswordBean): ApiResponse<Any>

    /**
     * Sends one multipart part named phoneNumber; the caller-built RequestBody supplies that
     * part's content type.
     */
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    @Multipart
    suspend fun sendAuthSms(@Part("phoneNumber") phoneNumber: RequestBody): ApiResponse<Any>

    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(@Body bean: FeedbackBean): ApiResponse<String>

    /**
     * The Long id fills the path segment, so id 42 calls delDailyBill/42.json.
     */
    @DELETE("ntyyap/agmbrv/user/accountBooks/delDailyBill/{dailyBillId}.json")
    suspend fun deleteDailyBill(@Path("dailyBillId") dailyBillId: Long): ApiResponse<Any>

    @PUT("ntyyap/agmbrv/user/secureSetting/cancelPrivacyPassword.json")
    suspend fun cancelPrivacyPassword(@Body bean: CancelPrivacyPasswordBean): ApiResponse<Any>

    @DELETE("ntyyap/agmbrv/user/accountBooks/{id}.json")
    suspend fun deleteAccountBook(@Path("id") id: Long): ApiResponse<Any>

    /**
     * The reply body is decoded straight into FortuneBean, with no ApiResponse wrapper, and the
     * map entries are sent as form fields.
     */
    @POST("astro/fortune")
    @FormUrlEncoded
    suspend fun astroFortune(@FieldMap params: Map<String, Any>): FortuneBean


    /**
     * Sends the header entries and the serialized WxAuthBindBean body in a single POST.
     */
    @POST("ntyyap/agmbrv/userAuth/wxAuthBindMobile.json")
    suspend fun wxAuthBindMobile(
        @HeaderMap params: Map<String, Any>,
        @Body request: WxAuthBindBean
    ): ApiResponse<UserBean>


    @POST("ntyyap/agmbrv/user/secureSetting/settingSecureMobile.json")
    suspend fun settingSecureMobile(@Body request: SecureMobileBean): ApiResponse<Any>


    @GET("ntyyap/agmbrv/user/accountBooks/exportDataList.json")
    suspend fun exportDataList(@QueryMap params: Map<String, Any>): ApiResponse<DateBean>

    @PUT("ntyyap/agmbrv/user/secureSetting/resetPrivacyPassword.json")
    suspend fun resetPrivacyPassword(): ApiResponse<Any>

    /**
     * Login values are sent as form fields built from the map entries.
     */
    @FormUrlEncoded
    @POST("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun phoneLoginAccount(@FieldMap params: Map<String, Any>): ApiResponse<UserBean>

    /**
     * The data type is declared nullable, so callers must handle a missing ConfigInfoBean.
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun configInfoList(@Body request: ConfigInfoRequest): ApiResponse<ConfigInfoBean?>


    /**
     * Both the envelope's data and the list it would hold are typed as possibly null.
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(): ApiResponse<List<ConfigBean>?>


    /**
     * Here the token goes in the query string, unlike writeOff, which sends it as a form field.
     */
    @GET("ntyyap/agmbrv/user/books/list.json")
    suspend fun booksList(@Query("token") token: String): ApiResponse<List<AccountBookItem>>

    @POST("ntyyap/agmbrv/user/accountBooks.json")
    suspend fun createAccountBooks(@Body bean: BillBean): ApiResponse<Any>

    /**
     * booksType is a Long path segment here but an Int query parameter in yearBillList and
     * monthlyList.
     */
    @DELETE("ntyyap/agmbrv/user/books/delUserBooks/{booksType}.json")
    suspend fun deleteUserBooks(@Path("booksType") booksType: Long): ApiResponse<Any>

}
