/*
 * Shows sign statistics for every plan over either one week or one month. Only the visibility of
 * the week root records which view is current. The switch buttons change the two roots, and
 * getData reads that flag to pick a loader. Each loader builds a period helper, queries all plans
 * and the signs inside the helper's date range, clears its container and adds one row per plan.
 * The arrow buttons move thisWeek or thisMonth by one step and reload.
 */
package com.ralmetor.plan.module.statistics

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmetor.calendar_layout.CalendarUtil
import com.ralmetor.common.Both
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.StringHelper
import com.ralmetor.plan.R
import com.ralmetor.plan.module.common.util.DBHelper

import java.util.Date

class PlanStatisticsActivity : BaseActivity() {
    /**
     * Reference dates for the two views, both starting at now. Because they are kept apart,
     * switching views returns to the period last browsed.
     */
    private var thisWeek = Date()
    private var thisMonth = Date()


    /** BaseActivity中的abstract方法，用于动态加载view  */
    override fun getLayoutId(): Int = R.layout.activity_plan_statistics

    override fun initView() {
        initBar(this)
        setBarTitle("计划统计")
    }

    /**
     * The first load goes to whichever root the layout starts with visible.
     */
    override fun initData() {
        getData()
    }

    private fun getData() {
        // If the week root is visible, week mode runs and the month root is hidden. Otherwise
        // month mode runs, so exactly one root stays visible.
        if (findViewById<LinearLayout>(R.id.layout_week_root).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.layout_month_root).visibility = View.GONE
            getWeekData()
        } else {
            findViewById<LinearLayout>(R.id.layout_week_root).visibility = View.GONE
            getMonthData()
        }

    }

    private fun getWeekData() {
        val model = WeekHelper(thisWeek)
        findViewById<TextView>(R.id.tv_week_range).text = StringHelper.notNull(model.toString())
        val planList = DBHelper.queryAllPlanList()
        // Rows look this up by plan id. If the whole map is null, every row receives a null
        // record.
        val planRecordMap: Map<Int, Both<String, Map<Long, Both<Int, Boolean>>>>? =
            DBHelper.querySignsBetween(
                model.startDate,
                model.endDate
            )
        // Old rows are cleared first; otherwise each reload or period change would append
        // duplicate rows.
        findViewById<LinearLayout>(R.id.layout_week_statistics).removeAllViews()
        if (!planList.isNullOrEmpty()) {
            // i is the plan's position in the list and is passed to each row with the week helper.
            var i = 0
            for (bean in planList) {
                // A plan with no signs in this range gets null.
                val planRecord = planRecordMap?.get(bean.id)
                val layout = WeekStatisticsLayout(mContext)
                layout.show(bean.taskName, i, model, planRecord)
                layout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                findViewById<LinearLayout>(R.id.layout_week_statistics).addView(layout)
                i++
            }
        }
    }

    /**
     * Same steps as getWeekData, but with MonthHelper, the month views and MonthStatisticsLayout.
     */
    private fun getMonthData() {
        val model = MonthHelper(thisMonth)
        findViewById<TextView>(R.id.tv_month_range).text = StringHelper.notNull(model.toString())
        val planList = DBHelper.queryAllPlanList()
        val planRecordMap: Map<Int, Both<String, Map<Long, Both<Int, Boolean>>>>? =
            DBHelper.querySignsBetween(
                model.startDate,
                model.endDate
            )
        findViewById<LinearLayout>(R.id.layout_month_statistics).removeAllViews()
        if (!planList.isNullOrEmpty()) {
            var i = 0
            for (bean in planList) {
                val planRecord = planRecordMap?.get(bean.id)
                val layout = MonthStatisticsLayout(mContext)
                layout.show(bean.taskName, i, model, planRecord)
                layout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                findViewById<LinearLayout>(R.id.layout_month_statistics).addView(layout)
                i++
            }
        }
    }

    override fun initEvent() {
        setBarLeftImgOnClickListener(View.OnClickListener { onBackPressed() })
        // Visibilities are set before getData because getData reads them to choose the loader.
        findViewById<LinearLayout>(R.id.layout_week_switch).setOnClickListener{
            findViewById<LinearLayout>(R.id.layout_week_root).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_month_root).visibility = View.VISIBLE

            getData()
        }
        findViewById<LinearLayout>(R.id.layout_month_switch).setOnClickListener {
            findViewById<LinearLayout>(R.id.layout_week_root).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_month_root).visibility = View.GONE

            getData()
        }

        findViewById<ImageView>(R.id.btn_last_week).setOnClickListener {
            // Only the week date changes here. getData reloads whichever view is visible, so the
            // change shows in the week view.
            thisWeek = CalendarUtil.lastWeekDate(thisWeek)
            getData()
        }
        findViewById<ImageView>(R.id.btn_next_week).setOnClickListener {
            thisWeek = CalendarUtil.nextWeekDate(thisWeek)
            getData()
        }

        findViewById<ImageView>(R.id.btn_last_month).setOnClickListener {
            thisMonth = CalendarUtil.lastMonthDate(thisMonth)
            getData()
        }
        findViewById<ImageView>(R.id.btn_next_month).setOnClickListener {
            thisMonth = CalendarUtil.nextMonthDate(thisMonth)
            getData()
        }


    }

    companion object {
        /**
         * No extras are passed, so the screen always opens on the current week and month.
         */
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, PlanStatisticsActivity::class.java))
        }
    }

}
