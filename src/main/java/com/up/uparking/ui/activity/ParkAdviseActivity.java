/*
 * Collects a parking-lot error report: the error types and hint text are loaded from the server on
 * start, the user picks a type in a wheel selector, can attach up to six pictures and then
 * commits. With pictures attached, the commit starts a background task that uploads them one at a
 * time. Each successful upload callback starts the next one and collects the returned file URL
 * into imgIds. After the last upload, commitParkAdviseInfo sends the request with the URLs joined
 * by ";". Progress and errors from the upload chain reach the screen through a main-looper
 * Handler, and the type name shown in txt_errType is mapped back to its numeric value only through
 * the loaded mErrorType list.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.general.bean.UploadImgInfo;
import com.up.uparking.bll.general.control.GeneralCallBack;
import com.up.uparking.bll.general.control.GeneralControl;
import com.up.uparking.bll.parking.bean.ParkAdviseDataBack;
import com.up.uparking.bll.parking.bean.ParkAdviseReq;
import com.up.uparking.bll.parking.bean.ParkErrorType;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.bll.parking.control.ParkingControl;
import com.up.uparking.ui.adapter.ParkingLotImageAdapter;
import com.up.uparking.ui.customView.FullyGridLayoutManager;
import com.up.uparking.ui.customView.WaitProgressUtil;
import com.up.uparking.ui.window.SelectorChangedListener;
import com.up.uparking.ui.window.WheelSelectorWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车问题反馈
 */
public class ParkAdviseActivity extends BaseActivity implements SelectorChangedListener {
    private FrameLayout layout_top_left;
    private TextView tv_title;
    private TextView txt_parkName;
    private TextView txt_errType;
    private TextView txt_upload;
    private TextView txt_skip;
    private EditText edit_suggest;
    private Button btn_commit;
    private RelativeLayout ry_errType;
    /**
     * Replaced in init by the "parkOid" and "parkName" intent extras, which are null when the
     * caller did not put them.
     */
    private String parkOid = "";
    private String parkName = "";

    private ParkingControl parkControl;
    private WheelSelectorWindow selectorWin;
    /**
     * Names of the error types in server order. They stay null until a successful load with a
     * non-empty list, and while null the selector refuses to open.
     */
    private String[] errType_str = null;
    private ParkingLotImageAdapter bugsAdapter = null;

    /**
     * File URLs returned by successful uploads, in upload order. Cleared at the start of each
     * commit with pictures, then joined with ";" into the request.
     */
    private List<String> imgIds = new ArrayList<>();
    /**
     * Takes the adapter's current selection at commit time so that uploadPic indexes the same
     * pictures whose count the progress text shows.
     */
    private List<String> imgList = new ArrayList<>();//本地选中图片地址集合
    private double piclatV;
    private double piclonV;

    private GeneralControl generalControl = null;

    private WaitProgressUtil progress = null;

    private RecyclerView recyclerView;
    /**
     * The source for getErrType, which maps a displayed name to the value sent to the server.
     */
    private List<ParkErrorType> mErrorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkadvise_activity);
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_parkName = (TextView) findViewById(R.id.txt_parkName);
        txt_errType = (TextView) findViewById(R.id.txt_errType);
        txt_upload = (TextView) findViewById(R.id.txt_upload);
        txt_skip = (TextView) findViewById(R.id.txt_skip);
        ry_errType = (RelativeLayout) findViewById(R.id.ry_errType);
        edit_suggest = (EditText) findViewById(R.id.edit_suggest);
        btn_commit = (Button) findViewById(R.id.btn_commite);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns per row, so the picture grid grows downward as pictures are added.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(
                ParkAdviseActivity.this, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        LinearLayout.LayoutParams recyLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(recyLp);
        bugsAdapter = new ParkingLotImageAdapter(this);
        recyclerView.setAdapter(bugsAdapter);
        bugsAdapter.notifyDataSetChanged();
    }

    private void init() {
        parkOid = getIntent().getStringExtra("parkOid");
        parkName = getIntent().getStringExtra("parkName");
        tv_title.setText("反馈车场错误");
        txt_parkName.setText(parkName);
        layout_top_left.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        parkControl = new ParkingControl(true, MiniApp.mContext);
        generalControl = new GeneralControl(true, MiniApp.mContext);

        ry_errType.setOnClickListener(this);
        progress = new WaitProgressUtil(this);

        // Fired right away. Until it succeeds, tapping the error-type row only shows a failure
        // toast.
        getParkAdviseInfo();
    }

    private void getParkAdviseInfo() {
        parkControl.getParkAdviseData(new ParkingCallBack() {
            @Override
            public void onGetParkAdviseData(boolean isSuccess, int errorCode,
                                            String errorMsg, ParkAdviseDataBack datas) {
                super.onGetParkAdviseData(isSuccess, errorCode, errorMsg, datas);
                if (isSuccess) {
                    if (datas != null) {
                        txt_skip.setText("温馨提示:\n" + datas.getContext().getHintText());
                        // Only a non-empty list replaces mErrorType and errType_str, so an empty
                        // list keeps whatever was loaded before (null on first load).
                        if (datas.getContext().getErrorType() != null && datas.getContext().getErrorType().size() > 0) {
                            mErrorType = datas.getContext().getErrorType();
                            if (mErrorType.size() > 0) {
                                errType_str = new String[mErrorType.size()];
                                for (int i = 0; i < mErrorType.size(); i++) {
                                    errType_str[i] = mErrorType.get(i).getName();
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(MiniApp.mContext, errorMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.layout_top_left:
                // Each of the three clicks returns early when CheckUtil reports a fast double
                // click, so a quick second tap does nothing.
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                this.finish();
                break;
            case R.id.ry_errType:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                if (errType_str != null && errType_str.length > 0) {
                    initSelectWindow(R.id.txt_errType);
                    // SelectorChanged only acts on the parent id R.id.txt_errType, the same id
                    // that is passed here, and that is how the picked name lands in txt_errType.
                    selectorWin.setUpData(errType_str, 3, 0, R.id.txt_errType);
                } else {
                    ToastUtil.showToast(MiniApp.mContext, "获取错误类型失败");
                }
                break;
            case R.id.btn_commite:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // Commits go through uploadPicContent, which submits at once when no picture is
                // attached and otherwise only after the uploads.
                uploadPicContent();//检查上传图片信息
                break;
        }
    }

    /**
     * 提交车场建议
     */
    private void commitParkAdviseInfo() {
        ParkAdviseReq req = new ParkAdviseReq();
        req.setParkOid(parkOid);
        req.setParkName(parkName);
        // The type is found by the displayed text. Text that matches no loaded name, including the
        // case where types never loaded, gives 0 and the commit stops with a prompt.
        int errorTypeValue = getErrType(txt_errType.getText().toString().trim());
        if (errorTypeValue == 0) {
            ToastUtil.showToast(MiniApp.mContext, "请选择错误类型");
            return;
        }
        req.setErrorType(errorTypeValue);
        req.setErrorInfo(edit_suggest.getText().toString().trim());
        // URLs are joined without a trailing separator, for example ["a","b","c"] becomes "a;b;c".
        // With no pictures both branches send the empty string.
        StringBuilder bulder = new StringBuilder();
        bulder.append("");
        if (imgIds.size() > 0) {
            for (int i = 0; i < imgIds.size(); i++) {
                bulder.append(imgIds.get(i));
                if (i < imgIds.size() - 1) {
                    bulder.append(";");
                }
            }
            req.setImageUrls(bulder.toString());
        } else {
            req.setImageUrls(bulder.toString());
        }

        parkControl.commitParkAdvise(req, new ParkingCallBack() {
            @Override
            public void onCommitParkAdvise(boolean isSuccess, int errorCode, String errorMsg) {
                super.onCommitParkAdvise(isSuccess, errorCode, errorMsg);
                // The commit button is made clickable again on any result. Success also closes the
                // screen.
                btn_commit.setClickable(true);
                if (isSuccess) {
                    ToastUtil.showToast(MiniApp.mContext, "提交成功!");
                    ParkAdviseActivity.this.finish();
                } else {
                    ToastUtil.showToast(MiniApp.mContext, errorMsg);
                }
            }
        });
    }

    @Override
    public void SelectorChanged(int wheelViewId, String selcted, int parentViewId) {
        switch (parentViewId) {
            case R.id.txt_errType:
                txt_errType.setText(selcted);
                txt_errType.setTextColor(ImageUtil.getColor(
                        MiniApp.mContext, R.color.black3));
                break;
        }
    }


    /**
     * A single selector window is created lazily, reused for later taps, and shown at the bottom
     * centre of the screen, anchored to the given view.
     */
    private void initSelectWindow(int viewId) {
        if (selectorWin == null) {
            selectorWin = new WheelSelectorWindow(this, this);
        }

        selectorWin.showAtLocation((View) findViewById(viewId),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 检查上传图片信息
     */
    private void uploadPicContent() {
        if (bugsAdapter.getList() != null && bugsAdapter.getList().size() > 0) {
            //存在上传图片信息，先上传图片
            if (imgIds.size() > 0) {
                // Clearing first keeps URLs from an earlier, failed attempt out of a retried
                // commit.
                imgIds.clear();
            }
            imgList = bugsAdapter.getList();
            // A fresh task is needed for each commit, because an AsyncTask instance can execute
            // only once.
            UploadPicsTask task = new UploadPicsTask();
            task.execute();
        } else {
            //提交车场建议
            commitParkAdviseInfo();
        }
    }

    /**
     * 上传车场图片
     */
    private int uploadPic(final int pos) {
        // Handles the picture at pos. The first call runs on the task's background thread, and
        // each later call is made from the previous upload's callback. Returns 1 on every path.
        if (imgList != null && imgList.size() > 0 && pos < imgList.size()) {
            String imgPath = imgList.get(pos);
            // Message 1 shows the wait dialog, for example "图片上传中2/3" for pos 1 of three pictures.
            handlerNotify(1, "图片上传中" + (pos + 1) + "/" + imgList.size());
            Bitmap photo = ImageUtil.readBitmap(imgPath);
            // A picture that cannot be decoded stops the chain. The dialog is dismissed, the toast
            // names the picture by its 1-based position, and message 3 makes commit clickable
            // again.
            if (photo == null) {
                //无法解析非法图片
                handlerNotify(2, "");
                handlerNotify(3, "抱歉,您选中的第" + (pos + 1) + "张图片为非法图片,请删除后重新选择!");
                return 1;
            }
            byte[] bytes = ImageUtil.bitmapToBytes(photo);
            Logger.e("WENJQ", "OldBytesSize:" + bytes.length);
            // 超过800KB时压缩
            if (bytes.length > 819200) {
                bytes = ImageUtil.compressImage2Bytes(imgPath, 800, 800, 800);
            }
            // The bitmap is recycled only after its bytes are taken, and it is not touched again.
            photo.recycle();
            if (bytes != null) {
                Logger.e("WENJQ", "NewBytesSize:" + bytes.length);
                Logger.e("WENJQ", "uploadPic11");
                generalControl.uploadImg(bytes, new GeneralCallBack() {
                    @Override
                    public void onUploadImg(boolean isSuccess, int errorCode, String errorMsg, UploadImgInfo info) {
                        super.onUploadImg(isSuccess, errorCode, errorMsg, info);
                        if (isSuccess) {
                            if (info != null) {
                                // Only a success with a non-null info adds a URL. A success
                                // without info still moves on, so imgIds can end up shorter than
                                // imgList.
                                String imgUrl = info.getContext().getFileURL();
                                //添加上传成功的图片地址
                                imgIds.add(imgUrl);
                            }
                            //上传图片继续上传
                            int itemPos = pos + 1;
                            // The next upload starts only from this callback, so uploads never
                            // overlap. With three pictures the chain runs 0, 1, 2, then itemPos 3
                            // equals the size and the request is sent.
                            if (itemPos < imgList.size()) {
                                uploadPic(itemPos);
                            } else {
                                //图片都上传完成 -准备提交
                                handlerNotify(2, "");
                                // The request is sent only when at least one URL was collected.
                                if (imgIds.size() > 0) {
                                    ParkAdviseReq req = new ParkAdviseReq();
                                    req.setParkOid(parkOid);
                                    int errorTypeValue = getErrType(txt_errType.getText().toString().trim());
                                    if (errorTypeValue == 0) {
                                        ToastUtil.showToast(MiniApp.mContext, "请选择错误类型");
                                        return;
                                    }
                                    req.setErrorType(errorTypeValue);
                                    req.setErrorInfo(edit_suggest.getText().toString().trim());
                                    StringBuilder bulder = new StringBuilder();
                                    bulder.append("");
                                    if (imgIds.size() > 0) {
                                        for (int i = 0; i < imgIds.size(); i++) {
                                            bulder.append(imgIds.get(i));
                                            if (i < imgIds.size() - 1) {
                                                bulder.append(";");
                                            }
                                        }
                                    }
                                    req.setImageUrls(bulder.toString());
                                    // commitParkAdviseInfo rebuilds the request from the same
                                    // fields and imgIds, then sends it.
                                    commitParkAdviseInfo();
                                }
                            }
                        } else {
                            // A failed upload ends the chain. The dialog is dismissed, commit is
                            // clickable again and the server error code is shown at the end of the
                            // toast.
                            handlerNotify(2, "");
                            btn_commit.setClickable(true);
                            ToastUtil.showToast(MiniApp.mContext,
                                    "抱歉,图片上传失败,请重新提交!" + errorCode);
                        }

                    }
                });

            } else {
                // Compression gave no bytes, so the dialog closes and message 3 shows the read
                // failure and re-enables commit.
                handlerNotify(2, "");
                handlerNotify(3, "图片读取失败,请选择其他图片!");
            }
        } else {
            // An empty list or an index past its end only makes commit clickable again.
            btn_commit.setClickable(true);
        }
        return 1;
    }

    /**
     * 异步上传图片信息
     */
    private class UploadPicsTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Starts the chain at the first picture. The rest continues from upload callbacks, so
            // this returns before the uploads finish.
            return uploadPic(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
        }

    }

    /**
     * Message 1 shows the wait dialog with msg.obj as its text, and an empty text is ignored.
     * Message 2 dismisses the dialog. Message 3 re-enables commit and shows msg.obj as a toast.
     * Because it is bound to the main looper, it can be fed from the background upload thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String des = (String) msg.obj;
                    Logger.e("WENJQ", "showPrDialog:" + des);
                    if (!StringUtil.isEmpty(des)) {
                        progress.showWait(des);
                    }
                    break;
                case 2:
                    Logger.e("WENJQ", "cancelPrDialog");
                    progress.dismiss();
                    break;
                case 3:
                    btn_commit.setClickable(true);
                    ToastUtil.showToast(MiniApp.mContext, (String) msg.obj);
                    break;
            }
        }
    };


    /**
     * type becomes msg.what, so only 1, 2 and 3 have an effect.
     */
    private void handlerNotify(int type, String msg) {
        // The 1 passed here is overwritten at once by type. sendToTarget queues the message on the
        // main-looper handler whichever thread calls this.
        Message message = handler.obtainMessage(1);
        message.what = type;
        message.obj = msg;
        message.sendToTarget();
    }


    /**
     * Turns a "num/den,num/den,num/den" degrees-minutes-seconds string into decimal degrees and
     * negates it for an "S" or "W" ref. For example, "30/1,15/1,36/1" gives 30 + 0.25 + 0.01 =
     * 30.26. The string needs at least three comma-separated pairs, or the array lookup throws.
     */
    private static float convertRationalLatLonToFloat(
            String rationalString, String ref) {

        String[] parts = rationalString.split(",");

        String[] pair;
        pair = parts[0].split("/");
        double degrees = Double.parseDouble(pair[0].trim())
                / Double.parseDouble(pair[1].trim());

        pair = parts[1].split("/");
        double minutes = Double.parseDouble(pair[0].trim())
                / Double.parseDouble(pair[1].trim());

        pair = parts[2].split("/");
        double seconds = Double.parseDouble(pair[0].trim())
                / Double.parseDouble(pair[1].trim());

        double result = degrees + (minutes / 60) + (seconds / 3600);
        if ((ref.equals("S")) || (ref.equals("W"))) {
            return (float) -result;
        }
        return (float) result;
    }

    /**
     * A linear search by name. The first match wins when names repeat, and 0 comes back when types
     * are not loaded or nothing matches. Callers treat 0 as "no type chosen".
     */
    private int getErrType(String errType_str) {
        if (mErrorType == null) {
            return 0;
        }
        for (int i = 0; i < mErrorType.size(); i++) {
            if (errType_str.equals(mErrorType.get(i).getName())) {
                return mErrorType.get(i).getValue();
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 701 answered with result 702 is handled, and data must be non-null
        // then, because it is read without a check.
        if (requestCode == 701) {
            if (resultCode == 702) {
                List<String> imgArray = data.getStringArrayListExtra("imgArray");
                // A null or empty selection leaves the current pictures unchanged.
                if (imgArray != null && imgArray.size() > 0) {
                    // The selection comes back whole, the pictures chosen before included, so it
                    // replaces the list. At most 6 are allowed: a larger batch is rejected, not
                    // trimmed.
                    if (imgArray.size() > 6) {
                        ToastUtil.showToast(MiniApp.mContext, "仅允许选择6张图片!");
                        return;
                    }
                    bugsAdapter.getList().clear();
                    bugsAdapter.addList(imgArray);
                }
            }
        }
    }

}
