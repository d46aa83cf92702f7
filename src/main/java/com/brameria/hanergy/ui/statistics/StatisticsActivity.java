/*
 * Hosts the day, month, year and total statistics tabs with a left drawer menu. inits loads the
 * menu and adds the first day fragment. The radio group listener set in dealLogicAfterInits then
 * slides the underline and replaces the content fragment on each tab change. Fragments drill down
 * through checkedChange, which stores a time and checks a tab; the next replaceFragment passes
 * that time to the new fragment and then clears it, while page records the current tab so
 * switchAnimation knows where the underline starts.
 */
package com.brameria.hanergy.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.ui.MenuFragment;
import com.brameria.hanergy.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 统计页面
 */
public class StatisticsActivity extends MyBaseActivity {

	@ViewInject(R.id.iv_lines)
	private ImageView iv_lines;
	/** 侧滑菜单布局 */
	@ViewInject(R.id.drawerLayout)
	private DrawerLayout drawerLayout;

	@ViewInject(R.id.rg_swith)
	private RadioGroup rg_swith;

	@ViewInject(R.id.rb_day)
	private RadioButton rb_day;

	@ViewInject(R.id.rb_month)
	private RadioButton rb_month;

	@ViewInject(R.id.rb_year)
	private RadioButton rb_year;

	@ViewInject(R.id.rb_total)
	private RadioButton rb_total;

	/**
	 * Reassigned by each replaceFragment; inits uses a local transaction for the menu.
	 */
	private FragmentManager manager;

	private FragmentTransaction transaction;

	private DayFragment dFragment;
	private MonthFragment mFragment;
	private YearFragment yFragment;
	private TotalFragment tFragment;
	private MenuFragment menuFragment;

	/** 下划线的宽度 */
	private int linesWidth;

	/** 0:日统计 1:月统计 2:年统计 3:累计统计 */
	private int page;

	private String deviceNum;

	private String name;

	/**
	 * One-shot drill-down time, set by checkedChange and cleared at the end of replaceFragment.
	 */
	private String time;

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		// deviceNum and name may be missing from the intent; fragments are then created without
		// them.
		deviceNum = intent.getStringExtra("device_num");
		name = intent.getStringExtra("name");
		setContentView(R.layout.activity_statistics);
	}

	@Override
	public void inits() {

		manager = getSupportFragmentManager();

		//菜单界面
		menuFragment = new MenuFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", 1);
		menuFragment.setArguments(bundle);

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.frame_menu, menuFragment);
		transaction.commit();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab slot is a fifth of the screen width, e.g. 1080 px gives 216 px, and tab k's
		// underline sits at k times that offset.
		linesWidth = dm.widthPixels / 5;
		ViewGroup.LayoutParams cursor_Params = iv_lines.getLayoutParams();
		cursor_Params.width = linesWidth;
		iv_lines.setLayoutParams(cursor_Params);

		dFragment = new DayFragment();
		// The first day fragment gets only the device number and name, never a time; with no
		// deviceNum it has no arguments.
		if (!TextUtils.isEmpty(deviceNum)) {
			Bundle bundle_d = new Bundle();
			bundle_d.putString("deviceNum", deviceNum);
			if (!TextUtils.isEmpty(name)) {
				bundle_d.putString("name", name);
			}
			dFragment.setArguments(bundle_d);
		}

		rb_day.setChecked(true);

		transaction = manager.beginTransaction();
		// Added directly rather than through replaceFragment, so page keeps its initial 0 for the
		// day tab.
		transaction.add(R.id.layout_fragment, dFragment).commit();
	}

	@Override
	public void dealLogicAfterInits() {
		rg_swith.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rb_day.getId() == checkedId) {
					LogUtils.i("点击日标题");
					switchAnimation(0);
					replaceFragment(0);
				} else if (rb_month.getId() == checkedId) {
					LogUtils.i("点击月标题");
					switchAnimation(1);
					replaceFragment(1);
				} else if (rb_year.getId() == checkedId) {
					LogUtils.i("点击年标题");
					switchAnimation(2);
					replaceFragment(2);
				} else if (rb_total.getId() == checkedId) {
					LogUtils.i("点击累计标题");
					switchAnimation(3);
					replaceFragment(3);
				}else{
					switchAnimation(0);
					replaceFragment(0);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the application-wide page value to 1 each time this screen resumes.
		MyApplication.context.page = 1;
	}

	/** 切换到指定的统计界面并传入时间 */
	public void checkedChange(int position, String time) {
		// The time is stored before a tab is checked because checking fires the group listener,
		// which reads it in replaceFragment. Position 3 or any other value only stores the time,
		// and checking a tab that is already checked fires no listener, so the time waits for the
		// next switch.
		this.time = time;
		switch (position) {
		case 0:
			rb_day.setChecked(true);
			break;
		case 1:
			rb_month.setChecked(true);
			break;
		case 2:
			rb_year.setChecked(true);
			break;

		default:
			break;
		}
	}

	public void animation(float from_x, float to_x, float from_y, float to_y) {
		// Moves the underline from from_x to to_x over 200 ms at constant speed; fill-after keeps
		// it at the end, since the animation does not move the view's layout.
		TranslateAnimation animation = new TranslateAnimation(from_x, to_x,
				from_y, to_y);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		animation.setFillAfter(true);
		iv_lines.startAnimation(animation);
	}

	public void dataRequest() {

	}

	/** radiogroup选项切换的动画 */
	public void switchAnimation(int type) {
		// The underline moves from page times linesWidth to type times linesWidth, e.g. day to
		// year with 216 px slots goes from 0 to 432. When type equals page nothing animates, and
		// unknown types leave page unchanged.
		switch (type) {
		case 0:
			if (page == 1) {
				animation(linesWidth, 0, 0, 0);
			} else if (page == 2) {
				animation(linesWidth * 2, 0, 0, 0);
			} else if (page == 3) {
				animation(linesWidth * 3, 0, 0, 0);
			}
			page = 0;
			break;
		case 1:
			if (page == 0) {
				animation(0, linesWidth, 0, 0);
			} else if (page == 2) {
				animation(linesWidth * 2, linesWidth, 0, 0);
			} else if (page == 3) {
				animation(linesWidth * 3, linesWidth, 0, 0);
			}
			page = 1;
			break;
		case 2:
			if (page == 0) {
				animation(0, linesWidth * 2, 0, 0);
			} else if (page == 1) {
				animation(linesWidth, linesWidth * 2, 0, 0);
			} else if (page == 3) {
				animation(linesWidth * 3, linesWidth * 2, 0, 0);
			}
			page = 2;
			break;
		case 3:
			if (page == 0) {
				animation(0, linesWidth * 3, 0, 0);
			} else if (page == 1) {
				animation(linesWidth, linesWidth * 3, 0, 0);
			} else if (page == 2) {
				animation(linesWidth * 2, linesWidth * 3, 0, 0);
			}
			page = 3;
			break;
		default:
			break;
		}
	}

	/** 替换fragment */
	public void replaceFragment(int type) {
		// A new fragment is built on every switch, so each tab starts fresh from its arguments.
		// Arguments are attached when deviceNum or a drill-down time is set, so a drill-down keeps
		// its period also without a device (opened from the menu).
		transaction = manager.beginTransaction();
		switch (type) {
		case 0:
			dFragment = new DayFragment();
			if (!TextUtils.isEmpty(deviceNum) || !TextUtils.isEmpty(time)) {
				Bundle bundle_d = new Bundle();
				bundle_d.putString("deviceNum", deviceNum);
				if (!TextUtils.isEmpty(name)) {
					bundle_d.putString("name", name);
				}

				if (!TextUtils.isEmpty(time)) {
					bundle_d.putString("time", time);
				}

				dFragment.setArguments(bundle_d);
			}

			transaction.replace(R.id.layout_fragment, dFragment);
			transaction.commit();
			break;
		case 1:
			mFragment = new MonthFragment();
			if (!TextUtils.isEmpty(deviceNum) || !TextUtils.isEmpty(time)) {
				Bundle bundle_d = new Bundle();
				bundle_d.putString("deviceNum", deviceNum);
				if (!TextUtils.isEmpty(name)) {
					bundle_d.putString("name", name);
				}

				if (!TextUtils.isEmpty(time)) {
					bundle_d.putString("time", time);
				}

				mFragment.setArguments(bundle_d);
			}

			transaction.replace(R.id.layout_fragment, mFragment);
			transaction.commit();
			break;
		case 2:
			yFragment = new YearFragment();
			if (!TextUtils.isEmpty(deviceNum) || !TextUtils.isEmpty(time)) {
				Bundle bundle_d = new Bundle();
				bundle_d.putString("deviceNum", deviceNum);
				if (!TextUtils.isEmpty(name)) {
					bundle_d.putString("name", name);
				}

				if (!TextUtils.isEmpty(time)) {
					bundle_d.putString("time", time);
				}

				yFragment.setArguments(bundle_d);
			}

			transaction.replace(R.id.layout_fragment, yFragment);
			transaction.commit();
			break;
		case 3:
			tFragment = new TotalFragment();
			// The total tab gets only device data; a pending time is not passed, but it is still
			// cleared below.
			if (!TextUtils.isEmpty(deviceNum)) {
				Bundle bundle_d = new Bundle();
				bundle_d.putString("deviceNum", deviceNum);
				if (!TextUtils.isEmpty(name)) {
					bundle_d.putString("name", name);
				}

				tFragment.setArguments(bundle_d);
			}
			LogUtils.i("tFragment:"+tFragment);
			transaction.replace(R.id.layout_fragment, tFragment);
			transaction.commit();
			break;

		default:
			dFragment = new DayFragment();
			if (!TextUtils.isEmpty(deviceNum) || !TextUtils.isEmpty(time)) {
				Bundle bundle_d = new Bundle();
				bundle_d.putString("deviceNum", deviceNum);
				if (!TextUtils.isEmpty(name)) {
					bundle_d.putString("name", name);
				}

				if (!TextUtils.isEmpty(time)) {
					bundle_d.putString("time", time);
				}

				dFragment.setArguments(bundle_d);
			}
			transaction.replace(R.id.layout_fragment, dFragment);
			transaction.commit();
			break;
		}

		// Clearing time makes a drill-down apply to one switch only; later tab changes start from
		// each fragment's own default.
		time = null;
	}

	/** 打开或关闭菜单栏 */
	@OnClick(R.id.iv_menu)
	public void menu(View v) {
		boolean isOpen = drawerLayout.isDrawerOpen(Gravity.LEFT);
		if (isOpen) {
			closeMenu();
		} else {
			showMenu();
		}
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open drawer and then calls exitBy2Click either way; returning false
			// reports the key as not handled.
			boolean isOpen = drawerLayout.isDrawerOpen(Gravity.LEFT);
			if (isOpen) {
				drawerLayout.closeDrawers();
			}
			
			exitBy2Click();
		}
		return false;
	}

	/** 显示侧滑菜单栏 */
	public void showMenu() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	/** 关闭侧滑菜单栏 */
	public void closeMenu() {
		drawerLayout.closeDrawers();
	}

}
