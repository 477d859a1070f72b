/*
 * Base for dialog fragments that build their own dialog from a layout and can be shown again after
 * being removed. onCreateDialog inflates the subclass layout and wraps it in a centred dialog,
 * then calls the hooks initView, initData and initEvent in that order, each with the same root
 * view. show removes the fragment, resets DialogFragment's shown state by reflection, and adds the
 * fragment again under the tag. onStart turns the dialog into a full-width sheet at the bottom
 * when the subclass asks for that.
 */
package com.ralmetor.plan.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralmetor.common.dialog.NoLeakDialogForDialogFragment;
import com.ralmetor.plan.R;

import org.jetbrains.annotations.NotNull;

/**
 * 抽象公共方法
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Both are filled in onCreateDialog and stay null until then.
     */
    protected Context mContext;
    protected Dialog dialog;

    /**
     * 返回弹出的Dialog的Layout id
     */
    protected abstract int getDialogViewId();

    protected abstract void initView(View parent);

    protected abstract void initData(View parent);

    protected abstract void initEvent(View parent);

    /**
     * 指定弹出窗体总是横向全屏并位于底部，BaseDialogFragment默认false
     *
     * @return 返回true则始终横向全屏，否则根据xml内容调整
     */
    protected boolean isNeedWidthFullScreen() {
        return false;
    }

    /**
     * 返回弹出的Dialog在FragmentManager中默认的标记
     */
    protected abstract String getDialogDefaultTag();


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored first because createDialog and the subclass hooks use it.
        mContext = getContext();
        // Inflated without a parent view; the dialog becomes its container in createDialog.
        View newContainer = LayoutInflater.from(mContext).inflate(getDialogViewId(), null);
        // The dialog field is set before the hooks run, so listeners they attach can dismiss it
        // through closeDialog.
        dialog = createDialog(mContext, newContainer);
        initView(newContainer);
        initData(newContainer);
        initEvent(newContainer);
        return dialog;
    }

    protected NoLeakDialogForDialogFragment createDialog(Context context, View dialogLayout) {
        NoLeakDialogForDialogFragment dialogWrapper = new NoLeakDialogForDialogFragment(context, 0);
        dialogWrapper.setContentView(dialogLayout);
        // The window is checked for null before it is centred, its padding removed and the
        // bottom-dialog animation and background applied.
        if (dialogWrapper.getWindow() != null) {
            dialogWrapper.getWindow().setGravity(Gravity.CENTER);
            dialogWrapper.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialogWrapper.getWindow().setBackgroundDrawableResource(R.drawable.dialog_norma_bg);
            dialogWrapper.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        dialogWrapper.setDialogFragmentWeakReference(this);
        return dialogWrapper;
    }


    /**
     * 关闭Dialog
     */
    protected void closeDialog() {
        // Dismisses the dialog itself, and does nothing if onCreateDialog has not run yet.
        if (dialog != null)
            dialog.dismiss();
    }


    /**
     * 以默认的Tag显示这个Dialog
     */
    public void showDialogByDefaultTag(FragmentManager manager) {
        show(manager, getDialogDefaultTag());
    }

    @Override
    public void show(@NotNull FragmentManager manager, String tag) {
        // A fragment that is still attached, visible or on its way out is not shown twice; the
        // call only logs and returns.
        if (isAdded() || isVisible() || isRemoving()) {
            Log.e("ATU","对话框还没销毁");
            return;
        }
        try {
            // 移除该Fragment
            manager.beginTransaction().remove(this).commit();
            // 接下来使用反射修改成员变量的值，使得移除还能再次用这个Dialog
            try {
                // The flags are DialogFragment's own, however deep the subclass. The field names must
                // match the bundled DialogFragment.
                FieldHelper.setField(DialogFragment.class, this, "mDismissed", false);
                FieldHelper.setField(DialogFragment.class, this, "mShownByMe", true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ATU","反射出现问题："+e.toString());
            }
            // Runs the pending removal now, so the add below does not find this fragment still
            // attached.
            manager.executePendingTransactions();
            try {
                // 再使用FragmentManager自己的newTransaction，避免调用自定义的show(FragmentManager, String)
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                // Commits even after the host state has been saved, where a plain commit would
                // throw.
                ft.commitAllowingStateLoss();
                Log.e("ATU","移除出现问题：新增成功");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ATU","新增出现问题："+e.toString());
            }

        } catch (Exception e) {
            // 容错
            e.printStackTrace();
            // A failure in the removal or in executing it is logged here, and the dialog is then
            // not added.
            Log.e("ATU","移除出现问题："+e.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 是否需要横向全屏
        if (isNeedWidthFullScreen() && getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
                dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_norma_bg);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Moves the window from the centre set in createDialog to the bottom edge.
                lp.gravity = Gravity.BOTTOM;
                // Full width and as tall as its content.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
    }
}
