package com.brameria.hanergy.utils.constact;

import com.brameria.hanergy.bean.ConstactBean;

import java.util.Comparator;

/**
 * Orders contacts by sortLetters, A to Z, with "#" (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<ConstactBean> {

	@Override
	public int compare(ConstactBean o1, ConstactBean o2) {
		boolean other1 = "#".equals(o1.sortLetters);
		boolean other2 = "#".equals(o2.sortLetters);
		// Exactly one is "#": it goes last, though compareTo alone would put "#" before the
		// letters.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.sortLetters.compareTo(o2.sortLetters);
	}
}
