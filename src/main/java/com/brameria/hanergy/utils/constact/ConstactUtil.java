/*
 * Loads the device's contacts, keeping each one's display name and first phone number, and serves
 * them sorted or filtered by name. getInstance must run first, because it captures the Context and
 * builds the shared CharacterParser and PinyinComparator that every other method uses.
 * getConstactList reloads from the contacts provider on every call. filterData reuses the cached
 * list and loads it only when none exists yet. Each load tags every entry with a sort letter
 * through conversion before sorting.
 */
package com.brameria.hanergy.utils.constact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.brameria.hanergy.bean.ConstactBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConstactUtil {

	private static Context mContext;
	private static CharacterParser characterParser;
	private static PinyinComparator pinyinComparator;
	private static ConstactUtil utils;
	private List<ConstactBean> list;

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static ConstactUtil getInstance(Context context) {
		if (utils == null) {
			mContext = context;
			// 实例化汉字转拼音类
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();
			utils = new ConstactUtil();
		}
		return utils;
	}

	public List<ConstactBean> getConstactList() {
		getAllCallRecords();
		return list;
	}

	/**
	 * 根据输入的值过滤联系人数据
	 * 
	 * @param filterStr
	 */
	public List<ConstactBean> filterData(String filterStr) {
		if (list == null) {
			getAllCallRecords();
		}
		List<ConstactBean> filterDateList = new ArrayList<ConstactBean>();

		// An empty or null filter returns the cached list itself, so the sort below reorders that
		// shared list in place rather than a copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (ConstactBean bean : list) {
				// A contact matches when the filter is a substring of its raw name or a prefix of
				// its converted spelling; both tests are case-sensitive. Null names count as empty
				// so neither test throws.
				String name = bean.name == null ? "" : bean.name;
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(bean);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		return filterDateList;
	}

	private List<ConstactBean> getAllCallRecords() {

		list = new ArrayList<ConstactBean>();

		Cursor c = mContext.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null,
				"display_name COLLATE LOCALIZED ASC");

		if (c.moveToFirst()) {

			do {
				String phoneNumber = null;
				String contactId = c.getString(c
						.getColumnIndex(ContactsContract.Contacts._ID));

				String name = c.getString(c
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				int phoneCount = c
						.getInt(c
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

				// Only contacts flagged as having a phone number cost a second query; the others
				// keep a null number but are still added.
				if (phoneCount > 0) {
					// 得到手机号码
					Cursor phones = mContext
							.getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = " + contactId, null, null);
					// 只取第一个电话号码
					if (phones.moveToFirst()) {
						phoneNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
					phones.close();
				}
				// 装入集合

				ConstactBean bean = new ConstactBean();
				bean.name = name;
				bean.phoneNumber = phoneNumber;
				list.add(bean);

			} while (c.moveToNext());
		}
		c.close();
		conversion(list);
		Collections.sort(list, pinyinComparator);
		return list;

	}

	private void conversion(List<ConstactBean> date) {
		List<ConstactBean> filterDateList = new ArrayList<ConstactBean>();
		// 为数据设置排序用的首字母
		for (int i = 0; i < date.size(); i++) {

			String firstSpell = date.get(i).name;
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(TextUtils.isEmpty(firstSpell) ? "#" : firstSpell);

			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				date.get(i).sortLetters = sortString.toUpperCase();
			} else {
				date.get(i).sortLetters = "#";
			}

		}
	}

}
