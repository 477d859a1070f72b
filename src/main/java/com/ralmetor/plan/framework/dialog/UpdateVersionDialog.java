/*
 * Shows an update notice with a title, a rich-text body and one of two button rows, chosen by
 * whether the update is forced. Values passed to setUpdateVersionInfo are kept in fields and in
 * the fragment arguments. initView reads them back from the arguments once the views exist, and
 * refreshUI pushes the fields into whichever views are present. Neither a touch outside nor the
 * back key cancels the dialog, and button clicks and dismissals are reported to the listener if
 * one is set.
 */
package com.ralmetor.plan.framework.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetor.common.utils.StringHelper;
import com.ralmetor.plan.R;
import com.ralmetor.plan.framework.richtxtview.XRichText;

/**
 * 类描述：版本更新提示 对话框
 */
public class UpdateVersionDialog extends BaseDialogFragment {

    private LinearLayout layout_btn_force, layout_btn;
    private TextView tv_title;
    private XRichText xRichText;
    /**
     * Receives the button and dismissal events. It is not stored in the arguments, so a recreated
     * instance has no listener until one is set again.
     */
    private UpdateVersionDialog.OnDialogDismissListener onDialogDismissListener;

    private String updateVersionTitle;
    private String updateVersionContent;
    private boolean force_upgrade;


    /**
     * setUpdateVersionInfo keeps title, text and force flag in the arguments too, so a system-recreated
     * instance shows them again.
     */
    public static UpdateVersionDialog newInstance() {
        // The empty Bundle is set here so setUpdateVersionInfo has arguments to write into.
        UpdateVersionDialog fragment = new UpdateVersionDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getDialogDefaultTag() {
        return "TAG_UPDATE_VERSION";
    }

    @Override
    protected int getDialogViewId() {
        return R.layout.dialog_update_version;
    }

    @Override
    protected void initView(View view) {
        layout_btn_force = view.findViewById(R.id.layout_btn_force);
        layout_btn = view.findViewById(R.id.layout_btn);
        tv_title = view.findViewById(R.id.tv_title);
        xRichText = view.findViewById(R.id.tv_update_info);

        // Ignoring closes the dialog before it tells the listener.
        view.findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
                if (onDialogDismissListener != null)
                    onDialogDismissListener.onIgnoreVersionBtn();
            }
        });
        // Both update buttons only notify the listener and leave the dialog open.
        view.findViewById(R.id.btn_skip_google_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogDismissListener != null)
                    onDialogDismissListener.onUpdateVersionBtn();
            }
        });
        view.findViewById(R.id.btn_skip_google_play_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogDismissListener != null)
                    onDialogDismissListener.onUpdateVersionBtn();
            }
        });

        // Applies values that setUpdateVersionInfo stored before the views existed, or before a recreation.
        Bundle args = getArguments();
        // The body key marks that the info was set. The body text is stored under accountDesc, not
        // under a content key.
        if (args != null && args.containsKey("accountDesc")) {
            updateVersionTitle = args.getString("updateVersionTitle");
            updateVersionContent = args.getString("accountDesc");
            force_upgrade = args.getBoolean("force_upgrade");
        }
        // When no stored arguments exist, this still applies whatever setUpdateVersionInfo put in
        // the fields before the views existed.
        refreshUI();
    }

    @Override
    protected void initData(View parent) {

    }

    @Override
    protected void initEvent(View parent) {

    }

    public void setUpdateVersionInfo(String updateVersionTitle, String updateVersionContent, boolean force_upgrade) {
        this.updateVersionTitle = updateVersionTitle;
        this.updateVersionContent = updateVersionContent;
        this.force_upgrade = force_upgrade;
        // Skipped when the fragment has no arguments; the values then live only in the fields.
        if (getArguments() != null) {
            getArguments().putString("updateVersionTitle", updateVersionTitle);
            getArguments().putString("accountDesc", updateVersionContent);
            getArguments().putBoolean("force_upgrade", force_upgrade);
        }
        refreshUI();
    }


    /**
     * Each view is null-checked because this can run from setUpdateVersionInfo before
     * onCreateDialog has inflated the views. With force_upgrade true only the forced row is
     * visible; with false only the normal row is visible.
     */
    private void refreshUI() {
        if (tv_title != null)
            tv_title.setText(StringHelper.notNull(updateVersionTitle));
        if (xRichText != null)
            xRichText.text(StringHelper.notNull(updateVersionContent));

        if (layout_btn != null)
            layout_btn.setVisibility(force_upgrade ? View.GONE : View.VISIBLE);
        if (layout_btn_force != null)
            layout_btn_force.setVisibility(force_upgrade ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Together with the key listener below, this stops a touch outside or the back key
            // from cancelling the dialog.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Consumes every back key event, both press and release, so the dialog is
                        // not cancelled.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on any dismissal, including the one the ignore button starts.
        if (onDialogDismissListener != null)
            onDialogDismissListener.onDismiss();
    }

    public void setOnDialogDismissListener(UpdateVersionDialog.OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    public interface OnDialogDismissListener {
        void onDismiss();

        void onUpdateVersionBtn();

        void onIgnoreVersionBtn();
    }
}
