/*
 * Lists the user's submitted feedback together with a support phone number, both fetched from the
 * server in pages through UserControl. The phone number from each response is stored in the tag of
 * img_top_right, which then feeds the call button and the phone extra given to FeedbackActivity,
 * while the adapter receives the number from the response. Adding feedback opens FeedbackActivity
 * for a result, and an OK result reloads from page 1. mBeginPage tracks the page requested last:
 * refresh resets it and load-more advances it.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.MyAdviseListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.AdviseInfoAdapter;
import com.up.uparking.ui.widget.MyDialog;

import io.reactivex.functions.Consumer;

/**
 * 我的反馈列表
 *
 */
public class MyAdviseListActivity extends BaseActivity implements
        XRefreshView.XRefreshViewListener {

    private FrameLayout layout_top_left;
    private TextView tv_title;

    private UserControl userControl;
    private Button btn_add;
    private ImageView img_top_right;
    private FrameLayout layout_top_right;

    // 列表
    private ListView adviseListView;
    private AdviseInfoAdapter adviseAdapter;

    /**
     * 1-based page number of the last request; reset to 1 on refresh and when the feedback screen
     * returns OK.
     */
    private int mBeginPage = 1;

    private XRefreshView refreshView;
    /**
     * Handed to the refresh view as its last refresh time; nothing here updates it, so it stays 0.
     */
    private long lastRefreshTime = 0;

    Dialog exitdialog ;
    MyDialog.Builder exitBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.myadviselist_activity);
        this.initView();
        this.init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) this
                .findViewById(R.id.layout_top_left);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        img_top_right = (ImageView) this.findViewById(R.id.img_top_right);
        layout_top_right = (FrameLayout) this
                .findViewById(R.id.layout_top_right);

        adviseListView = (ListView) this.findViewById(R.id.adviseListView);

        adviseAdapter = new AdviseInfoAdapter(this);
        adviseListView.setAdapter(adviseAdapter);

        refreshView = (XRefreshView) this.findViewById(R.id.refresh_view);
        // Pull to refresh and pull to load more both start disabled, with no automatic refresh;
        // init loads the first page instead.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(this);
        btn_add = (Button) this.findViewById(R.id.btn_add);

    }


    private void init() {

        layout_top_left.setOnClickListener(this);
        tv_title.setText("客服中心");
        img_top_right.setBackgroundResource(R.drawable.u_cs_call);
        layout_top_right.setOnClickListener(this);
        btn_add.setOnClickListener(this);

        userControl = new UserControl(true, MiniApp.mContext);
        // The first page is requested as soon as the listeners are set up.
        myAdviseList(mBeginPage);

    }

    /**
     * 获取我的反馈列表
     */
    private void myAdviseList(int currentIndex){
        // Page size comes from NetRequestURL.limitCount; a failed or empty response leaves the
        // list and the phone button as they were.
        userControl.myAdviseList(currentIndex, NetRequestURL.limitCount, new UserCallBack(){
            @Override
            public void onMyAdviseList(boolean isSuccess, int code, String msg, MyAdviseListBack back) {
                super.onMyAdviseList(isSuccess, code, msg, back);

                if(isSuccess){
                    if(back != null && back.getContext() != null){
                        // The phone icon only becomes visible, and the tag only gets set, when the
                        // response carries a non-empty number; the adapter gets the number either
                        // way.
                        if(!StringUtil.isEmpty(back.getContext().getTelephone())){
                            img_top_right.setVisibility(View.VISIBLE);
                            img_top_right.setTag(back.getContext().getTelephone());
                        }
                        adviseAdapter.setList(back.getContext().getDataList(),back.getContext().getTelephone());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                if(CheckUtil.isFastDoubleClick())return;
                //跳转到意见反馈页面
                Intent intent = new Intent(MyAdviseListActivity.this,FeedbackActivity.class);
                // Forwards the tag value, which holds no string until a list response has set one.
                intent.putExtra("phone", (String) img_top_right.getTag());
                // Request code 2501 must match the check in onActivityResult for the list to
                // reload.
                startActivityForResult(intent,2501);
                break;
            case R.id.layout_top_left:
                if(CheckUtil.isFastDoubleClick())return;
                exit();
                break;
            case R.id.layout_top_right:
                if(CheckUtil.isFastDoubleClick())return;
                if(StringUtil.isEmpty((String) img_top_right.getTag()))return;
                askPression();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result from the feedback screen reloads; a cancelled one keeps the current
        // list.
        if(resultCode == Activity.RESULT_OK && 2501 == requestCode){
            mBeginPage = 1;//重新加载
            myAdviseList(mBeginPage);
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

    @Override
    public void onRefresh() {
        // Starts over from the first page.
        mBeginPage = 1;
        myAdviseList(mBeginPage);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Advances to the next page before requesting it, e.g. from page 1 to page 2.
        mBeginPage += 1;
        myAdviseList(mBeginPage);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    /**
     * Requests CALL_PHONE at runtime; when granted, ACTION_CALL dials the trimmed tag number
     * directly, otherwise a short toast reports the refusal.
     */
    private void askPression() {
        RxPermissions rxPermissions = new RxPermissions(MyAdviseListActivity.this);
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
            exitBuilder = new MyDialog.Builder(MyAdviseListActivity.this);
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
