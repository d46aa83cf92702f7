/*
 * Sets up a screen with a left slide-out drawer. inits places a MenuFragment with the int 3 under
 * "key" into frame_menu, and the left title button opens or closes the drawer. The drawerLayout
 * field relies on its @ViewInject binding having run before any click arrives.
 */
package com.brameria.hanergy.ui.store;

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

public class StoreActivity extends MyBaseActivity {
	@ViewInject(R.id.drawerLayout)
	private DrawerLayout drawerLayout;
	private MenuFragment menuFragment;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_store);
	}

	@Override
	public void inits() {
		menuFragment = new MenuFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", 3);
		menuFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// replace drops any fragment already in frame_menu, so a second inits still leaves a
		// single menu; commit is posted and runs later, not at once.
		transaction.replace(R.id.frame_menu, menuFragment);
		transaction.commit();
	}

	@Override
	public void dealLogicAfterInits() {
	}

	@Override
	public void onClickEvent(View v) {

	}

	public void dataRequest() {
	}

	@OnClick(R.id.title_left)
	public void menu(View view) {
		// Closes the drawer when it is open, else opens it.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			closeMenu();
		} else {
			showMenu();
		}
	}

	@OnClick(R.id.title_right)
	public void share(View view) {

	}

	public void showMenu() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	public void closeMenu() {
		// closeDrawers shuts every drawer in the layout, not only the left one that showMenu
		// opens.
		drawerLayout.closeDrawers();
	}
}
