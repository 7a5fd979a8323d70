/*
 * Builds a non-cancelable dialog from R.layout.dialog_agreement whose setters return the dialog,
 * so calls can be chained. setMessage turns the first occurrence of each agreement title in the
 * text into a link that calls OnClickAgreementListener. Each button dismisses the dialog and then
 * calls OnClickBottomListener. Both listener fields are read when a tap happens, so the listeners
 * can be set before or after the message and button text.
 */
package com.up.uparking.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.up.uparking.R;

/**
 * The first-run dialog asking to accept the service agreement and the privacy policy. The
 * 《服务协议》 and 《隐私政策》 in the message are links; the two buttons accept or decline.
 */
public class AgreementDialog extends Dialog {

    /**
     * The exact text looked up in the message; only its first occurrence becomes a link.
     */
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
        // Window features must be requested before setContentView, so this call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The user must choose one of the buttons.
        setCancelable(false);
        setContentView(R.layout.dialog_agreement);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_message = (TextView) findViewById(R.id.txt_message);
        // Without LinkMovementMethod, the ClickableSpans added in setMessage would not receive
        // taps.
        txt_message.setMovementMethod(LinkMovementMethod.getInstance());
        btn_negtive = (Button) findViewById(R.id.btn_negtive);
        btn_positive = (Button) findViewById(R.id.btn_positive);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the listener is told afterwards; with no listener
                // set, the button only closes the dialog.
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
    }

    /**
     * Because this overload takes a String, a String argument selects it and fills the layout's
     * title view. A CharSequence argument goes to Dialog.setTitle instead, whose window title is
     * hidden by FEATURE_NO_TITLE.
     */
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
        // For "请阅读《服务协议》和《隐私政策》" the title starts at index 3 and is 6 characters long, so the link
        // spans 3 to 9.
        int start = message.indexOf(SERVER_AGREEMENT);
        // A message without the title gets no link and raises no error.
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is looked up at tap time, so one set after setMessage is still
                    // used.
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
        // The spans work only together with the LinkMovementMethod set in the constructor.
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
        /**
         * Called after the accept button has already dismissed the dialog.
         */
        void onPositiveClick();

        /**
         * Called after the decline button has already dismissed the dialog.
         */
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
