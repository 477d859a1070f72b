/*
 * Hosts the main screen, where four bottom tabs switch among a plan fragment, countdown and to-do
 * fragments from WeDoXSdk, and a settings fragment. All four are added to one container, and each
 * tab click only shows one and hides the rest. initData creates the update-check view model and
 * the backup paths; onResume then uses that view model to ask for version info, and a successful
 * reply may open the update dialog. On back, the stored WebDAV settings are read. When exit backup
 * is on and permission passes, the databases are closed, zipped and uploaded, and the screen
 * finishes once the upload reports back.
 */
package com.ralmetor.plan.module

import android.app.ProgressDialog
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ralmetor.common.backup.UploadBackup
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.base.PermissionsPassListener
import com.ralmetor.common.utils.AppUtils
import com.ralmetor.common.utils.DialogHelper
import com.ralmetor.common.utils.SettingManagerUtils
import com.ralmetor.common.utils.SystemHelper
import com.ralmetor.plan.R
import com.ralmetor.plan.framework.UpdateVersionVM
import com.ralmetor.plan.framework.base.AppClient
import com.ralmetor.plan.framework.dialog.UpdateVersionDialog
import com.ralmetor.plan.framework.update_version.BodyOut
import com.ralmetor.plan.framework.update_version.IgnoreVersionLocalStorage
import com.ralmetor.plan.framework.update_version.UpdateVersionBean
import com.ralmetor.plan.module.common.util.DBHelper
import com.ralmetor.plan.sdk.WeDoXSdk

import kotlinx.android.synthetic.main.activity_main.*

import org.simple.eventbus.EventBus

class MainActivity : BaseActivity() {

    /**
     * Set by initUpdateVersionVM, called from initData. onResume reads it with no check, and
     * reading an unset lateinit throws.
     */
    lateinit var updateVersionVM: UpdateVersionVM
    private var updateVersionDialog: UpdateVersionDialog? = null

    //备份
    var waitingDialog: ProgressDialog? = null
    lateinit var backupZipPath: String
    lateinit var backupPath: String
    /**
     * These are only defaults. isShowInitDialog overwrites all three from settings on each back
     * press, and the upload sends whatever values it left.
     */
    var webDavAddress = "https://dav.jianguoyun.com/dav/"
    var webDavAccount = ""
    var webDavPassword = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initEvent() {
    }

    override fun onResume() {
        super.onResume()
        // No request is made once the user ignored a version (isAlwaysPlay) or a reply needed no
        // dialog (isNoNeedShow). Both flags are read from AppClient, not from this activity.
        if (!AppClient.isAlwaysPlay && !AppClient.isNoNeedShow) {
            updateVersionVM.getUpdateVersion(AppUtils.getVersionCode(mContext))
        } else {
            Log.e("ATU", "已经请求过一次，等下次吧")
        }
    }


    override fun initView() {
        initBar(this)
        setBarTitle("坚持100天")
        setBarLeftIvGone()

        // Adding all four fragments in one transaction lets later tab clicks only toggle
        // visibility, so no fragment is recreated when switching tabs.
        val mainPlanFragment =  MainPlanFragment()
        val countDownFragment: Fragment =  WeDoXSdk.countDownPlugin.createCountDownHomeFragment()
        val toDoFragment: Fragment =  WeDoXSdk.toDoPlugin.createToDoFragment()
        val settingFragment =  SettingFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.content_main, mainPlanFragment)
        transaction.add(R.id.content_main, countDownFragment)
        transaction.add(R.id.content_main, toDoFragment)
        transaction.add(R.id.content_main, settingFragment)
        transaction.commit()

        // Each tab listener keeps the same order: set up the title bar for its tab, clear every
        // highlight with onNoChoose, highlight its own icon and text, then show its fragment and
        // hide the other three.
        btn_plan.setOnClickListener{
            setBarLeftIvGone()
            setBarRightImg(R.drawable.ic_add)
            // No fragment is called directly here; the request goes out as an EventBus event
            // posted with true under the tag SHOW_ADD_PLAN_DIALOG.
            setBarRightImgOnClickListener{
                EventBus.getDefault().post(true, "SHOW_ADD_PLAN_DIALOG")
            }
            setBarTitle("坚持100天")
            setBarTitleColor(ContextCompat.getColor(mContext, R.color.color_text_main))

            onNoChoose()
            iv_plan.setImageResource(R.drawable.ic_assignment_selected)
            tv_plan.setTextColor(ContextCompat.getColor(mContext, R.color.color_tab_text_selected))
            val transaction = supportFragmentManager.beginTransaction()
            transaction.show(mainPlanFragment)
            transaction.hide(countDownFragment)
            transaction.hide(toDoFragment)
            transaction.hide(settingFragment)
            transaction.commit()
        }
        btn_count_down.setOnClickListener{
            // Only the countdown tab uses the left bar image. The other tabs call
            // setBarLeftIvGone, so the image does not linger after switching away.
            setBarLeftImg(R.drawable.ic_style)
            setBarLeftImgOnClickListener{
                EventBus.getDefault().post(true, "CHANGE_COUNT_DOWN_SHOW_STYLE")
            }
            setBarRightImg(R.drawable.ic_add)
            setBarRightImgOnClickListener{
                WeDoXSdk.countDownPlugin.skipToAddCountDownPage(mContext)
            }
            setBarTitle("那日")
            setBarTitleColor(ContextCompat.getColor(mContext, R.color.color_text_main))

            onNoChoose()
            iv_count_down.setImageResource(R.drawable.ic_count_down_select)
            tv_count_down.setTextColor(ContextCompat.getColor(mContext, R.color.color_tab_text_selected))
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(mainPlanFragment)
            transaction.show(countDownFragment)
            transaction.hide(toDoFragment)
            transaction.hide(settingFragment)
            transaction.commit()
        }
        btn_to_do.setOnClickListener{
            setBarLeftIvGone()
            setBarRightImg(R.drawable.ic_add)
            setBarRightImgOnClickListener {
                WeDoXSdk.toDoPlugin.skipToAddToDoPage(mContext)
            }
            setBarTitle("待办")
            setBarTitleColor(ContextCompat.getColor(mContext, R.color.color_text_main))

            onNoChoose()
            iv_to_do.setImageResource(R.drawable.ic_to_do_select)
            tv_to_do.setTextColor(ContextCompat.getColor(mContext, R.color.color_tab_text_selected))
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(mainPlanFragment)
            transaction.hide(countDownFragment)
            transaction.show(toDoFragment)
            transaction.hide(settingFragment)
            transaction.commit()
        }
        btn_setting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setBarLeftIvGone()
                // Settings has no add action, so the right image is hidden as well.
                setBarRightIvGone()
                setBarTitle("设置")
                setBarTitleColor(ContextCompat.getColor(mContext, R.color.color_text_main))

                onNoChoose()
                iv_setting.setImageResource(R.drawable.tb_setting_select)
                tv_setting.setTextColor(ContextCompat.getColor(mContext, R.color.color_tab_text_selected))
                val transaction = supportFragmentManager.beginTransaction()
                transaction.hide(mainPlanFragment)
                transaction.hide(countDownFragment)
                transaction.hide(toDoFragment)
                transaction.show(settingFragment)
                transaction.commit()
            }
        })
        // The simulated click selects the plan tab at start, setting up the bar and leaving only
        // mainPlanFragment visible after the add transaction.
        btn_plan.performClick()
    }

    // Reset every tab to its unselected icon and text colour
    private fun onNoChoose() {
        iv_plan.setImageResource(R.drawable.ic_assignment)
        tv_plan.setTextColor(ContextCompat.getColor(mContext, R.color.color_tab_text_normal))

        iv_count_down.setImageResource(R.drawable.ic_count_down)
        tv_count_down.setTextColor((ContextCompat.getColor(mContext, R.color.color_tab_text_normal)))


        iv_to_do.setImageResource(R.drawable.ic_to_do)
        tv_to_do.setTextColor((ContextCompat.getColor(mContext, R.color.color_tab_text_normal)))


        iv_setting.setImageResource(R.drawable.tab_setting)
        tv_setting.setTextColor((ContextCompat.getColor(mContext, R.color.color_tab_text_normal)))
    }

    override fun initData() {
        initUpdateVersionVM()
        DBHelper.changeState()
        // Created once here and reused for every exit backup. The upload listener dismisses it
        // with !!, so it must exist before back is pressed.
        waitingDialog = ProgressDialog(mContext)
        backupZipPath = externalCacheDir.toString() + "/plan100.zip"
        // The zip is built from the app's databases directory (/data/data/<package>/databases on a
        // device) and written to the external cache directory.
        backupPath = applicationInfo.dataDir + "/databases"
    }

    private fun initUpdateVersionVM() {
        // Prevents a second view model and a second observer if initData runs again for this
        // activity.
        if (!::updateVersionVM.isInitialized) {
            updateVersionVM = newVM<UpdateVersionVM>(UpdateVersionVM()).apply {
                // The observer is bound to this activity's lifecycle, so replies are delivered
                // only while it is started. A failed Result is only logged.
                updateVersionLiveData.observe(this@MainActivity, {
                    it.onSuccess {
                        getUpdateVersionInfoSuccess(it)
                    }
                    it.onFailure {
                        Log.e("ATU", "${it}")
                    }
                })
            }
        }
    }

    private fun getUpdateVersionInfoSuccess(body: BodyOut<UpdateVersionBean>) {
        // Nothing happens when the reply is unsuccessful or has no data. isNoNeedShow stays clear,
        // so the next onResume asks again.
        if (body.isSuccess) {
            body.data?.apply {
                if (updateVersionVM.needShowUpdateVersionDialog(this)) {
                    showUpdateVersionDialog(this)
                } else {
                    AppClient.isNoNeedShow = true
                }
            }
        }
    }


    override fun onBackPressed() {
        //没填备份账号密码，直接退出
        if (isShowInitDialog()) {
            finish()
            return
        }
        val settingManagerUtils = SettingManagerUtils(mContext)
        // Exit backup stays off unless KEY_EXIT_BEFORE_BACKUP was stored as true; the default
        // false leads to a plain finish.
        if (!settingManagerUtils.getParam("KEY_EXIT_BEFORE_BACKUP", false)) {
            finish()
            return
        }
        // Upload and finish happen only inside permissionsPass. Nothing in this method finishes
        // the activity unless that listener is called.
        canBackup(object : PermissionsPassListener {
            override fun permissionsPass() {
                // The databases are closed before zipping, so no open connection writes into
                // backupPath while it is copied.
                WeDoXSdk.closeAllDB(mContext)
                // The arguments go to UploadBackup in this order: databases directory, zip path,
                // then WebDAV address, account and password. Its listener reports a single success
                // flag.
                UploadBackup(object: UploadBackup.UploadBackupListener {
                    override fun upload(success: Boolean) {
                        if (success) {
                            waitingDialog!!.dismiss()
                            finish()
                        } else {
                            // On failure, only the OK button of this dialog finishes the activity.
                            // The waiting dialog is dismissed on both outcomes.
                            DialogHelper.showCustomDialog(
                                    this@MainActivity,
                                    "备份数据失败",
                                    "请检查网络是否可用，且账号和密码是否正确！确定不备份退出？",
                                    object : DialogHelper.OKListener {
                                        override fun okClick() {
                                            finish()
                                        }
                                    }
                            )
                            waitingDialog!!.dismiss()
                        }
                    }
                }).execute(backupPath, backupZipPath, webDavAddress, webDavAccount, webDavPassword)

                // The waiting dialog is shown right after execute is called, and the upload
                // listener dismisses it.
                showWaitingDialog(waitingDialog, "正在备份数据，请稍后……")
            }
        })
    }

    // An exit backup may outlive this screen (a rotation); its waiting dialog goes with the screen.
    override fun onDestroy() {
        waitingDialog?.dismiss()
        super.onDestroy()
    }

    fun showWaitingDialog(waitingDialog: ProgressDialog?, str: String) {
        // A null dialog is silently skipped. The dialog is not cancelable, so the user cannot back
        // out of the wait; only the upload listener or onDestroy dismisses it.
        if (waitingDialog != null) {
            waitingDialog.setMessage(str)
            waitingDialog.isIndeterminate = true
            waitingDialog.setCancelable(false)
            waitingDialog.show()
        }
    }

    private fun isShowInitDialog(): Boolean {
        val settingManagerUtils = SettingManagerUtils(mContext)
        webDavAddress = settingManagerUtils.getParam(
                "KEY_WEB_DAV_ADDRESS",
                "https://dav.jianguoyun.com/dav/"
        )
        webDavAccount =
                settingManagerUtils.getParam("KEY_WEB_DAV_ACCOUNT", "")
        webDavPassword =
                settingManagerUtils.getParam("KEY_WEB_DAV_PASSWORD", "")
        // Example: with an address and an account set but an empty password, this returns true and
        // onBackPressed finishes without backing up.
        return TextUtils.isEmpty(webDavAddress) || TextUtils.isEmpty(
                webDavAccount
        ) || TextUtils.isEmpty(webDavPassword)
    }

    private fun showUpdateVersionDialog(updateVersionBean: UpdateVersionBean) {
        // A single dialog instance is reused, the one restored with this activity included. Its
        // text and listener are replaced on every call.
        if (updateVersionDialog == null) {
            updateVersionDialog = supportFragmentManager.findFragmentByTag("TAG_UPDATE_VERSION") as UpdateVersionDialog?
                    ?: UpdateVersionDialog.newInstance()
        }
        updateVersionDialog?.apply {
            setUpdateVersionInfo(updateVersionBean.title, updateVersionBean.content, updateVersionBean.isForce_upgrade)
            setOnDialogDismissListener(object : UpdateVersionDialog.OnDialogDismissListener {
                override fun onDismiss() {

                }

                override fun onUpdateVersionBtn() {
                    // When download_url is null or empty, a fixed fallback page is opened instead.
                    val downLoadUrl = if (updateVersionBean.download_url.isNullOrEmpty()) "https://www.coolapk.com/apk/com.ralmetor.plan" else updateVersionBean.download_url
                    SystemHelper.systemWebView(mContext, downLoadUrl)
                }

                override fun onIgnoreVersionBtn() {
                    // Setting isAlwaysPlay stops onResume from requesting versions again, and the
                    // ignored bean is saved through IgnoreVersionLocalStorage.
                    AppClient.isAlwaysPlay = true
                    IgnoreVersionLocalStorage.saveIgnoreVersionBean(updateVersionBean)
                }

            })
            showDialogByDefaultTag(supportFragmentManager)
        }
    }
}
