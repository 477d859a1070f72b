/*
 * Previews one countdown as a card and saves that card as a picture. actionStart passes the bean
 * as a serializable extra under KEY_COUNT_DOWN, and onCreate runs initView, initData and initEvent
 * in that order. initData reads the extra back and fills the gradient, the count, flag and time
 * texts, the name and the card background. The title bar's right button saves layout_content_one
 * as an image once the permission check passes, and the edit button hands the bean to the edit
 * screen and closes the preview.
 */
package com.ralmetor.count_down.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralmetor.common.base.BasePermissionsPassListener
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.ColorConstant
import com.ralmetor.common.utils.LogHelper
import com.ralmetor.common.utils.StyleConfig
import com.ralmetor.common.utils.ToastKit
import com.ralmetor.common.utils.ViewToPictureUtil
import com.ralmetor.count_down.R
import com.ralmetor.count_down.adapter.CardShowHelper
import com.ralmetor.count_down.model.CountDownBean

class ShareActivity : BaseActivity() {
    private var countDownBean: CountDownBean? = null

    companion object {
        private const val KEY_COUNT_DOWN = "COUNT_DOWN"

        @JvmStatic
        fun actionStart(context: Context, countDown: CountDownBean?) {
            val intent = Intent(context, ShareActivity::class.java)
            intent.putExtra(KEY_COUNT_DOWN, countDown);
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView sets up the title bar first, because initEvent attaches its listener to the
        // bar's right button.
        initView()
        initData()
        initEvent()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun initView() {
        StyleConfig.setAndroidNativeLightStatusBar(this, false)
        initBar(this)
        setBarTitle("预览")
        setBarRightTv("保存")

    }

    override fun initData() {
        // The cast is to a nullable type, so a missing extra gives null rather than an exception.
        countDownBean = intent.getSerializableExtra(KEY_COUNT_DOWN) as CountDownBean?
        if (countDownBean != null) {
            // The gradient runs top to bottom through the colorArray picked by the bean's bgColor
            // index.
            findViewById<LinearLayout>(R.id.layout_content_one).background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                ColorConstant.colorValue[countDownBean!!.bgColor].colorArray
            )

            // Only the count, flag and time views are passed; the last three arguments are null.
            CardShowHelper.showUI(
                this,
                countDownBean!!,
                findViewById(R.id.tv_count),
                findViewById(R.id.tv_flag),
                findViewById(R.id.tv_time),
                null,
                null,
                null
            )

            findViewById<TextView>(R.id.tv_name).text = countDownBean!!.name

            // The card background is set only when bgColor is inside colorValue's range; otherwise
            // layout_content_two keeps the background from the layout.
            if (countDownBean!!.bgColor < ColorConstant.colorValue.size) {
                val cardRes = ColorConstant.colorValue[countDownBean!!.bgColor]
                    .cardBgDrawableRes
                findViewById<RelativeLayout>(R.id.layout_content_two).setBackgroundResource(cardRes)

            }
        }

    }

    override fun initEvent() {
        setBarRightTvOnClickListener {
            canSavePicture(object : BasePermissionsPassListener {
                override fun permissionsPass() {
                    LogHelper.e("ATU", "第一次")
                    // The capture is layout_content_one, the outer view with the gradient. Success
                    // and failure both show the message passed back to the listener.
                    ViewToPictureUtil.viewSaveToImage(
                        this@ShareActivity,
                        findViewById(R.id.layout_content_one),
                        object : ViewToPictureUtil.SavePictureToLocalListener {
                            override fun saveSuccess(msg: String) {
                                ToastKit.showShort(this@ShareActivity, msg)
                            }

                            override fun saveFailure(errMsg: String) {
                                ToastKit.showShort(this@ShareActivity, errMsg)

                            }

                        })
                }

                // If permission is denied, nothing is saved and no message is shown.
                override fun permissionsDenied() {
                }

            })
        }
        // 编辑
        findViewById<TextView>(R.id.btn_edit).setOnClickListener {
            AddActivity.actionEdit(mContext, countDownBean!!)
            // The preview closes after starting the editor, because this screen has no path to
            // redraw the card with the edited values.
            finish()
        }
    }
}
