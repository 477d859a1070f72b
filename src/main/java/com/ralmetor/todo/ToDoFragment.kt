package com.ralmetor.todo

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import com.ralmetor.cloud_storage_api.callback.CloudStorageListener
import com.ralmetor.cloud_storage_api.component_service.ICloudStoragePlugin
import com.ralmetor.common.base.BaseFragment
import com.ralmetor.common.component_service.base.PluginManager
import com.ralmetor.common.utils.LogHelper
import com.ralmetor.todo.model.ToDoBean

import java.util.Date

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * 待辦事項主頁
 */
class ToDoFragment : BaseFragment() {

    /**
     * Shared with the adapter by reference, so it is always changed in place, and each change is
     * followed by notifySwipeDataSetChanged.
     */
    private val todoListData = mutableListOf<ToDoBean>()
    private var toDoAdapter: ToDoAdapter? = null

    /**
     * The day whose items and finish state are shown; it is set to now in initData, then by the
     * week strip, whose callback may pass null.
     */
    private var currentChooseTimeDate: Date? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_to_do
    }

    /**
     * After a cloud restore the list is reloaded from the database; a backup needs no refresh
     * here.
     */
    private val cloudStorageListener = object :
        CloudStorageListener {
        override fun restoreSuccess() {
            Log.e("ATU", "我收到数据了")
            getData()
        }

        override fun backupSuccess() {}
    }


    override fun bind(view: View) {
        val weekDateChooseLayout = OneWeekDateChooseLayout(mContext)
        rootView.findViewById<RelativeLayout>(R.id.layout_week_date).addView(weekDateChooseLayout)
        weekDateChooseLayout.setOnChooseCurrentTimeDateListener(object :
            OneWeekDateChooseLayout.OnChooseCurrentTimeDateListener {
            override fun onChooseCurrentTimeDate(date: Date?) {
                currentChooseTimeDate = date

                // The list is cleared and the adapter is given the new date before reloading, so
                // rows are redrawn with the new day's finish state.
                todoListData.clear()
                toDoAdapter?.currentChooseDate = date
                toDoAdapter?.notifySwipeDataSetChanged() // 重要由於current date 改變 要重新設定才由辦法顯示正確狀態

                getData()
            }
        })
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        PluginManager.service(ICloudStoragePlugin::class.java).registerCloudStorageListener(cloudStorageListener)

        currentChooseTimeDate = Date()

        // The adapter gets the date before the ListView receives it, so its first rows use today.
        toDoAdapter = ToDoAdapter(activity, todoListData)
        toDoAdapter?.currentChooseDate = currentChooseTimeDate
        toDoAdapter?.setSwipeDeleteListener(object : ToDoAdapter.SwipeDeleteListener {
            override fun deleteItem(toDoBean: ToDoBean?) {
                toDoBean?.let {
                    // Removes the item from the database, then drops the same object from the
                    // shared list and redraws.
                    ToDoDBHelper.deleteToDo(it.id)
                    Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show()

                    todoListData.remove(it)
                    toDoAdapter?.notifySwipeDataSetChanged()
                }

            }

            override fun editItem(toDoBean: ToDoBean?) {
                toDoBean?.let {
                    val intent = Intent(context, TodoAddActivity::class.java)
                    // Opens the editor in edit mode with the item under TO_DO; the onEditNotice
                    // subscriber handles an EDIT_TODO event.
                    intent.putExtra(
                        "KEY_IS_ADD",
                        false
                    )
                    intent.putExtra(
                        "TO_DO",
                        it
                    )
                    mContext.startActivity(intent)
                }
            }
        })
        rootView.findViewById<ListView>(R.id.rv_to_do).adapter = toDoAdapter

        getData()
    }

    override fun initEvent() {

        rootView.findViewById<ListView>(R.id.rv_to_do)
            .onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val bean = todoListData[position]
                // Toggles the finish record for the chosen day only: a finished item has its log
                // for that date removed, otherwise a finish record is added. The list itself is
                // unchanged, so only a redraw follows.
                if (ToDoDBHelper.isFinish(currentChooseTimeDate, bean.id)) {
                    // 如果已經完成就要取消完成
                    ToDoDBHelper.deleteToDoLog(bean.id, currentChooseTimeDate)
                } else {
                    ToDoDBHelper.addToDoFinish(bean.id, currentChooseTimeDate)
                }

                toDoAdapter?.notifySwipeDataSetChanged()
            }
        }

    }

    private fun getData() {
        LogHelper.e("ATU", "獲取數據")
        todoListData.clear()
        todoListData.addAll(ToDoDBHelper.queryAllPlanList(currentChooseTimeDate))
        toDoAdapter?.notifySwipeDataSetChanged()
    }

    /**
     * The Boolean payload is ignored; any ADD_TODO post triggers a full reload.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ADD_TODO")
    private fun onAddNotice(isAdded: Boolean) {
        getData()
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "EDIT_TODO")
    private fun onEditNotice(toDoBean: ToDoBean) {
        // Finds the edited item by id; if it is not in the current list, the event is ignored.
        var index = -1
        for (i in todoListData.indices) {
            if (todoListData[i].id == toDoBean.id) {
                index = i
                break
            }
        }

        if (index > -1) {
            val bean = todoListData[index]
            // Inclusive range check: if firstTime is 100 and the edit is 50..150, the row is
            // updated in place; with 120..150 it is removed from the list.
            val firstTime = ToDoDBHelper.getFirstTimeByDate(currentChooseTimeDate)
            if (toDoBean.startTime <= firstTime && firstTime <= toDoBean.endTime){
                bean.name = toDoBean.name
                bean.bgColor = toDoBean.bgColor
                bean.startTime = toDoBean.startTime
                bean.endTime = toDoBean.endTime
            }else{
                todoListData.remove(bean)
            }
            toDoAdapter?.notifySwipeDataSetChanged()
        }
    }

    /**
     * Unregisters both listeners added in initData, so neither calls this fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        PluginManager.service(ICloudStoragePlugin::class.java).unregisterCloudStorageListener(cloudStorageListener)
    }


    /**
     * Left empty; loading happens in initData through getData.
     */
    override fun onLazyLoad() {
    }
}
