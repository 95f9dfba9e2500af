/*
 * Shows one of three kinds of saved entries in a single RecyclerView, with the kind picked from an
 * intent extra in initView and kept in `type` for every later branch. initView builds only the
 * adapter for that kind, wires the edit and delete icons for birthdays and caltetra days, and
 * points the "add" button at the editor with an empty entry. onResume and refreshView both go
 * through refreshList, which reloads from the matching store and switches between the list and the
 * empty view. Schedules are sorted by parsed date and grouped per date before display. The
 * activity is registered on EventBus from initView until onDestroy, and an "addSchedule" message
 * re-arms alarms for all stored schedules.
 */
package com.eldevan.schedule.app.event.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.caltetra.data.local.store.Schedule
import app.caltetra.data.local.store.Birthday
import app.caltetra.data.local.store.BirthdayStore
import app.caltetra.CaltetraDay
import app.caltetra.CaltetraRepository
import app.feature.core.base.caltetra.AlarmScheduler
import app.caltetra.data.local.store.ScheduleStore
import account.dialog.ConfirmDialog
import app.common.util.ClickBinder
import app.common.util.StatusBarHelper
import com.chad.library.adapter.base.listener.OnItemChildClickListener as ItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.gm.account.family.R
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.memorial_list_act.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows one of three lists, chosen by the "typeString" extra: 0 for schedules grouped by date, 1
 * for birthdays, 2 for caltetra days.
 */
class MemorialListActivity : BaseActivity() {

    /**
     * Stays 0 when the extra is missing or the intent is null, so the schedule list is the
     * default; any value other than 0, 1 or 2 creates no adapter, and both refreshList and the add
     * button then do nothing.
     */
    var type = 0
    private var birthdays = ArrayList<Birthday>()
    /**
     * Set from the birthday adapter's click callback as id.toString(), so a null id becomes the
     * text "null".
     */
    private var birthdayId: String? = null
    /**
     * A new dialog is built and stored here on each delete request, replacing any earlier one.
     */
    private var confirmDialog: ConfirmDialog? = null
    private var schedules = ArrayList<Schedule>()
    private var caltetraId: String? = null
    /**
     * Must match the text returned by Schedule.getDate(): the sort in refreshScheduleList parses
     * with it, and a date in another format makes parse throw ParseException.
     */
    private var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")
    private var scheduleAdapter: ScheduleAdapter? = null
    private var birthdayAdapter: BirthdayAdapter? = null
    /**
     * Replaced wholesale by refreshCaltetraList; the child-click listener indexes into it by
     * adapter position, so it must hold the same rows the adapter shows.
     */
    private var caltetraDays = ArrayList<CaltetraDay>()
    private var caltetraAdapter: CaltetraAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.memorial_list_act
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_finish.setOnClickListener { finish() }
        if (intent != null) {
            // Read before the `when` below, because that branch and every later refresh depend on
            // it.
            type = intent.getIntExtra("typeString", 0)
        }
        StatusBarHelper.setup(this, rl_schedule_top)
        EventBus.getDefault().register(this)
        rcv_schedule_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        when (type) {
            0 -> {
                // Schedules get no child-click ids, and their title and tip keep whatever the
                // layout defines.
                scheduleAdapter = ScheduleAdapter()
                rcv_schedule_list.adapter = scheduleAdapter
            }

            1 -> {
                tv_title.text = "生日列表"
                tv_tip.text = "暂无生日\n快创建生日，养成良好记录习惯\n让时间听你的话"
                birthdayAdapter = BirthdayAdapter()
                rcv_schedule_list.adapter = birthdayAdapter
                // the first two ids open the editor, the third asks to delete
                birthdayAdapter?.addChildClickViewIds(R.id.item_birthday_edit)
                birthdayAdapter?.addChildClickViewIds(R.id.iv_birthday_tag)
                birthdayAdapter?.addChildClickViewIds(R.id.item_birthday_delete)
                birthdayAdapter?.setOnItemChildClickListener(object : ItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        // Runs before either action, so the adapter's event detail holds the
                        // tapped birthday's id for edit and delete alike; position indexes
                        // `birthdays`, the list last passed to the adapter by refreshBirthdayList.
                        birthdayAdapter!!.getEventDetail()!!.eventId = birthdays.get(position).getId().toString()
                        if (view.id == R.id.item_birthday_edit || view.id == R.id.iv_birthday_tag) {
                            // Passes 1 explicitly rather than `type`; in this branch the two are
                            // equal.
                            CreateEventActivity.launcher.startBirthday(this@MemorialListActivity, 1, birthdays.get(position))
                        } else if (view.id == R.id.item_birthday_delete) {
                            confirmDialog = ConfirmDialog(this@MemorialListActivity, "", "您确定要删除这条生日信息吗？")
                            confirmDialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                                override fun onConfirm() {
                                    // Position is captured when the icon is tapped and is read
                                    // again only when the user confirms; the list is then reloaded
                                    // from BirthdayStore so the deleted row disappears.
                                    BirthdayStore.deleteBirthday(birthdays.get(position))
                                    refreshBirthdayList()
                                }
                            })
                            confirmDialog!!.show()
                        }
                    }
                })
                birthdayAdapter?.setClickCallback (object : BirthdayAdapter.ClickCallback {
                    override fun onClick(id: Int?) {
                        birthdayId = id.toString()
                    }
                })
            }

            2 -> {
                tv_title.text = "纪念日列表"
                tv_tip.text = "暂无纪念日\n快创建纪念日，养成良好记录习惯\n让时间听你的话"
                caltetraAdapter = CaltetraAdapter()
                rcv_schedule_list.adapter = caltetraAdapter
                // the first two ids open the editor, the third asks to delete
                caltetraAdapter?.addChildClickViewIds(R.id.iv_edit)
                caltetraAdapter?.addChildClickViewIds(R.id.iv_tag)
                caltetraAdapter?.addChildClickViewIds(R.id.item_schedule_delete)
                caltetraAdapter?.setOnItemChildClickListener(object : ItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        // Same pattern as the birthday branch: the id is written to the adapter's
                        // event detail before deciding between edit and delete.
                        caltetraAdapter!!.getEventDetail()!!.eventId =
                            caltetraDays.get(position).id.toString()
                        if (view.id == R.id.iv_edit || view.id == R.id.iv_tag) {
                            CreateEventActivity.launcher.startCaltetra(this@MemorialListActivity, 2, caltetraDays.get(position))
                        } else if (view.id == R.id.item_schedule_delete) {
                            confirmDialog = ConfirmDialog(this@MemorialListActivity, "", "您确定要删除这条纪念日信息吗？")
                            confirmDialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                                override fun onConfirm() {
                                    CaltetraRepository.remove(caltetraDays.get(position))
                                    // refreshCaltetraList reloads caltetraDays from
                                    // CaltetraRepository, so this refreshes the list that was just
                                    // changed.
                                    refreshCaltetraList()
                                }
                            })
                            confirmDialog!!.show()
                        }
                    }
                })
                caltetraAdapter?.setClickCallback (object : CaltetraAdapter.ClickCallback {
                    override fun onClick(id: Int?) {
                        caltetraId = id.toString()
                    }
                })
            }
        }
        // The add button opens the editor with a blank entry from AlarmScheduler that matches the
        // current list type, so a new record is always of the kind being listed.
        ClickBinder.bind(tv_right_title, object : ClickBinder.ClickListener {
            override fun onClick() {
                when (type) {
                    0 -> {
                        CreateEventActivity.launcher.startSchedule(
                            this@MemorialListActivity,
                            type,
                            AlarmScheduler.emptySchedule()
                        )
                    }

                    1 -> {
                        CreateEventActivity.launcher.startBirthday(this@MemorialListActivity, type, AlarmScheduler.emptyBirthday())
                    }

                    2 -> {
                        CreateEventActivity.launcher.startCaltetra(this@MemorialListActivity, type, AlarmScheduler.emptyCaltetraDay())
                    }
                }
            }
        })

        // The empty view invites creating an entry of the list's own type, as "add" does.
        ClickBinder.bind(ll_schedule_empty, object : ClickBinder.ClickListener {
            override fun onClick() {
                tv_right_title.performClick()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every String posted on the default bus arrives here on the main thread; only "addSchedule"
     * acts, and the isFinishing check skips alarm work while the activity is closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        when (fromMsg) {
            "addSchedule" -> {
                if (!isFinishing) {
                    scheduleAlarms()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume shows changes made in CreateEventActivity once the user
        // returns.
        refreshList()
    }

    private fun refreshBirthdayList() {
        birthdays = BirthdayStore.getBirthdays()
        // When the store is empty only the visibility changes; setList is not called, so the
        // adapter keeps its previous rows behind the hidden list.
        if (birthdays.size > 0) {
            rcv_schedule_list.visibility = View.VISIBLE
            ll_schedule_empty.visibility = View.GONE
            birthdayAdapter?.setList(birthdays)//數據刷新
        } else {
            rcv_schedule_list.visibility = View.GONE
            ll_schedule_empty.visibility = View.VISIBLE
        }
    }

    /**
     * Type 0 loads ScheduleStore through refreshScheduleList, and type 2 loads
     * CaltetraRepository through refreshCaltetraList.
     */
    private fun refreshList() {
        when (type) {
            0 -> refreshScheduleList()
            1 -> refreshBirthdayList()
            2 -> refreshCaltetraList()
        }
    }

    /**
     * Sorting happens before grouping so that groups come out in ascending date order: distinct()
     * keeps first occurrences, so dates later, earlier, later become the groups [earlier: 1] and
     * [later: 2].
     */
    private fun refreshScheduleList() {
        schedules = ScheduleStore.getSchedules()
        if (schedules.size > 0) {
            rcv_schedule_list.visibility = View.VISIBLE
            ll_schedule_empty.visibility = View.GONE
            schedules.sortWith(object : Comparator<Schedule> {
                override fun compare(o1: Schedule, o2: Schedule): Int {
                    // Each comparison parses both date strings again, so parsing costs grow with
                    // the number of comparisons, not the number of schedules.
                    return dateFormat.parse(o1.getDate()).compareTo(dateFormat.parse(o2.getDate()))
                }
            })
            scheduleAdapter?.setList(groupByDate(schedules))//數據刷新
        } else {
            rcv_schedule_list.visibility = View.GONE
            ll_schedule_empty.visibility = View.VISIBLE
        }
    }


    /**
     * Builds one ScheduleGroup per distinct date text, in first-seen order, then fills each group
     * by scanning every schedule. Example: dates [x, x, y] give x with s0 and s1, then y with s2.
     * Each schedule lands in exactly one group. The cost is groups × schedules. A null date makes
     * the `!!` throw.
     */
    private fun groupByDate(arrayList: ArrayList<Schedule>): List<ScheduleGroup> {
        val result = mutableListOf<ScheduleGroup>()
        val dates = mutableListOf<String>()
        for (da in arrayList) {
            dates.add(da.getDate()!!)
        }
        val finalDates = dates.distinct()
        for (date in finalDates) {
            val scheduleGroup = ScheduleGroup("$date", mutableListOf<Schedule>())
            result.add(scheduleGroup)
        }
        for (i in result.indices) {
            for (j in arrayList.indices) {
                // Matching is on the exact date text, not on the parsed day, so two strings that
                // parse to the same day form separate groups.
                if (arrayList[j].getDate() == result[i].date) {
                    result[i].schedules.add(arrayList[j])
                }
            }
        }
        return result
    }

    private fun scheduleAlarms() {
        // Reads straight from ScheduleStore instead of the `schedules` field, so alarms are
        // rescheduled even when this screen is showing birthdays or caltetra days and the field
        // was never loaded.
        for (s in ScheduleStore.getSchedules()) {
            // Passes every stored schedule to AlarmScheduler.scheduleNextSchedule. It doesn't redraw the list;
            // that happens in onResume or refreshView.
            AlarmScheduler.scheduleNextSchedule(s)
        }
    }

    private fun refreshCaltetraList() {
        // Reassigning the field here is what keeps the child-click positions in line with the rows
        // the adapter shows after a delete.
        caltetraDays = CaltetraRepository.loadList()
        if (caltetraDays.size > 0) {
            rcv_schedule_list.visibility = View.VISIBLE
            ll_schedule_empty.visibility = View.GONE
            caltetraAdapter?.setList(caltetraDays)//數據刷新
        } else {
            rcv_schedule_list.visibility = View.GONE
            ll_schedule_empty.visibility = View.VISIBLE
        }
    }

    /**
     * Takes the same reload path as onResume, so both refresh whichever list `type` selected.
     */
    override fun refreshView() {
        refreshList()
    }

}
