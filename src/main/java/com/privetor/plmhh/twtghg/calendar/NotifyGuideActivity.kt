/*
 * Shows a screen that sends the user to the system notification settings for this app, with a back
 * icon that finishes it and a single button. The button's label and enabled state come from two
 * checks through NotificationUtil: whether notifications are on for the app and, from Android 8.0,
 * whether the "Notifa" channel is on. The button is set when the view is built and again on every
 * resume. Tapping it re-runs the checks and opens the settings page only if a check fails, so
 * returning from that page refreshes the button through onResume.
 */
package com.privetor.plmhh.twtghg.calendar

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.common.lib.util.NotificationUtil
import app.common.util.StatusBarHelper

import app.common.util.click

class NotifyGuideActivity : BaseActivity() {
    /**
     * Cached check results, overwritten by each check before they are read, so they never carry a
     * stale value into a decision.
     */
    private var notificationsEnabled = false
    private var channelEnabled = false
    /**
     * Request code given with each launch of the settings screen.
     */
    private val requestCode = 1
    override fun initData() {

        findViewById<ImageView>(R.id.iv_back).click {
            finish()
        }

        findViewById<TextView>(R.id.tv_go).click {
            openNotificationSettings()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarHelper.setup(this, findViewById<ConstraintLayout>(R.id.rl_top))
        // 检查通知权限
        notificationsEnabled = NotificationUtil.isNotificationEnabled(this)
        
        // 检查通道权限（仅在Android 8.0及以上版本）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, so channelEnabled stays false on older versions and
            // only the app-wide flag decides there.
            channelEnabled = NotificationUtil.isChannelEnabled(this, "Notifa")
            // Both flags must be true to lock the button. With notifications on but the "Notifa"
            // channel off, it keeps the label that invites the user to turn them on and stays
            // clickable.
            if (notificationsEnabled && channelEnabled) {
                findViewById<TextView>(R.id.tv_go).text = "已开启"
                findViewById<TextView>(R.id.tv_go).isEnabled=false
            } else {
                findViewById<TextView>(R.id.tv_go).text = "去开启"
                findViewById<TextView>(R.id.tv_go).isEnabled=true
            }
        } else {
            if(notificationsEnabled){
                findViewById<TextView>(R.id.tv_go).text = "已开启"
                findViewById<TextView>(R.id.tv_go).isEnabled=false
            }else {
                findViewById<TextView>(R.id.tv_go).text = "去开启"
                findViewById<TextView>(R.id.tv_go).isEnabled=true
            }
        }

    }


    private fun openNotificationSettings() {
        // 首先检查通知权限
        notificationsEnabled = NotificationUtil.isNotificationEnabled(this)
        
        // The checks run again here rather than reusing the fields, since the user may have
        // changed settings while this screen was open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0及以上版本，同时检查通道权限
            channelEnabled = NotificationUtil.isChannelEnabled(this, "Notifa")
            
            // 如果任一权限未启用，跳转到设置页面
            if (!notificationsEnabled || !channelEnabled) {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // From API 26 the settings screen reads the target package from the platform's
                // EXTRA_APP_PACKAGE key.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                startActivityForResult(intent, requestCode)
            }
        } else {
            // 低版本Android，只检查通知权限
            if (!notificationsEnabled) {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // Below API 26 the same action is sent with the package under the plain key
                // "app_package" and the app's uid under "app_uid".
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(intent, requestCode)
            }
        }
    }
    override fun getLayoutId(): Int {
       return R.layout.activity_notification_open
    }

    override fun onResume() {
        // onResume also runs on return from the settings screen, so a toggle made there shows up
        // on the button without a restart.
        super.onResume()
        // 每次Activity恢复时刷新按钮状态
        refreshButtonState()
    }

    /**
     * The text and, as in initView, whether the button opens the settings follow the current state.
     */
    private fun refreshButtonState() {
        // 检查通知权限状态
        notificationsEnabled = NotificationUtil.isNotificationEnabled(this)
        
        // The branching matches initView, so the first display and later refreshes give the same
        // label for the same flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0及以上版本，同时检查通道权限
            channelEnabled = NotificationUtil.isChannelEnabled(this, "Notifa")
            
            if (notificationsEnabled && channelEnabled) {
                findViewById<TextView>(R.id.tv_go).text = "已开启"
                findViewById<TextView>(R.id.tv_go).isEnabled=false
            } else {
                findViewById<TextView>(R.id.tv_go).text = "去开启"
                findViewById<TextView>(R.id.tv_go).isEnabled=true
            }
        } else {
            // 低版本Android，只检查通知权限
            try {
                if (notificationsEnabled) {
                    findViewById<TextView>(R.id.tv_go).text = "已开启"
                    findViewById<TextView>(R.id.tv_go).isEnabled=false
                } else {
                    findViewById<TextView>(R.id.tv_go).text = "去开启"
                    findViewById<TextView>(R.id.tv_go).isEnabled=true
                }
            } catch (e: Exception) {
            }
        }
    }

}
