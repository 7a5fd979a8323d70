/*
 * Static helpers for Android text widgets: showing or hiding the soft keyboard for an EditText,
 * styling a TextView's paint, building spans that recolour or resize parts of a string, and moving
 * the cursor to the end. Keyboard calls are posted to the view's queue and swallow exceptions; the
 * span helpers that set text print exceptions and leave the view's text unchanged.
 */
package com.up.common.utils.edit;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 功能：输入、文本控件操作工具类
 */
public class EditAndTextUtil {

	/**
	 * 取得光标焦点
	 * 
	 * @param editText
	 */
	public static void OpenInput(final EditText editText) {

		try {
			// Delayed 100 ms so focus is requested and the keyboard shown after the view is ready;
			// showSoftInput needs the view to hold focus.
			editText.postDelayed(new Runnable() {
				public void run() {
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
					editText.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(editText, 0);
				}
			}, 100);

		} catch (Exception e) {
		}
	}

	/**
	 * 关闭输入法
	 * 
	 * @param editText
	 */
	public static void closeInput(final EditText editText) {
		try {
			editText.post(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 设置文本的删除线
	 * 
	 * @param tv
	 */
	public static void textStrike(TextView tv) {
		tv.getPaint().setAntiAlias(true);
		// setFlags replaces every paint flag, so the setAntiAlias call above is overwritten and
		// any underline set earlier is removed; strike-through and underline exclude each other
		// here.
		tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 设置文本的下划线
	 * 
	 * @param tv
	 */
	public static void textUnderLine(TextView tv) {
		tv.getPaint().setAntiAlias(true);
		// Like textStrike, this replaces all flags, so an earlier strike-through is cleared.
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 设置文本的颜色
	 * 
	 * @param startIndex
	 *            开始位置
	 * @param endIndex
	 *            结束位置
	 * @param content
	 *            文字内容
	 * @param color
	 *            文字颜色
	 * @return SpannableStringBuilder
	 */
	public static SpannableStringBuilder foreColor(int startIndex,
			int endIndex, String content, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		// startIndex is inclusive and endIndex exclusive; indices outside the content make setSpan
		// throw, and nothing here catches it.
		style.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return style;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param tv
	 * @param start
	 * @param end
	 * @param multiples
	 * @param content
	 */
	public static void setWordtoSpan(TextView tv, int start, int end,
			int multiples, String content) {
		try {
			Spannable word = new SpannableString(content);
			// The multiplier is an int, so only whole-number scaling is possible, e.g. 40 px text
			// with multiples 2 gives an 80 px span; AbsoluteSizeSpan(int) takes pixels.
			int textSize = (int) (tv.getTextSize() * multiples);
			word.setSpan(new AbsoluteSizeSpan(textSize), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(word);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置字体大小
	 * 
	 * @param tv
	 * @param content
	 */
	public static void setWordtoSpan(TextView tv, String content) {
		try {
			Spannable word = new SpannableString(content);
			// Only the first character is shrunk, e.g. 40 px text gives a 28 px first character;
			// empty content makes setSpan throw, which is printed and leaves the text unset.
			int textSize = (int) (tv.getTextSize() * 0.7);
			word.setSpan(new AbsoluteSizeSpan(textSize), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(word);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置字体大小
	 * 
	 * @param tv
	 * @param start
	 * @param content
	 */
	public static void setWordtoSpan(TextView tv, int start, String content) {
		try {
			Spannable word = new SpannableString(content);
			int textSize = (int) (tv.getTextSize() * 0.7);
			// Shrinks the single character at start to 70 % size; start must be below the content
			// length or setSpan throws.
			word.setSpan(new AbsoluteSizeSpan(textSize), start, start + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(word);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * EditText光标在最后
	 */
	public static void setEditSelection(Editable text) {
		// Moves the cursor to the end of the text by placing a zero-length selection at its
		// length.
		Selection.setSelection(text, text.length());
	}
}
