/*
 * Settings screen that zips the app's databases directory to a WebDAV server, restores it from
 * there, and saves two on/off preferences. The upload and download clicks follow the same chain:
 * canBackup's permission check, then isShowInitDialog, then a confirm dialog, then UploadBackup or
 * DownloadBackup. isShowInitDialog reloads the WebDAV address, account and password from
 * SettingManagerUtils into fields, and execute is given those fields plus the two paths built in
 * initData. The shared waitingDialog is shown after execute returns and is closed by the result
 * callback or by onDestroy. The handlers depend on initData having set mContext, waitingDialog and
 * both lateinit paths.
 */
package com.ralmetor.cloud_storage

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import com.ralmetor.cloud_storage.component_service.CloudStorageNotifyManager
import com.ralmetor.common.backup.DownloadBackup
import com.ralmetor.common.backup.UploadBackup
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.base.PermissionsPassListener
import com.ralmetor.common.utils.DialogHelper
import com.ralmetor.common.utils.SettingManagerUtils
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    // Created once in initData and shared by upload and download; the handlers dereference it with
    // !!, so a transfer click before initData would throw.
    private var waitingDialog: ProgressDialog? = null

    //备份文件时用到的参数
    private lateinit var backupZipPath: String
    private lateinit var backupPath: String
    // These three fields are overwritten by isShowInitDialog before every transfer, so a transfer
    // sends the values read just before its confirm dialog, not these initial ones.
    private var webDavAddress: String = "https://dav.jianguoyun.com/dav/"
    private var webDavAccount: String = ""
    private var webDavPassword: String = ""

    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        initBar(this)
        setBarTitle("设置")
    }

    // Missing keys fall back to defaults: the exit backup switch starts off and the add-note
    // switch starts on.
    override fun initData() {
        mContext = this
        // Needs mContext, so it must come after the assignment above.
        waitingDialog = ProgressDialog(mContext)
        //获取需要备份的数据库的目录和压缩包的保存位置
        backupZipPath = externalCacheDir.toString() + "/plan100.zip"
        // The app's databases directory (/data/data/<package>/databases on a device). Upload and
        // download are both given this directory and the same zip path.
        backupPath = applicationInfo.dataDir + "/databases"

        //退出前备份数据
        s_default.isChecked = SettingManagerUtils(mContext).getParam("KEY_EXIT_BEFORE_BACKUP", false)

        //默认打开签到后自动添加记录
        s_default_open_add_note.isChecked = SettingManagerUtils(mContext).getParam(
            "KEY_SIGN_SUCCESS_SHOW_ADD_NOTE_DIALOG",
            true
        )
    }

    // The bar's left button and onBackPressed both end in finish().
    override fun initEvent() {
        setBarLeftImgOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        //备份云存储
        layout_backup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BackupActivity.actionStart(mContext)
            }
        })

        //数据上传
        layout_backup_upload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Everything below runs only if canBackup calls permissionsPass; otherwise the
                // click does nothing here.
                canBackup(object : PermissionsPassListener {
                    override fun permissionsPass() {
                        //判断是否需要初始化
                        if (isShowInitDialog()) {
                            // The credential check has already refreshed webDavAddress,
                            // webDavAccount and webDavPassword, so the execute call below uses the
                            // values just read.
                            showInitDialog()
                            return
                        }

                        showDeleteDialog(
                            "坚果云备份数据",
                            "此操作是保存当前数据到坚果云，当前的数据将会替换掉坚果云上原先存储的数据（不会合并），确定继续此操作？",
                            object : DialogHelper.OKListener {
                                override fun okClick() {
                                    // Both outcomes dismiss the waiting dialog. The dialog is
                                    // shown after execute returns, so this ordering holds only if
                                    // the listener is called after that point.
                                    UploadBackup(object : UploadBackup.UploadBackupListener {
                                        override fun upload(result: Boolean) {
                                            if (result) {
                                                Toast.makeText(mContext, "备份数据成功！", Toast.LENGTH_LONG).show()
                                            } else {
                                                Toast.makeText(
                                                    mContext,
                                                    "备份数据失败！请检查网络是否可用，且账号和密码是否正确！",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }
                                            waitingDialog!!.dismiss()
                                        }
                                    }).execute(
                                        backupPath,
                                        backupZipPath,
                                        webDavAddress,
                                        webDavAccount,
                                        webDavPassword
                                    );
                                    //显示等待弹窗
                                    showWaitingDialog(waitingDialog!!, "正在备份数据，请稍后……");
                                }
                            })
                    }
                })
            }
        })

        //数据恢复
        layout_backup_download.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                canBackup(object : PermissionsPassListener {
                    override fun permissionsPass() {
                        //判断是否需要初始化
                        if (isShowInitDialog()) {
                            showInitDialog()
                            return
                        }

                        showDeleteDialog(
                            "坚果云恢复数据",
                            "此操作是从坚果云恢复原先备份的数据，坚果云的数据将会替换掉当前的数据（不会合并），确定继续此操作？",
                            object : DialogHelper.OKListener {
                                override fun okClick() {
                                    // Same five arguments in the same order as the upload. On
                                    // success, CloudStorageNotifyManager also tells registered
                                    // listeners that the data was replaced.
                                    DownloadBackup(object : DownloadBackup.DownloadBackupListener {
                                        override fun download(result: Boolean) {
                                            if (result) {
                                                Toast.makeText(mContext, "恢复数据成功！", Toast.LENGTH_LONG).show()
                                                //通知监听者数据已恢复
                                                CloudStorageNotifyManager.notifyListenerRestoreSuccess()
                                            } else {
                                                Toast.makeText(
                                                    mContext,
                                                    "恢复数据失败！请检查网络是否可用，且账号和密码是否正确！",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }
                                            waitingDialog!!.dismiss()
                                        }
                                    }).execute(
                                        backupPath,
                                        backupZipPath,
                                        webDavAddress,
                                        webDavAccount,
                                        webDavPassword
                                    );
                                    //显示等待弹窗
                                    showWaitingDialog(waitingDialog!!, "正在恢复数据，请稍后……");
                                }
                            })
                    }
                })
            }
        })

        //退出前备份数据
        s_default.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Turning the switch on without stored credentials forces it back off and saves false
            // before the init dialog opens. With credentials, true is saved at once. The dialog's
            // OK handler is empty and nothing here reverts the flag, so the choice is already
            // stored whatever the user does with the dialog.
            override fun onCheckedChanged(button: CompoundButton?, isOpen: Boolean) {
                if (isOpen) {
                    //判断是否需要初始化
                    if (isShowInitDialog()) {
                        // Changing isChecked from true to false calls this listener again with
                        // false, which takes the off branch and saves false. Control then returns
                        // here, saves false a second time and opens the init dialog.
                        s_default.isChecked = false
                        SettingManagerUtils(mContext).saveParam("KEY_EXIT_BEFORE_BACKUP", false)
                        showInitDialog()
                        return
                    }

                    // isOpen is already true, so this assignment leaves the state unchanged and
                    // fires no further callback.
                    s_default.isChecked = true
                    SettingManagerUtils(mContext).saveParam("KEY_EXIT_BEFORE_BACKUP", true)
                    showDeleteDialog(
                        "退出前自动备份数据",
                        "此操作会在程序退出前自动保存当前数据到坚果云，当前的数据将会替换掉坚果云上原先存储的数据（不会合并），确定知道？",
                        object : DialogHelper.OKListener {
                            override fun okClick() {

                            }
                        })
                    return
                }
                s_default.isChecked = false
                SettingManagerUtils(mContext).saveParam("KEY_EXIT_BEFORE_BACKUP", false)
            }
        })

        //默认打开签到后自动添加记录
        s_default_open_add_note.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Saved on every toggle, with no credential check.
            override fun onCheckedChanged(button: CompoundButton?, isOpen: Boolean) {
                SettingManagerUtils(mContext).saveParam("KEY_SIGN_SUCCESS_SHOW_ADD_NOTE_DIALOG", isOpen)
            }
        })
    }

    /**
     * 显示等待弹窗
     * @param waitingDialog
     * @param hint
     */
    private fun showWaitingDialog(waitingDialog: ProgressDialog, hint: String) {
        // The dialog is indeterminate and cannot be cancelled by the user, so only the transfer
        // callback or onDestroy closes it.
        waitingDialog.setMessage(hint);
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    //判断是否需要显示初始化弹窗
    private fun isShowInitDialog(): Boolean {
        //判断是否需要初始化
        //获取坚果云账号
        val settingManagerUtils = SettingManagerUtils(mContext)
        // The result is true if any one of the three values is empty. For example, with the
        // default address, a stored account and an empty password, it returns true, and the fields
        // keep the values just read. The address is empty only if an empty string was saved for
        // it, because the default is non-empty.
        webDavAddress = settingManagerUtils.getParam(
            "KEY_WEB_DAV_ADDRESS",
            "https://dav.jianguoyun.com/dav/"
        )
        webDavAccount = settingManagerUtils.getParam("KEY_WEB_DAV_ACCOUNT", "")
        webDavPassword = settingManagerUtils.getParam("KEY_WEB_DAV_PASSWORD", "")
        //如果三者有一者没有，则认为是没有初始化，弹出引导窗口
        if (TextUtils.isEmpty(webDavAddress)
            || TextUtils.isEmpty(webDavAccount)
            || TextUtils.isEmpty(webDavPassword)
        ) {
            //弹窗提示用户设置账号
            return true
        }
        return false
    }

    //显示初始化弹窗
    private fun showInitDialog() {
        // OK opens BackupActivity, the same screen the layout_backup row opens; cancelling leaves
        // this screen unchanged.
        showDeleteDialog(
            "提示",
            "使用之前，你需要先设置坚果云 WebDav 的账号与应用密码。是否设置？",
            object : DialogHelper.OKListener {
                override fun okClick() {
                    BackupActivity.actionStart(mContext)
                }
            }
        )
    }

    // Every confirm and info dialog on this screen goes through this method, with this activity as
    // the host.
    private fun showDeleteDialog(title: String, desc: String, okListener: DialogHelper.OKListener) {
        DialogHelper.showCustomDialog(this, title, desc, okListener)
    }

    // Calls finish() directly instead of super, and the bar's left button reaches it as well.
    override fun onBackPressed() {
        finish()
    }

    // A transfer may outlive this screen (a rotation); its waiting dialog goes with the screen.
    override fun onDestroy() {
        waitingDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        /**
         * Starts the screen with no extras; initData then reads all the state it needs from
         * SettingManagerUtils and the app's directories.
         */
        fun actionStart(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
