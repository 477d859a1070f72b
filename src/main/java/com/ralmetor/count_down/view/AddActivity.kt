/*
 * Screen that creates a new countdown entry or edits an existing one, holding the entry being
 * worked on in countDown. initData picks the mode from the launch intent: add mode fills in a
 * fresh CountDownBean, while edit mode reads the bean passed in by actionEdit. Each control
 * changes a field of that bean and then calls refreshUI, which redraws the switch, the repeat
 * label, the card preview and the background from the bean alone. The save action writes the
 * bean's fields through CountDownDBHelper, posts an EventBus message and closes the screen. The
 * handlers use countDown!!, so they depend on initData having set it before any click.
 */
package com.ralmetor.count_down.view

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralmetor.common.ColorConstant
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.DensityUtils
import com.ralmetor.common.utils.TimeHelper
import com.ralmetor.count_down.R
import com.ralmetor.count_down.adapter.CardShowHelper
import com.ralmetor.count_down.model.CountDownBean
import com.ralmetor.count_down.model.CountDownDBHelper
import com.ralmetor.lunar_calendar_picker.ChineseCalendarPickerView
import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarConverter

import java.util.Calendar
import java.util.Date

import org.simple.eventbus.EventBus

class AddActivity : BaseActivity() {

    /**
     * Working copy of the entry; it stays null until initData assigns it, and every handler and
     * refreshUI throw if they run before that.
     */
    private var countDown: CountDownBean? = null

    /**
     * True means a new entry is saved with add; false means the existing row is updated by its id.
     */
    private var isAdd = true

    override fun getLayoutId(): Int {
        return R.layout.activity_add
    }

    override fun initView() {
        initBar(this)

        // 1- 创建并且 配置 颜色列表.
        val length = ColorConstant.colorValue.size
        // Adds one swatch per entry of ColorConstant.colorValue, and the loop index becomes the
        // bgColor value; for example, 6 colours give swatches 0 to 5.
        for (i in 0..(length-1)){
            findViewById<LinearLayout>(R.id.layout_choose_color).addView(createColorView(i))
        }

        // 2- 配置 中国农历选择弹出框.
        // The lunar overlay stays hidden until the time button is clicked in lunar mode.
        findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.GONE
    }

    /**
     * 创建颜色 view.
     */
    private fun createColorView(index: Int): LinearLayout {
        val layout = LinearLayout(this@AddActivity)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER

        // 添加布局参数
        val layoutParams = LinearLayout.LayoutParams(80, 80)
        // The first swatch gets no left margin, so the row starts flush; every later swatch is
        // spaced 23 dp from the one before it.
        if (0 != index){
            layoutParams.leftMargin = DensityUtils.dp2px(this@AddActivity, 23f)
        }
        layout.layoutParams = layoutParams

        val v = TextView(this@AddActivity)
        // The 40×40 px swatch sits centred inside its 80×80 px tappable container.
        v.layoutParams = LinearLayout.LayoutParams(40, 40)
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, ColorConstant.colorValue[index].colorArray)//默认全部填充
        // A radius of 20 is half the 40 px side, so the swatch is drawn as a circle.
        drawable.cornerRadius = 20f //默认四个角半径为20
        v.background = drawable

        // The whole container is clickable; it stores the swatch index as bgColor, and refreshUI
        // then repaints the page background with that colour.
        layout.setOnClickListener{
            countDown!!.bgColor = index
            refreshUI()
        }

        layout.addView(v)

        return layout
    }

    override fun initData() {
        // When the extra is absent, the screen falls back to add mode.
        if (intent != null) {
            isAdd = intent.getBooleanExtra(KEY_IS_ADD, true)
        }

        // 1- 初始化 数据.

        if (isAdd) {
            // -1-1 添加操作.

            setBarTitle(getString(R.string.count_down_tv_add_title))

            countDown = CountDownBean()

            // The date is stored as text from TimeHelper.showTime, and later handlers parse it
            // back with TimeHelper.getCalendarByStr.
            countDown!!.time = TimeHelper.showTime(Date())
            // Math.random is in [0,1), so the truncated product is always a valid index; with 8
            // colours, 0.99 gives 7.92, which truncates to 7.
            countDown!!.bgColor = (Math.random() * ColorConstant.colorValue.size).toInt()
            countDown!!.isReply = 0
            countDown!!.isChineseCalendar = 0

            refreshUI()
        } else if (!isAdd) {
            // -1-2 编辑操作.

            setBarTitle(getString(R.string.count_down_tv_edit_title))

            // The cast expects the bean that actionEdit stores under "COUNT_DOWN".
            countDown = intent.getSerializableExtra("COUNT_DOWN") as CountDownBean

            // 文本框填充数据.
            findViewById<TextView>(R.id.tv_name).text = countDown!!.name
            findViewById<EditText>(R.id.acty_add_edit_name).setText(countDown!!.name)
            // Puts the cursor after the prefilled name so typing continues at its end.
            findViewById<EditText>(R.id.acty_add_edit_name).setSelection(findViewById<EditText>(R.id.acty_add_edit_name).text.length)

            refreshUI()
        }
    }

    override fun initEvent() {
        // 重复按钮点击事件.
        findViewById<LinearLayout>(R.id.layout_reply_type).setOnClickListener {
            // Repeat is a 0/1 flag that each tap flips; refreshUI shows it as none or yearly.
            if (countDown!!.isReply == 0) {
                countDown!!.isReply = 1
            } else {
                countDown!!.isReply = 0
            }
            refreshUI()
        }

        // 编辑框文本监听.
        findViewById<EditText>(R.id.acty_add_edit_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Mirrors the typed name into the preview card as it changes.
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.tv_name).text = s.toString()
            }
        })

        // 保存按钮点击事件.
        setBarRightTv(getString(R.string.btn_save))
        setBarRightTvOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var name = findViewById<EditText>(R.id.acty_add_edit_name).text.toString()
                // An empty name becomes the default "那日" and is also written back into the field;
                // a name of only spaces is saved as it is.
                if ("" == name) {
                    name = "那日"
                    findViewById<EditText>(R.id.acty_add_edit_name).setText(name)
                }

                // Add mode inserts a row and posts true under "ADD_COUNTDOWN"; edit mode updates
                // the row matching countDown.id.
                if (isAdd) {
                    // 添加操作.
                    CountDownDBHelper.add(mContext, name, countDown!!.time, countDown!!.bgColor, countDown!!.isReply, countDown!!.isChineseCalendar,countDown!!.isLeapMonthFlag)
                    // 发送添加倒计时的消息.
                    EventBus.getDefault().post(true, "ADD_COUNTDOWN")
                } else if (!isAdd) {
                    // 编辑操作.
                    CountDownDBHelper.update(mContext, name, countDown!!.time, countDown!!.bgColor, countDown!!.isReply, countDown!!.isChineseCalendar,countDown!!.isLeapMonthFlag, countDown!!.id)
                    // The name is passed to update as its own argument, so it is copied into the
                    // bean here so that the posted "EDIT_COUNTDOWN" bean carries the new name.
                    countDown!!.name = name
                    EventBus.getDefault().post(countDown, "EDIT_COUNTDOWN")
                }

                // Closes the screen right after saving, with no further check.
                this@AddActivity.finish()
            }
        })

        // 时间点击事件.
        findViewById<TextView>(R.id.acty_add_btn_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Solar dates use the system DatePickerDialog, opened on the stored date; lunar
                // dates open the in-page ChineseCalendarPickerView overlay instead.
                if(countDown!!.isChineseCalendar == 0) {// 公历日期处理.
                    val calendar = TimeHelper.getCalendarByStr(countDown!!.time)

                    // 1- 显示弹出框, 并且拿到时间.
                    val dialog = DatePickerDialog(this@AddActivity, { datePicker, year, month, day ->
                        val calendar = Calendar.getInstance()
                        // getInstance starts at the current moment, so only the year, month and
                        // day are replaced; the picker and Calendar both count months from 0.
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month)
                        calendar.set(Calendar.DAY_OF_MONTH, day)
                        countDown!!.time = TimeHelper.showTime(calendar.time)
                        refreshUI()
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

                    // 2- 显示时间选择框.
                    dialog.show()
                } else {// 农历日期处理.
                    // 日历选择框显示.
                    findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.VISIBLE

                    // Turns the stored solar date into a lunar date so that the picker opens on
                    // the current selection.
                    val calendarByStr = TimeHelper.getCalendarByStr(countDown!!.time)

                    val lunarDateBean = ChineseCalendarConverter.date2ChineseDataBean(calendarByStr.time)

                    findViewById<ChineseCalendarPickerView>(R.id.chinese_calendar).setSelectedDate(lunarDateBean)
                }
            }
        })

        // 日历类型选择按钮.
        findViewById<Switch>(R.id.s_default).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, checkState: Boolean) {
                // Flips the flag instead of reading checkState; refreshUI then sets the switch and
                // its label to match the flag.
                if (countDown!!.isChineseCalendar == 0) {
                    countDown!!.isChineseCalendar = 1
                } else {
                    countDown!!.isChineseCalendar = 0
                }
                refreshUI()
            }
        })

        // 农历弹框的确定按钮.
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 隐藏对话框.
                findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.GONE

                // Reads the lunar date chosen in the picker, and the next step converts it to a
                // solar Date before formatting, so time always holds solar text.
                val dateBeanEntity = findViewById<ChineseCalendarPickerView>(R.id.chinese_calendar).selectedDate

                countDown!!.time = TimeHelper.showTime(ChineseCalendarConverter.chineseDateBean2Date(dateBeanEntity))

                // The leap-month state is kept in its own 0/1 field beside the date text and is
                // passed to the database on save.
                countDown!!.isLeapMonthFlag = if (dateBeanEntity.isTheMonthIsLeapMonthFlag) 1 else 0

                refreshUI()
            }
        })

        // 农历弹框的取消按钮.
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
            // Cancel only hides the overlay, so countDown.time keeps its previous value.
            override fun onClick(view: View) {
                // 隐藏对话框.
                findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.GONE
            }

        })

        // 切换公历 农历显示.
        findViewById<FrameLayout>(R.id.layout_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Swaps which of the two date texts is shown; after each tap exactly one of
                // tv_time and tv_time2 is visible.
                if (findViewById<TextView>(R.id.tv_time2).visibility == View.GONE) {
                    findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_time2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * 刷新 UI.
     */
    internal fun refreshUI() {
        // 1- 日历类型处理.
        findViewById<TextView>(R.id.tv_show_chinese_dialog).text = if (countDown!!.isChineseCalendar == 0) {
            // The switch is checked only when the entry uses the lunar calendar, and the same
            // branch picks the matching label.
            findViewById<Switch>(R.id.s_default).isChecked = false
            getString(R.string.count_down_date_type_calendar)
        } else {
            findViewById<Switch>(R.id.s_default).isChecked = true
            getString(R.string.count_down_date_type_lunar_calendar)
        }

        // 2- 重复.
        findViewById<TextView>(R.id.tv_reply_type).text = getString(if (countDown!!.isReply == 0)
            R.string.count_down_tv_repeat_value_none
        else
            R.string.count_down_tv_repeat_value_every_year)

        // 3- 显示天数.
        CardShowHelper.showUI(this, countDown!!,findViewById(R.id.tv_count), findViewById(R.id.tv_flag),
                findViewById(R.id.tv_time), findViewById(R.id.tv_time2),
                findViewById(R.id.acty_add_btn_time),findViewById(R.id.view_calendar_type))

        // 4- 背景色.
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, ColorConstant.colorValue[countDown!!.bgColor].colorArray)//默认全部填充
        // bgColor must be a valid index into ColorConstant.colorValue for this lookup to succeed.
        findViewById<RelativeLayout>(R.id.rLayout).background = drawable
    }

    override fun onBackPressed() {
        // While the lunar overlay is open, Back closes the overlay and keeps the screen open.
        val visibility = findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility
        if (visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.layout_choose_chinese_dialog).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        /**
         * initData reads this key with true as its default.
         */
        private const val KEY_IS_ADD = "KEY_IS_ADD"

        /**
         * 添加 action.
         */
        fun actionStart(context: Context, isAdd: Boolean) {
            // Only the mode flag is attached; no bean is passed.
            val intent = Intent(context, AddActivity::class.java)
            intent.putExtra(KEY_IS_ADD, isAdd)
            context.startActivity(intent)
        }

        /**
         * 编辑 action.
         */
        fun actionEdit(context: Context, countDown: CountDownBean) {
            // The bean goes in as a Serializable extra under "COUNT_DOWN", which initData casts
            // back in edit mode.
            val intent = Intent(context, AddActivity::class.java)
            intent.putExtra("COUNT_DOWN", countDown)
            intent.putExtra(KEY_IS_ADD, false)
            context.startActivity(intent)
        }
    }
}
