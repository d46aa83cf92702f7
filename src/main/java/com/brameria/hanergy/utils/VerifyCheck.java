package com.brameria.hanergy.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyCheck {

	/**
	 * Mobile number starting 13, 15, 17 or 18, 11 digits. Null or blank input counts as valid.
	 */
	public static boolean isMobilePhoneVerify(String mobileString) {
		if (mobileString != null && !"".equals(mobileString.trim())) {
			String mobileTrim = mobileString.trim();
			Pattern patternMobile = Pattern
					.compile("^1[3|5|7|8][0-9]{9}$");
			Matcher matcherMobile = patternMobile.matcher(mobileTrim);
			if (!matcherMobile.matches()) {
				return false;
			}
		}
		return true;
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
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * True when the text is a number Float.valueOf accepts.
	 */
	public static boolean isDecimalsVerify(String str) {
		try {
			Float.valueOf(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
