/*
 * A plain Serializable data holder. The twenty-argument constructor fills the stored fields, and
 * the no-argument one delegates with empty text, zeros and an empty reminder list. The getters and
 * setters read and write each field unchanged. A few methods derive values from the fields:
 * whether the schedule is finished, the start in minutes since midnight, the weekday bits of a
 * daily or weekly repeat, and the start date as text. title, lunar, allDay, remindType and
 * remindTime are set by no constructor and keep Java defaults until their setters run.
 */
package app.caltetra.data.local.store;

import com.privetor.plmhh.twtghg.iuytyg.RemindItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A schedule: its text, start (year .. minute,
 * months 1-based), optional end (all zero when unset), reminders, repeat type (0 none, 1 daily,
 * 2 weekly, 3 monthly, 4 yearly, 5 lunar monthly, 6 lunar yearly), category and note.
 * ScheduleStore keeps the list as JSON.
 */
public class Schedule implements Serializable {
    private String content;
    private int id;
    private int categoryId;
    private int repeatType;
    private String category;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;
    /**
     * The constructor and setter keep the list passed in, and the getter returns that same list,
     * so changes through either reference show in both.
     */
    private ArrayList<RemindItem> reminders;
    /** 1 = finished: no alarm is set for it any more. */
    private int status;
    private int color;
    private String note;
    private String location;
    /** The detail screen's reminder switch; off means a firing alarm shows nothing. */
    private boolean tipEnabled = true;
    private String title;
    private boolean lunar;
    private boolean allDay;
    /**
     * Not set by either constructor, so it is 0 until setRemindType runs.
     */
    private int remindType;
    /**
     * Not set by either constructor, so it is 0 until setRemindTime runs.
     */
    private int remindTime;

    public Schedule() {
        // Every number is 0, so the end reads as unset and status 0 as not finished; title stays
        // null.
        this("", 0, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, new ArrayList<RemindItem>(), 0, 0, "", "");
    }

    public Schedule(String content, int id, int categoryId, int repeatType, String category,
                      int year, int month, int day, int hour, int minute,
                      int endYear, int endMonth, int endDay, int endHour, int endMinute,
                      ArrayList<RemindItem> reminders, int status, int color, String note, String location) {
        this.content = content;
        this.id = id;
        this.categoryId = categoryId;
        this.repeatType = repeatType;
        this.category = category;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.reminders = reminders;
        this.status = status;
        this.color = color;
        this.note = note;
        this.location = location;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public int getRepeatType() { return repeatType; }
    public void setRepeatType(int repeatType) { this.repeatType = repeatType; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getEndYear() { return endYear; }
    public void setEndYear(int endYear) { this.endYear = endYear; }
    public int getEndMonth() { return endMonth; }
    public void setEndMonth(int endMonth) { this.endMonth = endMonth; }
    public int getEndDay() { return endDay; }
    public void setEndDay(int endDay) { this.endDay = endDay; }
    public int getEndHour() { return endHour; }
    public void setEndHour(int endHour) { this.endHour = endHour; }
    public int getEndMinute() { return endMinute; }
    public void setEndMinute(int endMinute) { this.endMinute = endMinute; }
    public ArrayList<RemindItem> getReminders() { return reminders; }
    public void setReminders(ArrayList<RemindItem> reminders) { this.reminders = reminders; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public boolean isTipEnabled() { return tipEnabled; }
    public void setTipEnabled(boolean tipEnabled) { this.tipEnabled = tipEnabled; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean getLunar() { return lunar; }
    public void setLunar(boolean lunar) { this.lunar = lunar; }
    public boolean getAllDay() { return allDay; }
    public void setAllDay(boolean allDay) { this.allDay = allDay; }
    public int getRemindType() { return remindType; }
    public void setRemindType(int remindType) { this.remindType = remindType; }
    public int getRemindTime() { return remindTime; }
    public void setRemindTime(int remindTime) { this.remindTime = remindTime; }

    // ── derived values ──
    public boolean isFinished() { return status == 1; }
    /** True when its reminder switch is off, so a firing alarm shows nothing. */
    public boolean isOutdated() { return !tipEnabled; }
    /** Start time as minutes since midnight. */
    public int getStartMinutes() { return hour * 60 + minute; }
    /**
     * Weekday bits (Monday = 1 … Sunday = 64) the repeat falls on: every day for daily, the start
     * date's weekday for weekly, 0 otherwise.
     */
    public int getRepeatDays() {
        // 127 is all seven bits set, Monday 1 through Sunday 64.
        if (repeatType == 1) return 127;
        if (repeatType == 2) {
            Calendar c = Calendar.getInstance();
            // clear() keeps the current time of day out of the date; month - 1 converts to
            // Calendar's 0-based month.
            c.clear();
            c.set(year, month - 1, day);
            // Calendar numbers Sunday 1 to Saturday 7, and (d + 5) % 7 maps Monday (2) to bit 0
            // and Sunday (1) to bit 6. A start on a Wednesday (4) gives 1 << 2 = 4.
            return 1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        }
        // No repeat, monthly, yearly and both lunar repeats all give 0.
        return 0;
    }
    /** The start date as the list groups it: "yyyy年MM月dd日". */
    public String getDate() {
        // Zero-pads month and day: year 2024, month 3, day 7 gives "2024年03月07日".
        return String.format(Locale.CHINA, "%04d年%02d月%02d日", year, month, day);
    }
    /** Kept for the detail screen, which calls these after reading the fields; they change nothing. */
    public void prepare() { }
    public void reset() { }
}
