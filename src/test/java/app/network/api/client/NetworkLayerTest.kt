package app.network.api.client

import android.os.Build
import app.auth.sms.SmsRepository
import app.common.util.SpUtils
import app.common.util.isNeedLogin
import backend.BackendServer
import com.mvsjd.qahsa.ioskan.mvkal.ApiResult
import kotlinx.coroutines.runBlocking
import model.PhoneNumber
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's network layer against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    private val server = BackendServer()

    @Before
    fun startServer() {
        server.start()
        System.setProperty("app.host1", server.baseUrl)
    }

    @After
    fun stopServer() {
        System.clearProperty("app.host1")
        server.stop()
    }

    @Test
    fun commonParamsReachTheServerAndAnUnknownTokenNeedsLogin() {
        val token = server.tokenFor("13800000001")
        SpUtils.putString("token", token)
        val ok = runBlocking { ApiClient(1).service.queryUserSecureSetting() }
        assertEquals(200, ok.code)
        val headers = server.requests.last().headers
        assertEquals(Build.MANUFACTURER.lowercase(), headers["brand"])
        assertEquals("100", headers["appver"]) // versionName 1.0.0
        assertEquals(token, headers["token"])
        assertEquals("official", headers["channel"])
        assertEquals("yjjzb", headers["reqappsource"])

        SpUtils.putString("token", "no-such-token")
        val denied = runBlocking { ApiClient(1).service.queryUserSecureSetting() }
        assertTrue(isNeedLogin(denied.code, denied.message))
    }

    @Test
    fun smsLoginMapsAnswersToSuccessOrErrorWithTheServerMessage() {
        val repo = SmsRepository()
        val bad = runBlocking { repo.requestSMS(PhoneNumber("12345")) }
        assertTrue(bad is ApiResult.Error)
        assertTrue((bad as ApiResult.Error).exception.message!!.contains("手机号格式不正确"))

        val phone = "13800000002"
        assertTrue(runBlocking { repo.requestSMS(PhoneNumber(phone)) } is ApiResult.Success)
        val code = server.smsCodeFor(phone)
        assertNotNull(code)

        val wrong = runBlocking { repo.requestLogin(mapOf("phoneNumber" to phone, "code" to "x$code")) }
        assertTrue((wrong as ApiResult.Error).exception.message!!.contains("验证码错误"))

        val login = runBlocking { repo.requestLogin(mapOf("phoneNumber" to phone, "code" to code!!)) }
        val user = (login as ApiResult.Success).data
        assertEquals(phone, user.phoneNumber)
        // the new token is a logged-in session on the server
        SpUtils.putString("token", user.token)
        assertEquals(200, runBlocking { ApiClient(1).service.queryUserSecureSetting() }.code)
    }

    @Test
    fun cookiesCarryAcrossClients() {
        CookieHolder.cookieJar.clear()
        runBlocking { ApiClient(1).service.getConfig() }
        runBlocking { ApiClient(1).service.getConfig() }
        val (first, second) = server.requests.takeLast(2)
        assertFalse(first.headers.containsKey("cookie"))
        assertTrue(second.headers["cookie"]!!.startsWith("SERVERID="))
    }
}
