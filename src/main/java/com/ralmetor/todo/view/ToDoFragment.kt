package com.ralmetor.todo.view

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralmetor.cloud_storage_api.callback.CloudStorageListener
import com.ralmetor.cloud_storage_api.component_service.ICloudStoragePlugin
import com.ralmetor.common.base.BaseFragment
import com.ralmetor.common.component_service.base.PluginManager
import com.ralmetor.common.utils.TimeHelper
import com.ralmetor.todo.R
import com.ralmetor.todo.adapter.ToDoAdapter
import com.ralmetor.todo.model.ToDoBean
import com.ralmetor.todo.model.ToDoDBHelper
import com.ralmetor.todo.view.month_layout.MonthCalendarViewPager
import com.ralmetor.todo.view.week_layout.WeekCalendarViewPager
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class ToDoFragment : BaseFragment() {

    private val todoListData: MutableList<ToDoBean> = ArrayList()

    /**
     * Registered in initData and removed in onDestroy; only a restore triggers work, reloading the
     * chosen day from the database, while a finished backup needs no action.
     */
    private val cloudStorageListener: CloudStorageListener = object : CloudStorageListener {
        override fun restoreSuccess() {
            Log.e("ATU", "我收到数据了")
            getData()
        }

        override fun backupSuccess() {}
    }

    /**
     * Null until initData calls chooseCurrentTimeDate with today; getData, the finish toggle and
     * onEditNotice all read it, so it must be set before any of them run.
     */
    private var currentChooseTimeDate: Date? = null
    private var toDoAdapter: ToDoAdapter? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_to_do
    }

    /**
     * Wires both calendars: the week pager drives the chosen day, while the month pager only
     * retitles the header with the year and month it is showing.
     */
    override fun bind(view: View) {
        rootView!!.findViewById<WeekCalendarViewPager>(R.id.view_pager)
            .setOnChooseCurrentTimeDateListener(object : WeekCalendarViewPager.OnChooseCurrentTimeDateListener {
                override fun onChooseCurrentTimeDate(date: Date) {
                    chooseCurrentTimeDate(date)
                }
            })
        rootView!!.findViewById<MonthCalendarViewPager>(R.id.view_pager_calendar)
            .setCurrentChooseYearMonthListener(object :
                MonthCalendarViewPager.CurrentChooseYearMonthListener {
                override fun onCurrentChoose(year: Int, month: Int) {
                    val instance = Calendar.getInstance()
                    instance.time = Date()
                    // The year is left out when it matches the current year; months below 10 get a
                    // leading zero, so month 3 shows as 03 and month 11 as 11.
                    if (instance[Calendar.YEAR] == year) {
                        rootView!!.findViewById<TextView>(R.id.tv_title).text =
                            String.format("%s月", if (month < 10) "0" + month else "$month")
                    } else {
                        rootView!!.findViewById<TextView>(R.id.tv_title)
                            .text = String.format(
                            "%s年%s月",
                            year,
                            if (month < 10) "0$month" else "$month"
                        )
                    }
                }
            })
    }

    private fun chooseCurrentTimeDate(date: Date) {
        val instance = Calendar.getInstance()
        instance.time = Date()
        val instance_choose = Calendar.getInstance()
        instance_choose.time = date
        // Same rule as the month header: the title drops the year when the chosen date falls in
        // the current year.
        if (instance[Calendar.YEAR] == instance_choose[Calendar.YEAR]) {
            rootView!!.findViewById<TextView>(R.id.tv_title).text = SimpleDateFormat("MM月dd日").format(date)
        } else {
            rootView!!.findViewById<TextView>(R.id.tv_title).text = SimpleDateFormat("yyyy年MM月dd日").format(date)
        }
        // Store the date before getData, which queries with it, and tell the adapter the date
        // before the rows are reloaded.
        currentChooseTimeDate = date
        todoListData.clear()
        if (null != toDoAdapter) {
            toDoAdapter!!.setCurrentChooseDate(date)
        }
        getData()
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        PluginManager.service(ICloudStoragePlugin::class.java).registerCloudStorageListener(cloudStorageListener)

        toDoAdapter = ToDoAdapter(activity, todoListData)
        if (null != toDoAdapter) {
            toDoAdapter!!.setSwipeDeleteListener(object : ToDoAdapter.SwipeDeleteListener {
                override fun deleteItem(toDoBean: ToDoBean?) {
                    if (null != toDoBean) {
                        // Deletes from the database and from the in-memory list, then refreshes
                        // without re-querying.
                        ToDoDBHelper.deleteToDo(toDoBean.id)
                        todoListData.remove(toDoBean)
                        refreshData()
                    }
                }

                override fun editItem(toDoBean: ToDoBean?) {
                    if (null != toDoBean) {
                        val intent = Intent(context, TodoAddActivity::class.java)
                        // false here, against true from the add button in initEvent, with the bean
                        // carried under the TO_DO key.
                        intent.putExtra("KEY_IS_ADD", false)
                        intent.putExtra(
                            "TO_DO",
                            toDoBean
                        )
                        mContext.startActivity(intent)
                    }
                }
            })
        }
        rootView!!.findViewById<ListView>(R.id.rv_to_do).adapter = toDoAdapter
        // Loads today's items once the adapter is attached to the list view.
        chooseCurrentTimeDate(Date())
    }

    override fun onLazyLoad() {}

    override fun initEvent() {
        rootView!!.findViewById<ImageView>(R.id.tv_style_week).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                rootView!!.findViewById<LinearLayout>(R.id.layout_week).visibility = View.VISIBLE
                rootView!!.findViewById<LinearLayout>(R.id.layout_month).visibility = View.GONE
                // Switching to the week view always jumps back to today, and switching to month
                // view does the same.
                rootView!!.findViewById<WeekCalendarViewPager>(R.id.view_pager).toToday()
            }
        })
        rootView!!.findViewById<ImageView>(R.id.tv_style_month).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                rootView!!.findViewById<LinearLayout>(R.id.layout_week).visibility = View.GONE
                rootView!!.findViewById<LinearLayout>(R.id.layout_month).visibility = View.VISIBLE
                // posted: the pager makes its pages only when laid out, which a GONE one never was
                rootView!!.findViewById<MonthCalendarViewPager>(R.id.view_pager_calendar).let { it.post { it.toToday() } }
            }
        })
        // Tapping an item toggles its finished state for the chosen date
        rootView!!.findViewById<ListView>(R.id.rv_to_do).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val bean = todoListData[position]
                // The finish state is looked up by date and id, so the same item can be done on
                // one day and open on another; refreshData then repaints without reloading the
                // list.
                if (ToDoDBHelper.isFinish(currentChooseTimeDate, bean.id)) {
                    ToDoDBHelper.deleteToDoLog(bean.id, currentChooseTimeDate)
                } else {
                    ToDoDBHelper.addToDoFinish(bean.id, currentChooseTimeDate)
                }
                refreshData()
            }
        rootView!!.findViewById<ImageView>(R.id.tv_add_todo).setOnClickListener { TodoAddActivity.actionStart(mContext, true) }
    }

    private fun getData() {
        todoListData.clear()
        todoListData.addAll(ToDoDBHelper.queryAllPlanList(currentChooseTimeDate))
        refreshData()
    }

    private fun refreshData() {
        if (null != toDoAdapter) {
            toDoAdapter!!.notifySwipeDataSetChanged()
        }
        // the month calendar shows each day's to-dos and their done marks too
        rootView!!.findViewById<MonthCalendarViewPager>(R.id.view_pager_calendar).notifyCalendar()
        // An empty adapter swaps the ListView for the empty-state layout, and the ListView comes
        // back once it has rows.
        if (null != toDoAdapter && toDoAdapter!!.count > 0) {
            rootView!!.findViewById<RelativeLayout>(R.id.layout_todo_empty).visibility = View.GONE
            rootView!!.findViewById<ListView>(R.id.rv_to_do).visibility = View.VISIBLE
        } else {
            rootView!!.findViewById<RelativeLayout>(R.id.layout_todo_empty).visibility = View.VISIBLE
            rootView!!.findViewById<ListView>(R.id.rv_to_do).visibility = View.GONE
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "ADD_TODO")
    private fun onAddNotice(isAdded: Boolean) {
        getData()
    }

    // Updates the edited item in place, or drops it if it no longer covers the chosen date
    @Subscriber(mode = ThreadMode.MAIN, tag = "EDIT_TODO")
    private fun onEditNotice(toDoBean: ToDoBean) {
        // Linear search by id for the shown copy; if the item is not in the list, nothing changes
        // and no refresh runs.
        var index = -1
        var i = 0
        val size: Int = todoListData.size
        while (i < size) {
            if (todoListData[i].id == toDoBean.id) {
                index = i
                break
            }
            i += 1
        }
        if (index > -1) {
            val old = todoListData[index]
            val todayTime: Long = TimeHelper.getFirstTimeByDate(currentChooseTimeDate)
            // The item is kept only while todayTime lies in startTime..endTime inclusive: with
            // start 100 and end 200, values 150 and 200 keep it, 250 drops it.
            if (toDoBean.startTime > todayTime || todayTime > toDoBean.endTime) {
                todoListData.remove(old)
            } else {
                // Fields are copied onto the existing object instead of replacing it, so the list
                // keeps the same instance at the same index.
                old.name = toDoBean.name
                old.bgColor = toDoBean.bgColor
                old.startTime = toDoBean.startTime
                old.endTime = toDoBean.endTime
            }
            refreshData()
        }
    }

    /**
     * Undoes both registrations from initData so the EventBus and the cloud plugin stop calling
     * into a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        PluginManager.service(ICloudStoragePlugin::class.java).unregisterCloudStorageListener(cloudStorageListener)
    }
}
