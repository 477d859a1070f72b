/*
 * Builds and shows two kinds of dialog from static methods, keeping no state between calls.
 * showCustomDialog puts a title and message into a confirm/cancel box 90% of the screen width
 * wide, and only its confirm button reaches the OKListener. showMoreDialog shows a full-width menu
 * anchored to the bottom of the screen, with one MoreDialogListener method per entry. Every button
 * dismisses its dialog before calling the listener, and each listener may be null.
 */
package com.ralmetor.plan.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmetor.plan.R;

/**
 * 弹 窗 助 手
 */

public class DialogShowHelper {

    public static void showCustomDialog(Activity mActivity, String title, String content, final OKListener okListener) {

        final Dialog dialog = new Dialog(mActivity, R.style.dialog);

        dialog.setContentView(R.layout.deletedialog_layout);

        Window window = dialog.getWindow();

        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is a fraction of the display width in pixels: a display 1080 wide gives 972.
        lp.width=(int) (width * 0.9);


        window.setAttributes(lp);

        // Tapping outside closes the dialog without calling okListener, the same as the cancel
        // button.
        dialog.setCanceledOnTouchOutside(true);

        TextView tvTitle = dialog.findViewById(R.id.deletedialog_tv_title);

        // The %s format turns a null title into the text "null" instead of throwing.
        tvTitle.setText(String.format("%s",title));



        TextView tvContent = dialog.findViewById(R.id.deletedialog_tv_content);
        tvContent.setText(String.format("%s",content));

        View btnConfirm = dialog.findViewById(R.id.deletedialog_btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(okListener!=null)
                    okListener.okClick();
            }
        });

        // Cancel only dismisses. No callback reports it.
        View btnCancel = dialog.findViewById(R.id.deletedialog_btn_cancle);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     *  通 用 接 口
     */

    public interface OKListener {
        void okClick();
    }

    /**
     * "更多" 弹 窗
     */

    public interface MoreDialogListener{
        void onRankPlan();

        void onMeiriyiwen();

        void onAbout();

        void onCancel();

    }


    public static void showMoreDialog(Activity mActivity, final MoreDialogListener moreDialogListener) {

        final Dialog dialog = new Dialog(mActivity, R.style.BottomAnimDialog);

        dialog.setContentView(R.layout.dialog_home_more);

        Window window = dialog.getWindow();

        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = window.getAttributes();
        // A factor of 1.0 stretches the window to the full display width.
        lp.width = (int) (width * 1.0);

        window.setAttributes(lp);
        // Anchors the window to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);

        // An outside tap closes the menu without calling onCancel. Only the cancel entry reports
        // it.
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.tv_rank_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if(moreDialogListener!=null)
                    moreDialogListener.onRankPlan();
            }
        });

        dialog.findViewById(R.id.tv_meiriyiwen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if(moreDialogListener!=null)
                    moreDialogListener.onMeiriyiwen();
            }
        });

        dialog.findViewById(R.id.tv_about_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if(moreDialogListener!=null)
                    moreDialogListener.onAbout();
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if(moreDialogListener!=null)
                    moreDialogListener.onCancel();
            }
        });



        dialog.show();

    }



}
