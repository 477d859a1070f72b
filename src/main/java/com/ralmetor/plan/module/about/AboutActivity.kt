/*
 * Screen that shows the app's version name, prefixed with V, under a titled bar. Other code opens
 * it through actionStart.
 */
package com.ralmetor.plan.module.about

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.AppUtils
import com.ralmetor.plan.R

/**
 * 关于我们
 */
class AboutActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_about

    override fun initView() {
        initBar(this)
        setBarTitle("关于我们")
    }

    override fun initData() {
        // Shows, for example, "V1.2.0"; when the package info cannot be read, the text is just
        // "V".
        findViewById<TextView>(R.id.tv_version).text = "V${AppUtils.getVersionName(mContext)}"
    }

    override fun initEvent() {
    }

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
