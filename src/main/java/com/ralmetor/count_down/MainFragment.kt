/*
 * Shows the stored countdown entries in one ListView and keeps that list in step with the database
 * and with events from other screens. All three adapters are built on the same countDownList, so
 * every change edits that list in place and then calls notifyAdapter to refresh all three. Only
 * one adapter is attached at a time, picked by a saved style index. The list is filled from
 * CountDownDBHelper on start, after an add event and after a cloud restore, while edit and delete
 * events patch it by id. initData registers with EventBus and the cloud storage plugin, and
 * onDestroy unregisters both.
 */
package com.ralmetor.count_down

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import com.ralmetor.cloud_storage_api.callback.CloudStorageListener
import com.ralmetor.cloud_storage_api.component_service.ICloudStoragePlugin
import com.ralmetor.common.base.BaseFragment
import com.ralmetor.common.component_service.base.PluginManager
import com.ralmetor.common.utils.LogHelper
import com.ralmetor.common.utils.SettingManagerUtils
import com.ralmetor.count_down.adapter.CountDownAdapter
import com.ralmetor.count_down.adapter.SingleLine125CountDownAdapter
import com.ralmetor.count_down.adapter.SingleLineCountDownAdapter
import com.ralmetor.count_down.adapter.SwipeDeleteListener
import com.ralmetor.count_down.bean.CountDownBean

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class MainFragment : BaseFragment() {
    private var singleLineCountDownAdapter: SingleLineCountDownAdapter? = null
    private var countDownAdapter: CountDownAdapter? = null
    private var singleLine125CountDownAdapter: SingleLine125CountDownAdapter? = null
    private val countDownList: MutableList<CountDownBean> = ArrayList()

    /**
     * Shared by all three adapters: it deletes the row from the database first, then drops the
     * same object from countDownList and refreshes, so the list and storage stay matched.
     */
    private val deleteListener = object : SwipeDeleteListener {
        override fun deleteItem(countDown: CountDownBean?) {
            //删除
            CountDownDBHelper.delete(mContext, countDown)
            Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT)
                .show()
            countDownList.remove(countDown)
            notifyAdapter()
        }
    }

    /**
     * Only a finished restore triggers work: the list is reloaded from the database so the view
     * shows the restored rows, while a finished backup needs no refresh.
     */
    private val cloudStorageListener = object : CloudStorageListener {
        override fun restoreSuccess() {
            Log.e("ATU", "我收到数据了")
            getData()
        }

        override fun backupSuccess() {}
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_count_down_main
    }

    override fun bind(view: View) {}
    override fun initData() {
        EventBus.getDefault().register(this)
        PluginManager.service(ICloudStoragePlugin::class.java)
            .registerCloudStorageListener(cloudStorageListener)
        // The adapters must exist before changeShowStyle and getData below, because notifyAdapter
        // dereferences all three with !!.
        singleLineCountDownAdapter = SingleLineCountDownAdapter(activity, countDownList)
        singleLineCountDownAdapter!!.setSwipeDeleteListener(deleteListener)
        countDownAdapter = CountDownAdapter(activity, countDownList)
        countDownAdapter!!.setSwipeDeleteListener(deleteListener)
        singleLine125CountDownAdapter = SingleLine125CountDownAdapter(activity, countDownList)
        singleLine125CountDownAdapter!!.setSwipeDeleteListener(deleteListener)
        // Passing false keeps the saved style, so the screen opens with the last chosen layout.
        changeShowStyle(false)
        getData()
    }

    override fun onLazyLoad() {}
    override fun initEvent() {
        val listView = rootView.findViewById<ListView>(R.id.gv_show)
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val countDownBean =
                    countDownList[position]
                val intent = Intent(mContext, AddActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("COUNT_DOWN", countDownBean)
                intent.putExtras(bundle)
                intent.putExtra("KEY_IS_ADD", false)
                startActivity(intent)
            }
    }

    private fun getData() {
        LogHelper.e("ATU", "獲取數據")
        // Clearing before adding makes a reload replace the entries rather than append to them.
        // The list object itself is kept because the adapters hold a reference to it.
        countDownList.clear()
        val beans = CountDownDBHelper.query(mContext)
        countDownList.addAll(beans)
        notifyAdapter()
    }

    /**
     * Each style-change event advances the layout by one step; the Boolean payload is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CHANGE_COUNT_DOWN_SHOW_STYLE")
    private fun onChangeCountDown(isAdded: Boolean) {
        changeShowStyle(true)
    }

    private fun changeShowStyle(isChangeStyle: Boolean) {
        // The style index cycles 0, 1, 2, 0 and is saved back on every call. Example: a saved 2
        // with isChangeStyle true becomes 3, which wraps to 0 and attaches
        // singleLineCountDownAdapter. With isChangeStyle false, a saved 1 stays 1. Any stored
        // value of 3 or more also resets to 0.
        var countDownShowStyle =
            SettingManagerUtils(mContext).getParam("KEY_COUNT_DOWN_SHOW_STYLE", 0)
        if (isChangeStyle) {
            countDownShowStyle++
        }
        if (countDownShowStyle >= 3) {
            countDownShowStyle = 0
        }
        SettingManagerUtils(mContext).saveParam(
            "KEY_COUNT_DOWN_SHOW_STYLE",
            countDownShowStyle
        )
        when (countDownShowStyle) {
            0 -> {
                rootView.findViewById<ListView>(R.id.gv_show).adapter = singleLineCountDownAdapter
            }
            1 -> {
                rootView.findViewById<ListView>(R.id.gv_show).adapter = countDownAdapter
            }
            2 -> {
                rootView.findViewById<ListView>(R.id.gv_show).adapter = singleLine125CountDownAdapter
            }
            else -> {
            }
        }
        notifyAdapter()
    }

    /**
     * The new entry is not carried in the event, so the whole list is reloaded from the database.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ADD_COUNTDOWN")
    private fun onAddNotice(isAdded: Boolean) {
        getData()
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "EDIT_COUNTDOWN")
    private fun onEditNotice(countDownBean: CountDownBean) {
        // Matches by id and copies the fields onto the existing object, which the adapters already
        // reference. An id not in the list changes nothing.
        for (bean in countDownList) {
            if (bean.id == countDownBean.id) {
                bean.name = countDownBean.name
                bean.time = countDownBean.time
                bean.bgColor = countDownBean.bgColor
                bean.isReply = countDownBean.isReply
                bean.isChineseCalendar = countDownBean.isChineseCalendar
                notifyAdapter()
                break
            }
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "DELETE_COUNTDOWN")
    private fun onDeleteNotice(countDownBean: CountDownBean) {
        for (bean in countDownList) {
            if (bean.id == countDownBean.id) {
                // The removal inside the for-each is followed at once by break, so the iterator is
                // never advanced after the change and no ConcurrentModificationException is
                // raised.
                countDownList.remove(bean)
                notifyAdapter()
                break
            }
        }
    }

    //刷新数据
    private fun notifyAdapter() {

        singleLineCountDownAdapter!!.notifySwipeDataSetChanged()
        countDownAdapter!!.notifySwipeDataSetChanged()
        singleLine125CountDownAdapter!!.notifySwipeDataSetChanged()
    }

    /**
     * Unregisters both listeners so this fragment stops receiving events once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        PluginManager.service(ICloudStoragePlugin::class.java)
            .unregisterCloudStorageListener(cloudStorageListener)
    }
}
