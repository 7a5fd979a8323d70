/*
 * Base wheel adapter that renders each index as one centred, single-line, end-ellipsized TextView,
 * reusing a passed-in TextView when it can and building a styled one otherwise; subclasses supply
 * the text for each index. Observers registered by the wheel are kept in a DataSetObservable
 * through the register and unregister calls.
 */
package com.up.uparking.cascade.widget.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮的 Adapter 基类: 每一项是一个居中的单行 TextView, 文字由子类的 getItemText 提供。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 文字颜色 */
	private static final int TEXT_COLOR = 0xFF333333;
	/** 文字大小(sp) */
	private static final int TEXT_SIZE = 18;
	/** 每项上下的留白(dp) */
	private static final int ITEM_PADDING = 8;

	protected Context context;

	private final DataSetObservable dataSetObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 第 index 项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes return null instead of a view; WheelView skips null items when
		// drawing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView = getTextView(convertView);
		CharSequence text = getItemText(index);
		// A null text is shown as an empty string, so a reused view never keeps the old item's
		// text.
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		textView.setText("");
		return textView;
	}

	private TextView getTextView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView textView = new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(TEXT_COLOR);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		// Padding is in dp converted to pixels, e.g. 8 dp at density 2.0 gives 16 px on every
		// side.
		int padding = (int) (ITEM_PADDING * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}
}
