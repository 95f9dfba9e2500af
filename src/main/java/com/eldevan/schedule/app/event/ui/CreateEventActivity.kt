/*
 * Hosts one of three editor fragments and hands it the item to edit. The item is read from a
 * static slot that the Launcher fills just before each start. initView decides the kind and
 * whether the item is new, installs the fragment synchronously and binds Done to save(). Activity
 * results are passed on to the fragment.
 */
package com.eldevan.schedule.app.event.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.caltetra.CaltetraDay
import app.caltetra.data.local.store.Schedule
import app.caltetra.data.local.store.Birthday
import app.common.util.ClickBinder
import app.feature.core.base.caltetra.AlarmScheduler
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.birthday.AddCaltetraDayFragment
import com.privetor.plmhh.twtghg.iuytyg.birthday.AddScheduleFragment
import com.privetor.plmhh.twtghg.iuytyg.birthday.BirthdayFragment
import com.privetor.plmhh.twtghg.pofjs.BaseActivity

/**
 * The editor for the three kinds, chosen by the kind of the item handed over through the launcher
 * (id 0 = new), else by the "typeString" extra: 0 a schedule (AddScheduleFragment), 1 a birthday
 * (BirthdayFragment), 2 a memorial day (AddCaltetraDayFragment). "Done" saves through the fragment.
 */
class CreateEventActivity : BaseActivity() {
    /**
     * 0 is a schedule, 1 a birthday and 2 a memorial day.
     */
    var type = 0
    private var fragment: Fragment? = null

    override fun getLayoutId(): Int = R.layout.activity_create_event

    override fun initView(savedInstanceState: Bundle?) {
        // Read from the Launcher's static slot, not from the Intent; it is null when the screen
        // was started without an item.
        val item = pendingItem
        // The item's own class wins over typeString, so when an item is given the type argument is
        // ignored.
        type = when (item) {
            is Schedule -> 0
            is Birthday -> 1
            is CaltetraDay -> 2
            else -> intent.getIntExtra("typeString", 0)
        }
        findViewById<ImageView>(R.id.picker_back).setOnClickListener { finish() }
        val f: Fragment = when (type) {
            1 -> BirthdayFragment().also {
                // A missing item, or one of another type, is replaced by a new empty one from
                // AlarmScheduler.
                it.birthday = item as? Birthday ?: AlarmScheduler.emptyBirthday()
            }
            2 -> AddCaltetraDayFragment().also {
                it.caltetraDay = item as? CaltetraDay ?: AlarmScheduler.emptyCaltetraDay()
            }
            else -> AddScheduleFragment().also {
                it.schedule = item as? Schedule ?: AlarmScheduler.emptySchedule()
            }
        }
        // An id of 0 marks an item that has not been saved yet; no item at all also counts as new.
        val isNew = when (item) {
            is Schedule -> item.id == 0
            is Birthday -> item.getId() == 0
            is CaltetraDay -> item.id == 0
            else -> true
        }
        findViewById<TextView>(R.id.picker_title).text = (if (isNew) "新建" else "编辑") +
            when (type) {
                1 -> "生日"
                2 -> "纪念日"
                else -> "日程"
            }
        fragment = f
        // commitNow attaches the fragment synchronously, so it is in place before any click or
        // result reaches it.
        supportFragmentManager.beginTransaction().replace(R.id.create_event_container, f).commitNow()
        ClickBinder.bind(findViewById(R.id.picker_done), object : ClickBinder.ClickListener {
            override fun onClick() {
                save()
            }
        })
    }

    /** Saves through the hosted fragment; the schedule editor's screen closes here once saved. */
    fun save() {
        when (val f = fragment) {
            is AddScheduleFragment -> if (f.save()) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            is BirthdayFragment -> f.save()
            is AddCaltetraDayFragment -> f.save()
        }
    }

    /** The pickers are started from this activity, so their results are handed to the fragment. */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The item to edit is kept here, not in the Intent (the birthday and memorial-day models are
     * not parcelable), so a start call must come before the screen is created.
     */
    companion object Launcher {
        /** Request code of the ForResult starts. */
        const val REQUEST_CODE = 888

        /**
         * Returns the companion itself, so callers can write launcher.startSchedule and similar
         * calls.
         */
        val launcher: Launcher get() = this

        /**
         * One shared slot: every start overwrites it, so after two starts in a row only the later
         * item remains.
         */
        private var pendingItem: Any? = null

        private fun intent(context: Context, type: Int, item: Any?): Intent {
            pendingItem = item
            // The type extra is read only when the item is null or is not one of the three models.
            return Intent(context, CreateEventActivity::class.java).putExtra("typeString", type)
        }

        /**
         * The three start functions are identical; the item or the type, not the function name,
         * picks the editor.
         */
        fun startSchedule(context: Context, type: Int, item: Any?) {
            context.startActivity(intent(context, type, item))
        }

        fun startBirthday(context: Context, type: Int, item: Any?) {
            context.startActivity(intent(context, type, item))
        }

        fun startCaltetra(context: Context, type: Int, item: Any?) {
            context.startActivity(intent(context, type, item))
        }

        @Suppress("DEPRECATION")
        fun startCreateForResult(fragment: Fragment, type: Int, item: Any?) {
            // Results come back to the fragment's onActivityResult under REQUEST_CODE.
            fragment.startActivityForResult(intent(fragment.requireContext(), type, item), REQUEST_CODE)
        }

        /**
         * Both aliases open the same editor with REQUEST_CODE; the callers differ only in the
         * arguments they pass.
         */
        fun startCaltetraForResult(fragment: Fragment, type: Int, item: Any?) = startCreateForResult(fragment, type, item)

        fun startScheduleForResult(fragment: Fragment, type: Int, item: Any?) = startCreateForResult(fragment, type, item)
    }
}
