/*
 * Builds and shows confirm/cancel dialogs on one shared content layout, each 90% of the screen
 * wide and closed by a tap outside. showCustomDialog reports only the confirm button, through
 * OKListener. showDeleteDialog uses an animated style and reports both buttons through
 * OnDialogClickListener; its two-argument form passes a null title. Every button handler dismisses
 * the dialog before calling the listener, and skips a null listener.
 */
package com.ralmetor.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmetor.common.R;

public class DialogHelper {
    public static void showCustomDialog(Activity cxt, String title, String msg, final OKListener okListener) {
        final Dialog dlg = new Dialog(cxt, R.style.dialog);
        dlg.setContentView(R.layout.deletedialog_layout);
        Window window = dlg.getWindow();
        //设置Dialog的宽度
        int displayWidth = cxt.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The width in pixels comes from the display: a 1080-pixel-wide display gives (int)(1080 *
        // 0.9) = 972. The attributes have to be set back on the window before the new width takes
        // effect.
        wlp.width = (int) (displayWidth * 0.9);
        window.setAttributes(wlp);

        // A tap outside closes the dialog without calling any listener.
        dlg.setCanceledOnTouchOutside(true);
        TextView tvTitle = dlg.findViewById(R.id.deletedialog_tv_title);
        // Formatting with "%s" turns a null title or message into the text "null" instead of
        // throwing.
        tvTitle.setText(String.format("%s", title));
        TextView tvContent = dlg.findViewById(R.id.deletedialog_tv_content);
        tvContent.setText(String.format("%s", msg));
        //确定
        View btnConfirmFinish = dlg.findViewById(R.id.deletedialog_btn_confirm);
        btnConfirmFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                if (okListener != null) {
                    okListener.okClick();
                }
            }
        });
        //取消
        View btn_cancel = dlg.findViewById(R.id.deletedialog_btn_cancle);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    /***
     * 自定义删除提示对话框（显示动画）
     */
    public static void showDeleteDialog(Activity cxt, String msg, final OnDialogClickListener onDialogClickListener) {
        // Passes a null title, so the title text from the layout is shown.
        showDeleteDialog(cxt, null, msg, onDialogClickListener);
    }

    /***
     * 自定义删除提示对话框（显示动画），带标题；标题为空时保留布局的标题
     */
    public static void showDeleteDialog(Activity cxt, String title, String msg, final OnDialogClickListener onDialogClickListener) {
        // Same layout as showCustomDialog but with a different style.
        final Dialog dlg = new Dialog(cxt, R.style.BottomAnimDialog);
        dlg.setContentView(R.layout.deletedialog_layout);
        Window window = dlg.getWindow();
        //设置Dialog的宽度
        int displayWidth = cxt.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = (int) (displayWidth * 0.9);
        window.setAttributes(wlp);

        dlg.setCanceledOnTouchOutside(true);
        TextView tvTitle = dlg.findViewById(R.id.deletedialog_tv_title);
        // A null title keeps the title text that the layout defines, while a null message is shown
        // as empty.
        if (title != null) {
            tvTitle.setText(title);
        }
        TextView tvContent = dlg.findViewById(R.id.deletedialog_tv_content);
        tvContent.setText(msg == null ? "" : msg);
        //确定
        View btnConfirmFinish = dlg.findViewById(R.id.deletedialog_btn_confirm);
        btnConfirmFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                //回调方法
                if (onDialogClickListener != null) {
                    onDialogClickListener.onOk();
                }
            }
        });
        //取消
        View btn_cancel = dlg.findViewById(R.id.deletedialog_btn_cancle);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // Unlike showCustomDialog, the cancel button here also reports back, through
                // onCancle.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancle();
                }
            }
        });
        dlg.show();
    }

    /****
     * 提交监听
     */
    public interface OnDialogClickListener {
        void onOk();

        void onCancle();
    }

    /**
     * Confirm-only callback used by showCustomDialog.
     */
    public interface OKListener {
        void okClick();
    }
}
