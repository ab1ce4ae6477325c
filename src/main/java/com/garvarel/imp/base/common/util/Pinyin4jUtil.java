/*
 * Builds lower-case pinyin initials for a string. Each character yields a set of initials, and
 * these sets are combined into every reading as a Cartesian product, capped at MAX_COMBINATIONS,
 * then joined with commas.
 */
package com.garvarel.imp.base.common.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class Pinyin4jUtil {

	/** 多音字组合的最大个数，避免长文本组合过多 */
	private static final int MAX_COMBINATIONS = 100;

	/**
	 * 拼音简拼（每个汉字取首字母，小写）。多音字的各种读法都列出，以逗号分隔，
	 * 如"重庆"得到"zq,cq"。字母和数字原样保留（转小写），其它字符忽略。
	 */
	public static String getPinyinJianPin(String src) {
		if (src == null || src.isEmpty()) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Toneless, lower-case output with ü written as v; only the first letter of each reading
		// is used.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		List<String> results = new ArrayList<String>();
		// Seeding with one empty prefix lets the first character's initials start the
		// combinations; if no character contributes, the list stays [""] and the method returns an
		// empty string.
		results.add("");
		for (char c : src.toCharArray()) {
			Set<String> initials = new LinkedHashSet<String>();
			// Only the basic CJK block U+4E00 to U+9FA5 is looked up; other Chinese characters
			// fall through and are ignored.
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
					if (pinyins != null) {
						for (String py : pinyins) {
							if (!py.isEmpty()) {
								initials.add(py.substring(0, 1));
							}
						}
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// The format is fixed here, so the checked exception is rethrown unchecked
					// instead of being declared.
					throw new IllegalStateException(e);
				}
			} else if (Character.isLetterOrDigit(c) && c < 128) {
				initials.add(Character.toString(Character.toLowerCase(c)));
			}
			if (initials.isEmpty()) {
				continue;
			}
			List<String> next = new ArrayList<String>();
			for (String prefix : results) {
				for (String initial : initials) {
					// Once next holds 100 entries, further combinations are dropped, so long
					// multi-reading text keeps only the first 100 in prefix order.
					if (next.size() < MAX_COMBINATIONS) {
						next.add(prefix + initial);
					}
				}
			}
			results = next;
		}
		return String.join(",", new LinkedHashSet<String>(results));
	}
}
