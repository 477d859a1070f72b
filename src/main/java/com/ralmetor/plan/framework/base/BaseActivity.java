/*
 * Base screen for the app's activities. onCreate sets mContext, applies StyleConfig immersion,
 * sets the subclass layout, then calls initView, initData and initEvent in that order. A subclass
 * with a title bar calls initBar to look up the bar views; the setBar* methods then change their
 * text, images, visibility and clicks. canBackup and canSaveNote request storage read and write
 * permission through the PermissionsManager singleton, and onRequestPermissionsResult passes the
 * system's answer back to it.
 */
package com.ralmetor.plan.framework.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetor.plan.R;
import com.ralmetor.common.utils.StyleConfig;
import com.ralmetor.plan.framework.utils.ToastKit;
import com.ralmetor.common.utils.permission.PermissionsManager;
import com.ralmetor.common.utils.permission.PermissionsResultAction;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before any hook runs, so subclasses can use it from initView onward.
     */
    protected Context mContext;
    /**
     * All bar view fields stay null until initBar runs, so any setter below that uses them without
     * a null check needs initBar first.
     */
    private TextView tvTitle;
    private ImageView ivTitleLeft,ivTitleRight;
    private TextView tvTitleRight;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        StyleConfig.immersion(this,true);
        // The layout must be set before initView, so that findViewById calls made there, including
        // those in initBar, can find their views.
        setContentView(getLayoutId());
        initView();
        initData();
        initEvent();
    }



    /**
     * 初始化bar,使用的bar要有一个供返回的按钮R.id.bar_left_img
     */
    public void initBar(Activity activity) {
        tvTitle = activity.findViewById(R.id.bar_title);
        ivTitleLeft = activity.findViewById(R.id.bar_left_img);
        ivTitleRight = activity.findViewById(R.id.bar_right_img);

        tvTitleRight = activity.findViewById(R.id.bar_right_btn);

        // 设置返回按钮事件，点击关闭当前页面
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 设置左键的图片
     */
    public void setBarLeftImg(int iconId) {
        // Zero or a negative id hides the button, so setBarLeftImg(0) hides it. Any positive value
        // is shown as a drawable resource.
        if (iconId <= 0) {
            ivTitleLeft.setVisibility(View.GONE);
        } else {
            ivTitleLeft.setVisibility(View.VISIBLE);
            ivTitleLeft.setImageResource(iconId);
        }
    }



    /**
     * 设置右边键的图片
     */
    public void setBarRightImg(int iconId) {
        if (iconId <= 0) {
            ivTitleRight.setVisibility(View.GONE);
        } else {
            ivTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setImageResource(iconId);
        }
    }

    /**
     * 设置右键标题,数据
     */
    public void setBarRightTv(String rightTxt) {
            // Unlike the int overload, this always shows the text view, even for an empty string.
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setText(rightTxt);

    }

    /**
     * 设置右键标题,数据
     */
    public void setBarRightTv(int rightTxtId) {
        // Same rule as the image setters: 0 hides the text, and a positive id is looked up as a
        // string resource.
        if (rightTxtId <= 0) {
            tvTitleRight.setVisibility(View.GONE);
        } else {
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setText(getResources().getString(rightTxtId));
        }
    }


    /**
     * 设置标题数据
     */
    public void setBarTitle(String title) {
        // tvTitle is not null-checked here, so initBar must have run.
        tvTitle.setText(title);
    }

    /**
     * 设置标题数据
     */
    public void setBarTitle(int barTitleId) {
        tvTitle.setText(getResources().getString(barTitleId));
    }

    /**
     * 设置右键图标的点击事件
     */
    public void setBarRightImgOnClickListener(View.OnClickListener listener) {
            // Before initBar, the listener setters do nothing instead of throwing.
            if (ivTitleRight != null) {
                ivTitleRight.setOnClickListener(listener);
            }
    }

    /**
     * 设置左侧图标的点击事件
     */
    public void setBarLeftImgOnClickListener(View.OnClickListener listener) {
        if (ivTitleLeft != null) {
            // Replaces the finish() listener set in initBar, so the left icon closes the page only
            // if the new listener does so.
            ivTitleLeft.setOnClickListener(listener);
        }
    }

    /**
     * 设置右侧文字的点击事件
     */
    public void setBarRightTvOnClickListener(View.OnClickListener listener) {
        if (tvTitleRight != null) {
            tvTitleRight.setOnClickListener(listener);
        }
    }

    /**
     * 设置右侧文字不可见
     */
    public void setBarRightTvGone() {
        tvTitleRight.setVisibility(View.GONE);
    }


    /**
     * 设置左侧图标不可见
     */
    public void setBarLeftIvGone() {
        ivTitleLeft.setVisibility(View.GONE);
    }


    /**
     * 获取当前标题字符
     */
    public String getBarTitle() {
        // Returns an empty string if initBar has not been called.
        if (tvTitle != null) {
            return tvTitle.getText().toString();
        } else {
            return "";
        }
    }





    /**
     * 备份恢复数据（需要存储权限）
     */
    public void canBackup(final PermissionsPassListener permissionsPassListener) {
        // Both storage permissions are requested together. On a grant, permissionsPass runs; a
        // denial only shows a toast, and the listener is not called.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(BaseActivity.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                permissionsPassListener.permissionsPass();
            }

            @Override
            public void onDenied(String permission) {
                ToastKit.showShort(BaseActivity.this, "云备份和恢复数据需要允许存储读写权限！");
            }
        });
    }

    /**
     * 保存笔记内容 （需要存储权限）
     */
    public void canSaveNote(final BasePermissionsPassListener basePermissionsPassListener) {
        // Unlike canBackup, a denial is passed to the caller through permissionsDenied, and no
        // toast is shown.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(BaseActivity.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                basePermissionsPassListener.permissionsPass();
            }

            @Override
            public void onDenied(String permission) {
                basePermissionsPassListener.permissionsDenied();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to the PermissionsManager singleton that canBackup and
        // canSaveNote send their requests through.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
