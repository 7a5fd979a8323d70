/*
 * Shows the user's coupon list. onCreate sets up the title bar and the list, then init creates a
 * UserControl and requests the coupons. The callback either fills MyCouponsInfoAdapter or shows a
 * no-data message. The right title button opens the usage rules in PosterActivity, and the left
 * one closes the screen.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.MyCouponsListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.adapter.MyCouponsInfoAdapter;

/**
 * @ClassName MyCouponsListActivity.java
 * @Description 优趴券列表页面
 */
public class MyCouponsListActivity extends BaseActivity
{
    private FrameLayout layout_top_left;
    private TextView tv_title;
    private TextView but_top_right;
    private MyCouponsInfoAdapter couponsAdapter;
    private ListView couponsListView;

    private UserControl userControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView; the layout supplies its own title bar instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycouponslist_activity);
        // initView must run first, because init attaches listeners to the views it finds and
        // writes text into them.
        initView ();
        init();
    }

    /**
     * 初始化UI
     */
    private void  initView ()
    {
        layout_top_left = findViewById(R.id.layout_top_left);
        tv_title = findViewById(R.id.tv_title);
        but_top_right = findViewById(R.id.but_top_right);
        // This screen uses the right title button as the usage-rules link, so it is made visible
        // here.
        but_top_right.setVisibility(View.VISIBLE);

        couponsListView = ( ListView ) findViewById(R.id.myCouponsListView);
        couponsAdapter = new MyCouponsInfoAdapter(this);
        couponsListView.setAdapter(couponsAdapter);
        // Prepared before init sends the request, because the response handler may call setNoData.
        initErrorLayout(this);
    }

    /**
     * 设置页面
     */
    private void init()
    {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("优趴券");

        but_top_right.setText("使用规则");
        but_top_right.setOnClickListener(this);

        userControl = new UserControl(true, MiniApp.mContext);
        getMyCouponsList();
    }

    /**
     * 获取优趴券列表数据
     */
    private void getMyCouponsList ()
    {
        userControl.myCouponsList(new UserCallBack()
        {
            @Override
            public void onMyCouponsList (boolean results, int errorCode, String msg, MyCouponsListBack myCouponsListBack)
            {
                super.onMyCouponsList(results,errorCode,msg,myCouponsListBack);
                // There are three outcomes. A non-empty list goes to the adapter. A successful
                // response whose list is null or empty shows the no-data text. A failed or empty
                // response only toasts the server message and leaves the list as it was.
                if (results && myCouponsListBack != null && myCouponsListBack.getContext() != null)
                {
                    if (myCouponsListBack.getContext() != null && myCouponsListBack.getContext().getList() != null)
                    {
                        if (myCouponsListBack.getContext().getList().size() > 0)
                        {
                            couponsAdapter.setList(myCouponsListBack.getContext().getList());
                        }else {
                            setNoData(null,"暂无优趴券~");
                        }
                    } else {
                        setNoData(null,"暂无优趴券~");
                    }
                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                // Taps that CheckUtil reports as a fast double click are dropped, so one gesture
                // cannot act twice.
                if (CheckUtil.isFastDoubleClick())
                {
                    return;
                }
                finish();
                break;
            case R.id.but_top_right:
                if (CheckUtil.isFastDoubleClick())
                {
                    return;
                }
                // PosterActivity receives the page title in the "title" extra and the rules URL in
                // the "path" extra.
                Intent i = new Intent(MyCouponsListActivity.this, PosterActivity.class);
                i.putExtra("title", "使用规则");
                i.putExtra("path", NetRequestURL.couponsProtocol);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e("DEVTAG","onDestroy!");
    }
}
