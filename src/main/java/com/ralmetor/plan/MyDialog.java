/*
 * A text-input dialog with a title, an edit field and confirm and cancel buttons. The constructor
 * builds the dialog and fills in its text. show() attaches the button listeners and opens it. Each
 * button dismisses the dialog first and then calls the registered callback, if one is set. The
 * listeners read the callback field only when clicked, so setOnClickCallBack may be called before
 * or after show().
 */
package com.ralmetor.plan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MyDialog {
	private Dialog dialog;

	private TextView tvTitle;
	private EditText editContent;
	private Button btnConfirm;
	private Button btnCancel;

	private OnClickCallBack onClickCallBack;

	interface OnClickCallBack {
		void onConfirm(String content);
		void onCancel();
	}

	public MyDialog(Activity activity, String title, String inputHint, String input) {
		initUI(activity);

		tvTitle.setText(title);
		editContent.setHint(inputHint);
		// input must not be null, because its length places the cursor after any prefilled text.
		editContent.setText(input);
		editContent.setSelection(input.length());
	}

	private void initUI(Activity activity) {
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.mydialog_layout); 
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Like the delete dialog, it is sized to 90% of the screen width.
		lp.width = (int) (width * 0.9);
		window.setAttributes(lp);

		tvTitle = dialog.findViewById(R.id.mydialog_tv_title);
		editContent = dialog.findViewById(R.id.mydialog_edit_content);
		btnConfirm = dialog.findViewById(R.id.mydialog_btn_confirm);
		btnCancel = dialog.findViewById(R.id.mydialog_btn_cancle);
	}

	public void show() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onClickCallBack != null) {
					// The raw field text is passed on. Checking for an empty value is left to the
					// callback.
					onClickCallBack.onConfirm(editContent.getText().toString());
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onClickCallBack != null) {
					onClickCallBack.onCancel();
				}
			}
		});

		dialog.show();
	}

	public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
		this.onClickCallBack = onClickCallBack;
	}
}
