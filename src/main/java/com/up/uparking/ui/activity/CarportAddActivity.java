/*
 * Lets the user register a parking space and returns it to the caller. The form is validated, a
 * CarportReq is sent through UserControl.addCarport, and on success the result is a CarportInfo
 * built from the request plus the server's carport id. An optional property photo can be added
 * after the camera and storage permissions are granted. Gallery (6002) and camera (6001) results
 * both go through AddPictureUtil.startPhotoZoom, and the bitmap in a 6003 result is uploaded
 * through GeneralControl; the returned file URL in imgUrlId is what the next submit sends. The
 * parking lot comes back from ParkingLotFilterActivity (1001), and the address comes from the
 * CascadeWindow callback setResult.
 */
package com.up.uparking.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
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
import com.up.uparking.bll.user.bean.AddCarportBack;
import com.up.uparking.bll.user.bean.CarportInfo;
import com.up.uparking.bll.user.bean.CarportReq;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.customView.WaitProgressUtil;
import com.up.uparking.ui.instance.AreaChangedListener;
import com.up.uparking.ui.window.CascadeWindow;
import com.up.uparking.ui.window.ChoisePictureDialog;

import io.reactivex.functions.Consumer;

/**
 * 
 * 类描述： 添加车位
 * 类名称：com.up.uparking.ui.activity.CarportAddActivity
 */
public class CarportAddActivity extends BaseActivity implements AreaChangedListener{
	private FrameLayout layout_top_left; 
	private TextView tv_title;
	private EditText edit_carNumber;
	private EditText edit_carportNumber;
	private TextView txt_addr;
	private RadioGroup rGr_carportType;
	private RadioGroup rGr_carportModel;
	private Button btn_commite;
	private UserControl userControl;
	/**图片选择*/
	private AddPictureUtil addPicUtil;
	/**
	 * Shows the property photo, but only after its upload succeeds, so the image always matches
	 * the URL in imgUrlId.
	 */
	private ImageView img_perpoty;	
	private ImageLoader iLoader;
	/**
	 * Kept as a field so the upload callback can show the same bitmap that was sent.
	 */
	private Bitmap avatarBitmap;
	private GeneralControl generalControl;
	/**
	 * Empty until an upload succeeds. Each later successful upload overwrites it, and its value is
	 * sent as the property picture on submit.
	 */
	private String imgUrlId = "";
	
	private RelativeLayout layout_addr;//小区地址弹出框
	private RelativeLayout layout_parkinglot;//停车场地址弹出框
	private TextView txt_parkinglotName;
	/**
	 * Created on the first tap of the address row and reused on later taps.
	 */
	private CascadeWindow window = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carportadd_activity);
		initView();
		// initView must run first, because init attaches listeners to the views it finds.
		init();
	}
	
	private void initView() {
		btn_commite = (Button) findViewById(R.id.btn_commite);
		edit_carNumber = (EditText) findViewById(R.id.edit_carnumber);
		edit_carportNumber = (EditText) findViewById(R.id.edit_carportNumber);
		txt_addr = (TextView) findViewById(R.id.txt_Addr);
		// Prefills the address from the application when a value is present; otherwise the
		// layout's own text stays.
		String pcd = UparkingApplication.getLpPCD();
		if(!StringUtil.isEmpty(pcd)){
			txt_addr.setText(pcd);	
		}
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);		
		rGr_carportType = (RadioGroup) findViewById(R.id.radioGroupCarportType);
		rGr_carportModel = (RadioGroup) findViewById(R.id.radioGroupCarportModel);
		img_perpoty = (ImageView) findViewById(R.id.img_addPerpoty);
		tv_title.setText("添加车位");
		
		layout_addr = (RelativeLayout) findViewById(R.id.layout_addr);
		txt_parkinglotName = (TextView) findViewById(R.id.txt_parkinglotName);
		layout_parkinglot = (RelativeLayout) findViewById(R.id.layout_parkingLot);
	}

	private void init() {
		userControl = new UserControl(true, this);	
		generalControl = new GeneralControl(true, MiniApp.mContext);
		btn_commite.setOnClickListener(this);
		layout_top_left.setOnClickListener(this);
		img_perpoty.setOnClickListener(this);
		addPicUtil=new AddPictureUtil(this);
		iLoader=new ImageLoader(this);
		layout_addr.setOnClickListener(this);
		layout_parkinglot.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commite:  
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			String carNumber = edit_carNumber.getText().toString().trim();
			String carportNumber = edit_carportNumber.getText().toString().trim();
			String parkingName = txt_parkinglotName.getText().toString().trim();
			// The tag is set only by the 1001 result branch, together with the lot name shown in
			// this view.
			String parkingId = (String) txt_parkinglotName.getTag();
			// Only the carport number and the parking lot name are required; the car number may be
			// left empty.
			if(StringUtil.isEmpty(carportNumber)){
				ToastUtil.showToast(CarportAddActivity.this, "请输入车位号！");
				return;
			}
			if(StringUtil.isEmpty(parkingName)){
				ToastUtil.showToast(CarportAddActivity.this, "请选择停车场！");
				return;
			}
			if (NetworkStatus.isNetworkConnected(CarportAddActivity.this)) {
				final WaitProgressUtil progress=new WaitProgressUtil(CarportAddActivity.this);
				progress.showWait("请稍候..");
				// Disabled while the request is in flight and re-enabled in the callback for both
				// outcomes, so a second submit cannot be sent meanwhile.
				btn_commite.setClickable(false);
				final CarportReq req = new CarportReq();
				req.setCarNumber(carNumber);
				req.setCarportAddress(txt_addr.getText().toString().trim());
				//0是个人车位，1是租赁车位
				int type = 0;
				if (rGr_carportType.getCheckedRadioButtonId() == R.id.radioPersonal) {
					type = 0;
				} else if(rGr_carportType.getCheckedRadioButtonId() == R.id.radioLease){
					type = 1;
				}
				//车位类型 0是标准车位 1是大车位，2是小车位
				int model = 0;
				if (rGr_carportModel.getCheckedRadioButtonId() == R.id.radioStandar) {
					model = 0;
				} else if(rGr_carportModel.getCheckedRadioButtonId() == R.id.radioLarge){
					model = 1;
				}else if(rGr_carportModel.getCheckedRadioButtonId() == R.id.radioSmall){
					model = 2;
				}
				req.setCarportModel(model);
				req.setCarportNumber(carportNumber);
				req.setCarportType(type);
				req.setParkinglotName(parkingName);
				req.setParkinglotId(parkingId);
				// Sends an empty string when no photo has been uploaded.
				if(StringUtil.isEmpty(imgUrlId)){
					req.setPropertyPicture("");
				}else{
					req.setPropertyPicture(imgUrlId);
				}
				
				userControl.addCarport(req, new UserCallBack(){
					@Override
					public void onAddCarport(boolean success, int statusCode,
							String errorReason, AddCarportBack response) {
						super.onAddCarport(success, statusCode, errorReason, response);
						// The progress dialog is dismissed before the outcome is checked, so it
						// closes on failure too.
						progress.dismiss();
						btn_commite.setClickable(true);
						if(success){
							ToastUtil.showToast(MiniApp.mContext, "车位添加成功!");	
							Intent obj = new Intent();
							// Returned fields are copied from the request; only carportId comes
							// from the server response.
							CarportInfo info  = new CarportInfo();
							info.setCarportId(response.getContext().getCarportId());
							info.setCarNumber(req.getCarNumber());
							info.setCarportAddress(req.getCarportAddress());
							info.setCarportModel(req.getCarportModel());
							info.setCarportNumber(req.getCarportNumber());
							info.setCarportType(req.getCarportType());
							info.setParkinglotName(req.getParkinglotName());
							info.setPropertyPicture(req.getPropertyPicture());
							obj.putExtra("carportInfo", info);
							// The caller reads the "carportInfo" extra; CarportListActivity does
							// so under request 240.
							CarportAddActivity.this.setResult(RESULT_OK, obj);
							CarportAddActivity.this.finish();
						}else{
							ToastUtil.showToast(MiniApp.mContext, errorReason);
						}
					}
				});
			} else {
				ToastUtil.showToast(CarportAddActivity.this,getString(R.string.NET_ERROR));
			}
			break;
		case R.id.layout_top_left:
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			finish();
			break;
		case R.id.img_addPerpoty:
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			RxPermissions rxPermission = new RxPermissions(CarportAddActivity.this);
			// RxPermissions emits a single Boolean for the three permissions together, true only
			// when all are granted.
			rxPermission
					.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean granted) throws Exception {
							if(granted) {
								showImgSelectorDiaLog();
							} else {
								Toast.makeText(MiniApp.mContext, "拍照权限被拒绝~", Toast.LENGTH_SHORT).show();	
							}
					}});	
			break;
		case R.id.layout_addr:
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			initWindow();
			// The window appears at the bottom, horizontally centred, over the address row's
			// window.
			window.showAtLocation((View) findViewById(R.id.layout_addr),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);			
			break;
		case R.id.layout_parkingLot:
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			Intent it = new Intent(CarportAddActivity.this, ParkingLotFilterActivity.class);
			// Hands over the current address text as "carportAddress". The chosen lot comes back
			// in onActivityResult under 1001.
			it.putExtra("carportAddress", txt_addr.getText().toString().trim());
			startActivityForResult(it,1001);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			this.finish();
		} 	
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 选择图片
	 */
	private void showImgSelectorDiaLog() {
		ChoisePictureDialog.Builder build = new ChoisePictureDialog.Builder(CarportAddActivity.this);
		build.setCannel(true);
			build.setLocalButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Picks from the external image store. The result arrives under 6002, with the
					// chosen image's URI in the intent data.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
					startActivityForResult(intent,
							6002);
				}
			});
		build.setCameraButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				addPicUtil.getPicFromCamera();
			}
		});
		build.Create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK, so cancelled or failed results are ignored in every branch.
		if(resultCode == -1){
			switch (requestCode) {
			case 6001: // 相机回调
				// The camera writes to the URI held by AddPictureUtil, so the intent data is not
				// read here. Both camera and gallery images are cropped at size 300.
				addPicUtil.startPhotoZoom(addPicUtil.getImageCaptureUri(),300);
				break;
			case 6002:
				addPicUtil.startPhotoZoom(data.getData(),300);
				break;
			case 6003:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The cropped image is read from the "data" extra. A missing intent,
						// missing extras or a missing bitmap each show the same retry toast.
						avatarBitmap = (Bitmap) extras.getParcelable("data");
						if (avatarBitmap != null) {
							byte[] head = ImageUtil.bitmapToBytes(avatarBitmap);
							// The bitmap is sent as bytes. imgUrlId and the preview change only on
							// success, so a failed upload keeps any earlier photo.
							generalControl.uploadImg(head, new GeneralCallBack(){
								@Override
								public void onUploadImg(boolean success,int statusCode, String errorReason,UploadImgInfo response) {
										super.onUploadImg(success, statusCode, errorReason,response); 
										if(success){
											imgUrlId = response.getContext().getFileURL();
											img_perpoty.setImageBitmap(avatarBitmap);
										}else{
											ToastUtil.showToast(MiniApp.mContext, "图片上传失败！");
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
			case 1001:
				// The name and id are applied only when the name is non-empty; the id is kept as
				// the view's tag for submit.
				String parkName = data.getStringExtra("parkingName");
				String parkingId = data.getStringExtra("parkingId");
				if(!StringUtil.isEmpty(parkName)){
					txt_parkinglotName.setText(parkName);
					txt_parkinglotName.setTag(parkingId);
				}
				break;
			}
			
		}
		
	}

	private void initWindow() {
		if (window == null) {			
			window = new CascadeWindow(this, new MyWindowOnClick(), this, "");
		}
	}
	/**
	 * Closes the address window when its own btn_commite view is clicked. This is separate from
	 * the form's submit button, which the activity's onClick handles.
	 */
	class MyWindowOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_commite:
					window.dismiss();
				break;
			}
		}
	}

	@Override
	public void setResult(long provinceId, String fullAddress) {
		if(!StringUtil.isEmpty(fullAddress)){
			txt_addr.setText(fullAddress);
		}
	}

	@Override
	public void areaChanged(long provinceId, String cityId) {
		
	}

}
