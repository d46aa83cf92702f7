package com.brameria.hanergy;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters: subclasses supply getCount and getView only.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	/**
	 * No item object is exposed; subclasses and callers read their own list by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
