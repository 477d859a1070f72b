/*
 * Lets the user enter a WebDAV address, account and password, prefilled from SettingManagerUtils,
 * and stores all three only after validation and a confirmation dialog. onCreate runs initView,
 * initData and initEvent in that order. initData assigns mContext, which the click handlers later
 * use for toasts and settings. A second handler opens a tutorial page through the IWebViewPlugin
 * service.
 */
package com.ralmetor.cloud_storage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.component_service.IWebViewPlugin
import com.ralmetor.common.component_service.base.PluginManager
import com.ralmetor.common.utils.DialogHelper
import com.ralmetor.common.utils.SettingManagerUtils
import com.ralmetor.common.utils.ToastKit
import kotlinx.android.synthetic.main.activity_backup.*

/**
 * 备份配置
 *
 */
class BackupActivity: BaseActivity() {

    override fun getLayoutId(): Int  = R.layout.activity_backup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initEvent()
    }

    override fun initView() {
        initBar(this)
        setBarTitle("配置坚果云信息")
        setBarRightTv("完成")
    }

    override fun initData() {
        // mContext is assigned here, so initEvent's handlers depend on initData having run first.
        mContext = this
        SettingManagerUtils(mContext).apply {
            val address = getParam("KEY_WEB_DAV_ADDRESS","https://dav.jianguoyun.com/dav/")
            edit_address.setText(address)
            // Moving the cursor to the end of the prefilled text lets the user append to it rather
            // than type in front of it.
            edit_address.setSelection(address.length)
            val account = getParam("KEY_WEB_DAV_ACCOUNT","")
            edit_account.setText(account)
            edit_account.setSelection(account.length)
            val password = getParam("KEY_WEB_DAV_PASSWORD","")
            edit_password.setText(password)
            edit_password.setSelection(password.length)
        }
    }

    override fun initEvent() {
        setBarRightTvOnClickListener({
            var address = edit_address.text.toString()
            // Fields are checked in order: address, then account, then password. The first empty
            // one shows a toast and returns without saving. Text is not trimmed, so a field of
            // spaces counts as filled.
            if (TextUtils.isEmpty(address)){
                ToastKit.showShort(mContext,"请输入网址！")
                return@setBarRightTvOnClickListener
            }
            if(!address.startsWith("http"))  {
                ToastKit.showShort(mContext,"网址不合法！必须以http或者https开头！")
                return@setBarRightTvOnClickListener
            }

            val account = edit_account.text.toString()
            if (TextUtils.isEmpty(account)){
                ToastKit.showShort(mContext,"请输入账号！")
                return@setBarRightTvOnClickListener
            }

            var password = edit_password.text.toString()
            if (TextUtils.isEmpty(password)){
                ToastKit.showShort(mContext,"请输入密码！")
                return@setBarRightTvOnClickListener
            }

            // Settings are written only in the OK callback, so dismissing the dialog leaves the
            // stored values unchanged.
            DialogHelper.showCustomDialog(this,"提示","确认是否输入正确的账号和密码",DialogHelper.OKListener {
                SettingManagerUtils(mContext).apply {
                    saveParam("KEY_WEB_DAV_ADDRESS",address)
                    saveParam("KEY_WEB_DAV_ACCOUNT",account)
                    saveParam("KEY_WEB_DAV_PASSWORD",password)
                }
                ToastKit.showShort(mContext,"配置完成")
                finish()

            })
        })

        layout_backup_desc_web.setOnClickListener {
            PluginManager.service(IWebViewPlugin::class.java).openWebViewPage(
                mContext,
                "坚果云配置教程",
                SettingManagerUtils(mContext).getParam(SettingManagerUtils.KEY_SERVER_HOST, "https://203.0.113.10/") + "BackupDesc/index.html"
            )
        }
    }

    companion object{

        /**
         * Lets Java callers write BackupActivity.actionStart(ctx) without going through Companion.
         */
        @JvmStatic
        fun actionStart(context: Context){
            context.startActivity(Intent(context,BackupActivity::class.java))
        }

    }
}
