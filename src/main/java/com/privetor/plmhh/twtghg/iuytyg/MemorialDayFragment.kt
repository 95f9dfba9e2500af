/*
 * Shows the memorial-day list in a RecyclerView, or an empty-state panel when the repository has
 * none, and launches CreateEventActivity to add or edit entries. Each onResume and onVisible call
 * reloads the list from CaltetraRepository through refresh, which swaps the recycler and the empty
 * panel. Child clicks on a row go to ItemClickHandler, which opens the editor or a delete
 * confirmation whose confirm removes the entry and reloads. initView registers the fragment on
 * EventBus and onDestroyView unregisters it. While registered, an "addSchedule" message
 * reschedules every stored schedule's alarm.
 */
package com.privetor.plmhh.twtghg.iuytyg

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gm.account.family.R
import com.eldevan.schedule.app.event.ui.CreateEventActivity
import com.privetor.plmhh.twtghg.iuytyg.nbvbcn.MemorialDayAdapter
import com.privetor.plmhh.twtghg.pofjs.BaseFragment
import account.dialog.ConfirmDialog
import app.caltetra.CaltetraDay
import app.caltetra.CaltetraRepository
import app.feature.core.base.caltetra.AlarmScheduler
import app.caltetra.data.local.store.ScheduleStore
import app.common.util.DialogUtils
import app.common.util.ClickBinder
import app.common.util.StatusBarHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lists memorial days from CaltetraRepository, shows an empty-state panel when there are none,
 * and opens CreateEventActivity to create or edit entries.
 */
class MemorialDayFragment : BaseFragment() {
    /**
     * Replaced on each reload. The click handlers index it by adapter position, so it has to match
     * the data most recently handed to the adapter.
     */
    private var memorialDays: ArrayList<CaltetraDay> = ArrayList()

    private var memorialAdapter: MemorialDayAdapter? = null
    /**
     * No assignment changes this value, so the add button always passes 0.
     */
    private var selectedPosition = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 888 reloads the banner. The codes used by this fragment's own launches
        // (2 and selectedPosition) do not.
        if (requestCode == 888) {
            DialogUtils.showBannerAd(
                requireActivity(),
                requireView().findViewById<FrameLayout>(R.id.fl_bill),
                {}
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView, so the bus stops delivering events to a
        // fragment whose view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any String posted on the bus arrives here on the main thread. Only "addSchedule" triggers an
     * action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        when (fromMsg) {
            "addSchedule" -> {
                // Skips rescheduling while the host activity is finishing.
                if (!requireActivity().isFinishing) {
                    scheduleAlarms()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Reloads the list and then refreshes the banner in the fl_bill container.
     */
    override fun onVisible() {
        refresh()
        DialogUtils.showBannerAd(
            requireActivity(),
            requireView().findViewById<FrameLayout>(R.id.fl_bill),
            {}
        )
    }

    /**
     * For each schedule the repository returns, sets its next alarm; an empty result does nothing.
     */
    fun scheduleAlarms() {
        val schedules = ScheduleStore.getSchedules()
        for (schedule in schedules) {
            AlarmScheduler.scheduleNextSchedule(schedule)
        }
    }


    /**
     * Set by the adapter's selected listener to the string form of the value it reports.
     */
    private var selectedDate: String? = null

    inner class AddMemorialDayClickListener : ClickBinder.ClickListener {
        override fun onClick() {
            DialogUtils.showReload(requireActivity()) {
                CreateEventActivity.startCreateForResult(
                    this@MemorialDayFragment,
                    selectedPosition,
                    AlarmScheduler.emptyCaltetraDay()
                )
            }
        }
    }

    inner class ItemClickHandler : OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            // Marks this row's id as selected before branching, so a tag, edit or delete click all
            // set the selection.
            memorialAdapter!!.callback!!.setSelectedId(memorialDays[i].id.toString())
            // iv_tag and iv_edit both open the editor and item_schedule_delete asks for
            // confirmation. Other views are not registered in initView, so they never reach this
            // handler.
            if (view.id != R.id.iv_tag && view.id != R.id.iv_edit) {
                if (view.id == R.id.item_schedule_delete) {
                    deleteDialog = ConfirmDialog(
                        requireActivity(),
                        "",
                        "您确定要删除这条纪念日信息吗？"
                    )
                    // The position is captured now and read again on confirm. If the list reloads
                    // while the dialog is open, the index points into the new list.
                    deleteDialog!!.setOnConfirmListener(DeleteConfirmAction(i))
                    deleteDialog!!.show()
                }
            } else {
                DialogUtils.showReload(requireActivity()) {
                    val memorialDay = memorialDays[i]
                    CreateEventActivity.startCaltetraForResult(this@MemorialDayFragment, 2, memorialDay)
                }
            }
        }

        inner class DeleteConfirmAction(private val position: Int) : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                val memorialDay = memorialDays[position]
                // Removes the entry, then reloads so the row disappears and the empty panel
                // appears if it was the last entry.
                CaltetraRepository.remove(memorialDay)
                refresh()
            }
        }
    }

    private var deleteDialog: ConfirmDialog? = null

    override fun initView() {
        StatusBarHelper.setup(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.rl_schedule_top)
        )

        EventBus.getDefault().register(this)

        // Vertical, not reversed.
        requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list)
            .layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<TextView>(R.id.tv_title).text = "纪念日列表"
        requireView().findViewById<TextView>(R.id.tv_tip).text = "暂无纪念日\n快创建纪念日，养成良好记录习惯\n让时间听你的话"

        memorialAdapter = MemorialDayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter = memorialAdapter

        // Only these three child view ids are forwarded to ItemClickHandler.
        memorialAdapter?.addChildClickViewIds(R.id.iv_tag)
        memorialAdapter?.addChildClickViewIds(R.id.iv_edit)
        memorialAdapter?.addChildClickViewIds(R.id.item_schedule_delete)

        memorialAdapter?.setOnItemChildClickListener(ItemClickHandler())
        memorialAdapter?.setOnSelectedListener { position ->
            selectedDate = position.toString()
        }

        ClickBinder.bind(requireView().findViewById<TextView>(R.id.tv_right_title), AddMemorialDayClickListener())

        // The empty panel launches through startScheduleForResult with 2 and no showReload
        // wrapper, unlike the header button.
        ClickBinder.bind(requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty), object : ClickBinder.ClickListener {
            override fun onClick() {
                CreateEventActivity.startScheduleForResult(
                    this@MemorialDayFragment,
                    2,
                    AlarmScheduler.emptyCaltetraDay()
                )
            }
        })

    }

    private fun updateEmptyState() {
        memorialDays = CaltetraRepository.loadList()
        // With 3 stored days, the list is shown, the panel is hidden and the adapter gets the 3
        // entries. With 0 days, the list is hidden and the panel is shown, but the adapter keeps
        // its previous data.
        if (memorialDays.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            memorialAdapter?.setNewData(memorialDays)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Public entry point used by the lifecycle hooks and the delete action.
     */
    fun refresh() {
        updateEmptyState()
    }

    override fun getLayoutId(): Int {
        // This layout must contain every view id looked up above.
        return R.layout.fragment_memorial_day
    }
}
