/*
 * The list is held and read in place; the only state the adapter changes is each bean's isCheck,
 * which getView draws and getSelect reads back. A tap clears every flag and then sets the tapped
 * one, so at most one contact is checked at a time.
 */
package com.brameria.hanergy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.ConstactBean;

import java.util.List;

/**
 * The phone's contacts, already sorted by their letter, with the letter over the first contact of
 * each letter. A tap picks one contact (one share per pick); a contact without a number cannot be
 * picked.
 */
public class ContactsAdapter extends MyBaseAdapter {

	private List<ConstactBean> list;
	private Activity context;

	public ContactsAdapter(Activity context, List<ConstactBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts, null);
		}
		final ConstactBean bean = list.get(position);
		TextView tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
		tv_letter.setText(bean.sortLetters);
		// The letter shows where it differs from the previous row's, e.g. rows A, A, B show it on
		// rows 0 and 2.
		tv_letter.setVisibility(position == 0 || !bean.sortLetters.equals(list.get(position - 1).sortLetters)
				? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.name);
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(bean.phoneNumber == null ? "无号码" : bean.phoneNumber);
		((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(bean.isCheck);
		// Setting null on a recycled row also removes the listener a numbered contact left on it,
		// so a row without a number can't be tapped.
		convertView.setOnClickListener(bean.phoneNumber == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is taken before the loop clears every flag, so tapping the checked
				// contact unchecks it and leaves none selected.
				boolean check = !bean.isCheck;
				for (ConstactBean other : list) {
					other.isCheck = false;
				}
				bean.isCheck = check;
				// Redraws the visible rows so the other checkboxes show their cleared flags.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/** 第一个以该字母开头的位置，没有时为 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// section is compared as a character code, e.g. 'B' (66) matches the first contact
			// whose letter starts with "B".
			if (list.get(i).sortLetters.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/** 选中的联系人，没有时为 null */
	public ConstactBean getSelect() {
		for (ConstactBean bean : list) {
			if (bean.isCheck) {
				return bean;
			}
		}
		return null;
	}
}
