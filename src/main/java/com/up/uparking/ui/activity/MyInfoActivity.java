/*
 * Shows and edits the signed-in user's profile. init wires the rows, creates the controls and the
 * WeChat API, then initInfo loads the user info and fills each row. The row views also act as
 * state: the WeChat row's text and the referrer arrow's visibility decide what later clicks do.
 * Edits made on other screens return through onActivityResult under request codes 220, 221 or 222.
 * A new avatar goes through pick or camera, then crop, then upload via GeneralControl, then
 * modifyPortrait. A WeChat binding completed elsewhere is picked up in onResume through an
 * application flag.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.net.NetworkStatus;
import com.up.common.utils.picture.AddPictureUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.general.bean.UploadImgInfo;
import com.up.uparking.bll.general.control.GeneralCallBack;
import com.up.uparking.bll.general.control.GeneralControl;
import com.up.uparking.bll.user.bean.UserInfo;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.customView.WaitProgressUtil;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.ui.window.ChoisePictureDialog;

import io.reactivex.functions.Consumer;

/**
 * 个人信息页面
 */
public class MyInfoActivity extends BaseActivity {
    private FrameLayout layout_top_left;
    private TextView tv_title;
    private ImageView portrait;
    private RelativeLayout layout_nickname;//昵称
    private RelativeLayout layout_verify;//实名认证
    private RelativeLayout layout_phone;//修改手机号
    private RelativeLayout layout_password;//修改密码
    private RelativeLayout layout_wx;//微信绑定
    private RelativeLayout layout_referrer;//推荐人
    private TextView tv_nickname;
    private TextView tv_realname;
    private TextView tv_phone;
    private TextView tv_status;//认证状态
    private TextView tv_wx;//微信绑定状态
    private TextView tv_referrer; //推荐人
    private ImageView img_next6;// 推荐人

    private UserControl userControl;
    private IWXAPI api;
    private ImageLoader iLoader;
    private AddPictureUtil addPicUtil;
    private GeneralControl generalControl;
    /**
     * Holds the last cropped avatar. modifyPortrait's success handler draws this bitmap, so it
     * must still be the uploaded image when that callback runs.
     */
    private Bitmap avatarBitmap;
    /**
     * Set to the uploaded file's URL just before that URL is passed to modifyPortrait.
     */
    private String mImgUrl = "";
    /**
     * Built lazily by showCancelBindDialog and kept, together with cancledialog, so later
     * unbinding prompts reuse the same dialog.
     */
    MyDialog.Builder cancelBuilder = null;
    Dialog cancledialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinfo_activity);
        initView();
        init();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        layout_top_left = findViewById(R.id.layout_top_left);
        tv_title = findViewById(R.id.tv_title);

        portrait = findViewById(R.id.img_portrait);
        // Helper for camera capture and cropping; onActivityResult relies on it for the capture
        // URI and the crop step.
        addPicUtil = new AddPictureUtil(this);
        iLoader = new ImageLoader(this);

        tv_nickname = findViewById(R.id.tv_nickname);
        tv_realname = findViewById(R.id.tv_realname);
        tv_phone = findViewById(R.id.tv_phoneNum);
        tv_status = findViewById(R.id.tv_status);

        layout_password = findViewById(R.id.layout_password);
        layout_phone = findViewById(R.id.layout_phone);
        layout_verify = findViewById(R.id.layout_verify);
        layout_nickname = findViewById(R.id.layout_nickname);
        layout_wx = findViewById(R.id.layout_wx);
        tv_wx = findViewById(R.id.tv_wx);

        layout_referrer = findViewById(R.id.layout_referrer);
        tv_referrer = findViewById(R.id.tv_referrer);
        img_next6 = findViewById(R.id.img_next6);

    }

    private void init() {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("个人信息");

        layout_nickname.setOnClickListener(this);
        layout_verify.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        layout_password.setOnClickListener(this);
        layout_wx.setOnClickListener(this);
        layout_referrer.setOnClickListener(this);
        portrait.setOnClickListener(this);
        // The network state is sampled once here, when the screen is set up, and passed to
        // UserControl.
        userControl = new UserControl(NetworkStatus.isNetworkConnected(MiniApp.mContext), MiniApp.mContext);
        generalControl = new GeneralControl(true, MiniApp.mContext);
        // Creates the WeChat API and registers the app id, so the sendReq call in onClick can
        // start authorisation.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        initInfo();
    }

    /**
     * 获取个人信息
     */
    private void initInfo() {
        userControl.getUserInfo(new UserCallBack() {
            @Override
            public void onGetUserInfo(boolean results, int errorCode, String msg, UserInfo userInfo) {
                super.onGetUserInfo(results, errorCode, msg, userInfo);
                // On failure nothing is updated, and every row keeps its layout default.
                if (results && userInfo.getContext() != null) {
                    if (StringUtil.isEmpty(userInfo.getContext().getNickname())) {
                        tv_nickname.setText("请编辑昵称");
                    } else {
                        tv_nickname.setText(userInfo.getContext().getNickname());
                        // The tag is set only for a real nickname, so the "请编辑昵称" placeholder is
                        // never handed to ModifyNicknameActivity.
                        tv_nickname.setTag(userInfo.getContext().getNickname());
                    }

                    if (StringUtil.isEmpty(userInfo.getContext().getRealName())) {
                        tv_realname.setText("未知");
                    } else {
                        tv_realname.setText(userInfo.getContext().getRealName());
                    }
                    // Statuses 0 and 3 both show unverified. Any other value leaves the text as it
                    // was.
                    if (userInfo.getContext().getCertStatus() == 0) {//0:未认证，1：认证中；2：已认证；3：未认证
                        tv_status.setText("未认证");
                    } else if (userInfo.getContext().getCertStatus() == 1) {
                        tv_status.setText("认证中");
                    } else if (userInfo.getContext().getCertStatus() == 2) {
                        tv_status.setText("已认证");
                    } else if (userInfo.getContext().getCertStatus() == 3) {
                        tv_status.setText("未认证");
                    }
                    if (StringUtil.isEmpty(userInfo.getContext().getPhone())) {
                        tv_phone.setText("未知");
                    } else {
                        tv_phone.setText(userInfo.getContext().getPhone());
                    }

                    if (!StringUtil.isEmpty(userInfo.getContext().getPortrait())) {
                        // A server portrait is loaded as a round image. Otherwise the bundled
                        // default drawable is rounded and shown.
                        iLoader.setRoundImageViewData(userInfo.getContext().getPortrait(), portrait, 0);
                    } else {
                        Bitmap x_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.u_avator_default);
                        if (x_bitmap != null) {
                            portrait.setImageBitmap(ImageUtil.toRoundBitmap(x_bitmap));
                        }
                    }
                    //是否绑定了微信号
                    if (StringUtil.isEmpty(userInfo.getContext().getOpenid())) {
                        tv_wx.setText("未绑定");
                    } else {
                        tv_wx.setText("已绑定");
                    }

                    //判断是否绑定推荐人
                    if (StringUtil.isEmpty(userInfo.getContext().getReferrer())) {
                        tv_referrer.setText("去填写");
                        img_next6.setVisibility(View.VISIBLE);
                    } else {
                        tv_referrer.setText(userInfo.getContext().getReferrer());
                        img_next6.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set outside this screen. It is cleared after use so that one binding updates
        // the text only once.
        if (UparkingApplication.getInstance().isbHasWeChatBinding()) {
            tv_wx.setText("已绑定");
            //微信绑定状态更新完毕，将标识变量恢复
            UparkingApplication.getInstance().setbHasWeChatBinding(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_portrait:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // RxPermissions' request emits one Boolean, true only when all three permissions
                // are granted. The picture dialog opens only in that case; otherwise a toast
                // reports the refusal.
                RxPermissions permissions = new RxPermissions(this);
                permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    showImgSelectorDiaLog();
                                } else {
                                    Toast.makeText(MiniApp.mContext, "拍照权限被拒绝~", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                break;
            case R.id.layout_nickname:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                Intent i_nickname = new Intent(this, ModifyNicknameActivity.class);
                // The tag is read instead of the text, so when only the placeholder is displayed
                // no nickname extra is sent.
                String nickName = (String) tv_nickname.getTag();
                if (!StringUtil.isEmpty(nickName)) {
                    i_nickname.putExtra("nickname", nickName);
                }
                // Code 220 matches the nickname branch in onActivityResult, which reads the
                // "nickname" extra from the returned data.
                startActivityForResult(i_nickname, 220);
                break;
            case R.id.layout_verify:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                Intent i_verify = new Intent(this, UserVerifyActivity.class);
                startActivity(i_verify);
                break;
            case R.id.layout_password:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                Intent i_password = new Intent(this, ModifyPasswordActivity.class);
                startActivity(i_password);
                break;
            case R.id.layout_phone:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                Intent i_phone = new Intent(this, ChangePhoneActivity.class);
                // Code 221 matches the phone branch in onActivityResult, which reads the "phone"
                // extra.
                startActivityForResult(i_phone, 221);
                break;
            case R.id.layout_wx:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // The displayed status text picks the action. "已绑定" offers unbinding; any other
                // non-empty text starts a new binding.
                String str = tv_wx.getText().toString().trim();
                if (!StringUtil.isEmpty(str)) {
                    if (str.equals("已绑定")) {
                        //解除绑定
                        showCancelBindDialog();
                    } else {
                        //微信绑定
                        if (!api.isWXAppInstalled()) {// 判断是否安装微信客户端
                            ToastUtil.showToast(MiniApp.mContext, "您还未安装微信客户端!");
                            return;
                        }
                        // Asks WeChat for authorisation with the snsapi_userinfo scope. The state
                        // value "wechat_binding" comes back unchanged with WeChat's response.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_binding";
                        api.sendReq(req);
                    }
                }
                break;

            case R.id.layout_top_left:
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;

            case R.id.layout_referrer: //推荐人
                if (CheckUtil.isFastDoubleClick()) {
                    return;
                }
                // The editor opens only while no referrer is set. Once a referrer exists the arrow
                // is hidden, and taps on the row do nothing.
                if (img_next6.getVisibility() == View.VISIBLE) {
                    Intent i_referrer = new Intent(this, ModifyReferrerActivity.class);
                    startActivityForResult(i_referrer, 222);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 解除微信绑定弹框
     */
    public void showCancelBindDialog() {
        // The builder and dialog are created once and reused; the isShowing check keeps the same
        // dialog from being shown twice.
        if (cancelBuilder == null) {
            cancelBuilder = new MyDialog.Builder(this);
            cancelBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A confirm that CheckUtil reports as a fast double click is dropped, so only
                    // one unbinding request is sent.
                    if (CheckUtil.isFastDoubleClick()) return;
                    dialog.dismiss();
                    weChatUnbinding();
                }
            });
            cancledialog = cancelBuilder.twoButton("您是否要解除绑定？", false);
            cancledialog.setCancelable(true);
        }
        if (!cancledialog.isShowing()) {
            cancledialog.show();
        }
    }

    /**
     * 解除绑定
     */
    private void weChatUnbinding() {
        userControl.weChatUnbinding(new UserCallBack() {
            @Override
            public void onWeChatUnbinding(boolean results, int errorCode, String msg) {
                super.onWeChatUnbinding(results, errorCode, msg);
                if (results) {
                    ToastUtil.showToast(MiniApp.mContext, "已解除绑定!");
                    // Only the text changes on success, which also makes the row's next click
                    // start a binding again.
                    tv_wx.setText("未绑定");
                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }

    /**
     * 显示图片选择对话框
     */
    private void showImgSelectorDiaLog() {
        ChoisePictureDialog.Builder dialog_builder = new ChoisePictureDialog.Builder(this);
        dialog_builder.setCannel(true);
        dialog_builder.setLocalButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the picker on external images; the chosen image returns as request code
                // 6002.
                Intent photo_intent = new Intent(Intent.ACTION_PICK, null);
                photo_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(photo_intent, 6002);
            }
        });
        dialog_builder.setCameraButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The camera capture is handled by the helper, and the 6001 branch in
                // onActivityResult reads the photo from the helper's capture URI.
                addPicUtil.getPicFromCamera();
            }
        });
        dialog_builder.Create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is ignored entirely.
        if (resultCode == RESULT_OK) {
            // The first switch takes values returned by the editing screens; the second drives the
            // avatar steps. Each code matches at most one of the two.
            switch (requestCode) {
                case 220:
                    // 更新显示的昵称
                    String nickname = data.getStringExtra("nickname");
                    tv_nickname.setText(nickname);
                    tv_nickname.setTag(nickname);
                    // The summary-changed flag is raised for nickname, phone and avatar changes,
                    // but not for a referrer change.
                    MiniApp.setSummaryChanged(true);
                    break;
                case 221:
                    String Phone = data.getStringExtra("phone");
                    tv_phone.setText(Phone);
                    MiniApp.setSummaryChanged(true);
                    break;
                case 222: //推荐人
                    String referrer = data.getStringExtra("referrer");
                    tv_referrer.setText(referrer);
                    img_next6.setVisibility(View.INVISIBLE);
                    break;
            }
            switch (requestCode) {
                case 6001: // 拍照返回
                    // For a camera result, the photo is taken from the helper's capture URI rather
                    // than from data, then sent on to cropping.
                    addPicUtil.startPhotoZoom(addPicUtil.getImageCaptureUri(), 300);
                    break;
                case 6002: // 相册选择返回
                    // For an album result, the picked image's URI in data is sent on to cropping.
                    addPicUtil.startPhotoZoom(data.getData(), 300);
                    break;
                // The crop result carries the bitmap in its extras under "data". A missing intent,
                // missing extras or missing bitmap each give the same retry toast.
                case 6003: // 裁剪返回
                    if (data != null) {
                        Bundle extras = data.getExtras();// 获取返回图片
                        if (extras != null) {
                            avatarBitmap = extras.getParcelable("data");
                            if (avatarBitmap != null) {
                                // The bitmap is turned into bytes for upload, and a wait dialog
                                // stays up until the upload callback runs.
                                byte[] img_byte = ImageUtil.bitmapToBytes(avatarBitmap);
                                //图片上传进度条
                                final WaitProgressUtil progress = new WaitProgressUtil(this);
                                progress.showWait("头像上传中..");
                                generalControl.uploadImg(img_byte, new GeneralCallBack() {
                                    @Override
                                    public void onUploadImg(boolean results, int errorCode, String msg, UploadImgInfo uploadImgInfo) {
                                        super.onUploadImg(results, errorCode, msg, uploadImgInfo);
                                        // Dismissed first, whether the upload succeeded or failed.
                                        progress.dismiss();
                                        if (results && uploadImgInfo != null) {
                                            // The URL is stored and then sent to modifyPortrait,
                                            // so the on-screen portrait changes only after that
                                            // second request succeeds.
                                            mImgUrl = uploadImgInfo.getContext().getFileURL();
                                            MiniApp.setSummaryChanged(true);
                                            modifyPortrait(mImgUrl);
                                        } else {
                                            ToastUtil.showToast(MiniApp.mContext, "头像上传失败！");
                                        }
                                    }
                                });
                            } else {
                                ToastUtil.showToast(this, "图片选择异常,请重新选择!");
                            }
                        } else {
                            ToastUtil.showToast(this, "图片选择异常,请重新选择!");
                        }
                    } else {
                        ToastUtil.showToast(this, "图片选择异常,请重新选择!");
                    }
                    break;
            }
        }
    }

    /**
     * 修改头像
     */
    private void modifyPortrait(String imgUrl) {
        userControl.modifyPortrait(imgUrl, new UserCallBack() {
            @Override
            public void onModifyPortrait(boolean results, int errorCode, String msg) {
                super.onModifyPortrait(results, errorCode, msg);
                if (results) {
                    ToastUtil.showToast(MiniApp.mContext, "头像修改成功!");
                    // Draws the locally kept cropped bitmap instead of reloading the image from
                    // the uploaded URL.
                    portrait.setImageBitmap(ImageUtil.toRoundBitmap(avatarBitmap));
                } else {
                    ToastUtil.showToast(MiniApp.mContext, msg);
                }
            }
        });
    }
}
