/*
 * Builds and shows a new bottom-anchored menu dialog, spanning the full screen width, on each
 * showMoreDialog call. Each of its four entries dismisses the dialog first and then reports the
 * choice to the optional listener, so the menu is already closing when the listener runs.
 */
package com.ralmetor.plan.module.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralmetor.plan.R;

public class DialogShowHelper {

    public static void showMoreDialog(Activity activity, final MoreDialogListener moreDialogListener){
        final Dialog dialog = new Dialog(activity, R.style.BottomAnimDialog);
        dialog.setContentView(R.layout.dialog_home_more);

        Window window = dialog.getWindow();
        /**
        * 设置窗口尺寸与位置
        */
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (width * 1.0D);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);

        // Tapping outside closes the dialog without any listener call; only the cancel entry
        // reports onCancel.
        dialog.setCanceledOnTouchOutside(true);
        /**
        * 设置按钮点击事件
        */
        dialog.findViewById(R.id.tv_rank_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a null listener, every entry only closes the dialog.
                if (moreDialogListener != null){
                    moreDialogListener.onRankPlan();
                }
            }
        });
        dialog.findViewById(R.id.tv_meiriyiwen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (moreDialogListener != null){
                    moreDialogListener.onMeiriyiwen();
                }
            }
        });
        dialog.findViewById(R.id.tv_about_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (moreDialogListener != null){
                    moreDialogListener.onAbout();
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (moreDialogListener != null){
                    moreDialogListener.onCancel();
                }
            }
        });
        /**
        * 显示dialog
        */
        dialog.show();
    }

    /**
     * One callback per menu entry, matching tv_rank_plan, tv_meiriyiwen, tv_about_me and tv_cancel
     * in that order.
     */
    public interface MoreDialogListener{
        void onRankPlan();
        void onMeiriyiwen();
        void onAbout();
        void onCancel();
    }

}
