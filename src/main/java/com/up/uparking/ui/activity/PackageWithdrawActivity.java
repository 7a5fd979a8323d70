/*
 * Handles withdrawing money from the wallet. It reads the balance, binding type and account from
 * the launching Intent and shows the balance. On btn_ok it checks the typed amount against that
 * balance and sends it through AccountControl.withdrawWallet. A successful withdrawal returns
 * RESULT_OK to the caller and closes the screen. Tapping txt_total copies the whole-number part of
 * the balance into the input. The balance field is filled once in init and is read again by both
 * click paths in onClick.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.account.control.AccountControl;

//钱包提现
public class PackageWithdrawActivity extends BaseActivity {

    private TextView tv_title;
    private FrameLayout layout_top_left;
    private RelativeLayout ry_zhifubao, ry_weixin;
    private TextView txt_weixin, txt_zhifubao, txt_balance, txt_total;
    private Button btn_ok;
    private EditText input_jine;

    private AccountControl accountControl;

    /**
     * Holds the balance text with the unit removed, so "12.50元" is stored as "12.50" and can be
     * parsed and cut at the decimal point.
     */
    private String balance = "";
    private int bindingType = 0;//3为微信，2为支付宝
    private String account = "";//微信或者支付宝账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packagewithdraw_activity);
        initView();
        init();
    }

    private void initView() {
        layout_top_left = findViewById(R.id.layout_top_left);
        tv_title = findViewById(R.id.tv_title);
        ry_weixin = findViewById(R.id.ry_weixin);
        ry_zhifubao = findViewById(R.id.ry_zhifubao);
        txt_weixin = findViewById(R.id.box_weixin);
        txt_zhifubao = findViewById(R.id.box_zhifubao);
        txt_balance = findViewById(R.id.txt_balance);
        txt_total = findViewById(R.id.txt_total);
        input_jine = findViewById(R.id.input_jine);
        btn_ok = findViewById(R.id.btn_ok);
    }

    private void init() {
        balance = getIntent().getStringExtra("balance");
        // The unit character is stripped here so that the later Double.parseDouble and substring
        // calls work on digits only.
        balance = balance.replace("元", "");
        bindingType = getIntent().getIntExtra("bindingType", 0);
        account = getIntent().getStringExtra("account");
        // The hint line is shown only when a balance string remains after stripping.
        if (!StringUtil.isEmpty(balance)) {
            txt_balance.setText("当前可用余额" + balance + "元,最小提现金额1元");
        }

        // Type 3 hides ry_weixin and writes the account into txt_weixin, and type 2 does the same
        // for the other pair. Any other value leaves both rows untouched.
        if (bindingType == 3) {
            ry_weixin.setVisibility(View.GONE);
            txt_weixin.setText(account);
        } else if (bindingType == 2) {
            ry_zhifubao.setVisibility(View.GONE);
            txt_zhifubao.setText(account);
        }

        // This activity handles the back, confirm and fill-all clicks itself through onClick.
        layout_top_left.setOnClickListener(this);
        tv_title.setText("提现");
        btn_ok.setOnClickListener(this);
        txt_total.setOnClickListener(this);
        accountControl = new AccountControl(true, MiniApp.mContext);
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
            case R.id.btn_ok:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // The text is trimmed, so input made only of spaces counts as empty.
                String inputMoney = input_jine.getText().toString().trim();
                if (StringUtil.isEmpty(inputMoney)) {
                    ToastUtil.showToast(MiniApp.mContext, "请输入提现金额!");
                    return;
                } else {
                    Double jine;
                    try {
                        // Input that is not a number, such as "abc", gets the same prompt as empty
                        // input.
                        jine = Double.parseDouble(inputMoney);
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(MiniApp.mContext, "请输入提现金额!");
                        return;
                    }
                    // The limit is checked on doubles. With a balance of "12.50", an input of 13
                    // is refused while exactly 12.50 is allowed.
                    Double allJine = Double.parseDouble(balance);
                    if (jine > allJine) {//输入的金额大于可用余额
                        ToastUtil.showToast(MiniApp.mContext, "提现金额不能大于可用余额!");
                        return;
                    }
                    // The trimmed text is sent exactly as typed, not the parsed double, so "5.0"
                    // goes out as "5.0".
                    accountControl.withdrawWallet(inputMoney, new AccountCallBack() {
                        @Override
                        public void onWithdrawWallet(boolean success, int status, String message) {
                            super.onWithdrawWallet(success, status, message);
                            if (success) {
                                ToastUtil.showToast(MiniApp.mContext, "提现成功!");
                                // RESULT_OK tells the calling screen that the withdrawal went
                                // through.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // On failure the message from the callback is shown to the user
                                // and the screen stays open.
                                ToastUtil.showToast(MiniApp.mContext, message);
                            }
                        }
                    });
                }
                break;
            case R.id.txt_total:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // Only the whole part is copied. A balance of "12.50" puts "12" in the input, and
                // a balance of "12" is copied unchanged.
                if (!balance.contains(".")) {
                    // 不是浮点数,直接赋值
                    input_jine.setText(balance);
                } else {// 是浮点数,只取整数部分
                    String jinez = balance.substring(0, balance.indexOf("."));
                    input_jine.setText(jinez);
                }
                break;
        }
    }
}
