/*
 * Screen for creating or editing one countdown entry, with all edits held in the single
 * `countDown` bean. `initData` builds a fresh bean or takes one from the intent. The listeners in
 * `initView` and `initEvent` change fields on that bean, then call `refreshUI` to redraw the
 * preview card, labels and switch from it. Saving writes the bean's fields through
 * `CountDownDBHelper`, posts an EventBus event and closes the screen. Every listener dereferences
 * `countDown!!`, so the bean must exist before any of them fires.
 */
package com.ralmetor.count_down

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralmetor.chinese_calendar.ChineseCalendarPickerView
import com.ralmetor.chinese_calendar.utils.ChineseCalendarConverter
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.DensityUtils
import com.ralmetor.common.utils.TimeHelper
import com.ralmetor.count_down.adapter.CardShowHelper
import com.ralmetor.count_down.bean.CountDownBean

import java.util.Calendar
import java.util.Date

import org.simple.eventbus.EventBus

/**
 * 添加、编辑页面
 */

class AddActivity : BaseActivity() {
    /**
     * Working copy of the entry being edited. It stays null until `initData` assigns it.
     */
    private var countDown:CountDownBean?=null
    /**
     * Chooses between insert and update on save. It defaults to add mode.
     */
    private var isAdd = true

    companion object {
        private const val KEY_IS_ADD = "KEY_IS_ADD"
        /**
         * Only puts the add/edit flag. Edit mode also needs a `CountDownBean` under "COUNT_DOWN",
         * which this helper does not add.
         */
        fun actionStart(context: Context, isAdd: Boolean) {
            val intent = Intent(context, AddActivity::class.java)
            intent.putExtra(KEY_IS_ADD, isAdd)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add
    }

    override fun initView() {
        initBar(this)
        //添加颜色选择view
        val length = CountDownColorConstant.colorValue.size
        // One swatch per palette entry, so a swatch's position is the same as its `bgColor` index.
        for (i in 0 until length){
            findViewById<LinearLayout>(R.id.layout_choose_color).addView(createColorView(i))
        }
        // The lunar date picker is an in-page overlay that starts hidden. The time button and the
        // back key toggle it.
        findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.GONE
    }

    private fun createColorView(index: Int): LinearLayout {
        return LinearLayout(this@AddActivity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER

            // Each swatch is an 80x80 px tap target. Every swatch but the first gets a 23dp left
            // margin to space them apart.
            layoutParams = LinearLayout.LayoutParams(80, 80)

            if (index != 0){
                (layoutParams as LinearLayout.LayoutParams).leftMargin = DensityUtils.dp2px(this@AddActivity,23f)
            }

            addView(TextView(this@AddActivity).apply {
                //生成色块
                layoutParams = LinearLayout.LayoutParams(40,40)
                // Each palette entry is passed as the gradient's colour array. A corner radius of
                // 20 on a 40x40 block makes it a circle.
                background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, CountDownColorConstant.colorValue[index]).apply {
                    cornerRadius = 20f
                }
            })

            setOnClickListener {
                // Stores the index, not a colour value. `refreshUI` looks it up in the palette
                // again.
                countDown!!.bgColor = index
                refreshUI()
            }
        }
    }

    override fun initData() {
        if (intent != null) {
            // If the extra is missing, the screen falls back to add mode.
            isAdd = intent.getBooleanExtra(KEY_IS_ADD, true)
        }

        if (isAdd) {
            setBarTitle("新增")
            countDown = CountDownBean()

            countDown!!.time = TimeHelper.showTime(Date())
            // Picks a random palette index in [0, size). For example, with 8 colours, a random
            // value of 7.9 gives index 7.
            countDown!!.bgColor = (Math.random() * CountDownColorConstant.colorValue.size).toInt()
            countDown!!.isReply = 0
            countDown!!.isChineseCalendar = 0
            refreshUI()
        } else if(!isAdd){
            setBarTitle("编辑")
            // Editing depends on the caller having put the bean under this key. The cast fails if
            // the extra is absent.
            countDown = intent.getSerializableExtra("COUNT_DOWN") as CountDownBean
            findViewById<EditText>(R.id.acty_add_edit_name).setText(countDown!!.name)
            // Moves the cursor to the end of the loaded name.
            findViewById<EditText>(R.id.acty_add_edit_name).setSelection(findViewById<EditText>(R.id.acty_add_edit_name).text.length)
            refreshUI()
        }
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.layout_reply_type).setOnClickListener {
            //是否重复
            if (countDown!!.isReply == 0) countDown!!.isReply=1 else countDown!!.isReply=0;
            refreshUI()
        }

        findViewById<EditText>(R.id.acty_add_edit_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Mirrors the typed name onto the preview card as the user types.
                findViewById<TextView>(R.id.tv_name).text = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<ImageView>(R.id.acty_add_btn_add).setOnClickListener {
            //保存并退出
            var title = findViewById<EditText>(R.id.acty_add_edit_name).text.toString()

            // An empty title is replaced by a fixed default. Writing it back to the field also
            // updates the preview through the TextWatcher.
            if (title == "") {
                title = "那日"
                findViewById<EditText>(R.id.acty_add_edit_name).setText("那日")
            }

            if (isAdd) {
                // A new row gets the title passed directly, so the bean's own `name` is not set on
                // this path.
                CountDownDBHelper.add(mContext, title, countDown!!.time, countDown!!.bgColor,
                        countDown!!.isReply, countDown!!.isChineseCalendar,countDown!!.isLeapMonthFlag);
                EventBus.getDefault().post(true, "ADD_COUNTDOWN");
            } else if (!isAdd) {
                CountDownDBHelper.update(mContext, title, countDown!!.time, countDown!!.bgColor,
                        countDown!!.isReply, countDown!!.isChineseCalendar, countDown!!.isLeapMonthFlag, countDown!!.id);
                countDown!!.name = title
                // Listeners on "EDIT_COUNTDOWN" receive the updated bean, with its `id` unchanged.
                // The add path posts only `true`.
                EventBus.getDefault().post(countDown, "EDIT_COUNTDOWN");
            }
            finish()
        }

        //公历、农历
        findViewById<TextView>(R.id.acty_add_btn_time).setOnClickListener{
            if (countDown!!.isChineseCalendar == 0) {
                val calendar = TimeHelper.getCalendarByStr(countDown!!.time)
                // Both DatePickerDialog and Calendar use 0-based months, so values pass through
                // unchanged. Only the date fields are set, and the time of day comes from
                // `getInstance()`.
                DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val instance = Calendar.getInstance()
                    instance.set(Calendar.YEAR, year);
                    instance.set(Calendar.MONTH, month);
                    instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    countDown!!.time = TimeHelper.showTime(instance.time)
                    refreshUI()
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            } else {
                findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.VISIBLE
                val calendar = TimeHelper.getCalendarByStr(countDown!!.time)
                // Converts the stored Gregorian date to a lunar date so the picker opens at the
                // current value.
                val chineseDateBean = ChineseCalendarConverter.date2ChineseDataBean(calendar.time)
                findViewById<ChineseCalendarPickerView>(R.id.chinese_calendar).setSelectedDate(chineseDateBean)
            }

        }

        findViewById<Switch>(R.id.s_default).setOnCheckedChangeListener { buttonView, isChecked ->
            if (countDown!!.isChineseCalendar == 0) {
                countDown!!.isChineseCalendar = 1
            } else {
                countDown!!.isChineseCalendar = 0
            }

            refreshUI()
        }

        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.GONE
            //改变时间
            val chinesePicker = findViewById<ChineseCalendarPickerView>(R.id.chinese_calendar)
            val chineseDate = chinesePicker.selectedDate
            // The lunar selection is converted back to a Gregorian date before storing, so `time`
            // always holds a Gregorian date.
            countDown!!.time = TimeHelper.showTime(ChineseCalendarConverter.chineseDateBean2Date(chineseDate))
            // Keeps the leap-month choice as 1/0 alongside the date.
            countDown!!.isLeapMonthFlag = if (chineseDate.isLeapMonthFlag) 1 else 0;

            refreshUI()
        }

        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.GONE
        }

    }

    /**
     * Rebuilds every bean-driven part of the screen: switch state, calendar label, repeat label,
     * preview card text and background. Call it after any change to `countDown`.
     */
    fun refreshUI(){
        var text = if(countDown!!.isChineseCalendar == 0){
            findViewById<Switch>(R.id.s_default).isChecked = false
            "公历"
        }else{
            findViewById<Switch>(R.id.s_default).isChecked = true
            "农历"
        }
        findViewById<TextView>(R.id.tv_show_chinese_dialog).text = text

        val replayType = if (countDown!!.isReply == 0) "不重复" else "每年重复"
        findViewById<TextView>(R.id.tv_reply_type).text = replayType

        // Hands the countdown, flag and date text on the card, plus the time button's label, to
        // the shared card renderer.
        CardShowHelper.showUI(countDown!!,
                findViewById<TextView>(R.id.tv_count),findViewById<TextView>(R.id.tv_flag),
                findViewById<TextView>(R.id.tv_time),findViewById<TextView>(R.id.acty_add_btn_time))

        // The card background uses the same palette entry as the selected swatch.
        findViewById<RelativeLayout>(R.id.rLayout).background=GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, CountDownColorConstant.colorValue[countDown!!.bgColor])

    }

    override fun onBackPressed() {
        // While the lunar overlay is open, back only closes it. Otherwise it leaves the screen
        // without saving.
        if (findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

}
