/*
 * Shows the user's cars, keeps a stored default plate in line with the server list, and lets the
 * user add cars or switch the list into edit mode. init fetches the list through UserControl. The
 * callback makes the first car the default when no default is stored or the stored one is no
 * longer in the list, then fills CarInfoAdapter. Adding goes through CarAddActivity with request
 * code 230, and a returned CarInfo is appended to the list and marks it as changed. On leaving, a
 * changed list is returned with RESULT_OK as a "carList" array of plate strings; otherwise the
 * activity simply finishes.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CarInfo;
import com.up.uparking.bll.user.bean.MyCarListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.adapter.CarInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarListActivity extends BaseActivity {

    private FrameLayout layout_top_left;
    private FrameLayout layout_top_right;
    private TextView tv_title;
    private TextView  but_top_right;

    private ListView carListView;
    private CarInfoAdapter carAdapter;
    private Button btn_add;

    private int mBeginPage = 1;
    private long lastRefreshTime = 0;
    private UserControl userControl;

    /**
     * Set only by a successful add in onActivityResult; exit uses it to decide whether to return
     * the plate list.
     */
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carlist_activity);
        initView();
        init();
    }

    private void initView(){
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);

        but_top_right = (TextView) findViewById(R.id.but_top_right);
        // The right-hand top text serves as the edit/done toggle label and is hidden by default in
        // the layout until made visible here.
        but_top_right.setVisibility(View.VISIBLE);

        layout_top_right = (FrameLayout) findViewById(R.id.layout_top_right);
        carListView = (ListView) findViewById(R.id.carListView);
        carAdapter = new CarInfoAdapter(this);
        carListView.setAdapter(carAdapter);

        btn_add = (Button) findViewById(R.id.btn_add);
        initErrorLayout(this);
    }

    private void init(){
        layout_top_left.setOnClickListener(this);
        tv_title.setText("车辆管理");

        but_top_right.setText("编辑");
        layout_top_right.setOnClickListener(this);

        btn_add.setOnClickListener(this);
        userControl = new UserControl(true, MiniApp.mContext);
        getCarList(mBeginPage);
    }

    private void getCarList(int pageno){
        // Fetches the whole car list in one call; the adapter is filled only when the callback
        // fires.
        userControl.myCarList(new UserCallBack(){
            public void onMyCarList(boolean isSuccess, int errorcode, String message, MyCarListBack bean) {
                super.onMyCarList(isSuccess, errorcode, message, bean);
                if (isSuccess) {
                    if (bean != null && bean.getContext() != null) {
                        // Examples: with no stored default and a list [B, C], B is saved. With
                        // stored A and list [B, A], A is found and kept. With stored A and list
                        // [B, C], B replaces it. With an empty list nothing is saved and any
                        // stored value is left as it is.
                        String default_car_num = userControl.getDefaultCarNum();
                        if (StringUtil.isEmpty(default_car_num)) {
                            if (bean.getContext().getCarList().size() > 0) {
                                userControl.saveDefaultCarNum(bean.getContext().getCarList().get(0).getCarNumber());
                            }
                        } else {
                            boolean isExist = false;
                            // The scan does not stop at the first match; only whether any plate
                            // matched affects the outcome.
                            for (int j = 0; j < bean.getContext().getCarList().size(); j++) {
                                if (!StringUtil.isEmpty(default_car_num) && default_car_num.equals(bean.getContext().getCarList().get(j).getCarNumber())){
                                    isExist = true;
                                }
                            }
                            if (!isExist && bean.getContext().getCarList().size() > 0) {
                                userControl.saveDefaultCarNum(bean.getContext().getCarList().get(0).getCarNumber());
                            }
                        }
                        // Replaces the adapter contents with the server list, which is also the
                        // source for the plates returned by exit.
                        carAdapter.setList(bean.getContext().getCarList());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                exit();
                break;
            case R.id.btn_add:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                Intent in = new Intent(CarListActivity.this, CarAddActivity.class);
                // 230 is the request code that onActivityResult matches to accept a new car.
                startActivityForResult(in, 230);
                break;
            case R.id.layout_top_right:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // The label always names the action the next tap performs: it switches to the done
                // text while the adapter is in edit mode and back to the edit text afterwards.
                boolean isEdit = carAdapter.isEditStatus();
                if (!isEdit) {
                    but_top_right.setText("完成");
                } else {
                    but_top_right.setText("编辑");
                }
                carAdapter.setEditStatus(!isEdit);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 230 is handled; any other result leaves the list and
        // isChanged untouched.
        if(resultCode == RESULT_OK && requestCode == 230) {
            CarInfo newCar = (CarInfo) data.getSerializableExtra("carInfo");
            if (newCar != null) {
                isChanged = true;
                // The new car is appended locally; the list is not fetched again from the server.
                carAdapter.add(newCar);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exit finishes the activity, and the key event still goes on to the superclass
            // afterwards.
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no change, the activity finishes without setting a result. After an add, if the adapter
     * holds plates X and Y, the result carries ["X", "Y"] under "carList". The cast holds because
     * carList is created as an ArrayList.
     */
    private void exit() {
        if (!isChanged) {
            this.finish();
        } else {
            Intent intent = new Intent();
            List<String> carList = new ArrayList<>();
            if (carAdapter != null && carAdapter.getList() != null && carAdapter.getCount() > 0) {
                for (int i = 0; i < carAdapter.getList().size(); i++) {
                    carList.add(carAdapter.getList().get(i).getCarNumber());
                }
            }
            intent.putStringArrayListExtra("carList", (ArrayList<String>) carList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
