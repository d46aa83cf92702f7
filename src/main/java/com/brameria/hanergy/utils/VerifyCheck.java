package com.brameria.hanergy.utils;

import com.brameria.hanergy.ui.my.provider.UserListActivity;

public class VerifyCheck {

	/**
	 * The same check as UserListActivity's: 11 digits starting 13, 15, 17 or 18; blank counts as valid.
	 */
	public static boolean isMobilePhoneVerify(String mobileString) {
		return UserListActivity.isMobilePhoneVerify(mobileString);
	}

	/**
	 * 6 to 16 characters.
	 */
	public static boolean isPasswordVerify(String pwd) {
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 16;
	}

	/**
	 * Digits only, at least one.
	 */
	public static boolean isFigure(String str) {
		// matches must cover the whole text; only ASCII digits pass.
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * True when the text is a number Float.valueOf accepts.
	 */
	public static boolean isDecimalsVerify(String str) {
		try {
			// Float.valueOf also takes forms like " 2 ", "1e3", "1f", "NaN" and "Infinity"; null
			// throws and gives false.
			Float.valueOf(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
