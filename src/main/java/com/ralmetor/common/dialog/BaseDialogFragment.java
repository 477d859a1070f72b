/*
 * Provides an abstract DialogFragment base whose subclasses supply a layout id, a default tag and
 * three setup hooks. onCreateDialog inflates the layout, wraps it in a centered dialog built by
 * createDialog, stores the context and dialog in shared fields, then runs initView, initData and
 * initEvent in that order. The show override lets the same instance be shown again: it removes the
 * fragment, resets DialogFragment's private dismiss flags through FieldHelper, and adds it back
 * under the given tag. onStart can restyle the window as a full-width bottom panel.
 */
package com.ralmetor.common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralmetor.common.R;

import org.jetbrains.annotations.NotNull;

/**
 * DIALOGFRAGMENT 的基类
 *
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreateDialog from getContext(), so it is null before the dialog is first created.
     */
    protected Context mContext;

    /**
     * Holds the dialog returned by onCreateDialog; closeDialog dismisses through it, so it stays
     * null until the first creation.
     */
    protected Dialog dialog;

    /**
     * 定义返回的布局id
     *
     * @return
     */
    protected abstract int getDialogViewId();

    /**
     * 初始化控件
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     *
     * @param view
     */
    protected abstract void initData(View view);

    /**
     * 初始化事件
     *
     * @param view
     */
    protected abstract void initEvent(View view);

    /**
     * fragmnt的轻量级标签，用于dialogFragment的管理
     * @return
     */
    protected abstract String getDialogDefaultTag();

    /**
     * Subclasses return true to have onStart pin the window to the bottom at full screen width;
     * the default keeps the centered layout from createDialog.
     */
    protected boolean isNeedWidthFullScreen(){
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mContext = getContext();
        /* 定义dialog的布局 */
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(getDialogViewId(), null);

        // The dialog is created and stored before the hooks run, so initEvent handlers may already
        // call closeDialog; the view above is inflated with no parent, so its root layout
        // attributes are not applied.
        dialog = createDialog(mContext, view);
        initView(view);
        initData(view);
        initEvent(view);

        return dialog;
    }

    protected NoLeakDialogForDialogFragment createDialog(Context context, View view) {
        NoLeakDialogForDialogFragment noLeakDialogForDialogFragment = new NoLeakDialogForDialogFragment(context, 0);
        noLeakDialogForDialogFragment.setContentView(view);
        // getWindow can return null, and in that case all window styling is skipped rather than
        // failing.
        if (null != noLeakDialogForDialogFragment.getWindow()) {
            noLeakDialogForDialogFragment.getWindow().setGravity(Gravity.CENTER);
            noLeakDialogForDialogFragment.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            noLeakDialogForDialogFragment.getWindow().setBackgroundDrawableResource(R.drawable.dialog_norma_bg);
            noLeakDialogForDialogFragment.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }

        noLeakDialogForDialogFragment.setDialogFragmentWeakReference(this);
        return noLeakDialogForDialogFragment;
    }

    protected void closeDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /***
     * 通过默认的tag显示当前dialog
     * @param fragmentManager
     */
    public void showDialogByDefaultTag(FragmentManager fragmentManager) {
        this.show(fragmentManager, this.getDialogDefaultTag());
    }

    /***
     *  重构DialogFragment的show方法，可以多次调用show方法，不会因为mDismissed=true而失效了
     * @param manager
     * @param tag
     */
    @Override
    public void show(@NotNull FragmentManager manager, String tag) {
        // A fragment that is already attached, visible or being removed is left as it is, and the
        // call only logs.
        if (isAdded() || this.isVisible() || this.isRemoving()) {
            Log.e("ATU", "对话框还没销毁");
            return;
        }
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // Removal is committed first and then forced through by executePendingTransactions
            // below, so the add that follows starts from a detached fragment.
            transaction.remove(this).commit();

            try {
                // The flags are DialogFragment's own, however deep the subclass.
                FieldHelper.setField(DialogFragment.class, this, "mDismissed", false);
                // Resetting both flags makes an instance that was dismissed before act as newly
                // shown; a reflection failure is only logged and the add still goes ahead.
                FieldHelper.setField(DialogFragment.class, this, "mShownByMe", true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ATU", "反射出现问题：" + e.toString());
            }
            manager.executePendingTransactions();

            try {
                transaction = manager.beginTransaction();
                transaction.add(this, tag);
                // Allowing state loss lets the add commit even after the host has saved its state.
                transaction.commitAllowingStateLoss();
                Log.e("ATU", "移除出现问题：新增成功");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ATU", "新增出现问题：" + e.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ATU", "移除出现问题：" + e.toString());
        }
    }

    /***
     * 重写dialogfragment的onstart方法，需要宽度全屏时设置为底部显示的样式
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog exists, so these attributes override the centered gravity set in
        // createDialog.
        if (isNeedWidthFullScreen() && null != getDialog()) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.BottomDialog_Animation);
                window.setBackgroundDrawableResource(R.drawable.dialog_norma_bg);
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
    }

}
