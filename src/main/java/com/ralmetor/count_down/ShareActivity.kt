/*
 * Renders one countdown entry as a shareable card. The entry arrives as a serializable intent
 * extra under KEY_COUNT_DOWN, normally through actionStart. onCreate runs initView, initData and
 * initEvent in that order, so the bar and its right-hand 分享 label exist before initEvent attaches
 * the click handler. initData colours the page from the entry's bgColor index, fills in the name,
 * day count and date label, and picks a card background. Pressing 分享 asks for the save permission
 * through canSavePicture and, once it is granted, builds the drawing cache of the first content
 * block.
 */
package com.ralmetor.count_down

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.base.BasePermissionsPassListener
import com.ralmetor.common.utils.LogHelper
import com.ralmetor.common.utils.StyleConfig
import com.ralmetor.common.utils.TimeHelper
import com.ralmetor.count_down.bean.CountDownBean

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class ShareActivity : BaseActivity() {
    private var countDownBean: CountDownBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        setBarTitle("分享那日")
        setBarRightTv("分享")
    }

    override fun initData() {
        // If the extra is missing, countDownBean stays null and the page keeps its layout
        // defaults.
        countDownBean = intent.getSerializableExtra(KEY_COUNT_DOWN) as CountDownBean?
        if (countDownBean != null) {
            val layoutRoot = findViewById<ConstraintLayout>(R.id.layout_root)
            // bgColor indexes both colour tables here and below, so it must be a valid index into
            // each of them or the lookup throws.
            val rootBd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                CountDownColorConstant.bgColorValue[countDownBean!!.bgColor]
            )
            layoutRoot.setBackgroundDrawable(rootBd)

            val layoutContentOne = findViewById<LinearLayout>(R.id.layout_content_one)
            val contentOneBd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                CountDownColorConstant.colorValue[countDownBean!!.bgColor]
            )
            layoutContentOne.setBackgroundDrawable(contentOneBd)
            val tvName = findViewById<TextView>(R.id.tv_name)
            tvName.text = countDownBean!!.name
            // Today's date is formatted as yyyy-MM-dd and passed to TimeHelper.daysBetween
            // together with the stored time string.
            val df =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = Date()
            val currentDate = df.format(date)
            val days: Int = TimeHelper.daysBetween(countDownBean!!.time, currentDate)
            val tvDay = findViewById<TextView>(R.id.tv_count)
            // The count shows only the magnitude; the sign chooses the label below. Example: days
            // = -5 shows 5天 with 已过 and 起始日, while days of 0 or more shows 还剩 and 目标日.
            tvDay.text = String.format(Locale.getDefault(), "%d天", abs(days))
            if (days >= 0) {
                val tvFlag = findViewById<TextView>(R.id.tv_flag)
                tvFlag.text = "还剩"
                val tvTime = findViewById<TextView>(R.id.tv_time)
                tvTime.text =
                    String.format(Locale.getDefault(), "目标日：%s", countDownBean!!.time)
            } else {
                val tvFlag = findViewById<TextView>(R.id.tv_flag)
                tvFlag.text = "已过"
                val tvTime = findViewById<TextView>(R.id.tv_time)
                tvTime.text =
                    String.format(Locale.getDefault(), "起始日：%s", countDownBean!!.time)
            }

            val ivQrCode = findViewById<ImageView>(R.id.iv_qr_code)
            ivQrCode.setImageResource(R.drawable.qr_code)
            val bd: Int
            // Maps bgColor 0 to 13 to a card background. Any other index returns from initData
            // before layoutContentTwo is touched, so that block keeps its layout background.
            bd = when (countDownBean!!.bgColor) {
                0 -> {
                    R.drawable.layout_corner_8dp_yellow_jb_shadow_bg
                }
                1 -> {
                    R.drawable.layout_corner_8dp_purple_jb_shadow_bg
                }
                2 -> {
                    R.drawable.layout_corner_8dp_red_jb_shadow_bg
                }
                3 -> {
                    R.drawable.layout_corner_8dp_blue_jb_shadow_bg
                }
                4 -> {
                    R.drawable.layout_corner_8dp_green_jb_shadow_bg
                }
                5 -> {
                    R.drawable.layout_corner_8dp_green_shadow_bg
                }
                6 -> {
                    R.drawable.layout_corner_8dp_red_shadow_bg
                }
                7 -> {
                    R.drawable.layout_corner_8dp_yellow_shadow_bg
                }
                8 -> {
                    R.drawable.layout_corner_8dp_blue_shadow_bg
                }

                9 -> {
                    R.drawable.layout_corner_8dp_purple_shadow_bg
                }
                10 -> {
                    R.drawable.layout_corner_8dp_green_light_shadow_bg
                }

                11 -> {
                    R.drawable.layout_corner_8dp_red_light_shadow_bg
                }
                12 -> {
                    R.drawable.layout_corner_8dp_purple_light_shadow_bg
                }

                13 -> {
                    R.drawable.layout_corner_8dp_blue_light_shadow_bg
                }

                else -> return
            }
            val layoutContentTwo = findViewById<RelativeLayout>(R.id.layout_content_two)
            layoutContentTwo.setBackgroundResource(bd)
        }
    }

    override fun initEvent() {
        // The body runs only after canSavePicture reports the permission granted; a denial does
        // nothing.
        setBarRightTvOnClickListener(View.OnClickListener {
            canSavePicture(object : BasePermissionsPassListener {
                override fun permissionsPass() {
                    LogHelper.e("ATU", "第一次")
                    // The drawing cache is enabled at high quality before buildDrawingCache, so
                    // the cached image of layout_content_one is rendered from its current content.
                    findViewById<LinearLayout>(R.id.layout_content_one).setDrawingCacheEnabled(true)
                    findViewById<LinearLayout>(R.id.layout_content_one).drawingCacheQuality =
                        View.DRAWING_CACHE_QUALITY_HIGH
                    findViewById<LinearLayout>(R.id.layout_content_one).buildDrawingCache()
                    findViewById<LinearLayout>(R.id.layout_content_one).drawingCache
                }

                override fun permissionsDenied() {}
            })
        })
    }

    /**
     * KEY_COUNT_DOWN is the single key used both when actionStart writes the extra and when
     * initData reads it.
     */
    companion object {
        private const val KEY_COUNT_DOWN = "COUNT_DOWN"

        /**
         * 启动该页面
         */
        @JvmStatic
        fun actionStart(context: Context, countDown: CountDownBean?) {
            // countDown may be null, in which case initData skips all content setup.
            val intent = Intent(context, ShareActivity::class.java)
            intent.putExtra(KEY_COUNT_DOWN, countDown)
            context.startActivity(intent)
        }
    }
}
