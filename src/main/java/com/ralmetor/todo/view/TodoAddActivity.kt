package com.ralmetor.todo.view

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmetor.common.ColorConstant
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.DensityUtils
import com.ralmetor.common.utils.TimeHelper
import com.ralmetor.common.utils.ToastKit
import com.ralmetor.todo.R
import com.ralmetor.todo.model.ToDoBean
import com.ralmetor.todo.model.ToDoDBHelper

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_todo_add.*
import org.simple.eventbus.EventBus

class TodoAddActivity : BaseActivity() {

    /**
     * Defaults to true, so an intent without the extra opens in add mode.
     */
    private var isAdd = true
    /**
     * Set only in edit mode; the later non-null assertions rely on initData having finished the
     * screen when no bean arrived.
     */
    private var toDoBean: ToDoBean? = null
    /**
     * Index into ColorConstant.colorValue, so it must stay between 0 and size minus 1.
     */
    private var currentColor = 0
    /**
     * Both dates start as the current moment, so in add mode start and end begin on the same day.
     */
    private var startDate: Date = Date()
    private var endDate: Date = Date()

    companion object {

        private val KEY_IS_ADD = "KEY_IS_ADD"

        fun actionStart(context: Context, isAdd: Boolean) {
            val intent = Intent(
                context,
                TodoAddActivity::class.java
            )
            intent.putExtra(KEY_IS_ADD, isAdd)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_todo_add

    override fun initView() {
        initBar(this)
        val length = ColorConstant.colorValue.size
        // One dot per palette entry; the index is captured so the dot's click listener can store
        // it in currentColor.
        for (i in 0..length - 1) {
            layout_choose_color.addView(createColorView(i))
        }
    }


    /**
     * 创建变色点
     * @return LinearLayout
     */
    private fun createColorView(index: Int): LinearLayout {
        val linearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = Gravity.CENTER
        // Cell and dot sizes are raw pixels (80 and 40), while the gap between dots is converted
        // from 23dp.
        val linearLayoutParams = LinearLayout.LayoutParams(80, 80)
        // The first dot gets no left margin so the row starts flush.
        if (index != 0) {
            linearLayoutParams.leftMargin = DensityUtils.dp2px(this, 23f)
        }
        linearLayout.layoutParams = linearLayoutParams

        val textView = TextView(this)
        textView.layoutParams = LinearLayout.LayoutParams(40, 40)
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            ColorConstant.colorValue[index].colorArray
        )
        drawable.cornerRadius = 20f
        textView.background = drawable
        // The whole 80px cell is the touch target; tapping only changes currentColor and the
        // rLayout preview, and nothing is stored until save.
        linearLayout.setOnClickListener {
            currentColor = index
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                ColorConstant.colorValue[currentColor].colorArray
            )
            drawable.cornerRadius = 20f
            rLayout.background = drawable

        }
        linearLayout.addView(textView)
        return linearLayout
    }

    override fun initData() {
        if (intent != null) {
            isAdd = intent.getBooleanExtra(KEY_IS_ADD, true)
        }
        if (isAdd) {
            setBarTitle(getString(R.string.todo_tv_add_title))
            // 1.0、设置开始时间
            acty_add_btn_start_time.text = TimeHelper.showTime(startDate)
            // 1.1、设置结束时间
            acty_add_btn_end_time.text = TimeHelper.showTime(endDate)
            //1.2、设置默认背景
            currentColor = (Math.random() * ColorConstant.colorValue.size).toInt()
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                ColorConstant.colorValue[currentColor].colorArray
            )
            drawable.cornerRadius = 20f
            rLayout.background = drawable
        } else {
            setBarTitle(getString(R.string.todo_tv_edit_title))
            // A missing extra yields null, which ends the screen before any field is read.
            toDoBean = intent.getSerializableExtra("TO_DO") as ToDoBean?
            if (toDoBean == null) {
                finish()
                return
            }
            // 2.0、获取开始时间
            startDate = Calendar.getInstance().apply {
                timeInMillis = toDoBean!!.startTime
            }.time

            // 2.1、获取结束时间
            endDate = Calendar.getInstance().apply {
                timeInMillis = toDoBean!!.endTime
            }.time
            // 2.2、设置开始时间文案
            acty_add_btn_start_time.text = TimeHelper.showTime(startDate)

            // 2.3、设置结束时间文案
            acty_add_btn_end_time.text = TimeHelper.showTime(endDate)
            // 2.4、设置背景
            currentColor = toDoBean!!.bgColor
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                ColorConstant.colorValue[currentColor].colorArray
            )
            drawable.cornerRadius = 20f
            rLayout.background = drawable

            //2.4、设置ToDo名称
            acty_add_edit_name.setText(toDoBean!!.name)
            // Puts the cursor after the existing name.
            acty_add_edit_name.setSelection(acty_add_edit_name.text.toString().length)
        }
    }


    override fun initEvent() {
        setBarRightTv(getString(R.string.btn_save))
        setBarRightTvOnClickListener(View.OnClickListener {
            val name = acty_add_edit_name.text.toString()
            // Only a fully empty name is rejected; whitespace-only names pass.
            if (name == "") {
                ToastKit.showShort(mContext, getString(R.string.todo_edit_title_enter_hint))
                return@OnClickListener
            }
            if (isAdd) {

                ToDoDBHelper.addToDo(name, startDate, endDate, currentColor)
                EventBus.getDefault().post(true, "ADD_TODO")
            } else {
                // Edit mode updates the row by the bean's id and then mirrors the new values onto
                // the bean, so EDIT_TODO listeners receive the updated object.
                ToDoDBHelper.update(name, startDate, endDate, currentColor, toDoBean!!.id)
                //更新界面
                toDoBean!!.name = name

                // The bean's times go through TimeHelper.getFirstTimeByDate rather than Date.time.
                toDoBean!!.startTime = TimeHelper.getFirstTimeByDate(startDate)
                toDoBean!!.endTime = TimeHelper.getFirstTimeByDate(endDate)
                toDoBean!!.bgColor = currentColor
                EventBus.getDefault().post(toDoBean, "EDIT_TODO")
            }
            // Runs only after the database call and the event post; an empty name returns earlier
            // and keeps the screen open.
            finish()
        })

        acty_add_layout_start_time.setOnClickListener(View.OnClickListener {
            val calendar = Calendar.getInstance().apply {
                time = startDate
            }
            // The picker opens on the current startDate; DatePicker months are zero-based like
            // Calendar.MONTH, so they pass straight through.
            DatePickerDialog(
                mContext,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
                        // A fresh Calendar keeps the current time of day, and only year, month and
                        // day are replaced.
                        val date = Calendar.getInstance()
                        date.set(Calendar.YEAR, year)
                        date.set(Calendar.MONTH, month)
                        date.set(Calendar.DAY_OF_MONTH, day)

                        // Both sides go through the same getFirstTimeByDate call, so the check
                        // compares the two dates on one basis.
                        val selectTime = TimeHelper.getFirstTimeByDate(date.time)
                        val endTimeInMillis = TimeHelper.getFirstTimeByDate(endDate)
                        // Only a strictly later start is refused; a start on the end day is
                        // accepted.
                        if (selectTime > endTimeInMillis) {
                            ToastKit.showShort(
                                mContext,
                                getString(R.string.todo_tips_start_date_not_after_end_date)
                            )
                            return
                        }
                        // On rejection the early return leaves startDate and its label unchanged.
                        startDate = date.time
                        acty_add_btn_start_time.text = TimeHelper.showTime(startDate)

                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        })

        acty_add_layout_end_time.setOnClickListener(View.OnClickListener {
            val calendar = Calendar.getInstance().apply {
                time = endDate
            }
            DatePickerDialog(
                mContext,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
                        val date = Calendar.getInstance()
                        date.set(Calendar.YEAR, year)
                        date.set(Calendar.MONTH, month)
                        date.set(Calendar.DAY_OF_MONTH, day)

                        val selectTime = TimeHelper.getFirstTimeByDate(date.time)
                        val startTimeInMillis = TimeHelper.getFirstTimeByDate(startDate)
                        // This mirrors the start check: an end before the start is refused, and an
                        // end on the start day is allowed.
                        if (selectTime < startTimeInMillis) {
                            ToastKit.showShort(
                                mContext,
                                getString(R.string.todo_tips_end_date_not_before_start_date)
                            )
                            return
                        }

                        endDate = date.time
                        acty_add_btn_end_time.text = TimeHelper.showTime(endDate)
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        })

    }
}
