package com.up.uparking.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The first-run dialog asking to accept the service agreement and the privacy policy. The
 * 《服务协议》 and 《隐私政策》 in the message are links; the two buttons accept or decline.
 */
public class AgreementDialog extends Dialog {

    private static final String SERVER_AGREEMENT = "《服务协议》";
    private static final String PRIVATE_AGREEMENT = "《隐私政策》";

    private TextView txt_title;
    private TextView txt_message;
    private Button btn_negtive;
    private Button btn_positive;

    private OnClickBottomListener onClickBottomListener;
    private OnClickAgreementListener onClickAgreementListener;

    public AgreementDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The user must choose one of the buttons.
        setCancelable(false);
        int padding = dp(16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        txt_title = new TextView(activity);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(txt_title);

        txt_message = new TextView(activity);
        txt_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt_message.setPadding(0, padding, 0, padding);
        txt_message.setMovementMethod(LinkMovementMethod.getInstance());
        txt_message.setHighlightColor(Color.TRANSPARENT);
        root.addView(txt_message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btn_negtive = new Button(activity);
        btn_positive = new Button(activity);
        buttons.addView(btn_negtive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btn_positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        btn_negtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

        setContentView(root);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public AgreementDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AgreementDialog setPositive(String positive) {
        btn_positive.setText(positive);
        return this;
    }

    public AgreementDialog setNegtive(String negtive) {
        btn_negtive.setText(negtive);
        return this;
    }

    /**
     * Sets the message; its 《服务协议》 and 《隐私政策》 open the agreements through the
     * OnClickAgreementListener.
     */
    public AgreementDialog setMessage(String message) {
        SpannableString text = new SpannableString(message);
        int start = message.indexOf(SERVER_AGREEMENT);
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onClickAgreementListener != null) {
                        onClickAgreementListener.serverAgrClick();
                    }
                }
            }, start, start + SERVER_AGREEMENT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = message.indexOf(PRIVATE_AGREEMENT);
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onClickAgreementListener != null) {
                        onClickAgreementListener.privateAgrClick();
                    }
                }
            }, start, start + PRIVATE_AGREEMENT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txt_message.setText(text);
        return this;
    }

    public AgreementDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public AgreementDialog setOnClickAgreementListener(OnClickAgreementListener onClickAgreementListener) {
        this.onClickAgreementListener = onClickAgreementListener;
        return this;
    }

    /**
     * The two buttons: accept or decline.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * The two links of the message: the privacy policy and the service agreement.
     */
    public interface OnClickAgreementListener {
        void privateAgrClick();

        void serverAgrClick();
    }
}
