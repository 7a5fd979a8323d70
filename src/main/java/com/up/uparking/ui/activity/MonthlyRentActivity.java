/*
 * Lists the user's monthly-rental parking spaces, fetched through ParkingControl and shown in a
 * ListView by MonthlyRentInfoAdapter. init starts the first fetch right after initView has set up
 * the list, the adapter and the error layout. The callback fills the adapter and, when the list is
 * empty, shows a no-data message. The right-hand title button opens MonthlyParkListActivity to
 * search for parks, and a RESULT_OK result with request code 9001 fetches the list again.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.MyMonthlyRentInfoBack;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.ui.adapter.MonthlyRentInfoAdapter;

public class MonthlyRentActivity extends BaseActivity {

    private FrameLayout layout_top_left,layout_top_right;
    private TextView tv_title,but_top_right;
    private ListView rentListView;
    private MonthlyRentInfoAdapter rentAdapter;
    private ParkingControl parkControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthlyrent_activity);
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        but_top_right = (TextView) findViewById(R.id.but_top_right);
        // The right-hand title text is made visible here; init sets its label, and the click goes
        // to its enclosing layout_top_right.
        but_top_right.setVisibility(View.VISIBLE);
        layout_top_right = (FrameLayout) findViewById(R.id.layout_top_right);
        rentListView = (ListView)findViewById(R.id.rentListView);
        rentAdapter = new MonthlyRentInfoAdapter(this);
        rentListView.setAdapter(rentAdapter);
        // Runs before init starts the first fetch, so the callback's later setNoData call comes
        // after this setup.
        initErrorLayout(this);
    }

    private void init() {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("月租车位");
        but_top_right.setText("查找");
        layout_top_right.setOnClickListener(this);
        // Uses the application context rather than this activity.
        parkControl = new ParkingControl(true,MiniApp.mContext);
        myMonthlyRentInfo();
    }

    private void myMonthlyRentInfo(){
        // Asynchronous; the outcome arrives in onMyMonthlyRentInfo, and each call, including a
        // reload, replaces the adapter's list on success.
        parkControl.myMonthlyRentInfo(new ParkingCallBack(){
            @Override
            public void onMyMonthlyRentInfo(boolean success,int errorCode,String message,MyMonthlyRentInfoBack back){
                super.onMyMonthlyRentInfo(success,errorCode,message,back);
                if(success){
                    // Each level is null-checked; if any level is null on success, the adapter
                    // keeps its current list and no message appears.
                    if(back!= null && back.getContext() != null && back.getContext().getList() != null){
                        rentAdapter.setList(back.getContext().getList());
                        // An empty list is still handed to the adapter before the no-data message
                        // is shown.
                        if(back.getContext().getList().size() == 0){
                            setNoData(null,"无您的月租车位信息~");
                        }
                    }
                }else {
                    // On failure the server message is shown and the list already on screen is
                    // left as it is.
                    ToastUtil.showToast(MiniApp.mContext,message);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick())
                    return;
                exit();
                break;

            case R.id.layout_top_right:
                if (CheckUtil.isFastDoubleClick())
                    return;
                // Started with startActivity, not for a result.
                Intent intent = new Intent(this,MonthlyParkListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // Only RESULT_OK together with request code 9001 triggers a fetch; any other result is
            // ignored.
            if(requestCode == 9001){
                myMonthlyRentInfo();
            }
        }
    }
}
