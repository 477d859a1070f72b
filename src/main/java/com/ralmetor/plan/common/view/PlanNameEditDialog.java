/*
 * Wraps a text-entry dialog whose title, hint and starting text come from the constructor, which
 * builds all views at once through initUI. show attaches the button listeners and displays the
 * dialog. Both buttons dismiss the dialog and then call OnClickCallBack, and confirm passes the
 * field's current text. The callback is read at click time, so setOnClickCallBack works before or
 * after show.
 */
package com.ralmetor.plan.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmetor.plan.R;

public class PlanNameEditDialog {

    private Dialog dialog;
    private TextView tvTitle;
    private EditText editContent;
    private Button btnConfirm;
    private Button btnCancel;

    private OnClickCallBack onClickCallBack;

    public PlanNameEditDialog(Activity mActivity, String title, String hint, String contentHadBefore) {

        // Must run first: it creates the dialog and finds the views the next lines fill.
        initUI(mActivity);

        tvTitle.setText(title);
        editContent.setHint(hint);
        editContent.setText(contentHadBefore);
        // Puts the cursor after the prefilled text. contentHadBefore must not be null, since its
        // length is read here.
        editContent.setSelection(contentHadBefore.length());

    }

    private void initUI(Activity mActivity) {

        dialog = new Dialog(mActivity, R.style.dialog);

        dialog.setContentView(R.layout.mydialog_layout);

        // An outside tap closes the dialog without calling onCancel.
        dialog.setCanceledOnTouchOutside(true);


        Window window = dialog.getWindow();

        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (width * 0.9);

        window.setAttributes(lp);


        tvTitle = dialog.findViewById(R.id.mydialog_tv_title);
        editContent = dialog.findViewById(R.id.mydialog_edit_content);
        btnConfirm = dialog.findViewById(R.id.mydialog_btn_confirm);
        btnCancel = dialog.findViewById(R.id.mydialog_btn_cancle);

    }

    public void show() {


        // Listeners are attached on each call to show, replacing any set by an earlier call.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if(onClickCallBack!=null)
                    onClickCallBack.onConfirm(editContent.getText().toString());

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if(onClickCallBack!=null)
                    onClickCallBack.onCancel();

            }
        });


        dialog.show();
    }


    public void setOnClickCallBack(OnClickCallBack onClickCallBack){

        this.onClickCallBack = onClickCallBack;
    }

    public interface OnClickCallBack{
        void onConfirm(String planName);
        void onCancel();
    }
}
