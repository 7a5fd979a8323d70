/*
 * Shows one submitted feedback item passed in the intent and, when a support phone number is
 * supplied, offers a top-right button that places a call to it. The number travels from the
 * "phone" extra into the tag of img_top_right, and both the permission flow and the dialog read it
 * back from there. The back key and the top-left control both just close the screen.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.MyAdviseInfo;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.widget.MyDialog;

import io.reactivex.functions.Consumer;

/**
 * 我的反馈详情
 *
 */
public class MyAdviseDetailActivity extends BaseActivity {

    private FrameLayout layout_top_left;
    private TextView tv_title;

    private UserControl userControl;
    private TextView txt_advise;
    private ImageView img_top_right;
    private FrameLayout layout_top_right;

    private String phone;
    //列表item数据
    private String adviseId;
    private String advise;
    private MyAdviseInfo adviseInfo;

    /**
     * Dialog and builder for showDialDialog, built on its first call and reused after that.
     */
    Dialog exitdialog ;
    MyDialog.Builder exitBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.myadvisedetail_activity);
        this.initView();
        this.init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) this
                .findViewById(R.id.layout_top_left);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        img_top_right = (ImageView) this.findViewById(R.id.img_top_right);
        // Visibility is settled in init, which hides the icon again when no phone number was
        // passed.
        img_top_right.setVisibility(View.VISIBLE);
        layout_top_right = (FrameLayout) this
                .findViewById(R.id.layout_top_right);

        txt_advise = (TextView) this.findViewById(R.id.txt_advise);
    }


    private void init() {

        //获取activity传递的参数
        phone = this.getIntent().getStringExtra("phone");
        //列表item数据
        adviseInfo = (MyAdviseInfo)this.getIntent().getSerializableExtra("adviseObj");

        if(adviseInfo != null){

            txt_advise.setText(adviseInfo.getContent());
        }

        if(StringUtil.isEmpty(phone)){
            img_top_right.setVisibility(View.GONE);
        }else{
            img_top_right.setVisibility(View.VISIBLE);
            img_top_right.setTag(phone);
            img_top_right.setBackgroundResource(R.drawable.u_cs_call);
            // The click listener is attached only when there is a number, so the call path never
            // starts without one.
            layout_top_right.setOnClickListener(this);
        }
        layout_top_left.setOnClickListener(this);
        tv_title.setText("问题详情");

        userControl = new UserControl(true, MiniApp.mContext);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                if(CheckUtil.isFastDoubleClick())return;
                exit();
                break;
            case R.id.layout_top_right:
                if(CheckUtil.isFastDoubleClick())return;
                // Also rejects an empty tag before any permission is requested.
                if(StringUtil.isEmpty((String) img_top_right.getTag()))return;
                askPression();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is called, and the key is then still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        this.finish();
    }

    /**
     * Requests CALL_PHONE at runtime; when granted, ACTION_CALL dials the trimmed tag number
     * directly, otherwise a short toast reports the refusal.
     */
    private void askPression() {
        RxPermissions rxPermissions = new RxPermissions(MyAdviseDetailActivity.this);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

                if (aBoolean) {//判断是否有权限
                    String phoneUrl = "tel:" + img_top_right.getTag().toString().trim();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneUrl));
                    startActivity(intent);
                } else {
                    Toast.makeText(MiniApp.mContext, "电话权限被拒绝~", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * 显示是否打电话
     */
    public void showDialDialog(){
        // Builds the dialog only once; later calls just show the cached one if it is not already
        // on screen.
        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(MyAdviseDetailActivity.this);
            exitBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Fast repeat taps on the confirm button are ignored, so only one call intent
                    // is started.
                    if(CheckUtil.isFastDoubleClick()){
                        return;
                    }
                    dialog.dismiss();

                    String phoneUrl = "tel:" + img_top_right.getTag().toString().trim();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneUrl));
                    startActivity(intent);
                }
            });
            exitdialog  =exitBuilder.twoButton("联系客服？", false);
        }
        if (!exitdialog.isShowing()) {
            exitdialog.show();
        }
    }

}
