/*
 * Builds a pinyin string for a text one char at a time through pinyin4j, with a single output
 * format set up once in the shared instance.
 */
package com.brameria.hanergy.utils.constact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese characters into lower-case pinyin without tones; other characters pass through.
 */
public class CharacterParser {

	private static CharacterParser instance;
	/**
	 * Shared by every getSelling call; the private constructor fixes it to toneless output with ü
	 * written as v.
	 */
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	private CharacterParser() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * For example "张三" gives "zhangsan". A character with several readings takes the first.
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// A null text throws NullPointerException; an empty one gives an empty string.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// pinyin4j gives null for a char with no reading, so letters, digits and punctuation
			// are appended unchanged.
			buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return buffer.toString();
	}
}
