/*
 * Hosts a ProgressWebView that loads the "path" extra, or a bundled error page when no path is
 * given. The top bar can take an optional title and share button. MyWebViewClient keeps link
 * navigation inside the view, finishes on a URL containing /close.html, and swaps in the error
 * page after a load error. MyChromeWebClient can copy page titles into the bar and turns page
 * file-input requests into a camera-or-gallery dialog. The picked image returns through
 * onActivityResult, which answers whichever callback is pending and then clears it, so each
 * request gets one reply. Back walks the web history before finishing.
 */
package com.up.uparking.ui.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.common.customview.ProgressWebView;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.picture.AddPictureUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.WXShareData;
import com.up.uparking.ui.window.ChoisePictureDialog;

/**
 * PosterActivity
 */
public class PosterActivity extends BaseActivity {
	private ProgressWebView web = null;
	/**
	 * Holds the last URL that failed to load, set in onReceivedError.
	 */
	private String refresh_url = "";
	private String error_url = "file:///android_asset/error/error.html";
	private FrameLayout layout_top_left;
	private TextView tv_title;
	private FrameLayout layout_top_right;
	private ImageView img_top_right;
	private int invitation=0;
	private boolean isShare=false;
	private WXShareData shareInfo=null;
	/**
	 * When true, page titles reported by the WebView replace the top-bar title.
	 */
	private boolean isRefreshTitle=false;
	
	/**
	 * Used both as the gallery request code and as the code the dialog's cancel path passes to
	 * onActivityResult, so both routes reach the same branch.
	 */
	private static final int FILE_CHOOSER_RESULT_CODE = 10000;
	// 相片选择
	private AddPictureUtil addPicUtil;
	/**
	 * Callback for the single-URI chooser requests coming through openFileChooser. It is cleared
	 * after one answer.
	 */
	private ValueCallback<Uri> uploadMessage;
	/**
	 * Callback for API 21 onShowFileChooser, which expects a Uri array. When both callbacks are
	 * set, this one is answered first.
	 */
	private ValueCallback uploadMessageAboveL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poster_activity);
		findView();
		addPicUtil = new AddPictureUtil(this);
		String pPath = getIntent().getStringExtra("path");
		String title = getIntent().getStringExtra("title");
		// Without a title extra, the layout's own title text stays.
		if (StringUtil.isEmpty(title)==false) {
			tv_title.setText(title);
		} 
		
		// An empty path loads the error page and returns early, so initShareInfo is skipped: the
		// share button keeps its layout state and isRefreshTitle stays false.
		if (StringUtil.isEmpty(pPath)==false) {
			setWeb(pPath);
		} else {
			if(StringUtil.isEmpty(pPath)==true){
				setWeb(error_url);
				return;
			}
		}
		
		
		initShareInfo();
	}
	
	private void findView() {
		layout_top_left = (FrameLayout)findViewById(R.id.layout_top_left);
		layout_top_left.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.tv_title);
		web = (ProgressWebView) findViewById(R.id.web);
	}
	
	private void initShareInfo(){
		layout_top_right = (FrameLayout)findViewById(R.id.layout_top_right);
		img_top_right = (ImageView)findViewById(R.id.img_top_right);
		// The icon is 32 density units square, for example 64 pixels on a density of 2.0.
		int size=(int) (MiniApp.getDensity()*32);
		FrameLayout.LayoutParams p=new FrameLayout.LayoutParams(size,size);
		p.gravity=Gravity.CENTER_VERTICAL;
		img_top_right.setLayoutParams(p);
		img_top_right.setBackgroundResource(R.drawable.i2_share);
		layout_top_right.setOnClickListener(this);
		isShare=getIntent().getBooleanExtra("isShare", false);
		// INVISIBLE hides the share area but keeps its space, so the title does not shift.
		if(!isShare){
			layout_top_right.setVisibility(View.INVISIBLE);
		}else{
			// shareInfo is read only when sharing is on. It is passed unchanged to WXShareActivity
			// and may be null if the extra is missing.
			shareInfo = (WXShareData) getIntent().getSerializableExtra("shareInfo");
			img_top_right.setVisibility(View.VISIBLE);
		}
		isRefreshTitle=getIntent().getBooleanExtra("isRefreshTitle", false);
	}

	private void setWeb(String pUrl) {
		web.loadUrl(pUrl);
		//设置Web视图
		web.setWebViewClient(new MyWebViewClient());
		web.setWebChromeClient(new MyChromeWebClient());
		WebSettings mWebSettings = web.getSettings();
		// Scripts may open windows and multiple windows are allowed. Zoom works by gesture, with
		// the built-in zoom buttons off.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setSupportMultipleWindows(true);
		//当Html中的Meta没有指定Viewport时,使用宽的Viewport
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
	}
	
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			if(StringUtil.isEmpty(url)==false){
				// A URL containing /close.html finishes the Activity. The method still goes on and
				// loads that URL.
				if(url.contains("/close.html")){
					finish();
				}
			}
			Uri uri = Uri.parse(url);
			String urlPath=getStr(getPath(uri));
			// Each link is loaded in this same view, and returning true stops the system from
			// handing it to another app.
			view.loadUrl(url);
			String host=uri.getHost();
			
			return true;
		}
		
		private String getStr(String pPath){
			String path=pPath;
			path=path.replace("http:", "http://");
			
		 	return path;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url){
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			// The failing URL is kept before the bundled error page replaces the broken one.
			refresh_url = failingUrl;
			//加载错误提示页面
			view.loadUrl(error_url);
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	class MyChromeWebClient extends WebChromeClient{


		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			uploadMessage = valueCallback;
			getPic();
		}

		public void openFileChooser(ValueCallback valueCallback, String acceptType) {
			uploadMessage = valueCallback;
			getPic();
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			uploadMessage = valueCallback;
			getPic();
		}

		@Override
		@TargetApi(21)
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
			uploadMessageAboveL = valueCallback;
			getPic();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page title is applied only when the caller asked for it, so a fixed title from
			// the extras otherwise stays.
			if(isRefreshTitle){
				tv_title.setText(title);
			}
		}
	}

	/**
	 * onClick
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.layout_top_left:
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			goBack();
			break;
		case R.id.layout_top_right:
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			// Passes the shareInfo read in initShareInfo to the share screen.
			Intent intent = new Intent(this,WXShareActivity.class);
			intent.putExtra("shareInfo", shareInfo);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 *  用uri来构造url来获得ID
	 * 
	 * @param pUri
	 * @return
	 */
	private long getLongId(Uri pUri) {
		// Tries the last path segment first, so "/item/42" gives 42. If that fails, it parses the
		// first segment after the leading slash. When both fail, 0 is returned.
		long id = 0;
		try {
			String tmp = pUri.getLastPathSegment();
			id = Long.parseLong(tmp);
		} catch (Exception e1) {
			try {
				String tmp1 = pUri.getPath().split("/")[1];
				id = Long.parseLong(tmp1);
			} catch (Exception e3) {
			}
		}
		return id;
	}

	/**
	 * 用uri来构造url来获得ID
	 * 
	 * @param pUri
	 * @return
	 */
	private int getIntegerId(Uri pUri) {
		// Same two-step parse as getLongId, but into an int. Values outside the int range fail and
		// fall through, ending at 0.
		int id = 0;
		try {
			String tmp = pUri.getLastPathSegment();
			id = Integer.parseInt(tmp);
		} catch (Exception e2) {
			try {
				String tmp1 = pUri.getPath().split("/")[1];
				id = Integer.parseInt(tmp1);
			} catch (Exception e3) {
			}
		}
		return id;
	}

	/**
	 * 用Uri来获得path
	 * 
	 * @param pUri
	 * @return
	 */
	private String getPath(Uri pUri) {
		// Drops the leading character of the path, so "/a/b" becomes "a/b". A null path throws,
		// the exception is caught, and "" is returned.
		String path = "";
		try {
			String tmp = pUri.getPath();
			path = tmp.substring(1, tmp.length());
		} catch (Exception e) {
			path = "";
		}
		return path;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 监听keyDown 默认返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed here and routed through goBack, so it steps through the web
		// history first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * goBack 
	 */
	private void goBack() {
		// The top-left button and Back share this path: leave only when there is no page left to
		// return to.
		if (web.canGoBack()) {
			web.goBack(); // goBack()表示返回webView的上一页面
		} else {
			finish();
		}
	}

	// 获取图片
	private void getPic(){
		showImgSelectorDiaLog();
	}

	/**
	 * 图片获取Dialog
	 */
	private void showImgSelectorDiaLog() {
		// The local button opens the system picker. The camera button delegates to addPicUtil,
		// whose return is handled in the camera branch of onActivityResult.
		ChoisePictureDialog.Builder builder=new ChoisePictureDialog.Builder(this);
		builder.setCannel(true);
		builder.setLocalButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getPicFromLocal();
			}
		});
		builder.setCameraButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				addPicUtil.getPicFromCamera();
			}
		});
		ChoisePictureDialog dialog = builder.Create();
		// Closed without a choice: the page's file field is told that no file was picked.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Routing the cancel through onActivityResult reuses its branch that answers with
				// null and clears the stored callback, so the next file input can open the dialog
				// again.
				onActivityResult(FILE_CHOOSER_RESULT_CODE, RESULT_CANCELED, null);
			}
		});
		dialog.show();
	}

	/**
	 * 从本地选择图片
	 */
	private void getPicFromLocal() {
		// Asks any openable content provider for a single image, behind a system chooser.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		this.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
	}

	/**
	 * 通过相机获取图片
	 */
	private void getPicFromCamera() {
		addPicUtil.getPicFromCamera();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == FILE_CHOOSER_RESULT_CODE) {
			// Without a pending callback there is no one to answer, so the result is dropped.
			if (null == uploadMessage && null == uploadMessageAboveL) return;
			// A cancel or missing data yields null, which tells the page that no file was chosen.
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			if (uploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, data);
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		} else if (requestCode == 6001) {
			// 相机拍照返回
			if (null == uploadMessage && null == uploadMessageAboveL) return;
			// Here the image URI comes from addPicUtil rather than from the returned Intent, so
			// data is not read.
			Uri result = resultCode != RESULT_OK ? null : addPicUtil.getImageCaptureUri();
			if (uploadMessageAboveL != null) {
				// The array callback gets a one-element array, or null when nothing was taken.
				uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[] { result });
				uploadMessageAboveL = null;
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}
	}

	@TargetApi(21)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
		// Returns early for an unrelated request code or when no array callback is waiting.
		if (requestCode != FILE_CHOOSER_RESULT_CODE && requestCode != 6001 || uploadMessageAboveL == null) return;
		Uri[] results = null;
		if (resultCode == RESULT_OK) {
			if (data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				// A multi-item pick fills the array from the clip items. If the data string is
				// also present, it replaces that array with a single URI.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
			}
		}
		// The callback is invoked even when results is null, then cleared so a later request
		// starts fresh.
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}
	
}
