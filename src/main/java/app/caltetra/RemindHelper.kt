/*
 * Passes the schedule and the delay in seconds straight to AlarmScheduler.setScheduleAlarm, with
 * no checks or changes of its own.
 */
package app.caltetra

import app.caltetra.data.local.store.Schedule
import app.feature.core.base.caltetra.AlarmScheduler

/**
 * Reminders asked for again later.
 */
object RemindHelper {
    /**
     * Sets a new alarm for [schedule] [seconds] from now (the schedule's own alarm is replaced, as
     * its request code is the schedule id).
     */
    fun postpone(schedule: Schedule, seconds: Int) {
        AlarmScheduler.setScheduleAlarm(schedule, seconds)
    }
}
