/*
 * Community home screen that puts a MenuFragment inside a DrawerLayout and lets the back icon open
 * and close it. inits replaces frame_menu with a new MenuFragment whose arguments carry key 4. The
 * share handler, dataRequest and the base-class hooks for logic and clicks are empty.
 */
package com.brameria.hanergy.ui.community;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.ui.MenuFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 社区主页
 */
public class CommunityActivity extends MyBaseActivity {

	@ViewInject(R.id.drawerLayout)
	private DrawerLayout drawerLayout;
	private MenuFragment menuFragment;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_community);
	}

	@Override
	public void inits() {
		menuFragment = new MenuFragment();
		Bundle bundle = new Bundle();
		// The fragment receives its key through setArguments before the transaction, so the value
		// is there when the fragment is created.
		bundle.putInt("key", 4);
		menuFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.frame_menu, menuFragment);
		transaction.commit();
	}

	@Override
	public void dealLogicAfterInits() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * 数据请求
	 */
	public void dataRequest() {

	}

	/**
	 * 打开/关闭侧边栏
	 * 
	 * @param view
	 */
	@OnClick(R.id.img_back)
	public void menu(View view) {
		// Checking the left drawer's state makes the back icon a toggle: an open drawer is closed
		// and a closed one is opened.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			closeMenu();
		} else {
			showMenu();
		}
	}

	/**
	 * 分享
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_menu)
	public void share(View view) {

	}

	public void showMenu() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	public void closeMenu() {
		// closeDrawers closes every open drawer, not only the left one that showMenu opens.
		drawerLayout.closeDrawers();
	}
}
