package com.ralmetor.todo

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.DensityUtils
import com.ralmetor.common.utils.TimeHelper
import com.ralmetor.common.utils.ToastKit
import com.ralmetor.todo.model.ToDoBean
import kotlinx.android.synthetic.main.activity_todo_add.*
import org.simple.eventbus.EventBus
import java.util.Calendar
import java.util.Date

class TodoAddActivity : BaseActivity() {

    /**
     * Stays null when adding; the edit branch of the save handler dereferences it with !!, which
     * holds only because initData finishes the screen when it is missing.
     */
    private var toDoBean: ToDoBean? = null

    private var isAdd = true

    /**
     * Both dates default to now; the pickers keep the start day from falling after the end day.
     */
    var startDate = Date()

    var endDate = Date()

    /**
     * An index into CountDownColorConstant.colorValue, not a colour; it is saved as bgColor.
     */
    private var currentColor = 0

    companion object {
        private const val KEY_IS_ADD = "KEY_IS_ADD"

        /**
         * Only the flag goes into the intent, so edit mode also depends on a "TO_DO" extra on the
         * intent this activity is started with.
         */
        fun actionStart(context: Context, isAdd: Boolean) {
            val intent = Intent(context, TodoAddActivity::class.java)
            intent.run {
                putExtra(KEY_IS_ADD, isAdd)
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_todo_add
    }

    override fun initView() {
        initBar(this)
        //颜色
        for (i in CountDownColorConstant.colorValue.indices) {
            layout_choose_color.addView(createColorView(i))
        }
    }

    private fun createColorView(index: Int): LinearLayout {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER
        // The 80 and 40 sizes are raw pixels, while the gap before every swatch but the first is
        // 23dp converted to pixels.
        val params = LinearLayout.LayoutParams(80, 80)
        if (index != 0) {
            params.leftMargin = DensityUtils.dp2px(this, 23f)
        }
        layout.layoutParams = params
        val view = TextView(this)
        view.layoutParams = LinearLayout.LayoutParams(40, 40)
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, CountDownColorConstant.colorValue[index])
        // A radius of half the 40-pixel side makes the dot round.
        drawable.cornerRadius = 20f
        view.setBackgroundDrawable(drawable)
        // Tapping a swatch stores its position and repaints rLayout with that entry's
        // top-to-bottom gradient, so the preview and the saved index stay in step.
        layout.setOnClickListener {
            currentColor = index
            val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, CountDownColorConstant.colorValue[currentColor])
            rLayout.setBackgroundDrawable(drawable)
        }
        layout.addView(view)
        return layout
    }

    override fun initData() {
        if (null != intent) {
            // A missing extra leaves isAdd true, so the screen opens in add mode.
            isAdd = intent.getBooleanExtra(KEY_IS_ADD, true)
        }
        if (isAdd) {
            setBarTitle("新增待办")
            acty_add_btn_start_time.text = TimeHelper.showTime(startDate)
            acty_add_btn_end_time.text = TimeHelper.showTime(endDate)
            // Math.random() is in [0,1), so the result is 0 to size-1; with 8 colours, 0.9 gives
            // 7.2, truncated to 7.
            currentColor = (Math.random() * (CountDownColorConstant.colorValue.size)).toInt()
            val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, CountDownColorConstant.colorValue[currentColor])
            rLayout.setBackgroundDrawable(drawable)
        } else {
            setBarTitle("编辑待办")
            toDoBean = intent.getSerializableExtra("TO_DO") as ToDoBean?
            if (null == toDoBean) {
                finish()
                return
            }
            // Stored times are milliseconds; they are turned into Dates for the pickers and
            // TimeHelper.showTime.
            val calendarStart = Calendar.getInstance()
            calendarStart.timeInMillis = toDoBean!!.startTime
            startDate = calendarStart.time
            val calendarEnd = Calendar.getInstance()
            calendarEnd.timeInMillis = toDoBean!!.endTime
            endDate = calendarEnd.time
            acty_add_btn_start_time.text = TimeHelper.showTime(startDate)
            acty_add_btn_end_time.text = TimeHelper.showTime(endDate)
            // bgColor is used directly as an index, so it must lie within colorValue's range.
            currentColor = toDoBean!!.bgColor
            val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, CountDownColorConstant.colorValue[currentColor])
            rLayout.setBackgroundDrawable(drawable)
            acty_add_edit_name.setText(toDoBean!!.name)
            // Puts the caret after the loaded title.
            acty_add_edit_name.setSelection(acty_add_edit_name.text.toString().length)
            tv_name.text = toDoBean!!.name
        }
    }

    override fun initEvent() {
        acty_add_edit_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                tv_name.text = editable.toString()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        acty_add_btn_add.setOnClickListener {
            val name = acty_add_edit_name.text.toString()
            // Only an empty title is rejected; a title of spaces passes.
            if ("" == name) {
                ToastKit.showShort(mContext, "请输入待办标题")
                return@setOnClickListener
            }
            when (isAdd) {
                true -> {
                    ToDoDBHelper.addToDo(name, startDate, endDate, currentColor)
                    EventBus.getDefault().post(true, "ADD_TODO")
                }
                false -> {
                    // Update matches the row by the loaded bean's id.
                    ToDoDBHelper.update(name, startDate, endDate, currentColor, toDoBean!!.id)
                    // The in-memory bean is refreshed so EDIT_TODO subscribers get the new values
                    // without reading the database.
                    toDoBean?.run {
                        //更新实体对象
                        this.name = name
                        // Day starts, as the database keeps them and the list compares them.
                        this.startTime = ToDoDBHelper.getFirstTimeByDate(startDate)

                        this.endTime = ToDoDBHelper.getFirstTimeByDate(endDate)

                        this.bgColor = currentColor
                        EventBus.getDefault().post(this, "EDIT_TODO")
                    }
                }
            }
            // Reached in both modes after saving.
            finish()

        }

        acty_add_btn_start_time.setOnClickListener {
            // The dialog opens on the currently chosen start day.
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val calendar2 = Calendar.getInstance()
                calendar2.set(Calendar.YEAR, year)
                calendar2.set(Calendar.MONTH, month)
                calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // Equal days are allowed; a start day after the end day is refused and startDate
                // stays unchanged.
                if (ToDoDBHelper.getFirstTimeByDate(calendar2.time) > ToDoDBHelper.getFirstTimeByDate(endDate)) {
                    ToastKit.showShort(mContext, "开始日期不能大于结束日期")
                    return@OnDateSetListener
                }

                startDate = calendar2.time
                acty_add_btn_start_time.text = TimeHelper.showTime(startDate)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        acty_add_btn_end_time.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The dialog opens on the currently chosen end day.
            calendar.time = endDate
            DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val calendar2 = Calendar.getInstance()
                calendar2.set(Calendar.YEAR, year)
                calendar2.set(Calendar.MONTH, month)
                calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // Mirrors the start check: an end day before the start day is refused, and the
                // same day is accepted.
                if (ToDoDBHelper.getFirstTimeByDate(calendar2.time) < ToDoDBHelper.getFirstTimeByDate(startDate)) {
                    ToastKit.showShort(mContext, "结束日期不能小于开始日期")
                    return@OnDateSetListener
                }
                endDate = calendar2.time
                acty_add_btn_end_time.text = TimeHelper.showTime(endDate)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }
}
