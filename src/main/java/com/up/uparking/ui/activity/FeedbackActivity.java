/*
 * Lets the user type a complaint or suggestion and submit it through GeneralControl, and
 * optionally call a phone number passed in the "phone" extra. init uses that extra to decide
 * whether the top-right call icon is shown and clickable, and stores the number as the icon's tag.
 * onClick checks the text and the network before submitting, and finishes with RESULT_OK when the
 * server reports success. The call path reads the number back from the tag and dials only after
 * the CALL_PHONE runtime permission is granted.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.general.control.GeneralCallBack;
import com.up.uparking.bll.general.control.GeneralControl;
import com.up.uparking.ui.widget.MyDialog;

import io.reactivex.functions.Consumer;

public class FeedbackActivity extends BaseActivity {

    private FrameLayout layout_top_left;
    private TextView tv_title;
    private EditText re_editext;
    private ImageView img_top_right;
    private FrameLayout layout_top_right;
    private Button tv_submit;
    /**
     * Confirmation dialog built once by showDialDialog and reused on later calls.
     */
    Dialog exitdialog;
    /**
     * Stays null until showDialDialog first runs; the null check there decides whether the dialog
     * still has to be built.
     */
    MyDialog.Builder exitBuilder = null; // 加入判空
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        initView();
        init();
    }

    private void initView() {
        // ^_^ 提交
        tv_submit = (Button) findViewById(R.id.tv_submit);

        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // ^_^  投诉编辑框
        re_editext = (EditText) findViewById(R.id.re_editext);

        // ^_^ 右侧图
        img_top_right = (ImageView) findViewById(R.id.img_top_right);
        img_top_right.setVisibility(View.VISIBLE);
        layout_top_right = (FrameLayout) findViewById(R.id.layout_top_right);

    }

    private void init() {
    	//**** Tag中存储手机号 ****
        String tag = getIntent().getStringExtra("phone");
        tag = getIntent().getStringExtra("phone");
        if(StringUtil.isEmpty(tag))
        	img_top_right.setVisibility(View.GONE);
        else{
        	img_top_right.setVisibility(View.VISIBLE);
        	img_top_right.setTag(tag);
        	img_top_right.setBackgroundResource(R.drawable.u_cs_call);
        	layout_top_right.setOnClickListener(this);
        }


        tv_submit.setOnClickListener(this);
        layout_top_left.setOnClickListener(this);
        tv_title.setText("投诉建议");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // -快速点击
                if(CheckUtil.isFastDoubleClick()) return;
                String reason = re_editext.getText().toString();
                if (StringUtil.isEmpty(reason)) {
                    ToastUtil.showToast(this, "意见不能为空");
                    return;
                }
                // Without a connection nothing is sent and only the toast below is shown.
                boolean networkStatus = NetworkStatus.isNetworkConnected(this);
                if (networkStatus) {
                    GeneralControl control = new GeneralControl(true, MiniApp.mContext);
                    control.feedback("", reason, new GeneralCallBack() {
                        @Override
                        public void onFeedback(boolean success, int retcode,
                                               String msg) {
                            super.onFeedback(success, retcode, msg);
                            // RESULT_OK lets the opening screen tell that the feedback was
                            // accepted. On failure the server message is appended to the toast and
                            // the screen stays open for another try.
                            if (success) {
	    						ToastUtil.showToast(FeedbackActivity.this, "提交成功!");
								setResult(Activity.RESULT_OK);
								finish();
							} else {
								ToastUtil.showToast(FeedbackActivity.this,
										"提交失败:" + msg);
							}
                        }
                    });
                } else {
                    ToastUtil.showToast(this, "请连接网络!");
                }
                break;

            case R.id.layout_top_left:
                finish();
                break;
            case R.id.layout_top_right:
            	// -快速点击
                if(CheckUtil.isFastDoubleClick()) return;
                // A missing or empty tag means there is no number, so no permission is asked for.
                if(StringUtil.isEmpty((String)img_top_right.getTag()))
                	return;
                askPression();
                break;
            default:
                break;
        }
    }

    /**
     * 拨打电话
     * 运行时权限
     */
    private void askPression(){
        // RxPermissions emits a Boolean for the request, and the call is placed only when it is
        // true.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The tag is trimmed before the URI is built; a tag of "123 " gives
                            // "tel:123".
                            String num = "tel:" + img_top_right.getTag().toString().trim();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(num));
                            FeedbackActivity.this.startActivity(intent);
                        } else {
                            Toast.makeText(MiniApp.mContext,"电话权限被拒绝~",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 物业电话
     */
    public void showDialDialog() {
        // The builder and dialog are created only on the first call; later calls reuse the same
        // dialog.
        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(this);
            exitBuilder.setNegativeButton("否",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(
                    "是",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -快速点击
                            if (CheckUtil.isFastDoubleClick())
                                return;
                            dialog.dismiss();
                            String num = "tel:" + img_top_right.getTag().toString().trim();
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse(num));
                            startActivity(intent);
                        }
                    });

            exitdialog = exitBuilder.twoButton("联系客服？", false);
        }
        // Showing the dialog only when it is hidden keeps repeated calls from re-showing an open
        // dialog.
        if (!exitdialog.isShowing()) {
            exitdialog.show();
        }
    }
}
