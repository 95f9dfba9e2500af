/*
 * Category picker and editor over ScheduleStore, started for a result through CategoryLauncher.
 * The screen keeps no list of its own: every add, rename or delete writes to ScheduleStore, and
 * then refreshCategories rebuilds all rows from it. Choosing a row closes the screen and returns
 * its id and name, while the three editing actions leave the screen open.
 */
package com.eldevan.schedule.app.event.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.caltetra.data.local.store.ScheduleStore
import app.caltetra.dialog.AddCategoryDialog
import app.caltetra.main.ui.widget.dialog.DeleteConfirmDialog
import app.caltetra.main.ui.widget.dialog.RenameCategoryDialog
import app.common.util.ClickBinder
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.Category
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import org.greenrobot.eventbus.EventBus

/** Opens the category picker; the result carries "categoryId" and "categoryString". */
object CategoryLauncher {
    /**
     * The current id is sent so the matching row starts highlighted; CategorySettingActivity does
     * not read the name extra.
     */
    fun launch(activity: Activity, requestCode: Int, categoryId: Int, categoryName: String) {
        val intent = Intent(activity, CategorySettingActivity::class.java)
        intent.putExtra("categoryId", categoryId)
        intent.putExtra("categoryString", categoryName)
        activity.startActivityForResult(intent, requestCode)
    }
}

/**
 * Category picker over ScheduleStore's categories: tap one to choose it, add one (AddCategoryDialog),
 * rename one (RenameCategoryDialog; the new name is posted on EventBus so an open editor relabels)
 * or delete one (DeleteConfirmDialog).
 */
class CategorySettingActivity : BaseActivity() {
    /**
     * -1 is the default when no categoryId extra is given.
     */
    private var selectedId = -1

    override fun getLayoutId(): Int = R.layout.activity_category_setting

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.picker_title).text = "日历分类"
        // Hidden because tapping a row already returns the choice.
        findViewById<TextView>(R.id.picker_done).visibility = View.GONE
        findViewById<ImageView>(R.id.picker_back).setOnClickListener { finish() }
        selectedId = intent.getIntExtra("categoryId", -1)
        ClickBinder.bind(findViewById(R.id.category_setting_add), object : ClickBinder.ClickListener {
            override fun onClick() {
                val dialog = AddCategoryDialog(this@CategorySettingActivity)
                dialog.callback = object : AddCategoryDialog.ClickCallback {
                    override fun confirm(value: String) {
                        // The new id is one more than the largest existing id, or 1 when there are
                        // none; for example, ids 1, 2 and 5 give 6.
                        val nextId = (ScheduleStore.getCategories().maxOfOrNull { it.id } ?: 0) + 1
                        ScheduleStore.replaceCategory(Category(nextId, value))
                        refreshCategories()
                    }
                }
                dialog.show()
            }
        })
        refreshCategories()
    }

    private fun refreshCategories() {
        val list = findViewById<LinearLayout>(R.id.category_setting_list)
        // All rows are removed and inflated again, so after each change the list matches the
        // store.
        list.removeAllViews()
        for (category in ScheduleStore.getCategories()) {
            val row = LayoutInflater.from(this).inflate(R.layout.item_category, list, false)
            val name = row.findViewById<TextView>(R.id.item_category_name)
            name.text = category.data
            // Only the row matching the incoming id is marked and drawn in the theme colour;
            // renaming or deleting does not change selectedId.
            name.isSelected = category.id == selectedId
            name.setTextColor(resources.getColor(if (category.id == selectedId) R.color.theme_color else R.color.text_black, null))
            name.setOnClickListener {
                // The result puts the tapped id and its current name in the same extras the
                // launcher sends.
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("categoryId", category.id).putExtra("categoryString", category.data)
                )
                finish()
            }
            row.findViewById<View>(R.id.item_category_edit).setOnClickListener {
                val dialog = RenameCategoryDialog(this, category)
                dialog.callback = object : RenameCategoryDialog.ClickCallback {
                    override fun onSelected(categorySettingBean: Category) {
                        // The store is updated before the post, so a subscriber that reads
                        // ScheduleStore sees the new name.
                        ScheduleStore.updateCategory(categorySettingBean)
                        EventBus.getDefault().post(categorySettingBean)
                        refreshCategories()
                    }
                }
                dialog.show()
            }
            row.findViewById<View>(R.id.item_category_delete).setOnClickListener {
                val dialog = DeleteConfirmDialog(this, false)
                dialog.callback = object : DeleteConfirmDialog.ClickCallback {
                    override fun onConfirm() {
                        // Deleting does not reset selectedId, so when the selected category is
                        // deleted, no row is highlighted afterwards.
                        ScheduleStore.deleteCategory(category)
                        refreshCategories()
                    }
                }
                dialog.show()
            }
            list.addView(row)
        }
    }
}
