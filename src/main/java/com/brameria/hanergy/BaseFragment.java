/*
 * Base for fragments that build their view only once. The first onCreateView asks the subclass for
 * its layout, injects views and events into it with ViewUtils, then runs inits and
 * dealLogicAfterInits. Later calls return the cached view, and clicks are passed on to
 * onClickEvent.
 */
package com.brameria.hanergy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * 是否允许全屏
	 */
	public boolean isAllowFullScreen;
	/**
	 * 是否有菜单
	 */
	public boolean hasMenu;
	
	// 当前fragment的view对象
	private View view;
	
	/**
	 * 设置frament布局
	 */
	public abstract View setContentLayout(LayoutInflater inflater, ViewGroup container);

	/**
	 * 各个继承fragment需要做的初始化的事情
	 */
	public abstract void inits();

	public abstract void dealLogicAfterInits();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view field outlives view recreation, so the setup hooks run only once per fragment
		// instance.
		if (view == null) {
			view = setContentLayout(inflater, container);
			ViewUtils.inject(this, view); // 注入view和事件
			inits();
			dealLogicAfterInits();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public abstract void onClickEvent(View v);

}
