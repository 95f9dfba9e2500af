/*
 * Turns alarm broadcasts into alerts for three kinds of record (a schedule, a birthday or a
 * caltetra), each picked out by an int extra holding its id. onReceive looks the record up,
 * returns early when it is missing or filtered out, and builds the alert text. When the app is in
 * the foreground and a current activity is tracked, the text is shown in a dialog on that
 * activity. Otherwise showNotification posts it, but only if notifications are enabled.
 * showNotification keeps a rolling counter in SpUtils so each notification gets its own id and
 * PendingIntent request code.
 */
package com.privetor.plmhh.twtghg.iuytyg.yyysui

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.gm.account.family.R
import com.privetor.plmhh.twtghg.MainActivity

import app.util.base.common.ActivityTracker
import app.common.util.SpUtils
import app.util.base.common.ForegroundChecker
import app.caltetra.dialog.ScheduleRemindDialog
import app.caltetra.dialog.RemindDialog
import app.caltetra.data.local.store.BirthdayStore
import app.caltetra.CaltetraRepository
import com.common.lib.util.NotificationUtil
import app.caltetra.data.local.store.ScheduleStore

import java.text.DecimalFormat

class ReminderReceiver:BroadcastReceiver() {
    private var scheduleDialog: ScheduleRemindDialog? = null
    private var reminderDialog: RemindDialog? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Pads only the minute to two digits, so hour 9 and minute 5 render as "9:05"; the hour is
     * inserted unformatted.
     */
    private var timeFormat = DecimalFormat("00")

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("JJJJIIIITX","---------------------")
        // Only the first matching extra is handled, checked in the order schedule, birthday,
        // caltetra.
        if (intent.extras != null&&intent.extras!!.containsKey("schedule_id")){
            Log.e("JJJJIIIITX","SCHEDULE_ID")
            // A missing extra reads as -1; when the store returns null for the id, no alert is
            // raised.
            val schedule = ScheduleStore.getScheduleById(intent.getIntExtra("schedule_id",-1))?:return

            // A schedule whose only reminder has type 1 is skipped; with two or more reminders,
            // the check does not apply.
            if (schedule.reminders?.size==1&&schedule.reminders!![0].type==1)return
            if (schedule.isOutdated())return
            // Dialogs need an activity, so one is used only when the app is in the foreground and
            // ActivityTracker reports a current activity; every other case falls back to a
            // notification.
            if (ForegroundChecker.isForeground(context)) {
                if (ActivityTracker.getInstance().currentActivity()==null){
                    if (NotificationUtil.isNotificationEnabled(context))
                        showNotification(context,"您有1条提醒，日程即将开始","${schedule.hour}:${timeFormat.format(schedule.minute)}")
                }else{
                    scheduleDialog=ScheduleRemindDialog(ActivityTracker.getInstance().currentActivity()!!,schedule)
                    scheduleDialog!!.show()
                }
            }else{
                if (NotificationUtil.isNotificationEnabled(context))
                    showNotification(context,"您有1条提醒，日程即将开始","${schedule.hour}:${timeFormat.format(schedule.minute)}")
            }
        }else if (intent.extras != null&&intent.extras!!.containsKey("birthday_id")){
            Log.e("JJJJIIIITX","BIRTHDAY_ID")
            val birthdayID = intent.getIntExtra("birthday_id",-1)
            val leftDays = intent.getIntExtra("birthday_state",-1)
            // A birthday deleted after its alarm was set raises no alert.
            val birthday = BirthdayStore.getBirthdayById(birthdayID) ?: return
            var remindText = ""
            // Values other than 7, 3, 1 and 0 match no branch, so remindText keeps its initial
            // value and is still shown.
            when(leftDays){
                7->remindText="7天后将是${birthday?.name}的生日"
                3->remindText="3天后将是${birthday?.name}的生日"
                1->remindText="1天后将是${birthday?.name}的生日"
                0->remindText="今天是${birthday?.name}的生日"
            }
            if (ForegroundChecker.isForeground(context)) {
                if (ActivityTracker.getInstance().currentActivity()==null){
                    if (NotificationUtil.isNotificationEnabled(context))
                        showNotification(context,remindText)
                }else{
                    reminderDialog=RemindDialog(ActivityTracker.getInstance().currentActivity()!!,remindText)
                    reminderDialog!!.show()
                }
            }else{
                if (NotificationUtil.isNotificationEnabled(context))
                    showNotification(context,remindText)
            }
        } else if (intent.extras != null&&intent.extras!!.containsKey("caltetra_day_id")){
            Log.e("JJJJIIIITX","CALTETRA_DAY_ID")
            val caltetraID = intent.getIntExtra("caltetra_day_id",-1)
            val leftDays = intent.getIntExtra("caltetra_day_state",-1)
            val caltetra = CaltetraRepository.findById(caltetraID)
            // A missing caltetra, or one with a null or empty name, produces no alert.
            if (caltetra?.name.isNullOrEmpty()) return
            var remindText = ""
            when(leftDays){
                7->remindText="7天后将是${caltetra?.name}周年纪念日"
                3->remindText="3天后将是${caltetra?.name}周年纪念日"
                1->remindText="1天后将是${caltetra?.name}周年纪念日"
                0->remindText="今天是${caltetra?.name}周年纪念日"
            }
            if (ForegroundChecker.isForeground(context)) {
                if (ActivityTracker.getInstance().currentActivity()==null){
                    if (NotificationUtil.isNotificationEnabled(context))
                        showNotification(context,remindText)
                }else{
                    reminderDialog=RemindDialog(ActivityTracker.getInstance().currentActivity()!!,remindText)
                    reminderDialog!!.show()
                }
            }else{
                if (NotificationUtil.isNotificationEnabled(context))
                    showNotification(context,remindText)
            }
        }
    }


    /**
     * Birthday and caltetra alerts pass no content, so they display "00:00".
     */
    fun showNotification(
        context: Context,
        title: String,
        content: String = "00:00"
    ) {
        val actionId = SpUtils.getInt("notifi_action_id")
        // The stored counter advances by one while it is within 12..1000 and otherwise restarts at
        // 12. For example, 1000 becomes 1001, and on the next call 1001 is out of range, so it
        // becomes 12. Ids therefore cycle through 990 values, and a new notification replaces an
        // older one only after a full cycle.
        val requestCode = if (actionId in 12..1000) actionId + 1 else 12
        // Saved before anything is posted, so the next call continues from this value even if
        // posting fails afterwards.
        SpUtils.putInt("notifi_action_id", requestCode)
        val remoteView = RemoteViews(context.packageName, R.layout.notification)
        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK lets the activity start from a receiver's non-activity context; CLEAR_TOP drops
        // activities stacked above an existing MainActivity instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from overwriting
        // another pending notification's intent.
        val penIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteView.setTextViewText(R.id.notification_title, title)
        remoteView.setTextViewText(R.id.notification_content, content)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android O, a notification must name a channel. Creating a channel whose id already
        // exists is allowed, but later calls cannot change the sound setting or importance of that
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "Notifa",
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Removing the channel sound makes these alerts silent on Android O and later.
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
            notificationBuilder = NotificationCompat.Builder(context, "Notifa")
        } else {
            notificationBuilder = NotificationCompat.Builder(context)
        }
        // The custom RemoteViews layout supplies the visible title and content. AutoCancel removes
        // the notification once it is tapped and MainActivity is opened.
        notificationBuilder!!
            .setSmallIcon(R.drawable.ic_jg)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_jg))
            .setContent(remoteView)
            .setContentIntent(penIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
        // The request code doubles as the notification id, so both advance together on each call.
        notificationManager.notify(requestCode, notificationBuilder!!.build())
    }

}
