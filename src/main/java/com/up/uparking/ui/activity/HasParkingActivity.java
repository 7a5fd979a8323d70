/*
 * Shows an ongoing parking order: the other party's name, phone, time and fee are fetched through
 * UserControl.getGrabOrder. From here the user can call that phone, open a walking route to the
 * coordinates the screen was launched with, or ask to leave through applyOut. While open, it
 * listens for "message" events on the socket shared by UparkingApplication. A code 100007 string
 * message shows a toast, speaks it through TTSController, flags the app for re-login, opens
 * PayActivity and closes this screen. initView must run before init, because init attaches
 * listeners to the views and fills them.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.image.ImageLoader;
import com.up.common.utils.image.ImageUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.GrabOrderBack;
import com.up.uparking.bll.user.bean.GrabOrderNotifyInfo;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.widget.MyDialog;
import com.up.uparking.util.map.TTSController;

import io.reactivex.functions.Consumer;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class HasParkingActivity extends BaseActivity{

	private FrameLayout layout_top_left;
	private TextView tv_title;
	private ImageView img_portrait;
	private TextView txt_nickname;
	private TextView txt_phone;
	private TextView txt_time;
	private TextView txt_feel;
	private Button btn_commite;
	private Button btn_out;
	/**
	 * Created lazily on the first showDialDialog call and reused on every later call.
	 */
	MyDialog.Builder exitBuilder = null;
	Dialog exitdialog;

	/**
	 * Filled from the launching intent in init and passed unchanged to WalkRouteActivity; they
	 * stay 0, 0 and null when the extras are absent.
	 */
	private double lon = 0;
	private double lat = 0;
	private String address=null;
	private UserControl userControl;
	private ImageLoader iImageLoader;
	private TTSController mTTSController;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hasparking_activity);
		initView();
		init();
	}

	private void initView() {
		layout_top_left = (FrameLayout)findViewById(R.id.layout_top_left);
		tv_title = (TextView)findViewById(R.id.tv_title);
		img_portrait = (ImageView) findViewById(R.id.img_portrait);
		txt_nickname = (TextView) findViewById(R.id.txt_nickname);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_feel = (TextView) findViewById(R.id.txt_feel);
		btn_commite = (Button) findViewById(R.id.btn_commite);
		btn_out = (Button) findViewById(R.id.btn_out);
	}

	private void init() {
		layout_top_left.setOnClickListener(this);
		tv_title.setText("停车中");

		lon = getIntent().getDoubleExtra("lon", 0);
		lat = getIntent().getDoubleExtra("lat", 0);
		address = getIntent().getStringExtra("address");
		
		txt_phone.setOnClickListener(this);
		btn_commite.setOnClickListener(this);
		btn_out.setOnClickListener(this);

		iImageLoader = new ImageLoader(MiniApp.mContext);

		// The true argument is passed as is; its meaning lies in UserControl.
		userControl = new UserControl(true, MiniApp.mContext);

		// Registered before the order fetch, so a message arriving while that request is pending
		// is still handled.
		initSocketMonitor();

		getHasParkingInfo();
		
		// The same instance is used by the socket handler to speak the end-of-parking notice.
		mTTSController = TTSController.getInstance(MiniApp.mContext);
		mTTSController.init();
	}

	/**
	 * Requests the order with an empty string argument and fills the views only on success; on
	 * failure they keep their layout text. An empty name shows "--". An empty face URL falls back
	 * to the default avatar, rounded, and only if decoding returns a bitmap.
	 */
	private void getHasParkingInfo() {
		userControl.getGrabOrder("", new UserCallBack(){

			@Override
			public void onGetGrabOrder(boolean bResult, int errorCode,
					String errorMsg, GrabOrderBack grabOrderBack) {
				super.onGetGrabOrder(bResult, errorCode, errorMsg, grabOrderBack);
				if(bResult){
					txt_phone.setText(grabOrderBack.getContext().getGrabUserPhone());					
					txt_time.setText(grabOrderBack.getContext().getOrderInDttmStr());					
					txt_feel.setText(grabOrderBack.getContext().getParkFeeStr());					
					if(StringUtil.isEmpty(grabOrderBack.getContext().getGrabUserName())){
						txt_nickname.setText("--");
					}else{						
						txt_nickname.setText(grabOrderBack.getContext().getGrabUserName());
					}
					
					String sFaceUrl=grabOrderBack.getContext().getGrabUserFace();
					if(!StringUtil.isEmpty(sFaceUrl)){
						iImageLoader.setRoundImageViewData(grabOrderBack.getContext().getGrabUserFace(), img_portrait, 0);
					}else{
						Bitmap bmapPortrait = BitmapFactory.decodeResource(getResources(), R.drawable.u_avator_default);
							if (bmapPortrait != null)
								img_portrait.setImageBitmap(ImageUtil.toRoundBitmap(bmapPortrait));
					}
				}
						
			}

			
		});
		
	}

	/**
	 * Every branch first checks isFastDoubleClick and returns early, so a quick repeat tap is
	 * dropped.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()){
			case R.id.layout_top_left:
				if (CheckUtil.isFastDoubleClick()) {
					return;
				}
				exit();
				break;
				
			case R.id.txt_phone:
				if (CheckUtil.isFastDoubleClick()) {
					return;
				}
				askPression();
				break;
				
			case R.id.btn_commite:
				if (CheckUtil.isFastDoubleClick()) {
					return;
				}
				Intent i = new Intent(HasParkingActivity.this, WalkRouteActivity.class);
				i.putExtra("lat", lat);
				i.putExtra("lon", lon);
				i.putExtra("address", address);
				startActivity(i);
				break;

			case R.id.btn_out:
				if (CheckUtil.isFastDoubleClick()) {
					return;
				}
				applyOut();
				break;


			default:
				break;
		}
	}

	/**
	 * Disabled before the request so a second tap cannot send another while it is pending. Success
	 * keeps it disabled and greys it; failure re-enables it and toasts the server's message.
	 */
	private void applyOut() {
		btn_out.setClickable(false);
		userControl.applyOut(new UserCallBack(){

			@Override
			public void onApplyOut(boolean bResult, int errorCode,
					String errorMsg) {
				super.onApplyOut(bResult, errorCode, errorMsg);

				if(bResult){
					btn_out.setClickable(false);

					btn_out.setBackgroundResource(R.drawable.border_gray);
					ToastUtil.showToast(MiniApp.mContext, "已通知协停人员!");
				}else{
					
					btn_out.setClickable(true);
					ToastUtil.showToast(MiniApp.mContext, errorMsg);
				}
						
			}

			
		});
	}

	/**
	 * Asks for CALL_PHONE at runtime. When granted, it dials the trimmed text of txt_phone, so the
	 * number is whatever getGrabOrder wrote there; before that response it is the layout text.
	 */
	@SuppressLint("CheckResult")
	private void askPression() {
		RxPermissions rxPermisson = new RxPermissions(HasParkingActivity.this);
		rxPermisson
				.request(Manifest.permission.CALL_PHONE)
				.subscribe(new Consumer<Boolean>() {
					@Override public void accept(Boolean granted) throws Exception {
						if (granted) {
							// All requested permissions are granted
							String sTel = "tel:" + txt_phone.getText().toString().trim();
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(sTel));
							startActivity(intent);
						} else {
							Toast.makeText(MiniApp.mContext, "电话权限被拒绝~", Toast.LENGTH_SHORT).show();
							// At least one permission is denied
						}
					}
				});
	}
	/**
	 * The dialog is built once and reused, and it is shown only when not already showing, so
	 * repeated calls do not stack copies. "Yes" dials the same trimmed txt_phone number as
	 * askPression.
	 */
	public void showDialDialog(){
		
		if (exitBuilder==null){
			exitBuilder = new MyDialog.Builder(HasParkingActivity.this);
			exitBuilder.setNegativeButton("否",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (CheckUtil.isFastDoubleClick()) {
										return;
									}
									dialog.dismiss();
									String sTel = "tel:" + txt_phone.getText().toString().trim();
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(sTel));
									startActivity(intent);
								}
							});

			exitdialog = exitBuilder.twoButton("联系协停人员？",false);
		}
		if(!exitdialog.isShowing()){
			exitdialog.show();
		}
	
	}
	
	/**
	 * Owned by the application; this class only attaches and detaches its own listener on it.
	 */
	private Socket mGrabOrderSocket;//抢单服务器websocket
	private void initSocketMonitor(){
		mGrabOrderSocket=UparkingApplication.getInstance().getGrabOrderSocket();
		mGrabOrderSocket.on("message", onHasParkingMessage);
	}
	private void offSocketMonitor(){
		// Passes the same listener instance, so only this screen's handler is removed.
		mGrabOrderSocket.off("message", onHasParkingMessage);
	}
	/**
	 * Socket callbacks arrive off the main thread. The work is posted with runOnUiThread because
	 * it shows toasts, speaks and starts activities.
	 */
	private Emitter.Listener onHasParkingMessage = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(null!=args && args.length>0){
						if(args[0] instanceof JSONObject){
							JSONObject objJsonpObject=(JSONObject)args[0];
							try {
								// A missing or non-integer parkingStatus throws JSONException,
								// which is caught and printed.
								int parkingStatus=objJsonpObject.getInt("parkingStatus");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else if(args[0] instanceof String){
							////解析 消息{"code":"100007","msg":"{orderID, parkFeeStr, payTime, grabUserID, grabUserPhone, grabUserName}"}
							String saJsonString=(String)args[0];
							try {
								if(!StringUtil.isEmpty(saJsonString)){
									// The string must be JSON with both "msg" and "code";
									// getString throws if either is missing, and the catch below
									// swallows it.
									JSONObject objJsonpObject=new JSONObject(saJsonString);
									String smsg=objJsonpObject.getString("msg");
									String scode=objJsonpObject.getString("code");
									// Only this code is acted on. Its msg is itself a JSON string,
									// which Gson maps into GrabOrderNotifyInfo.
									if(scode.equals("100007")){
										GrabOrderNotifyInfo grabOrderNotifyInfo = GsonUtil.jsonToBean(smsg,GrabOrderNotifyInfo.class);
										// Prefers the user name and falls back to the phone. With
										// an empty name and phone "P", the toast and the speech
										// both begin with "P". If Gson yields null, nothing below
										// runs.
										String susername=null;
										if(null!=grabOrderNotifyInfo && !StringUtil.isEmpty(grabOrderNotifyInfo.getGrabUserName())){
											susername = grabOrderNotifyInfo.getGrabUserName();
										}else if(null!=grabOrderNotifyInfo){
											susername = grabOrderNotifyInfo.getGrabUserPhone();
										}
										if(null!=grabOrderNotifyInfo){
											ToastUtil.showToast(MiniApp.mContext, susername+",已结束本次停车!");
											mTTSController.startSpeaking(susername+",已结束本次停车!");
											UparkingApplication.getInstance().setbReLoginUser(true);//此时代表需要重新登录认证一次用户
											Intent i=null;
											// The intent takes HomeActivity's instance as its
											// context when one exists, otherwise this activity.
											// Either way it is launched from this activity with
											// request code 701.
											if(HomeActivity.getInstance()!=null){
												i = new Intent(HomeActivity.getInstance(), PayActivity.class);												
											}else{
												i = new Intent(HasParkingActivity.this, PayActivity.class);
											}
											startActivityForResult(i, 701);
											// Detaches the listener and finishes right after the
											// launch, so later messages are not handled by this
											// closing screen.
											exit();
										}

									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}
	};
	
	/**
	 * The listener is removed before finish so the shared socket no longer calls into this
	 * activity.
	 */
	private void exit(){
		offSocketMonitor();
		finish();
	}
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// The back key detaches and finishes first; default key handling still runs afterwards.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	protected void onDestroy() {
		// Also covers destruction that did not go through exit. When exit already ran, this
		// repeats the same off call.
		offSocketMonitor();
		super.onDestroy();
	}
}
