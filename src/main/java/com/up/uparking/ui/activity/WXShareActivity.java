/*
 * Shows a bottom sheet from which the user shares a web page to WeChat, either to the timeline or
 * to a single chat. onCreate builds the views and reads the WXShareData passed in the intent under
 * "shareInfo". Tapping a share target records shareType and checks that the WeChat client is
 * installed and reports a high enough API level. It then runs ShareTask, which builds and sends
 * the message off the UI thread through shareToWXFriends. The activity finishes once the request
 * has been handed over, and cancel or the back area finish it directly.
 */
package com.up.uparking.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.WXShareData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 微信分享Activity
 */
public class WXShareActivity extends BaseActivity {

	/**
	 * Used only in initView to pin the share container to the bottom at full device width.
	 */
	private RelativeLayout.LayoutParams params = null;
	private LinearLayout layout_container;
	private ImageView img_circle;//朋友圈
	private TextView txt_circle;
	private ImageView img_friends;//朋友
	private TextView txt_friends;
	private Button tv_cancel;//按钮
	private RelativeLayout layout_back;
	private IWXAPI api;
	/**
	 * Written on the UI thread in onClick before ShareTask starts, and read on the background
	 * thread when the scene is chosen.
	 */
	private int shareType=0;//判断分享到哪儿(0：默认，1表示朋友圈，2表示好友)
	private WXShareData shareInfo;//分享内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this call stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxshare_activity);
		initView();
	}
	
	
	private void initView() {
		tv_cancel = (Button) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		img_circle = (ImageView) findViewById(R.id.img_circle);
		img_friends = (ImageView) findViewById(R.id.img_friends);
		txt_circle = (TextView) findViewById(R.id.txt_circle);
		txt_friends = (TextView) findViewById(R.id.txt_friends);
		img_circle.setOnClickListener(this);
		txt_circle.setOnClickListener(this);
		img_friends.setOnClickListener(this);
		txt_friends.setOnClickListener(this);
		layout_container = (LinearLayout) findViewById(R.id.layout_container);
		params = new RelativeLayout.LayoutParams(MiniApp.getDeviceWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		layout_container.setLayoutParams(params);
		// A clickable view consumes its own touches, so taps on the sheet do not reach views
		// behind it.
		layout_container.setClickable(true);
		
		
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		
		
		// The handle from createWXAPI backs every installed and supported check and the final
		// sendReq.
		api = WXAPIFactory.createWXAPI(WXShareActivity.this, "YOUR_WX_APP_ID");
		//传递过来的参数
		shareInfo = (WXShareData) getIntent().getSerializableExtra("shareInfo");
		//分享分类(1.邀请好友，2.分享砍价)
		Log.e("devlog", "type:" + shareInfo.getType());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
		case R.id.layout_back:
			// Guards against a double tap calling finish twice or starting two share tasks.
			if(CheckUtil.isFastDoubleClick()){					
				return;
			}
			finish();
			break;
		case R.id.img_circle:
		case R.id.txt_circle:
			if(CheckUtil.isFastDoubleClick()){					
				return;
			}
			/****分享到朋友圈**/
			shareType = 1;
			//判断是否安装微信
			if(!api.isWXAppInstalled()){
				ToastUtil.showToast(MiniApp.mContext, "您还未安装微信客户端!");
				return;
			}
			//判断是否支持API
			boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
			if(!isPaySupported){
				ToastUtil.showToast(MiniApp.mContext, "请检查微信账号是否登录!");
				return;
			}
			//执行分享
			new ShareTask().execute();			 
			break;
		case R.id.img_friends:
		case R.id.txt_friends:
			if(CheckUtil.isFastDoubleClick()){					
				return;
			}
			/****分享到朋友**/
			shareType = 2;
			//判断是否安装微信
			if(!api.isWXAppInstalled()){
				ToastUtil.showToast(MiniApp.mContext, "您还未安装微信客户端!");
				return;
			}
			//判断是否支持API
			boolean isPaySupported1 = api.getWXAppSupportAPI() >= 570425345;
			if(!isPaySupported1){
				ToastUtil.showToast(MiniApp.mContext, "请检查微信账号是否登录!");
				return;
			}
			new ShareTask().execute();	
			break;
		}
	}
	
	
	/**
	 * Wraps the page URL, title and brief in a WXMediaMessage, adds a thumbnail if one can be
	 * loaded, and sends it to the scene given by shareType; returns 0 when sendReq accepts the
	 * request, else 1.
	 */
	private int shareToWXFriends(WXShareData wxShareData){
		//打开指定网页
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = wxShareData.getUrlPath();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		//设置分享标题
		msg.title = wxShareData.getTitle();
		msg.description = wxShareData.getBrief();
		// With no image URL the bundled drawable is used; otherwise the remote image is fetched
		// with "_100x100.jpg" appended, so an image value X is requested as "X_100x100.jpg".
		if(StringUtil.isEmpty(wxShareData.getImg()))
		{//为空时加载本地缩略图
			Bitmap thumb = null;
			try {
				thumb = BitmapFactory.decodeResource(getResources(), R.drawable.u_wx_share);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (thumb != null) {
				msg.thumbData = bmpToByteArray(thumb);
			}
		}else{		
			//缩略图
			Bitmap thumb = null;
			InputStream iconStream = null;
			try {

				// Any failure here (bad URL, network error, undecodable data) leaves thumb null,
				// and the message is sent without a thumbnail.
				URL iconUrl = new URL(wxShareData.getImg()+"_100x100.jpg");
				iconStream = iconUrl.openStream();
				thumb = BitmapFactory.decodeStream(iconStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the stream whether or not decoding succeeded.
				if (iconStream != null) {
					try {
						iconStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (thumb != null) {
				//设置分享图
				msg.thumbData = bmpToByteArray(thumb);
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		//唯一标示
		req.transaction = getTransaction(wxShareData);
		req.message = msg;
		//0.分享到微信好友，1.分享到微信朋友圈
		req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline :SendMessageToWX.Req.WXSceneSession ;
		//发送消息
		boolean result =  api.sendReq(req);
		return result==true ?0:1;
	}

	/**
	 * Encodes as PNG (the quality argument has no effect for PNG) and then recycles the bitmap, so
	 * callers must not touch bmp afterwards.
	 */
	private byte[] bmpToByteArray(final Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		bmp.recycle();

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Prefixes the current time in milliseconds to a suffix chosen by type; for example, type 1 at
	 * time 12345 gives "12345invite_friend", and types other than 1 or 2 get the bare time.
	 */
	private String getTransaction(WXShareData shareData) {
		/** 默认 ：时间戳 **/
		if(shareData.getType() == 1){
			/** 分享好友（好友奖励） **/
			return String.valueOf(System.currentTimeMillis())+"invite_friend";
		}else if(shareData.getType() == 2){
			/** 分享砍价 **/
			return String.valueOf(System.currentTimeMillis())+"share_bargain";
		}
		return String.valueOf(System.currentTimeMillis());
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**share**/
	private class ShareTask extends AsyncTask<Void, Void, Integer>{  
        //可变长的输入参数，与AsyncTask.execute()对应  
        @Override
        protected Integer doInBackground(Void... params) {  
        	// Runs on the background thread.
        	return shareToWXFriends(WXShareActivity.this.shareInfo);
        }  
        @Override  
        protected void onPostExecute(Integer resultCode) {  
        	// Finishes whatever resultCode was returned.
        	finish();
        } 
	}
}
