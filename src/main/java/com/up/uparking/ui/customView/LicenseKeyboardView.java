package com.up.uparking.ui.customView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The keyboard for typing a licence plate into a row of one-character boxes. It sits at the bottom
 * of the activity's window. The first box takes a province abbreviation, the others letters and
 * digits; each key fills the current box and moves to the next shown one. "删除" clears a box and
 * steps back; "完成" hides the keyboard and broadcasts the plate as
 * "me.example.licensekeyboard.comp" with extra "LICENSE".
 */
public class LicenseKeyboardView extends LinearLayout {

    public static final String INPUT_LICENSE_COMPLETE = "me.example.licensekeyboard.comp";
    public static final String INPUT_LICENSE_KEY = "LICENSE";

    private static final String[] PROVINCES = {
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋",
            "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
    // Plates use no I and no O.
    private static final String[] CHARS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "Q", "W", "E", "R", "T", "Y", "U", "P", "A", "S",
            "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C",
            "V", "B", "N", "M"};
    private static final int KEYS_PER_ROW = 10;

    private final Activity activity;
    private final EditText[] boxes;
    private final LinearLayout provinceKeys;
    private final LinearLayout charKeys;
    private int current = 0;

    public LicenseKeyboardView(Activity activity, EditText[] boxes) {
        super(activity);
        this.activity = activity;
        this.boxes = boxes;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        setPadding(dp(2), dp(4), dp(2), dp(4));
        setClickable(true);

        provinceKeys = buildKeys(PROVINCES);
        charKeys = buildKeys(CHARS);
        addView(provinceKeys);
        addView(charKeys);

        LinearLayout actions = new LinearLayout(activity);
        actions.addView(buildKey("删除", new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        }));
        actions.addView(buildKey("完成", new OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        }));
        addView(actions);

        for (int i = 0; i < boxes.length; i++) {
            final int index = i;
            // The boxes are typed through this keyboard only.
            boxes[i].setInputType(InputType.TYPE_NULL);
            // The first tap on a box only focuses it, a tap on the focused box clicks it; both
            // make it the current box.
            boxes[i].setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && current != index) {
                        select(index);
                        showKeyboard();
                    }
                }
            });
            boxes[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    showKeyboard();
                }
            });
        }

        setVisibility(GONE);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Shows the keyboard for the current box.
     */
    public void showKeyboard() {
        select(current);
        setVisibility(VISIBLE);
    }

    /**
     * The characters of the shown boxes, in their order.
     */
    public String getInputCarNum() {
        StringBuilder carNum = new StringBuilder();
        for (EditText box : boxes) {
            if (box.getVisibility() == VISIBLE) {
                carNum.append(box.getText().toString().trim());
            }
        }
        return carNum.toString();
    }

    private LinearLayout buildKeys(String[] keys) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(activity);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                // Keys keep one width in a short last row.
                row.setWeightSum(KEYS_PER_ROW);
                rows.addView(row);
            }
            final String key = keys[i];
            row.addView(buildKey(key, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    input(key);
                }
            }));
        }
        return rows;
    }

    private TextView buildKey(String text, OnClickListener listener) {
        TextView key = new TextView(activity);
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        key.setTextColor(Color.BLACK);
        key.setBackgroundColor(Color.WHITE);
        key.setOnClickListener(listener);
        LayoutParams lp = new LayoutParams(0, dp(40), 1);
        lp.setMargins(dp(2), dp(2), dp(2), dp(2));
        key.setLayoutParams(lp);
        return key;
    }

    private void select(int index) {
        current = index;
        boxes[index].requestFocus();
        boxes[index].setSelection(boxes[index].getText().length());
        // The first box takes a province, the others letters and digits.
        provinceKeys.setVisibility(index == 0 ? VISIBLE : GONE);
        charKeys.setVisibility(index == 0 ? GONE : VISIBLE);
    }

    private void input(String key) {
        boxes[current].setText(key);
        int next = current + 1;
        while (next < boxes.length && boxes[next].getVisibility() != VISIBLE) {
            next++;
        }
        select(next < boxes.length ? next : current);
    }

    private void delete() {
        if (boxes[current].getText().length() == 0 && current > 0) {
            int previous = current - 1;
            while (previous > 0 && boxes[previous].getVisibility() != VISIBLE) {
                previous--;
            }
            select(previous);
        }
        boxes[current].setText("");
    }

    private void complete() {
        setVisibility(GONE);
        Intent intent = new Intent(INPUT_LICENSE_COMPLETE);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(INPUT_LICENSE_KEY, getInputCarNum());
        activity.sendBroadcast(intent);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
