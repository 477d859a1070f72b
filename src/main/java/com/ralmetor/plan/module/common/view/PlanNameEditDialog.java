/*
 * Wraps an editable text dialog: the constructor inflates it at 90% of the screen width and fills
 * the title, hint and starting text, show() attaches the button handlers and displays it, and the
 * callback given to setOnClickCallBack receives the result. The callback field is read only when a
 * button is clicked, so it may be set before or after show().
 */
package com.ralmetor.plan.module.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmetor.plan.R;

//修改弹窗
public class PlanNameEditDialog {
    private Dialog dialog;
    private TextView tvTitle;
    private EditText editContent;
    private Button btnConfirm;
    private Button btnCancel;
    private OnClickCallBack onClickCallBack;

    public interface OnClickCallBack {
        void onConfirm(String content);
        void onCancel();
    }

    public PlanNameEditDialog(Activity context, String title, String hint, String content) {
        initUI(context);

        tvTitle.setText(title);
        editContent.setHint(hint);
        editContent.setText(content);
        // content must not be null, since its length places the cursor after the prefilled text.
        editContent.setSelection(content.length());
    }

    private void initUI(Activity activity) {
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.mydialog_layout);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is 90% of the display width, e.g. 1080 pixels gives 972.
        layoutParams.width = (int) (width * 0.9);
        window.setAttributes(layoutParams);

        tvTitle = dialog.findViewById(R.id.mydialog_tv_title);
        editContent = dialog.findViewById(R.id.mydialog_edit_content);

        btnConfirm = dialog.findViewById(R.id.mydialog_btn_confirm);
        btnCancel = dialog.findViewById(R.id.mydialog_btn_cancle);
    }

    public void show() {
        // Handlers are attached on each show(); both buttons dismiss first, and confirm passes the
        // text as typed, an empty string included.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickCallBack != null)
                    onClickCallBack.onConfirm(editContent.getText().toString());
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickCallBack != null)
                    onClickCallBack.onCancel();
            }
        });

        dialog.show();
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }
}
