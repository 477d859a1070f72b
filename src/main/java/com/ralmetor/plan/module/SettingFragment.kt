/*
 * Settings screen that shows the app version and turns each row into a link to another page: daily
 * article, plan ranking, cloud storage, about, more apps and version check. The last two open web
 * pages whose address starts with a server host read from settings. The cloud storage row closes
 * all databases before opening its page.
 */
package com.ralmetor.plan.module

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmetor.cloud_storage.SettingActivity
import com.ralmetor.common.base.BaseFragment
import com.ralmetor.common.utils.AppUtils
import com.ralmetor.common.utils.SettingManagerUtils
import com.ralmetor.plan.R
import com.ralmetor.plan.framework.update_version.ApiConstant
import com.ralmetor.plan.module.about.AboutActivity
import com.ralmetor.plan.module.diary_article.MeiriyiwenActivity
import com.ralmetor.plan.module.plan_rank.RankPlanActivity
import com.ralmetor.plan.sdk.WeDoXSdk

/**
 * onLazyLoad and bind are left empty; the page is set up in initData and initEvent.
 */
class SettingFragment : BaseFragment() {
    override fun onLazyLoad() {

    }

    override fun bind(view: View?) {

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_app_setting
    }

    override fun initData() {
        // The version name is shown after a "V", so a name of 1.2 reads as V1.2.
        rootView.findViewById<TextView>(R.id.tv_version).text = "当前版本：V${AppUtils.getVersionName(mContext)}"
    }

    override fun initEvent() {
        //每日一文
        rootView.findViewById<LinearLayout>(R.id.layout_meiriyiwen).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MeiriyiwenActivity.actionStart(mContext)
            }
        })
        //计划排行
        rootView.findViewById<LinearLayout>(R.id.layout_plan_rank).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RankPlanActivity.actionStart(mContext)
            }
        })

        //云存储
        rootView.findViewById<LinearLayout>(R.id.layout_data_upload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Databases are closed first and only then is the cloud storage page started.
                WeDoXSdk.closeAllDB(mContext)
                SettingActivity.actionStart(mContext)
            }
        })

        //关于我们
        rootView.findViewById<LinearLayout>(R.id.layout_about_me).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AboutActivity.actionStart(mContext)
            }
        })
        //更多应用
        rootView.findViewById<LinearLayout>(R.id.layout_more_app).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The path is appended straight to the host, so the host needs a trailing slash;
                // for a host of X/ the page is X/WeDoX/download_app.html.
                WeDoXSdk.webViewPlugin.openWebViewPage(mContext, getString(R.string.more_app), serverHost() + "WeDoX/download_app.html")
            }
        })

        //检查版本
        rootView.findViewById<LinearLayout>(R.id.layout_update_version).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses the same web view plugin as the row above, titled with this row's name.
                WeDoXSdk.webViewPlugin.openWebViewPage(mContext, getString(R.string.plan_update_version), serverHost() + "WeDoX/plan100-update/")
            }
        })
    }

    // The maker's server, or the one that the setting names
    private fun serverHost() = SettingManagerUtils(mContext).getParam(SettingManagerUtils.KEY_SERVER_HOST, ApiConstant.BASE_API_HOST)
}
