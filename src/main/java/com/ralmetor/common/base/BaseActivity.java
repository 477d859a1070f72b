/*
 * Base screen for the app's activities. onCreate sets mContext, applies StyleConfig.immersion,
 * inflates the layout from getLayoutId, then calls initView, initData and initEvent in that order.
 * The title bar helpers work on four views that initBar looks up, so initBar has to run after the
 * layout is set and before the other bar setters. The storage permission helpers send requests
 * through the PermissionsManager singleton, and onRequestPermissionsResult passes the system's
 * answers back to it. newVM hands a ViewModel to VMCreateFactory so it is scoped to this activity.
 */
package com.ralmetor.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;

import com.ralmetor.common.R;
import com.ralmetor.common.utils.StyleConfig;
import com.ralmetor.common.utils.ToastKit;
import com.ralmetor.common.utils.permission.PermissionsManager;
import com.ralmetor.common.utils.permission.PermissionsResultAction;

/**
 * description 基类的Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Set to this in onCreate, so it is null only before onCreate runs.
	 */
	public Context mContext;
	/**
	 * The title bar views stay null until initBar assigns them from the layout ids.
	 */
	private TextView tvTitle;
	private ImageView ivTitleLeft;
	private ImageView ivTitleRight;
	private TextView tvTitleRight;


	/**
	 * 绑定控件
	 */
	public abstract void initView();

	/**
	 * 获取layout值
	 */
	public abstract int getLayoutId();

	/**
	 * 获取数据初始化
	 */
	public abstract void initData();

	/**
	 * 初始化view的各种事件
	 */
	public abstract void initEvent();




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getLayoutId is called and the layout inflated before initView, so view lookups in
		// initView find views in that layout. initData and initEvent then run only after the views
		// are bound.
		super.onCreate(savedInstanceState);
		mContext = this;
		StyleConfig.immersion(this,true);
		setContentView(getLayoutId());
		initView();
		initData();
		initEvent();
	}


	/**
	 * The activity passed in must already have its content view set. Otherwise findViewById
	 * returns null and the setOnClickListener call on ivTitleLeft throws. The default left click
	 * finishes this BaseActivity, even when a different activity is passed in.
	 */
	public void initBar(Activity activity) {
		tvTitle = activity.findViewById(R.id.bar_title);
		ivTitleLeft = activity.findViewById(R.id.bar_left_img);
		ivTitleRight = activity.findViewById(R.id.bar_right_img);
		tvTitleRight = activity.findViewById(R.id.bar_right_btn);
		ivTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setBarLeftImg(int imgId) {
		// Any id of 0 or below means "no icon": setBarLeftImg(0) hides the view, and a positive
		// drawable id shows it. Call this only after initBar, because this setter does not check
		// for a null view.
		if (imgId <= 0) {
			ivTitleLeft.setVisibility(View.GONE);
		} else {
			ivTitleLeft.setVisibility(View.VISIBLE);
			ivTitleLeft.setImageResource(imgId);
		}
	}

	public void setBarRightImg(int imgId) {
		if (imgId <= 0) {
			ivTitleRight.setVisibility(View.GONE);
		} else {
			ivTitleRight.setVisibility(View.VISIBLE);
			ivTitleRight.setImageResource(imgId);
		}
	}

	/**
	 * This overload always makes the button visible. To hide it, use the int overload with 0 or
	 * call setBarRightTvGone.
	 */
	public void setBarRightTv(String btnText) {
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(btnText);
	}

	public void setBarRightTv(int resId) {
		// An id of 0 or below hides the button; a positive id is resolved to its string and shown.
		if (resId <= 0) {
			tvTitleRight.setVisibility(View.GONE);
		} else {
			tvTitleRight.setVisibility(View.VISIBLE);
			String btnText = getResources().getString(resId);
			tvTitleRight.setText(btnText);
		}
	}

	public void setBarTitle(String title) {
		tvTitle.setText(title);
	}

	public void setBarTitleColor(int color) {
		tvTitle.setTextColor(color);
	}

	/**
	 * The id is passed straight to getString, which throws Resources.NotFoundException for an id
	 * that does not exist.
	 */
	public void setBarTitle(int resId) {
		String title = getResources().getString(resId);
		tvTitle.setText(title);
	}

	public void setBarTitleOnClickListener(View.OnClickListener listener) {
		// Each listener setter checks for null, so calling it before initBar does nothing rather
		// than throwing.
		if (tvTitle != null) {
			tvTitle.setOnClickListener(listener);
		}
	}

	public void setBarRightImgOnClickListener(View.OnClickListener listener) {
		if (ivTitleRight != null) {
			ivTitleRight.setOnClickListener(listener);
		}
	}

	/**
	 * Replaces the default listener from initBar, so the left icon no longer finishes the activity
	 * unless the new listener does so.
	 */
	public void setBarLeftImgOnClickListener(View.OnClickListener listener){
		if (ivTitleLeft != null) {
			ivTitleLeft.setOnClickListener(listener);
		}
	}

	public void setBarRightTvOnClickListener(View.OnClickListener listener){
		if (tvTitleRight != null) {
			tvTitleRight.setOnClickListener(listener);
		}
	}

	public void setBarRightTvGone() {
		tvTitleRight.setVisibility(View.GONE);
	}

	public void setBarLeftIvGone(){
		ivTitleLeft.setVisibility(View.GONE);
	}

	public void setBarRightIvGone() {
		ivTitleRight.setVisibility(View.GONE);
	}

	public String getBarTitle() {
		// Returns an empty string when initBar has not run yet.
		if (tvTitle != null) {
			return tvTitle.getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * 判断是否可以保存图片，必须拥有存储权限
	 */
	public void canSavePicture(final BasePermissionsPassListener basePermissionsPassListener) {
		// Asks for both storage permissions. A grant calls permissionsPass, and a denial shows a
		// long toast and then calls permissionsDenied.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
				                                                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				                                                                        Manifest.permission.READ_EXTERNAL_STORAGE
		                                                                        },
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						basePermissionsPassListener.permissionsPass();
					}

					@Override
					public void onDenied(String permission) {
						// Only these two permissions are requested, so this check matches either
						// one that is reported as denied.
						if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(
								Manifest.permission.READ_EXTERNAL_STORAGE)) {
							Toast.makeText(BaseActivity.this, "请允许存储权限", Toast.LENGTH_LONG).show();
						}
						basePermissionsPassListener.permissionsDenied();
					}
				});
	}

	/**
	 * 判断是否可以备份或恢复数据
	 */
	public void canBackup(final PermissionsPassListener permissionsPassListener) {
		// Makes the same storage request. A denial shows only a short toast, because
		// PermissionsPassListener has no denied callback to notify the caller.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
				                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
				                                                                        Manifest.permission.READ_EXTERNAL_STORAGE
		                                                                        },
				new PermissionsResultAction() {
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
	 * 判断是否可以保存note类软件申请存储权限
	 */
	public void canSaveNote(final BasePermissionsPassListener basePermissionsPassListener) {
		// Makes the same storage request but shows no toast. Both outcomes are passed straight to
		// the caller's listener.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
				                                                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				                                                                        Manifest.permission.READ_EXTERNAL_STORAGE
		                                                                        },
				new PermissionsResultAction() {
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

	/**
	 * 权限请求结果回调处理
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes each result to PermissionsManager so it can dispatch to the
		// PermissionsResultAction that the request helpers above registered.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	/**
	 * Returns base unless this activity's ViewModelStore already holds a ViewModel of the same
	 * class. In that case the stored one is returned instead.
	 */
	protected <T extends ViewModel> T newVM(T base) {
		return VMCreateFactory.newInstance(this, base);
	}
}
