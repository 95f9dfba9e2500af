/*
 * Drives an account profile screen: it shows either a logged-out or a logged-in header, binds
 * click handlers to the settings rows, and runs account cancellation. initView registers with
 * EventBus, draws the header through refreshProfile and wires the rows. LogoutEvent posts and
 * activity results with code 1000 redraw the header through refreshProfile again. Cancellation
 * starts in showLogoutDialog, whose confirm runs UnregisterClickListener; that sends the stored
 * token to writeOff in a coroutine kept in pendingJob, and on success it clears the stored login
 * state and closes the app. onDestroy undoes the EventBus registration and cancels the jobs, so
 * both steps must stay paired.
 */
package com.app.main.ui.privacy

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import account.dialog.ConfirmDialog
import app.common.util.ClickBinder
import app.common.util.DialogUtils
import app.common.util.NetworkUtils
import app.common.util.SpUtils
import app.common.util.StatusBarHelper
import app.common.util.UserManager
import app.common.util.UserPrefs
import app.common.util.goToLogin
import app.common.util.isNeedLogin
import app.common.util.loadGGIn
import app.common.util.loadGGNative
import app.common.util.showToast
import app.network.api.client.ApiClient
import app.ui.ext.pages.web.WebActivity
import base.app.dialog.common.AccountDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.mvsjd.qahsa.ioskan.LogoutEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.view.listener.support.coroutines.onCheckedChange

/**
 * Shared state is two coroutine jobs and the cached dialogs; views are always looked up again with
 * findViewById rather than held in fields.
 */
class ProfileActivity : BaseActivity() {

    private val clickCallback: ConfirmDialog.OnConfirmListener = object : ConfirmDialog.OnConfirmListener {
        override fun onConfirm() {
            showLogoutDialog()
        }
    }

    /**
     * Opens the itemized personal-information list in WebActivity under the key
     * "detailed_list_agreement", with the final argument 1 passed through unchanged.
     */
    inner class DetailedListAgreementClickListener : ClickBinder.ClickListener {
        override fun onClick() {
            DialogUtils.runSafely(this@ProfileActivity) {
                WebActivity.start(
                    this@ProfileActivity,
                    "detailed_list_agreement",
                    "收集个人信息明示清单",
                    1
                )
            }
        }
    }

    /**
     * A stateless singleton, so every activity result that reloads the native container reuses one
     * instance.
     */
    object EmptyAction : Function0<Unit> {
        override fun invoke() {
            // no-op
        }
    }

    inner class SdkListAgreementClickListener : ClickBinder.ClickListener {
        override fun onClick() {
            DialogUtils.runSafely(this@ProfileActivity) {
                WebActivity.start(
                    this@ProfileActivity,
                    "sdk_list_agreement",
                    "第三方SDK列表",
                    1
                )
            }
        }
    }

    /**
     * Runs when the cancellation dialog is confirmed; with no network it only dismisses loading
     * and shows a failure toast, and makes no request.
     */
    inner class UnregisterClickListener : ConfirmDialog.OnConfirmListener {
        override fun onConfirm() {
            if (NetworkUtils.isNetworkAvailable()) {
                MobclickAgent.onEvent(this@ProfileActivity, "logoutAccount")
                // Defaults to an empty string, and that value is sent to writeOff as is when no
                // token is stored.
                val token = SpUtils.getInstance()
                    .getString("token", "")
                // The job is kept in pendingJob; Dispatchers.Main lets the callbacks below show
                // toasts and touch the activity directly.
                pendingJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // Any exception thrown here is caught below, which dismisses loading and
                        // toasts the exception text.
                        val response = ApiClient(1).service.writeOff(token)
                        dismissLoading()
                        // There are three outcomes: code 200 starts the delayed teardown, codes
                        // accepted by isNeedLogin open the login screen, and any other code shows
                        // the server message.
                        if (response.code == 200) {
                            Toast.makeText(this@ProfileActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            // Clear the stored login state, then shut the app down
                            Handler(Looper.getMainLooper()).postDelayed({
                                // Phone is cleared before LogoutEvent is posted, so the
                                // refreshProfile it triggers, including the one in this activity's
                                // onEvent, sees an empty phone and draws the logged-out header.
                                SpUtils.putString("phone", "")
                                SpUtils.getInstance()
                                    .putString("token", "")
                                UserManager.getInstance().userBean = null
                                EventBus.getDefault().post(LogoutEvent(-1))
                                UserPrefs.getInstance().clear()
                                // Result code 1000 is the same code this class's onActivityResult
                                // treats as a cancellation.
                                setResult(1000, intent)
                                DialogUtils.clear()
                                finishAffinity()
                            }, 3000L)
                        } else if (isNeedLogin(
                                response.code,
                                response.message
                            )
                        ) {
                            goToLogin(this@ProfileActivity, 0)
                        } else {
                            showToast(response.message)
                        }
                    } catch (e: Exception) {
                        dismissLoading()
                        showToast(e.toString())
                    }
                }
            } else {
                dismissLoading()
                showToast("网络连接失败")
            }
        }
    }


    /**
     * Both jobs are cancelled in onDestroy, so coroutine callbacks do not run on a destroyed
     * screen.
     */
    var requestJob: Job? = null
    var pendingJob: Job? = null
    var accountPopup: AccountDialog? = null

    /**
     * Two independent checks: request codes 888 or 1000 reload the native container, and result
     * code 1000 redraws and closes the app; one result can trigger both.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 888 || requestCode == 1000 -> {
                loadGGNative(findViewById(R.id.fl_a_container), EmptyAction)
            }
        }
        // Keyed on the result code, not the request code: a result of 1000 (account cancelled)
        // redraws the logged-out profile and closes every activity of the app.
        if (resultCode == 1000) {
            refreshProfile()
            finishAffinity()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profile
    }

    override fun initData() {

    }

    /**
     * The added 0.5 rounds to nearest once the caller truncates with toInt; for example, 90 dp at
     * density 3.0 gives 270.5, which becomes 270.
     */
    fun dpToPx(dp: Int): Float {
        val density = resources.displayMetrics.density
        return (dp * density) + 0.5f
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setup(this, findViewById(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // onEvent only receives LogoutEvent while registered; onDestroy unregisters.
        EventBus.getDefault().register(this)


        val ivHead =  findViewById<ImageView>(R.id.iv_head)
        ClickBinder.bind(ivHead, AvatarClickListener(this))

        refreshProfile()

        loadGGNative(findViewById<FrameLayout>(R.id.fl_a_container), NoOpAction)
        // The stored state is set before the listener is attached in the next block, so restoring
        // it does not fire loadGGIn.
        findViewById<CheckBox>(R.id.iv_switch).apply {
            isChecked = UserPrefs.getInstance().get("isPush", false) as Boolean
        }
        findViewById<CheckBox>(R.id.iv_switch).apply {
            onCheckedChange { _, isChecked ->
                loadGGIn(PushSwitchAction(isChecked))
            }
        }

        val passLayout = findViewById<ConstraintLayout>(R.id.cl_pass)
        ClickBinder.bind(passLayout, PasswordClickListener(this))

        val helpLayout= findViewById<ConstraintLayout>(R.id.cl_help)
        ClickBinder.bind(helpLayout, HelpClickListener(this))

        val opinionLayout= findViewById<ConstraintLayout>(R.id.cl_opinion)
        ClickBinder.bind(opinionLayout, OpinionClickListener(this))

        val xyLayout= findViewById<ConstraintLayout>(R.id.rl_xy)
        ClickBinder.bind(xyLayout, XyClickListener(this))

        val privacyLayout= findViewById<ConstraintLayout>(R.id.cl_privacy)
        ClickBinder.bind(privacyLayout, PrivacyClickListener(this))

        val rlSdk= findViewById<RelativeLayout>(R.id.rl_sdk)
        ClickBinder.bind(rlSdk, SdkListAgreementClickListener())

        val rldetailed = findViewById<RelativeLayout>(R.id.rl_detailed)
        ClickBinder.bind(rldetailed, DetailedListAgreementClickListener())

        val layoutLogout= findViewById<RelativeLayout>(R.id.tv_logout_account)
        ClickBinder.bind(layoutLogout, ShowDialogListener(this))

        val tvExitLogin= findViewById<TextView>(R.id.tv_exit_login)
        ClickBinder.bind(tvExitLogin, LogoutClickListener(this))

        val clVersion= findViewById<ConstraintLayout>(R.id.cl_version)
        ClickBinder.bind(clVersion, VersionClickListener(this))
    }

    /**
     * Cancelling pendingJob stops a pending writeOff response from being handled, but does not
     * remove a teardown runnable already posted to the main Handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        requestJob?.cancel()
        pendingJob?.cancel()

    }

    /**
     * Tags 1 and -1 both redraw the header; any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        when (event.tag) {
            1 -> {
                refreshProfile()
            }
            -1 -> {
                refreshProfile()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Login is judged by the stored phone string, not the user bean; if a phone is stored but
     * userBean is null, the method returns early and leaves the views as they were.
     */
    fun refreshProfile() {
        val isLogin = SpUtils.getString("phone")
        if (isLogin.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_login_tip).text = "点击头像登录"
            findViewById<TextView>(R.id.tv_exit_login).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.tv_logout_account).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_head).setImageResource(R.mipmap.ic_launcher)
            findViewById<TextView>(R.id.tv_name).text = "登录账号"
        } else {
            val user = UserManager.getInstance().userBean ?: return
            // The phone number is the fallback name; any non-null nickname, even an empty one,
            // overwrites it.
            findViewById<TextView>(R.id.tv_name).text = user.phoneNumber
            val nameTemp = user.nickname
            if (nameTemp != null) {
                findViewById<TextView>(R.id.tv_name).text = nameTemp
            }
            val headUrl = user.headPicture
            // A null or empty URL leaves whatever image iv_head already shows.
            if (headUrl != null && headUrl.isNotEmpty()) {
                // The corner radius is 90 dp converted to pixels; at density 2.0 that is 180.5,
                // truncated to 180.
                val transform = RequestOptions.bitmapTransform(RoundedCorners(dpToPx(90).toInt()))
                Glide.with(this)
                    .load(headUrl)
                    .apply(transform)
                    .into(findViewById<ImageView>(R.id.iv_head))
            }
            findViewById<TextView>(R.id.tv_exit_login).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.tv_logout_account).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_login_tip).text = buildStreakMessage(user.activeDayCnt)
        }
    }

    // Motivational caption chosen by the number of active bookkeeping days.
    fun buildStreakMessage(activeDays: Int): String {
        val day = activeDays
        // The branches are tested top to bottom: 0, 1 or negative counts fall to else, 10 picks
        // the first message, 11 the second, and 351 or more the last.
        return when {
            day in 2..10 -> "一日一钱，十日十钱，坚持记账的第${day}天"
            day in 11..30 -> "水滴石穿，绳锯木断，坚持记账的第${day}天"
            day in 31..60 -> "做一个自由又自律的人，坚持记账的第${day}天"
            day in 61..100 -> "耐心和恒心总会得到报酬的，坚持记账的第${day}天"
            day in 101..150 -> "毅力是永久的享受，坚持记账的第${day}天"
            day in 151..200 -> "路漫漫其修远兮，坚持记账的第${day}天"
            day in 201..300 -> "你若盛开，蝴蝶自来，坚持记账的第${day}天"
            day in 301..350 -> "梅花香自苦寒来，坚持记账的第${day}天"
            day >= 351 -> "积少成多积微成着，坚持记账的第${day}天"
            else -> "万事开头难，坚持记账的第${day}天"
        }
    }
    var logoutDialog: AccountDialog? = null
    var cancelWarningDialog: AccountDialog? = null

    fun showLogoutDialog() {
        // The dialog is built once with type 1 and cached in logoutDialog; each call attaches a
        // new UnregisterClickListener before showing it.
        val dialog = logoutDialog ?: run {
            AccountDialog(this, 1).also { logoutDialog = it }
        }
        dialog.setOnConfirm(UnregisterClickListener())
        dialog.show()
    }

}
