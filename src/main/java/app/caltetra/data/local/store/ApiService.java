package app.caltetra.data.local.store;

import com.privetor.plmhh.twtghg.iuytyg.RemindItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A schedule (also read as Schedule / ScheduleRepository's item): its text, start (year .. minute,
 * months 1-based), optional end (all zero when unset), reminders, repeat type (0 none, 1 daily,
 * 2 weekly, 3 monthly, 4 yearly, 5 lunar monthly, 6 lunar yearly), category and remark.
 * ScheduleStore keeps the list as JSON. Readers use several names for the same field; the extra
 * accessors below are those names.
 */
public class ApiService implements Serializable {
    private String content;
    private int id;
    private int categoryId;
    private int repeatType;
    private String categoryName;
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
    private ArrayList<RemindItem> reminders;
    /** 1 = finished: no alarm is set for it any more. */
    private int status;
    private int color;
    private String remark;
    private String location;
    /** The detail screen's reminder switch; off means a firing alarm shows nothing. */
    private boolean tipEnabled = true;

    public ApiService() {
        this("", 0, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, new ArrayList<RemindItem>(), 0, 0, "", "");
    }

    public ApiService(String content, int id, int categoryId, int repeatType, String categoryName,
                      int year, int month, int day, int hour, int minute,
                      int endYear, int endMonth, int endDay, int endHour, int endMinute,
                      ArrayList<RemindItem> reminders, int status, int color, String remark, String location) {
        this.content = content;
        this.id = id;
        this.categoryId = categoryId;
        this.repeatType = repeatType;
        this.categoryName = categoryName;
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
        this.remark = remark;
        this.location = location;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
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
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public boolean isTipEnabled() { return tipEnabled; }
    public void setTipEnabled(boolean tipEnabled) { this.tipEnabled = tipEnabled; }

    // ── the same fields under the names other readers use ──
    public String getTitle() { return content; }
    public void setTitle(String title) { this.content = title; }
    public String getName() { return content; }
    public String getNote() { return remark; }
    public void setNote(String note) { this.remark = note; }
    public String getCategory() { return categoryName; }
    public ArrayList<RemindItem> getRemindItems() { return reminders; }
    public int getStartYear() { return year; }
    public int getStartMonth() { return month; }
    public int getStartDay() { return day; }
    public int getStartHour() { return hour; }
    public int getStartMinute() { return minute; }
    public int getLastYear() { return endYear; }
    public int getLastMonth() { return endMonth; }
    public int getLastDay() { return endDay; }
    public int getLastHour() { return endHour; }
    public int getLastMinute() { return endMinute; }

    public int id() { return id; }
    public String content() { return content; }
    public int beginYear() { return year; }
    public int beginMonth() { return month; }
    public int beginDay() { return day; }
    public int beginHour() { return hour; }
    public int beginMinute() { return minute; }
    public int endYear() { return endYear; }
    public int endMonth() { return endMonth; }
    public int endDay() { return endDay; }
    public int endHour() { return endHour; }
    public int endMinute() { return endMinute; }
    public ArrayList<RemindItem> reminders() { return reminders; }
    public int repeatState() { return repeatType; }
    public int categoryId() { return categoryId; }
    public String categoryName() { return categoryName; }
    public String remark() { return remark; }
    public int hour() { return hour; }
    public int minute() { return minute; }
    /** The text shown when its reminder fires. */
    public String remindMessage() { return content; }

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
        if (repeatType == 1) return 127;
        if (repeatType == 2) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day);
            return 1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        }
        return 0;
    }
    /** The start date as the list groups it: "yyyy年MM月dd日". */
    public String getDate() {
        return String.format(Locale.CHINA, "%04d年%02d月%02d日", year, month, day);
    }
    /** Kept for the detail screen, which calls these after reading the fields; they change nothing. */
    public void prepare() { }
    public void reset() { }
}
