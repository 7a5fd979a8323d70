/*
 * Lets the user enter a referrer's phone number and save it through UserControl. onCreate inflates
 * the layout, binds the views in initView, then wires the listeners in init, so init depends on
 * initView having run first. A save click trims the input, rejects an empty value, checks
 * connectivity, then shows a wait dialog and disables the button until the asynchronous callback
 * arrives. On success the trimmed value goes back to the caller as the "referrer" extra with
 * RESULT_OK, and the screen closes.
 */
package com.up.uparking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.customView.WaitProgressUtil;

public class ModifyReferrerActivity extends BaseActivity {

    private FrameLayout layout_top_left;
    private TextView tv_title;

    private Button btn_save;
    private EditText inputReferrer;

    /**
     * Created in init with this activity; it sends the modify-referrer request and reports the
     * outcome through a UserCallBack.
     */
    private UserControl  userControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifyreferrer_activity);
        initView();
        init();
    }


    private void initView() {
        inputReferrer = (EditText) findViewById(R.id.edit_phone);
        btn_save = (Button) findViewById(R.id.btn_save);
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("推荐人");
    }

    private void init() {
        userControl = new UserControl(true,this);
        // The activity itself listens for both controls, and onClick tells them apart by view id.
        btn_save.setOnClickListener(this);
        layout_top_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick())
                    return;
                finish();
                break;

            case R.id.btn_save:
                if (CheckUtil.isFastDoubleClick())
                    return;
    			
                // Trimmed so that surrounding spaces are neither checked nor sent, and the value
                // returned to the caller matches what was sent.
                final String referrer = inputReferrer.getText().toString().trim();
                if (StringUtil.isEmpty(referrer)) {
                    ToastUtil.showToast(this, "请输入推荐人的手机号码!");
                    return;
                } 
    			
                if (NetworkStatus.isNetworkConnected(this)) {
                    final WaitProgressUtil progress = new WaitProgressUtil(this);
                    progress.showWait("请稍候..");
                    // Disabled while the request is in flight so a second save cannot start
                    // another request; the callback re-enables it on both success and failure.
                    btn_save.setClickable(false);
                    userControl.modifyReferrer(referrer,new UserCallBack() {
                        @Override
                        public void onModifyReferrer(boolean success,int errorCode,String message){
                            super.onModifyReferrer(success,errorCode,message);
                            // The wait dialog is dismissed before the outcome is checked, so it
                            // closes whether or not the save succeeded.
                            progress.dismiss();
                            btn_save.setClickable(true);
                            if(success){
                                ToastUtil.showToast(MiniApp.mContext,"推荐人保存成功!");
                                Intent intent = new Intent();
                                // The caller receives the same trimmed string that was sent, under
                                // the key "referrer".
                                intent.putExtra("referrer",referrer);
                                setResult(Activity.RESULT_OK,intent);
                                finish();
                            }else{
                                // On failure the screen stays open with the input intact, so the
                                // user can correct it and save again.
                                ToastUtil.showToast(MiniApp.mContext,message);
                            }
                        }
                    });
                } else {
                    // Offline, no request is sent and the button was never disabled, so the user
                    // can simply retry.
                    ToastUtil.showToast(this, getString(R.string.NET_ERROR));
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result, so the caller sees no referrer change.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
