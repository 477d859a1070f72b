/*
 * Lets the user enter and save the WebDAV address, account and password held by
 * SettingManagerUtils. onCreate runs initView, initData and initEvent in that order: the layout
 * binding is created first, then the three fields are filled from stored values, then the
 * listeners are attached. The title-bar right button checks the inputs and asks for confirmation
 * in a dialog. Only a confirmed entry is saved, after which the screen closes. A separate row
 * opens the setup help page in BackupDescWebActivity.
 */
package com.ralmetor.plan.module.setting;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralmetor.plan.R;
import com.ralmetor.plan.common.view.DialogShowHelper;
import com.ralmetor.plan.databinding.ActivityBackupBinding;
import com.ralmetor.plan.framework.base.BaseActivity;
import com.ralmetor.plan.framework.utils.SettingManagerUtils;
import com.ralmetor.plan.framework.utils.ToastKit;

public class BackupActivity extends BaseActivity {

    private ActivityBackupBinding binding;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters, because initData and initEvent both dereference binding, which only
        // exists once initView has run.
        initView();
        initData();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_backup;
    }

    @Override
    public void initView() {
        // Inflates the layout, makes it the content view and returns the generated binding used
        // for every field access below.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initBar(this);
        setBarTitle("配置坚果云信息");
        setBarRightTv("完成");
    }

    @Override
    public void initData() {
        // Set here so that the click listeners registered later in initEvent can use it; initEvent
        // must therefore run after initData.
        mContext = this;
        SettingManagerUtils utils = new SettingManagerUtils(mContext);
        // The same three keys are written back in okClick. The address falls back to a built-in
        // default, while account and password fall back to an empty string.
        String address = utils.getParam("KEY_WEB_DAV_ADDRESS", "https://dav.jianguoyun.com/dav/");
        binding.editAddress.setText(address);
        // Puts the cursor after the prefilled text; for an empty value the length is 0, so the
        // cursor sits at the start.
        binding.editAddress.setSelection(address.length());
        String account = utils.getParam("KEY_WEB_DAV_ACCOUNT", "");
        binding.editAccount.setText(account);
        binding.editAccount.setSelection(account.length());
        String password = utils.getParam("KEY_WEB_DAV_PASSWORD", "");
        binding.editPassword.setText(password);
        binding.editPassword.setSelection(password.length());

    }

    @Override
    public void initEvent() {

        setBarRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in field order and stop at the first failure with a toast. The values
                // are final so the dialog callback below can capture them.
                final String address = binding.editAddress.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    ToastKit.showShort(mContext, "请输入网址！");
                    return;
                }
                if (!address.startsWith("http")) {
                    ToastKit.showShort(mContext, "网址不合法！必须以http或者https开头！");
                    return;
                }
                final String account = binding.editAccount.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastKit.showShort(mContext, "请输入账号！");
                    return;
                }
                final String password = binding.editPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastKit.showShort(mContext, "请输入密码！");
                    return;
                }

                // Nothing is stored until the dialog's OK callback runs, so the earlier saved
                // values stay in place until then.
                DialogShowHelper.showCustomDialog(BackupActivity.this, "提示", "确认是否输入正确的账号和密码", new DialogShowHelper.OKListener() {

                    @Override
                    public void okClick() {
                        // Writes all three keys read in initData, shows a toast and closes the
                        // screen.
                        SettingManagerUtils utils = new SettingManagerUtils(mContext);
                        utils.saveParam("KEY_WEB_DAV_ADDRESS", address);
                        utils.saveParam("KEY_WEB_DAV_ACCOUNT", account);
                        utils.saveParam("KEY_WEB_DAV_PASSWORD", password);
                        ToastKit.showShort(mContext, "配置完成");
                        finish();
                    }
                });

            }
        });

        binding.layoutBackupDescWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed title and page address; the help screen reads them back as Intent
                // extras.
                BackupDescWebActivity.start(mContext, "坚果云配置教程", "http://203.0.113.10/BackupDesc/index.html");
            }
        });

    }

    /**
     * Static launcher; the activity reads no Intent extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BackupActivity.class);
        context.startActivity(intent);
    }

}
