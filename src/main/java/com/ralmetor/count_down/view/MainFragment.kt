/*
 * Lists the saved countdowns in one ListView and lets the user switch between three display
 * styles, delete or edit by swipe, preview an item, or add a new one. All three adapters are built
 * on the same countDownList, so a style change only swaps which adapter the list view holds.
 * initData registers for event-bus and cloud-restore callbacks, builds the adapters, applies the
 * stored style and then loads rows from the database; onDestroy unregisters both callbacks. Every
 * change to the list, whether from a swipe, an add, edit, delete or style event, or a cloud
 * restore, ends in notifyAdapter.
 */
package com.ralmetor.count_down.view

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import com.ralmetor.cloud_storage_api.callback.CloudStorageListener
import com.ralmetor.cloud_storage_api.component_service.ICloudStoragePlugin
import com.ralmetor.common.base.BaseFragment
import com.ralmetor.common.component_service.base.PluginManager
import com.ralmetor.common.utils.LogHelper
import com.ralmetor.common.utils.SettingManagerUtils
import com.ralmetor.count_down.R
import com.ralmetor.count_down.adapter.CountDownAdapter
import com.ralmetor.count_down.adapter.SingleLine125CountDownAdapter
import com.ralmetor.count_down.adapter.SingleLineCountDownAdapter
import com.ralmetor.count_down.adapter.SwipeDeleteListener
import com.ralmetor.count_down.model.CountDownBean
import com.ralmetor.count_down.model.CountDownDBHelper
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class MainFragment : BaseFragment() {

    /**
     * Shared by all three adapters and only changed in place (clear, addAll, remove), so each
     * adapter keeps pointing at the current data.
     */
    private val countDownList: MutableList<CountDownBean> = mutableListOf()

    private lateinit var singleLineCountDownAdapter: SingleLineCountDownAdapter //单行显示列表
    private lateinit var countDownAdapter: CountDownAdapter
    private lateinit var singleLine125CountDownAdapter: SingleLine125CountDownAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_count_down_main
    }

    override fun bind(view: View) {

    }

    override fun initData() {
        EventBus.getDefault().register(this)
        PluginManager.service(ICloudStoragePlugin::class.java).registerCloudStorageListener(cloudStorageListener)

        singleLineCountDownAdapter = SingleLineCountDownAdapter(activity, countDownList)
        singleLineCountDownAdapter.setSwipeDeleteListener(deleteListener)

        countDownAdapter = CountDownAdapter(activity, countDownList)
        countDownAdapter.setSwipeDeleteListener(deleteListener)

        singleLine125CountDownAdapter = SingleLine125CountDownAdapter(activity, countDownList)
        singleLine125CountDownAdapter.setSwipeDeleteListener(deleteListener)
        // Passing false applies the saved style without advancing it; it must run after the three
        // lateinit adapters are assigned, because it calls notifyAdapter.
        changeShowStyle(false)

        getData()
    }


    override fun initEvent() {
        // 预览图片
        rootView.findViewById<ListView>(R.id.gv_show)
            .setOnItemClickListener { _, _, position, _ ->
                val bean = countDownList[position]
                ShareActivity.actionStart(mContext, bean)
            }

        // 修改样式
        rootView.findViewById<ImageView>(R.id.tv_change_style).setOnClickListener {
            changeShowStyle(true)
        }

        // 开始
        rootView.findViewById<ImageView>(R.id.tv_add_count_down).setOnClickListener {
            AddActivity.actionStart(mContext, true)
        }
    }

    private val deleteListener = object : SwipeDeleteListener() {
        override fun deleteItem(countDown: CountDownBean?) {
            // The row is removed from the database and then from the in-memory list, so the screen
            // matches storage without a full reload.
            CountDownDBHelper.delete(mContext, countDown)
            countDownList.remove(countDown)
            notifyAdapter()
        }

        override fun editItem(countDown: CountDownBean) {
            AddActivity.actionEdit(mContext, countDown)
        }
    }


    /**
     * Replaces the whole list with the database contents; it runs at startup, after an add event
     * and after a cloud restore.
     */
    private fun getData() {
        LogHelper.e("ATU", "獲取數據")
        countDownList.clear()
        countDownList.addAll(CountDownDBHelper.query(mContext))
        notifyAdapter()
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "CHANGE_COUNT_DOWN_SHOW_STYLE")
    private fun onChangeCountDown(isAdded: Boolean) {
        // The event argument is ignored; every event advances the style by one, the same as
        // tapping the style button.
        changeShowStyle(true)
    }

    /**
     * 改变显示风格
     */
    private fun changeShowStyle(isChangeStyle: Boolean) {
        // 计算显示样式，如果超过三种回归0，显示第一种
        var showStyle = SettingManagerUtils(mContext).getParam("KEY_COUNT_DOWN_SHOW_STYLE", 0)
        // Example: a stored 2 plus one step gives 3, which the next line wraps to 0, the
        // single-line adapter. A stored value of 3 or more is also reset to 0 even without a step.
        if (isChangeStyle) showStyle += 1

        if (showStyle >= 3) showStyle = 0

        // 显示界面
        SettingManagerUtils(mContext).saveParam("KEY_COUNT_DOWN_SHOW_STYLE", showStyle)
        val listView: ListView = rootView.findViewById(R.id.gv_show)

        // The value is saved before the adapter is picked, so the next launch starts with the same
        // style; a negative stored value matches no branch and leaves the current adapter in
        // place.
        when (showStyle) {
            0 -> {
                listView.adapter = singleLineCountDownAdapter
            }
            1 -> {
                listView.adapter = countDownAdapter
            }
            2 -> {
                listView.adapter = singleLine125CountDownAdapter
            }
        }
        notifyAdapter()
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "ADD_COUNTDOWN")
    private fun onAddNotice(isAdded: Boolean) {
        // The whole list is reloaded from the database instead of inserting anything from the
        // event; the Boolean argument is unused.
        getData()
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "EDIT_COUNTDOWN")
    private fun onEditNotice(countDownBean: CountDownBean) {
        // The first item with the same id is updated in place, copying only these six fields, so
        // the adapters show the change without reloading; if no id matches, nothing changes.
        for (item in countDownList) {
            if (item.id == countDownBean.id) {
                item.name = countDownBean.name
                item.time = countDownBean.time
                item.bgColor = countDownBean.bgColor
                item.isReply = countDownBean.isReply
                item.isChineseCalendar = countDownBean.isChineseCalendar
                item.isLeapMonthFlag = countDownBean.isLeapMonthFlag
                notifyAdapter()
                break
            }
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "DELETE_COUNTDOWN")
    private fun onDeleteNotice(countDownBean: CountDownBean) {
        for (item in countDownList) {
            if (item.id == countDownBean.id) {
                // The break right after the removal stops the loop, because continuing to iterate
                // a list changed by remove would throw a ConcurrentModificationException.
                countDownList.remove(item)
                notifyAdapter()
                break
            }
        }
    }

    /**
     * All three adapters are refreshed, not only the attached one, so a later style switch shows
     * current data. Then the empty placeholder and the list are shown in turn, depending on
     * whether the list has rows.
     */
    private fun notifyAdapter() {
        singleLineCountDownAdapter.notifySwipeDataSetChanged()
        countDownAdapter.notifySwipeDataSetChanged()
        singleLine125CountDownAdapter.notifySwipeDataSetChanged()
        if (countDownList.isEmpty()) {
            rootView.findViewById<RelativeLayout>(R.id.layout_count_down_empty).visibility = View.VISIBLE
            rootView.findViewById<ListView>(R.id.gv_show).visibility = View.GONE
        } else {
            rootView.findViewById<RelativeLayout>(R.id.layout_count_down_empty).visibility = View.GONE
            rootView.findViewById<ListView>(R.id.gv_show).visibility = View.VISIBLE
        }
    }

    private val cloudStorageListener = object : CloudStorageListener {
        override fun backupSuccess() {
        }

        // After a cloud restore, the list is reloaded from the database; a backup needs no change
        // on screen.
        override fun restoreSuccess() {
            Log.e("ATU", "我收到数据了");
            getData()
        }

    }

    override fun onLazyLoad() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Both unregister calls match the registrations in initData.
        EventBus.getDefault().unregister(this)
        PluginManager.service(ICloudStoragePlugin::class.java).unregisterCloudStorageListener(cloudStorageListener)
    }
}
