/*
 * Builds styled text in which the first occurrence of a keyword is coloured, with a fixed green or
 * a caller-given colour.
 */
package com.melratia.www.activity.jianxin.chatuidemo.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class AppointStringColorUtil {

	public static SpannableStringBuilder getResultString(String keyWord, String requestString) {
		// 定位关键字位置
		int startPosition = requestString.indexOf(keyWord);
		// The whole request text is kept; only the span changes, and text without the keyword
		// comes back unstyled.
		SpannableStringBuilder style = new SpannableStringBuilder(requestString);
		// 设置关键字颜色
		if (-1 != startPosition) {
			// The end is exclusive: "ab" in "xxabyy" starts at 2 and stops at 4. An empty keyword
			// matches at 0 and yields a zero-length span.
			int stopPosition = startPosition + keyWord.length();
			style.setSpan(new ForegroundColorSpan(0xff57aa38), startPosition, stopPosition,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}
	
	/**
	 * Same as the two-argument form, except that color is used as the ARGB span colour.
	 */
	public static SpannableStringBuilder getResultString(String keyWord, String requestString,int color) {
		// 定位关键字位置
		int startPosition = requestString.indexOf(keyWord);
		SpannableStringBuilder style = new SpannableStringBuilder(requestString);
		// 设置关键字颜色
		if (-1 != startPosition) {
			int stopPosition = startPosition + keyWord.length();
			style.setSpan(new ForegroundColorSpan(color), startPosition, stopPosition,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}

}
