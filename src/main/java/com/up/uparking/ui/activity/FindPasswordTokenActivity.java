/*
 * Lets a user prove ownership of a phone number by SMS code while recovering a password, then
 * hands over to FindPasswordActivity. The number comes from the launching Intent and is shown
 * read-only. A code is requested at once if that number is valid, or whenever the get-code button
 * is pressed. Each request disables that button until either the request fails or a MyCount
 * countdown, sized from the server's retry seconds, finishes. Submitting the typed code sends it
 * to the server, and on success the returned token is passed to the next screen.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CaptchaCallback;
import com.up.uparking.bll.user.bean.CheckFindPasswordCaptchaBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

/**
 * 找回密码，短信验证的两个步骤
 *
 */
public class FindPasswordTokenActivity extends BaseActivity {

    private Button         btn_commit;

    private FrameLayout    layout_top_left;
    private TextView       tv_title;
    private TextView       input_phone;
    private EditText       input_ticket;
    /**
     * Kept in a field so onDestroy can cancel the countdown that last started.
     */
    private MyCount        mc;

    private Button  btn_getTicket;

    /**
     * Taken from the launching Intent's "phoneNum" extra in init and shown in input_phone.
     */
    private String		phoneNum = "";
    private UserControl userControl;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.findpasswordtoken_activity);
        initView ();
        init ();
    }

    @Override
    protected void onDestroy () {
        // Cancelling stops later onTick/onFinish calls, which would otherwise keep changing
        // btn_getTicket after the screen is gone.
        if (mc != null) {
            mc.cancel ();
        }
        super.onDestroy ();
    }

    private void initView() {

        btn_commit = (Button) this.findViewById (R.id.btn_commit);
        btn_getTicket = (Button) this.findViewById (R.id.btn_getTicket);

        input_phone = (TextView) this.findViewById (R.id.edit_phone);
        input_ticket = (EditText) this.findViewById (R.id.edit_ticket);

        layout_top_left = (FrameLayout) this.findViewById (R.id.layout_top_left);
        tv_title = (TextView) this.findViewById (R.id.tv_title);

    }

    private void init() {

        phoneNum = getIntent ().getStringExtra ("phoneNum");
        input_phone.setText (phoneNum);

        userControl = new UserControl(true, MiniApp.mContext);
        btn_commit.setOnClickListener (this);
        btn_getTicket.setOnClickListener (this);
        layout_top_left.setOnClickListener (this);
        tv_title.setText ("忘记密码");

        // A code is requested automatically only for a non-empty, well-formed number; otherwise
        // the user must press btn_getTicket.
        if(!StringUtil.isEmpty(phoneNum) && CheckUtil.isPhoneNum(phoneNum)){//传入了有效手机号时直接获取验证码
            getFindPasswordCaptcha(phoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId ();
        switch (vid) {
            case R.id.btn_commit:
                // Drops a click that comes too soon after the previous one, so one tap cannot send
                // two verification requests.
                if (CheckUtil.isFastDoubleClick ()) {
                    return;
                }

                // The phone is read back from the displayed field rather than from phoneNum, so it
                // is validated again here.
                String phone = input_phone.getText ().toString ().trim ();
                String ticket = input_ticket.getText ().toString ().trim ();

                if (StringUtil.isEmpty (phone)) {
                    ToastUtil.showToast (this,
                            "请输入手机号码！");
                    return;
                }

                if (!CheckUtil.isPhoneNum (phone)) {
                    ToastUtil.showToast (this,
                            "请检查手机号码是否正确！");
                    return;
                }

                if (StringUtil.isEmpty (ticket)) {
                    ToastUtil.showToast (this, "请输入验证码！");
                    return;
                }

                // Stops before calling the server when there is no connection and shows the shared
                // network-error text.
                if (!NetworkStatus.isNetworkConnected (MiniApp.mContext)) {
                    ToastUtil.showToast (MiniApp.mContext,
                            getString (R.string.NET_ERROR));
                    return;
                }

                // The outcome arrives through the UserCallBack override below, and only isSuccess
                // decides the branch.
                userControl.checkFindPasswordCaptcha(phone, ticket, new UserCallBack() {

                    @Override
                    public void onCheckFindPasswordCaptcha(boolean isSuccess, int statusCode, String message, CheckFindPasswordCaptchaBack checkFindPasswordCaptchaBack) {
                        super.onCheckFindPasswordCaptcha(isSuccess, statusCode, message, checkFindPasswordCaptchaBack);
                        if(isSuccess){
                            Intent intent = new Intent(FindPasswordTokenActivity.this, FindPasswordActivity.class);
                            // The token is read from the response's context and sent as the
                            // "findPasswordToken" extra. finish() removes this screen, so Back
                            // from the next screen does not return here.
                            intent.putExtra("findPasswordToken", checkFindPasswordCaptchaBack.getContext().getFindPasswordToken());
                            FindPasswordTokenActivity.this.startActivity(intent);
                            FindPasswordTokenActivity.this.finish();
                        }else{//错误
                            // On failure the server's message is shown, and the user stays here to
                            // correct the code.
                            ToastUtil.showToast (MiniApp.mContext, message);
                        }
                    }
                });

                break;
            case R.id.btn_getTicket:
                if (CheckUtil.isFastDoubleClick ()) {
                    return;
                }

                String phoneNum = input_phone.getText ().toString ().trim ();

                if (StringUtil.isEmpty (phoneNum)) {
                    ToastUtil.showToast (this,
                            "请输入手机号码！");
                    return;
                }

                if (!CheckUtil.isPhoneNum (phoneNum)) {
                    ToastUtil.showToast (this,
                            "请检查手机号码是否正确！");
                    return;
                }

                if (!NetworkStatus.isNetworkConnected (MiniApp.mContext)) {
                    ToastUtil.showToast (MiniApp.mContext,
                            getString (R.string.NET_ERROR));
                    return;
                }

                // Disabled here and enabled again only by the failure branch below or by
                // MyCount.onFinish, so a second request cannot start while one is pending or
                // cooling down.
                btn_getTicket.setClickable (false);

                userControl.getFindPasswordCaptcha(phoneNum, new UserCallBack() {

                    @Override
                    public void onGetFindPasswordCaptcha(boolean isSuccess, int statusCode, String message, CaptchaCallback captchaCallback) {
                        super.onGetFindPasswordCaptcha(isSuccess, statusCode, message, captchaCallback);
                        // A non-null context with non-zero retry seconds counts as a usable reply.
                        // The countdown then runs even when the result code is not a success, and
                        // only the toast differs.
                        if(captchaCallback != null && captchaCallback.getContext() != null && captchaCallback.getContext().getRetrySeconds() != 0){
                            if(HttpUtil.isHttpRstSuccess (captchaCallback.getCode()))
                            {
                                ToastUtil.showToast(MiniApp.mContext ,"短信验证码已下发,请注意查收");

                                // When the server includes the code itself in the reply, it is
                                // filled into input_ticket so the user need not type it.
                                if(captchaCallback.getContext() != null && !StringUtil.isEmpty(captchaCallback.getContext().getCaptcha()) ) {
                                    input_ticket.setText(captchaCallback.getContext().getCaptcha());
                                }

                            }else{
                                ToastUtil.showToast(MiniApp.mContext ,captchaCallback.getMessage());
                            }

                            // Retry seconds become milliseconds with a 1000 ms tick. For example,
                            // 60 gives a 60000 ms timer, and the button is unlocked when it ends.
                            mc = new MyCount(captchaCallback.getContext().getRetrySeconds()*1000, 1000);
                            mc.start ();
                        }else {
                            // Covers a null reply, a missing context or zero retry seconds, and
                            // re-enables the button at once so the user can retry.
                            ToastUtil.showToast (MiniApp.mContext, "获取验证码失败:" + message);
                            btn_getTicket.setClickable (true);
                        }


                    }
                });
                break;

            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick ()) {
                    return;
                }
                this.finish ();
                break;
        }
    }

    /**
     * Countdown that shows the seconds remaining on btn_getTicket and restores it for another
     * request when time runs out.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_getTicket.setText("重新获取验证码");
            btn_getTicket.setClickable (true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45500 ms left shows "45秒".
            btn_getTicket.setText (millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Same request and reply handling as the btn_getTicket branch, but without the validation and
     * network checks. init performs its own validation before calling it.
     */
    private void getFindPasswordCaptcha(String phoneNum){

        btn_getTicket.setClickable (false);
        userControl.getFindPasswordCaptcha(phoneNum, new UserCallBack() {

            @Override
            public void onGetFindPasswordCaptcha(boolean isSuccess, int statusCode, String message, CaptchaCallback captchaCallback) {
                super.onGetFindPasswordCaptcha(isSuccess, statusCode, message, captchaCallback);
                if(captchaCallback != null && captchaCallback.getContext() != null && captchaCallback.getContext().getRetrySeconds() != 0){
                    if(HttpUtil.isHttpRstSuccess (captchaCallback.getCode()))
                    {
                        ToastUtil.showToast(MiniApp.mContext ,"短信验证码已下发,请注意查收");

                        if(captchaCallback.getContext() != null && !StringUtil.isEmpty(captchaCallback.getContext().getCaptcha()) ) {
                            input_ticket.setText(captchaCallback.getContext().getCaptcha());
                        }

                    }else{
                        ToastUtil.showToast(MiniApp.mContext ,captchaCallback.getMessage());
                    }

                    mc = new MyCount(captchaCallback.getContext().getRetrySeconds()*1000, 1000);
                    mc.start ();
                }else {
                    ToastUtil.showToast (MiniApp.mContext, "获取验证码失败:" + message);
                    btn_getTicket.setClickable (true);
                }


            }
        });

    }

}
