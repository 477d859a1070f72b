/*
 * Shows one countdown full screen with its day count, a gradient background and its target or
 * start date, plus buttons to go back, delete, edit and share. actionStart puts the bean into the
 * intent. initData reads it back and gets the signed day count from CardShowHelper. initEvent
 * wires each button to that same bean. The countDown field is what delete, edit and share act on,
 * so initData must fill it before any button is clicked.
 */
package com.ralmetor.count_down

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.StyleConfig
import com.ralmetor.count_down.adapter.CardShowHelper
import com.ralmetor.count_down.bean.CountDownBean
import java.util.Locale
import org.simple.eventbus.EventBus

/**
 * 倒数日展示页
 */
class ShowActivity : BaseActivity() {

    /**
     * Filled in initData; the button handlers read it without checking it again.
     */
    private var countDown: CountDownBean? = null;

    override fun getLayoutId() = R.layout.activity_show

    companion object {
        //bundle key
        private const val KEY_COUNT_DOWN = "COUNT_DOWN";

        fun actionStart(context: Context, countDown: CountDownBean?) {
            val intent = Intent(context, ShowActivity::class.java)
            intent.putExtra(KEY_COUNT_DOWN, countDown)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        StyleConfig.setAndroidNativeLightStatusBar(this, false)
    }

    override fun initData() {
        countDown = intent.getSerializableExtra(KEY_COUNT_DOWN) as CountDownBean
        //距离
        // Counted as the card counts it: a yearly repeat counts to its next anniversary; zero
        // counts as remaining.
        var distanceDay = CardShowHelper.showUI(com.ralmetor.count_down.model.CountDownBean(countDown!!.id, countDown!!.name,
                countDown!!.time, countDown!!.bgColor, countDown!!.isReply, countDown!!.isChineseCalendar, countDown!!.isLeapMonthFlag),
                null, null, null, null);
        // The gradient colours are looked up in colorValue by bgColor, so bgColor must be a valid
        // key or index there.
        var rLayout = findViewById<LinearLayout>(R.id.acty_show_rLayout);
        rLayout.setBackgroundDrawable(
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                CountDownColorConstant.colorValue[countDown!!.bgColor]
            )
        );
        //标题
        var tv_name = findViewById<TextView>(R.id.acty_show_tv_name);
        // A count of zero reads as remaining (还剩), which matches the sign rule in CardShowHelper.
        tv_name.text = "距离${"【" + countDown!!.name + "】"}${if (distanceDay >= 0) "还剩：" else "已过"}";
        //显示天数
        var tv_count = findViewById<TextView>(R.id.acty_show_tv_count);
        // Only the size of the count is shown, and the title carries the direction. For example,
        // -12 shows 12 under 已过.
        tv_count.text = String.format(Locale.getDefault(), "%s", kotlin.math.abs(distanceDay).toString());
        //显示日期
        var tv_time = findViewById<TextView>(R.id.acty_show_tv_time);
        // Shows the stored time string as it is, not the repeated anniversary that the count may
        // refer to.
        tv_time.text = "${if (distanceDay >= 0) "目标日：" else "起始日："}${countDown!!.time}";
    }

    override fun initEvent() {
        var btn_back = findViewById<ImageView>(R.id.acty_show_btn_back);
        btn_back.setOnClickListener { finish() }
        var btn_del = findViewById<ImageView>(R.id.acty_show_btn_del);
        btn_del.setOnClickListener {
            CountDownDBHelper.delete(mContext,countDown)
            Toast.makeText(mContext,"删除成功！",Toast.LENGTH_SHORT).show();
            // Posted after the delete under the DELETE_COUNTDOWN tag, and carries the removed bean
            // to any subscriber on that tag.
            EventBus.getDefault().post(countDown, "DELETE_COUNTDOWN");
            finish()
        }
        var btn_edit = findViewById<ImageView>(R.id.acty_show_btn_edit);
        btn_edit.setOnClickListener {
            var intent = Intent(mContext, AddActivity::class.java);
            var bundle = Bundle();
            bundle.putSerializable(KEY_COUNT_DOWN, countDown);
            intent.putExtras(bundle);
            intent.putExtra("KEY_IS_ADD", false);
            startActivity(intent);
            // This page is closed, so it is not left behind the edit screen still showing the
            // values from before the edit.
            finish()
        }
        var btn_share = findViewById<ImageView>(R.id.acty_show_btn_share);
        btn_share.setOnClickListener { ShareActivity.actionStart(mContext, countDown); }
    }
}
