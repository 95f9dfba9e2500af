package com.app.main.ui.privacy

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import app.common.util.SpUtils
import app.common.util.UserManager
import app.common.util.UserPrefs
import app.ui.ext.pages.web.WebActivity
import backend.BackendServer
import com.account.login.ui.page.LoginActivity
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.LogoutEvent
import com.mvsjd.qahsa.ioskan.UserBean
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {
    private val server = BackendServer()
    private val phone = "13812345678"

    @Before
    fun setUp() {
        server.start()
        System.setProperty("app.host1", server.baseUrl)
        SpUtils.putString("phone", "")
        SpUtils.putString("token", "")
        UserManager.userBean = null
    }

    @After
    fun tearDown() = server.stop()

    /** Runs the main looper until [cond] holds (server replies arrive on OkHttp threads). */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cond())
    }

    private fun logIn() {
        SpUtils.putString("phone", phone)
        SpUtils.putString("token", server.tokenFor(phone))
        UserManager.userBean = UserBean(SpUtils.getString("token"), phone, null, null, 12)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun latestDialogView() = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun loginWithWrongCodeFailsThenIssuedCodeLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<TextView>(R.id.tv_get_code).performClick()
        waitFor { server.smsCodeFor(phone) != null }

        login.findViewById<EditText>(R.id.et_code).setText("wrong")
        login.findViewById<TextView>(R.id.tv_login).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals("", SpUtils.getString("phone"))
        assertFalse(login.isFinishing)

        login.findViewById<EditText>(R.id.et_code).setText(server.smsCodeFor(phone))
        login.findViewById<TextView>(R.id.tv_login).performClick()
        waitFor { login.isFinishing }
        assertEquals(phone, SpUtils.getString("phone"))
        assertTrue(SpUtils.getString("token").isNotEmpty())
        assertEquals(phone, UserManager.userBean?.phoneNumber)
    }

    @Test
    fun profileShowsLoggedOutThenLoggedInUser() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val root = profile.window.decorView
        assertEquals("点击头像登录", root.text(R.id.tv_login_tip))
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_exit_login).visibility)

        logIn()
        EventBus.getDefault().post(LogoutEvent(1))
        assertEquals(phone, root.text(R.id.tv_name))
        assertEquals("水滴石穿，绳锯木断，坚持记账的第12天", root.text(R.id.tv_login_tip))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tv_exit_login).visibility)
    }

    @Test
    fun logoutStoresTouristTokenAndClearsUserPrefs() {
        logIn()
        val oldToken = SpUtils.getString("token")
        UserPrefs.put("isPush", true)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<TextView>(R.id.tv_exit_login).performClick()
        latestDialogView().findViewById<TextView>(R.id.tv_sure).performClick()
        waitFor { SpUtils.getString("phone").isEmpty() }
        assertTrue(SpUtils.getString("token").isNotEmpty() && SpUtils.getString("token") != oldToken)
        assertEquals(false, UserPrefs.get("isPush", false))
        assertEquals("点击头像登录", profile.window.decorView.text(R.id.tv_login_tip))
    }

    @Test
    fun helpRowOpensTheHelpPageShippedWithTheApp() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.cl_help).performClick()
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        val url = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertEquals("file:///android_asset/help.html", url)
        assertTrue(web.assets.open(url.substringAfterLast('/')).reader().readText().contains("纪念日"))
    }

    @Test
    fun cancelAccountClearsLoginAndReturns1000() {
        logIn()
        val cancel = Robolectric.buildActivity(CancelAccountActivity::class.java).setup().get()
        cancel.findViewById<TextView>(R.id.tv_sure).performClick()
        latestDialogView().findViewById<TextView>(R.id.tv_confirm).performClick()
        waitFor { cancel.isFinishing }
        assertEquals(1000, shadowOf(cancel).resultCode)
        assertEquals("", SpUtils.getString("phone"))
        assertEquals(null, UserManager.userBean)
    }

    @Test
    fun privacySwitchAsksForSecurePhoneThenSetsAndCancelsPassword() {
        logIn()
        val settings = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        val swPrivacy = settings.findViewById<Switch>(R.id.sw_privacy)
        waitFor { settings.findViewById<TextView>(R.id.tv_phone).text == "未设置" }

        // No secure phone: the switch is refused and the phone dialog opens.
        swPrivacy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(swPrivacy.isChecked)
        val dialog = latestDialogView()
        dialog.findViewById<EditText>(R.id.et_phone).setText(phone)
        dialog.findViewById<TextView>(R.id.tv_get_code).performClick()
        waitFor { server.smsCodeFor(phone) != null }
        dialog.findViewById<EditText>(R.id.et_code).setText(server.smsCodeFor(phone))
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        waitFor { settings.findViewById<TextView>(R.id.tv_phone).text == phone }

        // On: the reset screen sets the password.
        swPrivacy.performClick()
        val setIntent = shadowOf(settings).nextStartedActivity
        assertFalse(setIntent.getBooleanExtra("isChecked", true))
        val set = Robolectric.buildActivity(PrivacyResetActivity::class.java, setIntent).setup().get()
        set.findViewById<EditText>(R.id.et_password).setText("1234")
        set.findViewById<TextView>(R.id.tv_confirm).performClick()
        waitFor { set.isFinishing && settings.privacyPassword == "1234" }
        assertTrue(swPrivacy.isChecked)

        // Off: the reset screen cancels it.
        swPrivacy.performClick()
        val cancelIntent = shadowOf(settings).nextStartedActivity
        assertTrue(cancelIntent.getBooleanExtra("isChecked", false))
        val cancel = Robolectric.buildActivity(PrivacyResetActivity::class.java, cancelIntent).setup().get()
        cancel.findViewById<EditText>(R.id.et_password).setText("1234")
        cancel.findViewById<TextView>(R.id.tv_confirm).performClick()
        waitFor { cancel.isFinishing }
        assertEquals("", settings.privacyPassword)
        assertFalse(swPrivacy.isChecked)
    }

    @Test
    fun feedbackRowSendsFeedback() {
        logIn()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.cl_opinion).performClick()
        val dialog = latestDialogView()
        dialog.findViewById<EditText>(R.id.et_content).setText("希望增加预算功能")
        dialog.findViewById<TextView>(R.id.tv_submit).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "反馈成功" }
    }

    @Test
    fun expiredLoginAnswered501LogsOutAndFetchesTouristToken() {
        SpUtils.putString("phone", phone)
        SpUtils.putString("token", "expired")
        Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup()
        waitFor { SpUtils.getString("phone").isEmpty() && UserManager.userBean != null }
        assertTrue(SpUtils.getString("token").let { it.isNotEmpty() && it != "expired" })
        assertEquals(SpUtils.getString("token"), UserManager.userBean?.token)
    }
}
