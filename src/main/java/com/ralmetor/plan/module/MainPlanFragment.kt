/*
 * Shows the user's plans in a grid, where a tap on an item opens that plan's check-in details, the
 * adapter's sign-in control checks in or undoes today's check-in, and a long press offers to
 * delete the plan. dataList is the one list shared with PlanAdapter, so each change follows the
 * same order: write to DBHelper, update or reload dataList in place, notify the adapter, then call
 * refreshUI to pick between the grid and the empty page. The list reloads from DBHelper after a
 * cloud restore and on the tagged bus events. initData must run before any reload, because it
 * creates the lateinit adapter and registers the bus and cloud listener that onDestroy
 * unregisters.
 */
package com.ralmetor.plan.module

import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout

import com.ralmetor.cloud_storage_api.callback.CloudStorageListener
import com.ralmetor.common.base.BaseFragment
import com.ralmetor.common.utils.DialogHelper
import com.ralmetor.common.utils.SettingManagerUtils
import com.ralmetor.common.utils.ToastKit
import com.ralmetor.plan.R
import com.ralmetor.plan.module.common.adapter.PlanAdapter
import com.ralmetor.plan.module.common.bean.PlanBean
import com.ralmetor.plan.module.common.util.DBHelper
import com.ralmetor.plan.module.common.view.PlanNameEditDialog
import com.ralmetor.plan.module.plan_note.AddNoteActivity
import com.ralmetor.plan.module.plan_sign_info.TimeActivity
import com.ralmetor.plan.sdk.WeDoXSdk

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * 首页计划
 */
class MainPlanFragment : BaseFragment() {

    private lateinit var planAdapter: PlanAdapter

    /**
     * Passed to PlanAdapter by reference, so it is only ever mutated in place and never replaced.
     */
    private val dataList = ArrayList<PlanBean>()


    /**
     * Reloads the list once a cloud restore finishes, because the restore replaces the plan data
     * read by DBHelper; today's check-in state is worked out again from the restored records.
     */
    private val cloudStorageListener = object : CloudStorageListener {
        override fun restoreSuccess() {
            Log.e("ATU", "我收到数据了")
            DBHelper.changeState()
            getAllPlanInfo()
        }

        override fun backupSuccess() {

        }
    }

    override fun initData() {
        EventBus.getDefault().register(this)

        WeDoXSdk.cloudStoragePlugin.registerCloudStorageListener(cloudStorageListener)
        // Later dialogs, toasts and activity starts all go through mContext.
        mContext = activity
        DBHelper.changeState()
        // The adapter calls back with the item position, which showInfo uses to index dataList.
        planAdapter = PlanAdapter(activity!!, dataList, object : PlanAdapter.SignInListener {
            override fun signIn(position: Int) {
                showInfo(position)
            }
        })
        val lv_plan: GridView = rootView.findViewById(R.id.lv_task)
        lv_plan.adapter = planAdapter
        getAllPlanInfo()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_main_plan
    }

    override fun onLazyLoad() {

    }

    override fun bind(view: View) {

    }

    override fun initEvent() {
        val lv_plan: GridView = rootView.findViewById(R.id.lv_task)
        //点击后进入该计划的打卡详情页
        lv_plan.setOnItemClickListener { parent, view, position, id ->
            val planBean = dataList[position]
            // The plan's id and name are read from dataList at the tapped position.
            TimeActivity.actionStart(mContext, planBean.id, planBean.taskName)
        }

        //当一个子item的长按事件发生的时候，会回调这个函数
        lv_plan.onItemLongClickListener = AdapterView.OnItemLongClickListener { parent, view, position, id ->
            //将dialog显示出来
            showDeleteDialog(position)

            // Returning true marks the long press as handled.
            return@OnItemLongClickListener true
        }
    }

    /**
     * 获取所有的计划相关信息并显示在页面上
     */
    private fun getAllPlanInfo() {
        // Clearing and refilling keeps the adapter's list reference valid.
        this.dataList.clear()
        dataList.addAll(DBHelper.queryAllPlanList())
        planAdapter.notifyDataSetChanged()
        refreshUI()
    }

    /**
     * 点击打卡：未打卡则今天打卡，已打卡则询问是否撤销今天的打卡
     */
    fun showInfo(position: Int) {
        // The position comes from the adapter, so it indexes the same list the grid shows.
        val planBean = dataList[position]
        val id = planBean.id

        // A state of 0 means not checked in today; any other value takes the undo branch.
        if (planBean.state == 0) {
            //今天未签到，进行签到并更新状态

            val todayTimeStr = DBHelper.signToday(planBean.number, id)

            // The in-memory item mirrors the database write, e.g. number 5 with state 0 becomes
            // number 6 with state 1, without reloading the whole list.
            dataList[position].number = planBean.number + 1
            dataList[position].state = 1

            //更新界面重新展示
            planAdapter.notifyDataSetChanged()
            refreshUI()

            // When the setting has never been saved the default is true, so the note prompt is
            // shown.
            if (SettingManagerUtils(mContext).getParam("KEY_SIGN_SUCCESS_SHOW_ADD_NOTE_DIALOG", true)) {//显示提示框
                showCustomDialog("打卡成功", "是否开始书写打卡日记", object : DialogHelper.OKListener {
                    override fun okClick() {
                        // todayTimeStr is the value returned by signToday, so the note is tied to
                        // today's check-in.
                        AddNoteActivity.actionStart(mContext, planBean.taskName,
                                id,
                                todayTimeStr)
                    }
                })
            }

        } else { //已经签到：问你是否要去撤销今天的打卡

            showCustomDialog("撤销打卡", "确定撤销今天对【" + planBean.taskName + "】任务的打卡", object : DialogHelper.OKListener {
                override fun okClick() {

                    //撤销今天的打卡
                    val revertResult = DBHelper.unSign(planBean.number, id)
                    ToastKit.showShort(mContext, "撤销今天对【" + planBean.taskName + "】任务的打卡" + if (revertResult) "成功" else "失败")
                    // The list is changed only when the database undo succeeded, so a failed undo
                    // leaves count and state as they were.
                    if (revertResult) {//撤销成功
                        // For example, number 6 with state 1 goes back to number 5 with state 0.
                        dataList[position].number = planBean.number - 1
                        dataList[position].state = 0

                        //更新界面重新展示
                        planAdapter.notifyDataSetChanged()

                        refreshUI()
                    }
                }
            })
        }


    }

    private fun refreshUI() {
        //更新UI
        if (planAdapter.count > 0) {
            rootView.findViewById<GridView>(R.id.lv_task).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.layout_empty_page).visibility = View.GONE
        } else {
            rootView.findViewById<GridView>(R.id.lv_task).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.layout_empty_page).visibility = View.VISIBLE
        }
    }

    /**
     * 公共的提示框
     */
    private fun showCustomDialog(title: String, desc: String, okListener: DialogHelper.OKListener) {
        DialogHelper.showCustomDialog(activity, title, desc, okListener)
    }

    private fun showAddPlanDialog() {
        val nameDialog = PlanNameEditDialog(activity, "添加新计划", "请输入计划名", "")

        nameDialog.setOnClickCallBack(object : PlanNameEditDialog.OnClickCallBack {
            override fun onConfirm(content: String) {
                // An empty name shows a toast and returns without saving.
                if (content == "") {
                    ToastKit.showLong(mContext, "请输入新计划")
                    return
                } else {
                    //保存新计划并刷新页面
                    DBHelper.addPlan(content)
                    initData()
                }
            }

            override fun onCancel() {

            }
        })
        nameDialog.show()
    }


    //删除计划的提示框
    private fun showDeleteDialog(position: Int) {
        val planBean = dataList[position]
        DialogHelper.showCustomDialog(activity, "删除计划", String.format("%s",
                "确定要删除" + "\"" + planBean.taskName + "\"" + "这个计划？"
        ), object : DialogHelper.OKListener {
            override fun okClick() {
                // The plan deleted is the one captured when the dialog opened, matched by its id.
                DBHelper.deletePlan(planBean.id)
                initData()
            }
        })
    }

    /**
     * Delivered on the main thread only while this fragment is registered; the Boolean payload is
     * ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SHOW_ADD_PLAN_DIALOG")
    private fun onEditNotice(isFlag: Boolean) {
        showAddPlanDialog()
    }

    /**
     * Re-reads every plan so changes made on the ranking page show up here.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CLOSE_RANK_PLAN_PAGE")
    private fun onCloseRankPlanPageEvent(isFlag: Boolean) {
        getAllPlanInfo()
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "CLOSE_TIME_PAGE")
    private fun onCloseTimePageEvent(isFlag: Boolean) {
        getAllPlanInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both registrations from initData are undone here so no bus event or restore callback
        // reaches a destroyed fragment.
        EventBus.getDefault().unregister(this)
        WeDoXSdk.cloudStoragePlugin.unregisterCloudStorageListener(cloudStorageListener)
    }

}
