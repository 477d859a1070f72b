/*
 * Shows a month calendar of sign-in records for one plan and lets the user sign today, back-sign
 * earlier days, open a day's note or rename the plan. The plan id and name arrive in the bundle
 * built by actionStart. initData sets the current year and month and calls getDataAndShowView,
 * which reloads timeList and both counters from DBHelper and then redraws. showCalendarView draws
 * the month held in mYear and mMonth, then marks each loaded record from that month through
 * signIn. Month navigation changes only mYear and mMonth and redraws from the records already
 * loaded, while a confirmed sign writes to the database and reloads everything.
 */
package com.ralmetor.plan.module.plan_sign_info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.DialogHelper
import com.ralmetor.common.utils.ToastKit
import com.ralmetor.plan.R
import com.ralmetor.plan.module.common.bean.SignBean
import com.ralmetor.plan.module.common.util.DBHelper
import com.ralmetor.plan.module.common.util.TimeTool
import com.ralmetor.plan.module.common.view.CalendarViewAdapter
import com.ralmetor.plan.module.common.view.PlanNameEditDialog
import com.ralmetor.plan.module.common.view.WeDoXCalendarView
import com.ralmetor.plan.module.plan_note.AddNoteActivity

import java.util.Calendar

import org.simple.eventbus.EventBus

/**
 * Desc   : 计划打卡日历，查看和补签打卡记录
 */
class TimeActivity : BaseActivity() {

    /**
     * Holds the records for every month of this plan; signIn filters them down to the month on
     * screen.
     */
    internal val timeList: MutableList<SignBean> = ArrayList()//记录完成时间


    @JvmField
    internal var title: String? = null
    /**
     * Together with mMonth this selects the month being shown; mMonth runs from 1 to 12.
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    /**
     * Both counters are taken as they are from the database result and only shown in tv_totalDay.
     */
    private var totalSignNum = 0
    private var afterSignNum = 0

    @JvmField
    internal var planTaskId:Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_time

    }

    override fun initView() {
        initBar(this)
        setBarRightTv("更名")
    }

    override fun initData() {
        mContext = this

        val bundle = intent.extras
        if (bundle != null) {
            // If no bundle arrives, planTaskId stays 0 and title stays null.
            planTaskId = bundle.getInt(KEY_TASK_ID)
            title = bundle.getString(KEY_TASK_NAME)
        }
        setBarTitle(title)

        val calendar = Calendar.getInstance()
        mYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month that signIn compares
        // against the month parsed from each record.
        mMonth = calendar.get(Calendar.MONTH) + 1


        getDataAndShowView()

    }

    /**
     * 获取数据，并显示视图
     */
    internal fun getDataAndShowView() {
        timeList.clear()
        //获取数据
        val signListBean = DBHelper.querySignByTaskId(planTaskId)
        timeList.addAll(signListBean.timeList)
        totalSignNum = signListBean.totalSignNum
        afterSignNum = signListBean.afterSignNum
        showCalendarView()
    }


    override fun initEvent() {
        setBarRightTvOnClickListener(View.OnClickListener { editTaskName() })
        setBarLeftImgOnClickListener(View.OnClickListener { onBackPressed() })

        val rxCalendarView = findViewById<WeDoXCalendarView>(R.id.calendar)
        rxCalendarView.setOnMyOnClick(object : WeDoXCalendarView.OnMyOnClick {
            override fun onLastMonth() {
                // Going back from January wraps to December of the year before.
                if (mMonth == 1) {
                    mYear--
                    mMonth = 12
                } else {
                    mMonth--
                }
                showCalendarView()
            }

            override fun onNextMonth() {
                // Going forward from December wraps to January of the next year.
                if (mMonth == 12) {
                    mYear++
                    mMonth = 1
                } else {
                    mMonth++
                }
                showCalendarView()
            }
        })
    }

    private fun editTaskName() {
        // The dialog opens with the current bar title as its starting text.
        val dialog = PlanNameEditDialog(this, "计划重命名", "请输入计划名", barTitle)
        dialog.setOnClickCallBack(object : PlanNameEditDialog.OnClickCallBack {
            override fun onConfirm(content: String) {
                // An empty name is refused with a toast. Otherwise the database, title and bar are
                // updated together, so notes opened later use the new name.
                if (content != "") {
                    DBHelper.updatePlanName(planTaskId, content)
                    title = content
                    barTitle = content
                } else
                    ToastKit.showLong(mContext,"计划名不能为空")
            }

            override fun onCancel() {

            }
        })
        dialog.show()
    }

    private fun showCalendarView() {
        //显示坚持天数
        val tvTotalDay = findViewById<TextView>(R.id.tv_totalDay)
        tvTotalDay.text =
            String.format("已坚持%s天(补打卡%s天)", totalSignNum, afterSignNum)
        val rxCalendarView = findViewById<WeDoXCalendarView>(R.id.calendar)
        val totalDay = TimeTool.getTotalDay(mYear, mMonth)
        val startWeek = TimeTool.getStartWeek(mYear, mMonth)
        rxCalendarView.show(mYear, mMonth, totalDay, startWeek, object : CalendarViewAdapter.OnClickItem{
            override fun openTodayNote(todayTime: String) {
                AddNoteActivity.actionStart(mContext, title, planTaskId, todayTime)
            }

            override fun signTargetDay(targetTime: String) {
                val targetStamp = TimeTool.dateToStamp(targetTime)
                val todayStamp = TimeTool.dateToStamp(TimeTool.getTodayDate())
                // Days after today are ignored without any message. A day equal to today counts as
                // a normal sign, and an earlier day counts as a back-sign.
                if (targetStamp <= todayStamp) { // 小于等于今日日期才可打卡，早于今日为补打卡
                    val afterCard = targetStamp != todayStamp
                    DialogHelper.showCustomDialog(
                            this@TimeActivity,
                        if (afterCard) "补打卡提示（建议少使用该功能）" else "打卡提示",
                        "确定对该计划" + targetTime + "进行" + if (afterCard) "补打卡?" else "打卡?",
                        object : DialogHelper.OKListener {
                            override fun okClick() {
                                // The first argument is the number of records currently loaded for
                                // this plan.
                                DBHelper.sign(
                                    timeList.size,
                                    planTaskId,
                                    targetTime,
                                    afterCard
                                )
                                // Reloads from the database instead of editing timeList by hand,
                                // so the counters and the marks come from the same fresh data.
                                getDataAndShowView()
                            }
                        })
                }
            }
        })
        // Marks must be applied after show() has drawn the month; records from other months are
        // skipped inside signIn.
        for (signBean in timeList) {
            signIn(signBean.timeStr, signBean.isAfter_sign_flag)
        }
    }

    private fun signIn(timeStr: String, afterSignFlag: Boolean) {
        // Expects three dash-separated numeric parts in year-month-day order; any other count of
        // parts is skipped. parseInt reads "7" and "07" alike, and a non-numeric part throws
        // NumberFormatException.
        val date = timeStr.split("-".toRegex()).toTypedArray()
        if (date.size == 3) {
            val year = Integer.parseInt(date[0])
            val month = Integer.parseInt(date[1])
            val day = Integer.parseInt(date[2])
            if (year == mYear && month == mMonth) {
                val rxCalendarView = findViewById<WeDoXCalendarView>(R.id.calendar)
                rxCalendarView.signIn(day, afterSignFlag)
            }
        }
    }

    /**
     * Posts true under the key "CLOSE_TIME_PAGE" and sets the fade transition before finishing the
     * activity.
     */
    override fun onBackPressed() {
        //通知打卡页面关闭
        EventBus.getDefault().post<Boolean>(true, "CLOSE_TIME_PAGE")
        overridePendingTransition(R.anim.fade_silent, R.anim.fade_out)
        finish()
    }

    companion object {
        private const val KEY_TASK_ID = "KEY_TASK_ID"
        private const val KEY_TASK_NAME = "KEY_TASK_NAME"

        /**
         * taskName may be null, in which case the new page shows a null title until it is renamed.
         */
        fun actionStart(context: Context, planTaskId: Int, taskName: String?) {
            val intent = Intent(context, TimeActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(KEY_TASK_ID, planTaskId)
            bundle.putString(KEY_TASK_NAME, taskName)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
