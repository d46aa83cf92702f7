package com.brameria.hanergy.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities (each base activity pushes itself in onCreate and pops itself in
 * onDestroy), plus the helpers that start screens.
 */
public class ScreenManager {

	private static ScreenManager instance;
	private final List<Activity> activityStack = new ArrayList<Activity>();

	public static ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * Duplicates are not checked: pushing the same activity twice lists it twice.
	 */
	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removes the activity and finishes it unless it is already finishing, so it is safe to call
	 * again from onDestroy.
	 */
	public void popActivity(Activity activity) {
		// Removes only the first occurrence, so an activity pushed twice stays listed once.
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void popAllActivity() {
		// Iterates over a copy because popActivity removes from activityStack; the live list would
		// throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			popActivity(activity);
		}
	}

	public void popAllActivityExceptOne(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Exact class match: subclasses of cls are popped too.
			if (!activity.getClass().equals(cls)) {
				popActivity(activity);
			}
		}
	}

	public void finishActivityByClass(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				popActivity(activity);
			}
		}
	}

	public boolean isExist(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	public static void skip(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/**
	 * The value goes in the extra "key".
	 */
	public static void skip(Activity activity, Class<?> cls, String value) {
		// Read on the other side with getStringExtra("key").
		activity.startActivity(new Intent(activity, cls).putExtra("key", value));
	}

	public static void skipForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}
}
