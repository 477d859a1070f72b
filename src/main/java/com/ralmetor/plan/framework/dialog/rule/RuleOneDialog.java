/*
 * Shows a full-width privacy-policy confirmation dialog whose body sentence contains a tappable
 * link that opens the policy page in a web view, plus agree and reject buttons. Each button closes
 * the dialog and then reports the choice through the optional listener, and any dismissal is also
 * reported through the listener's onDismiss. Touching outside the dialog and pressing back are
 * both blocked while it is shown, so the buttons are the way out. Every listener call first checks
 * that a listener has been set.
 */
package com.ralmetor.plan.framework.dialog.rule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmetor.common.dialog.BaseDialogFragment;
import com.ralmetor.common.utils.FixBugForTextViewUseSpannableStringHelper;
import com.ralmetor.common.utils.SettingManagerUtils;
import com.ralmetor.common.utils.SystemHelper;
import com.ralmetor.common.utils.ViewUtils;
import com.ralmetor.plan.R;

/**
 * description ： 隐私政策确认弹窗
 */
public class RuleOneDialog extends BaseDialogFragment {

    /**
     * Bound in initView from the inflated layout, so they stay null until the base class has
     * inflated the view.
     */
    private TextView tv_content;
    private TextView btn_reject;
    private TextView btn_agree;

    /**
     * The argument bundle is empty; nothing in this class reads arguments.
     */
    public static RuleOneDialog newInstance() {
        RuleOneDialog dialog = new RuleOneDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getDialogDefaultTag() {
        return "TAG_UPDATE_VERSION";
    }

    @Override
    protected int getDialogViewId() {
        return R.layout.dialog_rule_one;
    }

    @Override
    protected boolean isNeedWidthFullScreen() {
        return true;
    }

    @Override
    protected void initView(View view) {
        tv_content = view.findViewById(R.id.tv_content);
        btn_reject = view.findViewById(R.id.btn_reject);
        btn_agree = view.findViewById(R.id.btn_agree);

        // The sentence is built in three pieces so that only the middle piece carries the
        // clickable span.
        tv_content.setText("根据相关政策规定，你需要先阅读并同意");
        tv_content.append(createClickSpannableString("《隐私政策》"));
        tv_content.append("后才能开始使用本软件");

        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, and
        // the link would do nothing.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        FixBugForTextViewUseSpannableStringHelper.INSTANCE.fixBugForTextViewUseSpannableString(tv_content);

        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener learns the choice, so listener code
                // runs after closeDialog has been called.
                closeDialog();
                if (null != onDialogDismissListener) {
                    onDialogDismissListener.onAgree();
                }
            }
        });

        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                if (null != onDialogDismissListener) {
                    onDialogDismissListener.onReject();
                }
            }
        });
    }

    private SpannableString createClickSpannableString(String spannableText) {
        SpannableString spannableString = new SpannableString(spannableText);
        // The span runs from 0 to the text length, so every character of the link text is
        // clickable; a six-character title makes positions 0 to 5 tappable.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The host comes from the saved server-host setting, or the default when none is
                // saved, and the policy path is appended directly, so a stored host must end with
                // a slash.
                SystemHelper.systemWebView(mContext, new SettingManagerUtils(mContext).getParam(SettingManagerUtils.KEY_SERVER_HOST, "https://203.0.113.10/") + "app/other/AppPrivacyPolicy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the usual link underline and paints the link in the main colour over the
                // dialog background colour.
                ds.setUnderlineText(false);
                ds.setColor(ViewUtils.getColor(mContext, R.color.color_main));
                ds.bgColor = ViewUtils.getColor(mContext, R.color.color_dialog_bg);
            }
        }, 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initEvent(View view) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // 点击边界不消失
        if (getDialog() != null) {
            // Done in onStart because getDialog() can be null before the dialog exists; the null
            // check skips both settings in that case.
            getDialog().setCanceledOnTouchOutside(false);
            // 屏蔽返回键
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, android.view.KeyEvent keyEvent) {
                    // Returning true consumes the back key so it cannot cancel the dialog; every
                    // other key is passed on by returning false.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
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

        // Runs on every dismissal, including the one caused by either button, in addition to
        // onAgree or onReject.
        if (null != onDialogDismissListener) {
            onDialogDismissListener.onDismiss();
        }
    }


    //region 供用户使用

    private OnDialogDismissListener onDialogDismissListener;

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    /**
     * onAgree and onReject report the button pressed; onDismiss reports that the dialog has gone
     * away.
     */
    public interface OnDialogDismissListener {
        void onAgree();

        void onReject();

        void onDismiss();
    }
    //endregion


}
