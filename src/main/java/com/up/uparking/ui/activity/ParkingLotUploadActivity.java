/*
 * Collects a parking lot's details on one screen, uploads its pictures one at a time, then submits
 * the lot record. The location comes in through the intent, and the nearby names shown in the
 * picker list come with it. Tapping submit checks the inputs and stores name, count and fee text
 * in fields. It then starts UploadPicsTask, whose uploadPic(0) uploads a picture and, from each
 * success callback, calls itself for the next one. After the last picture it builds the record
 * from those fields plus the returned file names and submits it. One WheelSelectorWindow is shared
 * by the fee, type and name pickers, and SelectorChanged routes each pick by the view id it was
 * opened with.
 */
package com.up.uparking.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.general.bean.UploadParkingLotImgInfo;
import com.up.uparking.bll.general.control.GeneralCallBack;
import com.up.uparking.bll.general.control.GeneralControl;
import com.up.uparking.bll.parking.bean.LocationInfo;
import com.up.uparking.bll.parking.bean.ParkingLotInfo;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.ui.adapter.ParkingLotImageAdapter;
import com.up.uparking.ui.customView.FullyGridLayoutManager;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场上传
 */

public class ParkingLotUploadActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener , SelectorChangedListener {

    private TextView tv_title;
    private FrameLayout layout_top_left;

    private Button tv_submit;
    private RecyclerView recyclerView;

    /**
     * Holds the local paths of the chosen pictures; onActivityResult replaces its contents and
     * submit reads them through getList.
     */
    private ParkingLotImageAdapter bugsAdapter = null;
    private ParkingControl parkingControl = null;
    private GeneralControl generalControl = null;

    /**
     * Server file names returned by the image upload, added in upload order; getParkingLotObject
     * joins them into the record's file list.
     */
    private List<String> imgIds = new ArrayList<String>();
    /**
     * Local picture paths that uploadPic indexes by position; set from the adapter's list when
     * submit starts.
     */
    private List<String> imgList = new ArrayList<String>();

    /**
     * Location passed in by the caller; submit is refused while it is null, and
     * getParkingLotObject copies most of the record's place fields from it.
     */
    private LocationInfo locationInfo = null;

    private int open_park = 2;// 是否可停临时车(1可以,2不可以)

    private TextView txt_style,txt_name, txt_addr, txt_lat, txt_lon, txt_acc,  txt_yuan1,
            txt_yuan2, txt_yuan3,txt_selectDis;
    private RelativeLayout  ry_style;

    private EditText input_name, input_num;

    private ImageView img_next1;

    /**
     * Order matches getCarType: the entry at index i maps to type i+1, so "医院" at index 4 gives
     * type 5.
     */
    private String[] style_str1 = {"小区", "商业", "露天", "洗车场", "医院", "景区", "行政"};
    /**
     * Options for the three fee pickers; the chosen text is copied into txt_yuan1, txt_yuan2 or
     * txt_yuan3 and later joined into the fee string.
     */
    private String[] yuan_str1 = {"2", "3", "4", "5", "6", "7", "8", "9",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
    private String[] yuan_str2 = {"1", "2", "3", "4", "5", "6", "7", "8"};
    private String[] yuan_str3 = {"1", "2", "3", "4", "5", "6", "7", "8",
            "9", "10"};
    /**
     * Replaced in init by the intent's "discList"; these become the options of the nearby-name
     * picker.
     */
    private List<String> disc_str1=new ArrayList<String>();


    private CheckBox btn_open;

    /**
     * Created on first use by initSelectWindow and then reused by every picker.
     */
    private WheelSelectorWindow selectorWin;

    /**
     * Captured when submit is tapped and read later by getParkingLotObject, after the picture
     * uploads have finished.
     */
    private String name, num, feel;

    /**
     * Bound to the main looper, so notices posted from the upload thread are handled on the UI
     * thread. Cases 1 and 2 only log. Case 3 re-enables submit and shows msg.obj as a toast.
     */
    final Handler handler =new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String content = (String) msg.obj;
                    Logger.e("WENJQ","showPrDialog:"+content);
                    StringUtil.isEmpty(content);
                    break;
                case 2:
                    Logger.e("WENJQ","cancelPrDialog");
                    break;
                case 3:
                    tv_submit.setClickable(true);
                    ToastUtil.showToast(ParkingLotUploadActivity.this, (String) msg.obj);
                    break;
                default:
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkinglotupload_activity);
        // initView runs first because init sets listeners and text on the views it looks up.
        initView();
        init();
    }

    private void initView() {
        tv_submit = (Button) findViewById(R.id.tv_submit);
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Lays the chosen pictures out in a vertical grid of four columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        bugsAdapter = new ParkingLotImageAdapter(this);
        recyclerView.setAdapter(bugsAdapter);
        bugsAdapter.notifyDataSetChanged();

        input_name = (EditText) findViewById(R.id.edit_name);
        input_num = (EditText) findViewById(R.id.edit_num);;
        btn_open = (CheckBox) findViewById(R.id.btn_park);
        btn_open.setOnCheckedChangeListener(this);

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_addr = (TextView) findViewById(R.id.txt_addr);
        txt_lat = (TextView) findViewById(R.id.txt_lat);
        txt_lon = (TextView) findViewById(R.id.txt_lon);
        txt_acc = (TextView) findViewById(R.id.txt_acc);
        ry_style=(RelativeLayout)findViewById(R.id.ry_style);

        txt_yuan1 = (TextView) findViewById(R.id.txt_yuan1);
        txt_yuan2 = (TextView) findViewById(R.id.txt_yuan2);
        txt_yuan3 = (TextView) findViewById(R.id.txt_yuan3);
        txt_selectDis=(TextView)findViewById(R.id.txt_selectDis);
        img_next1=(ImageView)findViewById(R.id.img_next1);
        txt_style=(TextView)findViewById(R.id.txt_style);

        ry_style.setOnClickListener(this);
        txt_yuan1.setOnClickListener(this);
        txt_yuan2.setOnClickListener(this);
        txt_yuan3.setOnClickListener(this);
        txt_selectDis.setOnClickListener(this);
        img_next1.setOnClickListener(this);
    }

    private void init() {
        tv_submit.setOnClickListener(this);
        layout_top_left.setOnClickListener(this);
        tv_title.setText("停车场信息上传");
        // Without a location the screen only shows a toast and stays open; the submit handler
        // checks again and refuses.
        locationInfo = (LocationInfo) getIntent().getSerializableExtra(
                "locationInfo");
        disc_str1 =getIntent().getStringArrayListExtra("discList");

        if (locationInfo != null) {
            txt_name.setVisibility(View.GONE);
            txt_addr.setText("位置:" + locationInfo.getCarportStreet());
            txt_acc.setText("精度:" + locationInfo.getCarportPrecision() + "米");
            txt_lat.setText("纬度:" + locationInfo.getCarportLat());
            txt_lon.setText("经度:" + locationInfo.getCarportLon());
        }else {
            ToastUtil.showToast(this, "抱歉,请返回上一页面定位成功后,再上传");
        }

        // Both controls are built before any click can reach them; generalControl uploads pictures
        // and parkingControl submits the record.
        parkingControl = new ParkingControl(true, MiniApp.mContext);
        generalControl = new GeneralControl(true, MiniApp.mContext);
    }

    @Override
    public void onClick(View v) {
        // Each branch first checks isFastDoubleClick, so a tap that follows too closely on the
        // last one does nothing.
        switch (v.getId()) {
            case R.id.txt_yuan1:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                initSelectWindow();
                // The view id given to setUpData comes back in SelectorChanged, which uses it to
                // decide which view receives the chosen text.
                selectorWin.setUpData(yuan_str1, 6, 5, R.id.txt_yuan1);
                break;
            case R.id.txt_yuan2:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                initSelectWindow();
                selectorWin.setUpData(yuan_str2, 6, 2, R.id.txt_yuan2);
                break;
            case R.id.txt_yuan3:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                initSelectWindow();
                selectorWin.setUpData(yuan_str3, 6, 3, R.id.txt_yuan3);
                break;
            case R.id.ry_style:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                initSelectWindow();
                selectorWin.setUpData(style_str1, 6, 0, R.id.ry_style);
                break;
            case R.id.txt_selectDis:
            // Both views open the same nearby-name list; when it is empty a toast asks the user to
            // type the name instead.
            case R.id.img_next1:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                if(disc_str1.size()==0){
                    ToastUtil.showToast(this, "自动检索周边小区失败,请直接输入,谢谢!");
                    return;
                }
                initSelectWindow();
                // Both taps pass txt_selectDis as the id, so a pick from either one fills the name
                // input.
                selectorWin.setUpData(disc_str1.toArray(new String[disc_str1.size()]), 6, 0, R.id.txt_selectDis);
                break;
            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_submit:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }

                // Checks run in a fixed order: name, space count, location, lot type, then fees.
                // The first one that fails shows its toast and stops the submit.
                name = input_name.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    ToastUtil.showToast(this, "请输入该停车场所属的小区或商厦名称");
                    return;
                }
                num = input_num.getText().toString().trim();
                if (StringUtil.isEmpty(num)) {
                    ToastUtil.showToast(this, "请输入车位数量");
                    return;
                }
                if (locationInfo == null) {
                    ToastUtil.showToast(this, "抱歉,请返回上一页面定位成功后,再上传");
                    return;
                }
                if(getCarType()==0){
                    ToastUtil.showToast(this, "请选择车场类型");
                    return;
                }
                if(StringUtil.isEmpty(num)){
                    ToastUtil.showToast(this, "请输入车位数量");
                    return;
                }
                String fee1 = txt_yuan1.getText().toString().trim();
                String fee2 = txt_yuan2.getText().toString().trim();
                String fee3 = txt_yuan3.getText().toString().trim();
                // The submit is refused only when all three fees are still "xx". If only some are
                // set, the "xx" text goes into the fee string as it is.
                if (fee1.equals("xx") && fee2.equals("xx") && fee3.equals("xx")) {
                    ToastUtil.showToast(this, "请完善停车资费说明");
                    return;
                }
                // Example: 5, 2 and 3 give "5元/次;2小时后,每小时3元".
                feel = txt_yuan1.getText().toString().trim() + "元/次;"
                        + txt_yuan2.getText().toString().trim() + "小时后,每小时"
                        + txt_yuan3.getText().toString().trim() + "元";
                if (NetworkStatus.isNetworkConnected(this)) {

                    // Submit is disabled before the upload starts, so a second tap does nothing.
                    // The no-picture, unreadable-picture, upload-failure and commit-result paths
                    // turn it back on.
                    tv_submit.setClickable(false);
                    uploadPicContent();

                } else {
                    ToastUtil.showToast(this, "请连接网络!");
                }
                break;
            default:
                break;
        }
    }

    private void uploadPicContent() {
        if (bugsAdapter.getList() != null && bugsAdapter.getList().size() > 0) {
            // Names from an earlier, failed attempt are cleared so a retry starts with an empty
            // list.
            if (imgIds.size() > 0) {
                imgIds.clear();
            }
            // With no pictures the upload never starts, and submit is turned back on right away.
            imgList = bugsAdapter.getList();
            new UploadPicsTask().execute();
        } else {
            ToastUtil.showToast(this, "请上传停车场图片");
            tv_submit.setClickable(true);
        }
    }

    /**
     * AsyncTask runs doInBackground off the main thread, so the first picture is read and
     * compressed there.
     */
    private class UploadPicsTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Only the first upload starts here; each later one is started from the previous
            // upload's success callback.
            return uploadPic(0);
        }

        @Override
        protected void onPostExecute(Integer result) {

        }
    }

    /**
     * Uploads the picture at pos and, on success, moves on to pos+1 until the list ends, then
     * commits the record. Every path returns 1, so the task's result carries no outcome; results
     * are reported through handlerNotify, toasts and the submit button.
     */
    private int uploadPic(final int pos) {
        // A pos past the end, or an empty list, does no upload and only turns submit back on.
        if (imgList != null && imgList.size() > 0 && pos < imgList.size()) {
            String imgPath = imgList.get(pos);
            // Example: the first of three pictures sends "图片上传中1/3" with code 1.
            handlerNotify(1, "图片上传中" + (pos + 1) + "/" + imgList.size());
            Bitmap bitmap = ImageUtil.readBitmap(imgPath);
            // An unreadable picture sends code 2 and then code 3; case 3 turns submit back on and
            // shows the picture's 1-based number. No later pictures are uploaded.
            if(bitmap==null){
                handlerNotify(2, "");
                handlerNotify(3, "抱歉,您选中的第" + (pos + 1) + "张图片为非法图片,请删除后重新选择!");
                return 1;
            }
            byte[] bytes = ImageUtil.bitmapToBytes(bitmap);
            Log.e("WENJQ", "OldBytesSize:" + bytes.length);
            // The limit is 1024 × 800 = 819200 bytes. A larger picture is compressed again from
            // its file path and does not reuse these bytes.
            if (bytes.length > 1024 * 800) {
                bytes = ImageUtil.compressImage2Bytes(imgPath, 800, 1000, 800);
            }
            // Recycled only after its bytes have been taken; the compress path reads from the
            // file, so it does not need this bitmap.
            bitmap.recycle();
            Log.e("WENJQ", "NewBytesSize:" + bytes.length);
            Log.e("WENJQ", "uploadPic11");
            generalControl.uploadImgFile(bytes,
                    new GeneralCallBack() {
                        @Override
                        public void onUploadImgFile(boolean isOk, int retCode,
                                                    String retMsg, UploadParkingLotImgInfo listData) {
                            super.onUploadImgFile(isOk, retCode, retMsg, listData);
                            // A success with null data adds no name but still goes on to the next
                            // picture.
                            if (isOk) {
                                if (listData != null) {
                                    imgIds.add(listData.getFilename());
                                }
                                // The next upload starts only from inside this callback, so the
                                // pictures go one at a time and in list order.
                                int next = pos + 1;
                                if (next < imgList.size()) {
                                    uploadPic(next);
                                } else {
                                    handlerNotify(2, "");
                                    String disId="";
                                    // The record is committed only when at least one file name was
                                    // collected.
                                    if (imgIds.size() > 0) {
                                        for (int i = 0; i < imgIds.size(); i++) {
                                            if (i == 0) {
                                                disId = imgIds.get(i);
                                            } else {
                                                disId = disId + "," + imgIds.get(i);
                                            }
                                        }
                                        // 其它信息上传
                                        commitLotInfo(getParkingLotObject());
                                    }
                                }
                            } else {
                                // A failed upload stops the chain at this picture; submit is
                                // turned back on so the user can retry, and a retry uploads every
                                // picture again.
                                handlerNotify(2, "");
                                tv_submit.setClickable(true);
                                ToastUtil.showToast(ParkingLotUploadActivity.this, "抱歉,图片上传失败,请重新提交!");
                            }
                        }
                    });
        }else {
            tv_submit.setClickable(true);
        }
        return 1;
    }

    /**
     * The message code passed to obtainMessage is overwritten with num. Code 1 carries progress
     * text, code 2 marks the end and code 3 carries a refusal to show.
     */
    private void handlerNotify(int num, String msg) {
        Message m = handler.obtainMessage(1);
        m.what = num;
        m.obj = msg;
        m.sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, request 701 and result 702; any other result leaves the picture
        // list unchanged.
        if (requestCode == 700 + 1 && resultCode == 700 + 2) {
            ArrayList<String> imgArray = data.getStringArrayListExtra("imgArray");
            if (imgArray != null && imgArray.size() > 0) {
                // The selection comes back whole, the pictures chosen before included, so it
                // replaces the list. More than 9 is rejected and none of it is taken.
                if(imgArray.size()>9){
                    ToastUtil.showToast(this, "仅允许选择9张图片!");
                    return;
                }
                // Example: 3 pictures already chosen and 5 coming back leaves the list at exactly
                // those 5.
                bugsAdapter.getList().clear();
                bugsAdapter.addList(imgArray);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation; returning true keeps the default back action
        // from closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Dialog exitdialog;
    MyDialog.Builder exitBuilder =null;
    public void showExitDialog() {
        // The builder and dialog are made on the first call and reused after that.
        if (exitBuilder == null) {
            exitBuilder = new MyDialog.Builder(this);
            // "是" is set as the negative button and closes the screen; "否" is the positive button
            // and only dismisses the dialog.
            exitBuilder.setNegativeButton("是",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ParkingLotUploadActivity.this.finish();
                        }
                    }).setPositiveButton("否",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            if (CheckUtil.isFastDoubleClick()) {
                                return;
                            }
                            dialogInterface.dismiss();
                        }
                    });
            exitdialog = exitBuilder.twoButton("是否放弃本次信息提交？", false);
        }
        // The isShowing check stops the same dialog from being shown twice on repeated back
        // presses.
        if (!exitdialog.isShowing()) {
            exitdialog.show();
        }
    }

    /**
     * 停车场信息提交入库
     */
    private void commitLotInfo(ParkingLotInfo info) {
        // Sends the record built after the last picture upload.
        parkingControl.uploadParkingLotInfo(info,
                new ParkingCallBack() {

                    @Override
                    public void onUploadParkingLotInfo(boolean isOk,
                                                       int retCode, String retMsg) {
                        super.onUploadParkingLotInfo(isOk, retCode, retMsg);
                        // Submit is turned back on whatever the result. A success dialog closes
                        // the screen once confirmed; a failure dialog shows retMsg and leaves the
                        // form in place.
                        tv_submit.setClickable(true);
                        if (isOk) {
                            showSuccessDialog();
                        } else {
                            showFailDialog(retMsg);
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // open_park starts at 2; checked sets 1 and unchecked sets 2.
        if (isChecked) {
            open_park = 1;
        } else {
            open_park = 2;
        }
    }

    /**
     * 设置车场参数
     */
    private ParkingLotInfo getParkingLotObject() {
        ParkingLotInfo parkingLotInfo = new ParkingLotInfo();
        parkingLotInfo.setCarportAllowTemp(open_park);// 是否可停临时车(1可以,2不可以)
        // Submit is refused without locationInfo. Area, city, coordinates, precision, province and
        // street are all copied from it.
        parkingLotInfo.setCarportArea(locationInfo.getCarportArea());
        parkingLotInfo.setCarportCity(locationInfo.getCarportCity());
        // num has already passed the empty check at submit, so the else branch only applies when
        // the field is empty.
        if (!StringUtil.isEmpty(num)) {
            parkingLotInfo.setCarportCount(Integer.parseInt(num));
        } else {
            parkingLotInfo.setCarportCount(0);
        }
        // Operator account and phone come from the "operatorInfo" preferences; when a key is
        // missing, "" is stored in the record.
        SharedPreferences preferences = MiniApp.mContext
                .getSharedPreferences("operatorInfo", MODE_PRIVATE);
        String operator = preferences.getString("operator", "");
        String phoneNum = preferences.getString("phoneNum", "");
        parkingLotInfo.setCarportCreateUser(operator);// 账号
        parkingLotInfo.setCarportCreateUserPhone(phoneNum);// 账号对应手机号
        // Submit has already refused type 0, so a value from 1 to 7 reaches here.
        parkingLotInfo.setCarportType(getCarType());// 车场类型(1小区车场,2商业车场,3露天车场,4洗车车场,5医院车场,6景区车场,7行政车场)
        parkingLotInfo.setCarportFeeInfo(feel);// 收费情况
        parkingLotInfo.setCarportLat(locationInfo.getCarportLat());
        parkingLotInfo.setCarportLon(locationInfo.getCarportLon());
        parkingLotInfo.setCarportMapName(locationInfo.getCarportMapName());
        parkingLotInfo.setCarportName(name);
        parkingLotInfo.setCarportPrecision(locationInfo.getCarportPrecision());
        parkingLotInfo.setCarportProvince(locationInfo.getCarportProvince());
        parkingLotInfo.setCarportStreet(locationInfo.getCarportStreet());
        // Example: names a, b and c give "a;b;c"; with no names the list is "".
        StringBuilder fileList = new StringBuilder();;
        fileList.append("");
        if (imgIds.size() > 0) {
            for (int i = 0; i < imgIds.size(); i++) {
                fileList.append(imgIds.get(i));
                if (i < imgIds.size() - 1) {
                    fileList.append(";");
                }
            }
        }
        parkingLotInfo.setFileList(fileList.toString());

        return parkingLotInfo;
    }

    /**
     * A confirm tap closes the screen, so each successful submit ends with this page closed.
     */
    public void showSuccessDialog() {
        MyDialog.Builder dialog = new MyDialog.Builder(this);
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (CheckUtil.isFastDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.oneButton("谢谢,信息上传成功!\n\n请赶往下一个停车场!!", false).show();
    }

    /**
     * The failure dialog only dismisses itself, leaving the filled form so it can be submitted
     * again.
     */
    public void showFailDialog(String msg) {
        MyDialog.Builder dialog = new MyDialog.Builder(this);
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (CheckUtil.isFastDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        dialog.oneButton("上传失败:" + msg+ "\n\n请重新上传一次，谢谢!", false).show();

    }

    private void initSelectWindow() {
        // Made once and bound to this activity as both owner and listener.
        if (selectorWin == null) {
            selectorWin = new WheelSelectorWindow(this, this);
        }
        // Shown anchored to the bottom centre of ry_parent each time; callers then load its data
        // with setUpData.
        selectorWin.showAtLocation((View) findViewById(R.id.ry_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void SelectorChanged(int position, String txt, int id) {
        // Matches the id passed to setUpData; an id outside these branches changes nothing.
        if (id == R.id.txt_yuan1) {
            txt_yuan1.setText(txt);
        } else if (id == R.id.txt_yuan2) {
            txt_yuan2.setText(txt);
        } else if (id == R.id.txt_yuan3) {
            txt_yuan3.setText(txt);
        }else if (id == R.id.ry_style){
            txt_style.setText(txt);
            // The type text changes to the black3 color once a type is chosen.
            txt_style.setTextColor(ImageUtil.getColor(this,R.color.black3));
        }else  if (id == R.id.txt_selectDis) {
            // A pick from the nearby-name list fills the name input, not txt_selectDis, so it is
            // validated and submitted as the lot name.
            input_name.setText(txt);
        }
    }

    /**
     * Maps the chosen type text to the record's type code by its position in style_str1, plus one.
     */
    private int getCarType(){
        String txt=txt_style.getText().toString().trim();
        int type=0;
        // An empty label gives 0, and so does any text not in style_str1; submit takes 0 to mean
        // no type has been chosen.
        if(StringUtil.isEmpty(txt)){
            return type;
        }

        if(txt.equals("小区")){
            type=1;
        }else if(txt.equals("商业")){
            type=2;
        }else if(txt.equals("露天")){
            type=3;
        }else if(txt.equals("洗车场")){
            type=4;
        }else if(txt.equals("医院")){
            type=5;
        }else if(txt.equals("景区")){
            type=6;
        }else if(txt.equals("行政")){
            type=7;
        }
        return type;
    }
}
