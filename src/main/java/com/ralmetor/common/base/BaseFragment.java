/*
 * Base for the app's fragments: a subclass gives a layout id and five hooks, and onCreateView
 * inflates the layout and then calls bind, initData and initEvent. onLazyLoad runs at most once
 * for each instance. It runs the first time the fragment is both resumed and not hidden, whichever
 * of onResume or onHiddenChanged first sees that state.
 */
package com.ralmetor.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * description 基类的Fragment
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;
	protected View rootView;
	/**
	 * Set on the first lazyLoad and never cleared, so a recreated view does not run onLazyLoad
	 * again.
	 */
	private boolean isLoaded = false;

	/**
	 * 获取layout值
	 */
	public abstract int getContentViewId();

	/**
	 * 绑定控件
	 */
	public abstract void bind(View view);

	/**
	 * 获取数据初始化
	 */
	public abstract void initData();

	/**
	 * 初始化view的各种事件
	 */
	public abstract void initEvent();

	/**
	 * 第一次可见时调用
	 */
	public abstract void onLazyLoad();

	/**
	 * Inflates getContentViewId() into rootView, then runs bind, initData and initEvent in that
	 * order; mContext is set before any of them.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		rootView = inflater.inflate(getContentViewId(), container, false);
		bind(rootView);
		initData();
		initEvent();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fragment hidden through a transaction is still resumed, so this check keeps it from
		// loading while off screen.
		if (!isHidden()) {
			lazyLoad();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Covers a fragment that was hidden when it resumed: loading waits until it is shown.
		if (!hidden && isResumed()) {
			lazyLoad();
		}
	}

	private void lazyLoad() {
		// The flag is set before the hook runs, so a call made from inside onLazyLoad does not run
		// it twice.
		if (!isLoaded) {
			isLoaded = true;
			onLazyLoad();
		}
	}
}
