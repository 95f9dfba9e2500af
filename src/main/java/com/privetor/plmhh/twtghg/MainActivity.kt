/*
 * Main screen holding four tab fragments in one container. showTab adds a tab's fragment under its
 * tag on first use and afterwards only shows or hides it, so each tab keeps its state across
 * switches. tabIds, tabTags and createTab share the index order 0..3. "open_tab" from the
 * launching intent or a new one selects the index. The entry buttons start their activities
 * directly.
 */
package com.privetor.plmhh.twtghg

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.util.click
import app.common.util.color
import com.daltavo.export.BillExportActivity
import com.eldevan.schedule.app.event.ui.MemorialListActivity
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.calendar.AccountFragment
import com.privetor.plmhh.twtghg.calendar.NotifyGuideActivity
import com.privetor.plmhh.twtghg.cpucooler.CoolingFragment
import com.privetor.plmhh.twtghg.iuytyg.MemorialDayFragment
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.privetor.plmhh.twtghg.uyhnmks.DateFilterFragment

/**
 * The main screen: the bookkeeping home, memorial days, statistics and cooling tabs, and entries
 * to the screens no other screen opens. The extra "open_tab" picks the tab to show.
 */
class MainActivity : BaseActivity() {

    private val tabIds = intArrayOf(R.id.tv_tab_book, R.id.tv_tab_memorial, R.id.tv_tab_statistics, R.id.tv_tab_cooling)
    /**
     * Tags let showTab find fragments the FragmentManager already holds, including ones it
     * restored after the activity was recreated.
     */
    private val tabTags = arrayOf("book", "memorial", "statistics", "cooling")

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        tabIds.forEachIndexed { index, id -> findViewById<TextView>(id).click { showTab(index) } }
        findViewById<TextView>(R.id.tv_entry_schedules).click { openList(0) }
        findViewById<TextView>(R.id.tv_entry_birthdays).click { openList(1) }
        findViewById<TextView>(R.id.tv_entry_export).click {
            startActivity(Intent(this, BillExportActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_entry_notify).click {
            startActivity(Intent(this, NotifyGuideActivity::class.java))
        }
        // A missing extra opens tab 0, the bookkeeping home.
        showTab(intent.getIntExtra("open_tab", 0))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only an intent carrying the extra switches tabs; any other leaves the current tab as it
        // is.
        if (intent.hasExtra("open_tab")) showTab(intent.getIntExtra("open_tab", 0))
    }

    private fun openList(type: Int) {
        // typeString is put as an Int: 0 from the schedules entry, 1 from the birthdays entry.
        startActivity(Intent(this, MemorialListActivity::class.java).putExtra("typeString", type))
    }

    private fun createTab(index: Int): Fragment = when (index) {
        1 -> MemorialDayFragment()
        2 -> DateFilterFragment()
        3 -> CoolingFragment()
        else -> AccountFragment()
    }

    fun showTab(index: Int) {
        // Out-of-range indices are clamped, so 7 opens the cooling tab and -1 the home tab.
        val current = index.coerceIn(0, tabTags.size - 1)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        tabTags.forEachIndexed { i, tag ->
            val fragment = manager.findFragmentByTag(tag)
            if (i == current) {
                // The first visit creates the fragment, and later visits reuse the tagged
                // instance.
                if (fragment == null) transaction.add(R.id.fl_main_container, createTab(i), tag)
                else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
            findViewById<TextView>(tabIds[i]).setTextColor(color(if (i == current) R.color.theme_color else R.color.text_black))
        }
        // commitNow applies the change synchronously, so the added fragment is findable by tag as
        // soon as showTab returns.
        transaction.commitNow()
    }
}
