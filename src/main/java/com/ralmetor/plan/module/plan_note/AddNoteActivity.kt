/*
 * Edits the diary note tied to one task and one time. actionStart packs the task name, id and time
 * into the intent, and initEvent reads them back, shows the name and the time as titles, and
 * preloads any note FileCacheManager already holds for that id and time. The save button first
 * goes through canSaveNote. When permission passes, non-empty text is written under the same id
 * and time and the screen closes; when it is denied, a dialog explains that storage access is
 * needed.
 */
package com.ralmetor.plan.module.plan_note

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ralmetor.common.base.BasePermissionsPassListener
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.DialogHelper
import com.ralmetor.common.utils.ToastKit
import com.ralmetor.plan.R
import com.ralmetor.plan.module.common.util.FileCacheManager

class AddNoteActivity : BaseActivity() {

    private var tvTitle: TextView? = null
    var editContent: EditText? = null

    override fun getLayoutId() = R.layout.activity_add_note

    override fun initView() {
        initBar(this)
        setBarRightTv("保存")
        editContent = findViewById(R.id.edit_content)
        tvTitle = findViewById(R.id.tv_title)
    }

    override fun initData() {

    }

    override fun initEvent() {

        val time = intent.getStringExtra(KEY_TIME)
        // If the extra is missing the id falls back to -1, so the note is keyed under "-1".
        val taskId = intent.getIntExtra(KEY_TASK_ID, -1)
        val taskName = intent.getStringExtra(KEY_TASK_NAME)

        // TextUtils.isEmpty also treats null as empty, so a missing name shows an empty title.
        tvTitle!!.text = if (TextUtils.isEmpty(taskName)) "" else taskName
        setBarTitle(time)
        // The id is turned into a string, e.g. 7 becomes "7", and together with time it picks the
        // stored note.
        val content = FileCacheManager.getInstance().getTaskFileContent("" + taskId, time)
        if (!TextUtils.isEmpty(content)) {
            editContent!!.setText(content)
            // Places the cursor after the loaded text, so typing continues at its end.
            editContent!!.setSelection(content!!.length)
        }
        setBarRightTvOnClickListener(View.OnClickListener {
            canSaveNote(object : BasePermissionsPassListener{
                override fun permissionsPass() {
                    // The text is read at click time, so the current edit is saved, not the
                    // preloaded text.
                    val content = editContent!!.text.toString()
                    // Empty text is never written; the screen stays open with a toast, so an
                    // existing note cannot be cleared to nothing from here.
                    if (!TextUtils.isEmpty(content)) {
                        FileCacheManager.getInstance().saveTaskFile("" + taskId, time, content)
                        ToastKit.showShort(mContext, "保存成功")
                        finish()
                    } else {
                        ToastKit.showShort(mContext, "文本内容不能为空")
                    }
                }

                override fun permissionsDenied() {
                    DialogHelper.showCustomDialog(this@AddNoteActivity,"温馨提示","保存打卡日记需要允许存储读写权限！否则无法使用该功能!",object : DialogHelper.OKListener{
                        // Closing the dialog does nothing else; the screen stays open and the note
                        // stays unsaved.
                        override fun okClick() {

                        }

                    })
                }

            })

        })//保存
    }

    companion object {

        private const val KEY_TASK_NAME = "KEY_TASK_NAME"
        private const val KEY_TASK_ID = "KEY_TASK_ID"
        private const val KEY_TIME = "KEY_TIME"

        fun actionStart(context: Context, taskName: String?, taskId: Int, time: String?) {
            val intent = Intent(context, AddNoteActivity::class.java)
            intent.putExtra(KEY_TASK_NAME, taskName)
            intent.putExtra(KEY_TASK_ID, taskId)
            intent.putExtra(KEY_TIME, time)
            context.startActivity(intent)
        }
    }

}
