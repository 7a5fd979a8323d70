/*
 * Runs a verification step before package binding. The phone number comes from the launching
 * Intent and is shown read-only; the user asks for an SMS code, enters it, and the server checks
 * it before PackageBindActivity opens. Both network calls go through one UserControl and are
 * answered by anonymous UserCallBack overrides. A code request starts a MyCount countdown that
 * relabels the code button every second and makes it clickable again at the end. onDestroy cancels
 * that timer and clears the static mContxt, so getIntance stops handing out a destroyed screen.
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
import com.up.uparking.bll.user.bean.CheckWithdrawCaptchaBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;

public class PackageBindTokenActivity extends BaseActivity {

    private UserControl userControl;

    private EditText input_ticket;
    private TextView input_phone;
    private Button btn_getTicket;
    private Button btn_next;
    private FrameLayout layout_top_left;
    private TextView tv_title;

    private boolean toHome = false;

    /**
     * Set in every onCreate and returned by getIntance. It is cleared in onDestroy when it still
     * points at the instance being destroyed.
     */
    public static PackageBindTokenActivity mContxt;

    /**
     * Current countdown, replaced on every reply that carries a non-zero retrySeconds; the old
     * timer is cancelled first so two timers never write to the button text at once.
     */
    private MyCount mc;
    /**
     * Phone number from the launching Intent. getBindCaptcha sends this field, not the text shown
     * in input_phone.
     */
    private String phoneNum = "";
    private String captcha = "";

    private int retrySeconds = 0;// 秒


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UparkingApplication.getInstance().addActivity(this);
        setContentView(R.layout.packagebindtoken_activity);
        mContxt = this;
        initView();
        init();
    }

    private void initView() {
        input_phone = (TextView) findViewById(R.id.edit_phone);
        input_ticket = (EditText) findViewById(R.id.edit_ticket);
        btn_getTicket = (Button) findViewById(R.id.btn_getTicket);
        btn_next = (Button) findViewById(R.id.btn_next);
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void init() {
        // Defaults when an extra is absent: toHome becomes true and retrySeconds becomes 60. A
        // missing "phoneNum" extra leaves phoneNum null, and the phone TextView then shows empty
        // text.
        toHome = getIntent().getBooleanExtra("toHome", true);
        phoneNum = getIntent().getStringExtra("phoneNum");
        captcha = getIntent().getStringExtra("captcha");
        retrySeconds = getIntent().getIntExtra("retrySeconds", 60);
        input_phone.setText(phoneNum);
        userControl = new UserControl(true, MiniApp.mContext);
        btn_getTicket.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        layout_top_left.setOnClickListener(this);
        tv_title.setText("验证");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            case R.id.btn_next:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // Checks run in a fixed order and stop at the first failure: empty phone, phone
                // format, empty code, then connectivity. Only then is the server contacted.
                String phone = input_phone.getText().toString().trim();
                String ticket = input_ticket.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showToast(this, "请输入手机号码！");
                    return;
                }
                if (!CheckUtil.isPhoneNum(phone)) {
                    ToastUtil.showToast(this, "请检查手机号码是否正确！");
                    return;
                }
                if (StringUtil.isEmpty(ticket)) {
                    ToastUtil.showToast(this, "请输入验证码！");
                    return;
                }

                if (!NetworkStatus.isNetworkConnected(MiniApp.mContext)) {
                    ToastUtil.showToast(MiniApp.mContext, getString(R.string.NET_ERROR));
                    return;
                }

                userControl.checkWithdrawCaptcha(phone, ticket, new UserCallBack() {
                    @Override
                    public void onCheckWithdrawCaptcha(boolean isSuccess, int code, String message, CheckWithdrawCaptchaBack backBean) {
                        super.onCheckWithdrawCaptcha(isSuccess, code, message, backBean);
                        // Both a success flag and a non-null context are required, so a success
                        // reply without a body falls through to the toast with the server message.
                        if (isSuccess && backBean.getContext() != null) {
                            Intent intent = new Intent(PackageBindTokenActivity.this, PackageBindActivity.class);
                            startActivity(intent);
                            // Finishing here takes this screen off the back stack, so Back from
                            // the bind screen does not return to code entry.
                            finish();
                        } else {
                            ToastUtil.showToast(MiniApp.mContext, message);
                        }

                    }
                });

                break;
            case R.id.btn_getTicket:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                getBindCaptcha(phoneNum);
                break;
        }
    }


    /**
     * 获取验证码
     *
     * @param phoneNo
     */
    private void getBindCaptcha(String phoneNo) {
        userControl.getWithdrawCaptcha(phoneNo, new UserCallBack() {
            @Override
            public void onGetWithdrawCaptcha(boolean isSuccess, int code,
                                             String message, CaptchaCallback backBean) {
                super.onGetRegisterCaptcha(isSuccess, code, message, backBean);
                // A reply without a body or with retrySeconds of 0 counts as a failed request: the
                // button stays clickable and no countdown starts.
                if (backBean != null && backBean.getContext() != null &&
                        backBean.getContext().getRetrySeconds() != 0) {
                    if (HttpUtil.isHttpRstSuccess(backBean.getCode())) {
                        ToastUtil.showToast(MiniApp.mContext, "短信验证码已下发,请注意查收");
                        // The button is disabled only when the result code is a success.
                        // MyCount.onFinish is what makes it clickable again.
                        btn_getTicket.setClickable(false);
                        if (backBean.getContext() != null) {
                            if (!StringUtil.isEmpty(backBean.getContext().getCaptcha())) {
                                // If the server sends the code back in the reply, it is filled
                                // into the input so the user does not have to type it.
                                input_ticket.setText(backBean.getContext().getCaptcha());
                            }
                        }

                    } else {
                        ToastUtil.showToast(MiniApp.mContext, backBean.getMessage());
                    }
                    // The countdown also starts when the result code is not a success, as long as
                    // retrySeconds is non-zero; in that case the button stays clickable while it
                    // runs.
                    if (mc != null) {
                        mc.cancel();
                    }
                    // Seconds are turned into milliseconds with one-second ticks. For example, a
                    // retrySeconds of 60 gives 60000 ms and about 60 tick callbacks before
                    // onFinish.
                    mc = new MyCount(backBean.getContext().getRetrySeconds() * 1000, 1000);
                    mc.start();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, "获取验证码失败:" + message);
                    btn_getTicket.setClickable(true);
                }
            }
        });
    }


    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_getTicket.setText("重新获取验证码");
            btn_getTicket.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms remaining shows as "59秒" and the label never
            // reads the full starting value.
            btn_getTicket.setText((millisUntilFinished / 1000) + "秒");
        }
    }


    public void kill() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick and onFinish calls from touching the button of a finished
        // screen.
        if (mc != null) {
            mc.cancel();
        }
        // A newer instance may already have replaced the static reference in its onCreate; the
        // check keeps this teardown from erasing that newer one.
        if (mContxt == this) {
            mContxt = null;
        }
        super.onDestroy();
    }

    public static PackageBindTokenActivity getIntance() {
        return mContxt;
    }


}
