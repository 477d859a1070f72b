/*
 * Shows every stored plan in a vertical list that the user can reorder by long-press dragging, and
 * writes the new order back when the user confirms. initData creates the adapter over the shared
 * dataList, attaches an ItemTouchHelper callback and then loads the plans. During a drag the
 * callback swaps list entries together with their order_index values, so dataList always holds the
 * order the user sees. The right bar button passes dataList to DBHelper.updatePlanOrderIndex only
 * when it is non-empty, and every exit goes through onBackPressed, which posts a close event
 * before finishing.
 */
package com.ralmetor.plan.module.plan_rank

import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.ToastKit
import com.ralmetor.plan.R
import com.ralmetor.plan.module.common.adapter.RankPlanAdapter
import com.ralmetor.plan.module.common.bean.PlanBean
import com.ralmetor.plan.module.common.util.DBHelper

import java.util.Collections

import kotlinx.android.synthetic.main.activity_rank_plan.*

import org.simple.eventbus.EventBus

class RankPlanActivity : BaseActivity() {

    /**
     * Backing list shared with the adapter; it is only changed in place (clear, addAll, swap), so
     * the adapter keeps seeing the same list object.
     */
    private val dataList: MutableList<PlanBean> = mutableListOf()
    /**
     * Stays null until initData runs; every later use dereferences it with !!, so nothing may
     * touch it before then.
     */
    private var planAdapter: RankPlanAdapter? = null

    override fun getLayoutId(): Int {
       return R.layout.activity_rank_plan
    }

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, RankPlanActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initEvent() {
        setBarLeftImgOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        setBarRightTvOnClickListener(View.OnClickListener {
            // With no plans there is nothing to save, so a toast is shown and the page stays open.
            if(dataList.size > 0) {
                //更新数据库
                DBHelper.updatePlanOrderIndex(dataList)
                // Leaving through onBackPressed rather than finish() makes sure the close event is
                // posted after the save.
                onBackPressed()
            } else {
                ToastKit.showLong(mContext, "你还没有任何计划！赶快去添加计划吧！")
            }
        })

    }

    override fun initData() {
        mContext = this

        planAdapter = RankPlanAdapter(this, dataList)
        rv_card.adapter = planAdapter
        //RV配置为垂直的布局管理器（样式默认为竖向）
        rv_card.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //实现拖拽移动卡片的效果
        val mCallback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                //拖拽方向
                val dragFlags: Int = if (recyclerView.layoutManager is GridLayoutManager) {
                    ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
                } else if (recyclerView.layoutManager is LinearLayoutManager) {
                    // rv_card is given a LinearLayoutManager, so this branch applies and rows can
                    // only be dragged up or down.
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                } else {
                    0
                }
                //侧滑方向
                val swipeFlags = 0
                // A zero swipe flag turns swiping off, which is why onSwiped can stay empty.
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                //得到当拖拽的viewHolder的position
                val fromPosition = viewHolder.adapterPosition
                //拿到当前拖拽到的item的position
                val toPosition = target.adapterPosition
                // The dragged item moves one slot at a time, and each step also swaps order_index,
                // so the index values stay with the slots while the items move. Example: [a:1,
                // b:2, c:3] dragged from 0 to 2 becomes [b:1, a:2, c:3], then [b:1, c:2, a:3].
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(dataList, i, i + 1)
                        val index = dataList[i].order_index

                        dataList[i].order_index = dataList[i + 1].order_index
                        dataList[i + 1].order_index = index
                    }
                } else {
                    // This is the mirror case for an upward drag; when from equals to, the range
                    // is empty and nothing changes.
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(dataList, i, i - 1)
                        val index = dataList[i].order_index

                        dataList[i].order_index = dataList[i - 1].order_index
                        dataList[i - 1].order_index = index
                    }

                }
                // Only the two end positions are reported here; returning true tells
                // ItemTouchHelper the move was accepted, so dragging can go on from the new slot.
                planAdapter!!.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            //侧滑事件
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            // A long press on any row starts a drag, so the rows need no separate drag handle.
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            //选中Item的状态发生改变的时候调用
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // The idle-state call can pass a null viewHolder, so the !! below relies on this
                // check; highlight and vibration happen only when a drag begins.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    //设置选中Item的背景并震动提示
                    viewHolder!!.itemView.setBackgroundResource(R.drawable.card_bg_press)
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(70)
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                super.clearView(recyclerView, viewHolder)
                //恢复Item的状态
                viewHolder.itemView.setBackgroundResource(R.drawable.card_bg)
                // Rebinds every row after the drop, because onMove only announced moves and never
                // rebound the rows whose order_index changed.
                planAdapter!!.notifyDataSetChanged()
            }

        }
        //用ItemTouchHelper将mCallback与mRecyclerView进行关联
        ItemTouchHelper(mCallback).attachToRecyclerView(rv_card)

        // Runs after planAdapter is assigned, because getAllPlanInfo asserts it is non-null.
        getAllPlanInfo()
    }

    /**
     * Reloads the whole list from the database and switches between the list and the empty page
     * according to the adapter's item count.
     */
    private fun getAllPlanInfo() {
        dataList.clear()
        //查询程序中所有计划
        dataList.addAll(DBHelper.queryAllPlanList())
        planAdapter!!.notifyDataSetChanged()

        if (planAdapter!!.itemCount > 0){
            rv_card.visibility = View.VISIBLE
            layout_empty_page.visibility = View.GONE
        } else {
            //显示空页面
            rv_card.visibility = View.GONE
            layout_empty_page.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        initBar(this)
        setBarTitle("长按拖拽排序")
        setBarRightTv("确定")
    }

    /**
     * Posts true under the key "CLOSE_RANK_PLAN_PAGE" and sets the fade transition before
     * finishing the activity.
     */
    override fun onBackPressed() {
        //通知排序页面关闭
        EventBus.getDefault().post<Boolean>(true, "CLOSE_RANK_PLAN_PAGE")
        overridePendingTransition(R.anim.fade_silent, R.anim.fade_out)
        finish()
    }

}
