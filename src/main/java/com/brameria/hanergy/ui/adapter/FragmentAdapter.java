/*
 * Feeds a ViewPager its own copy of a list of monitor fragments and lets the whole set be swapped
 * at runtime. setFragments removes each old fragment from the FragmentManager, refills the copy
 * and calls notifyDataSetChanged. Because getItemPosition answers POSITION_NONE for every page,
 * the pager then drops all current pages and asks getItem for new ones.
 */
package com.brameria.hanergy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.brameria.hanergy.ui.monitor.MonitorFragment;
import com.brameria.hanergy.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter{

	private List<MonitorFragment> mFragments;
	private FragmentManager fm;
	public FragmentAdapter(FragmentManager fm, List<MonitorFragment> fragments) {
		super(fm);
		mFragments = fragments;
		this.fm = fm;
		// Copies the caller's list, so later changes to that list do not change the pager's count.
		mFragments = new ArrayList<MonitorFragment>();
		mFragments.addAll(fragments);
	}
	public FragmentAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
		mFragments = new ArrayList<MonitorFragment>();
	}
	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}
	@Override
	public int getCount() {
		return mFragments.size();
	}
	@Override
	public int getItemPosition(Object object) {
		LogUtils.i("POSITION_NONE意思是没有找到child要求重新加载");
		// Reporting every page as gone makes notifyDataSetChanged rebuild all pages, not just the
		// changed ones.
		return POSITION_NONE;
	}
	/**
	 * 刷新所以的Fragment
	 * @param fragments
	 */
	public void setFragments(List<MonitorFragment> fragments) {
		// 移除所有的Fragment
		if (mFragments != null) {
			FragmentTransaction ft;
			for (MonitorFragment fragment : mFragments) {
				// One transaction per fragment, each committed on its own; commit only schedules
				// the removal, so it runs after this method returns.
				ft = fm.beginTransaction();
				ft.remove(fragment);
				LogUtils.i("移除Fragment");
				ft.commit();
			}
		}
		mFragments.clear();
		LogUtils.i("刷新所以的Fragment");
		mFragments.addAll(fragments);
		notifyDataSetChanged();
		
	}
}
