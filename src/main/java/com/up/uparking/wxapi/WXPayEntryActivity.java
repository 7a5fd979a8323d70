/*
 * Receives WeChat SDK callbacks for payments and authorisation. A payment response first shows a
 * dialog with the raw error code, then picks a toast by that code and by the extData tag:
 * wechat_pay means a parking payment, which notifies a live PayActivity on success, and anything
 * else is treated as a wallet top-up, which marks the summary as changed. Authorisation responses
 * store the code and a request flag on the application object for another screen to read.
 */
package com.up.uparking.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.ui.activity.PayActivity;
import com.up.uparking.ui.activity.UparkingApplication;

/**
 * 微信支付，点充值等
 * 
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
	private static final String TAG = "结算支付界面";

	private IWXAPI api;

	/**
	 * Only one result dialog is kept; a previous one is dismissed before a new one is shown, and
	 * onDestroy dismisses it so the window is not leaked with the activity.
	 */
	private AlertDialog payDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payresult_activity);

		api = WXAPIFactory.createWXAPI(this, Constant.APP_ID);

		api.handleIntent(getIntent(), this);

		Log.e("WENJQ", "WXPayEntryActivity onCreate ");

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);

		Log.e("WENJQ", "WXPayEntryActivity onNewIntent ");
	}

	@Override
	public void onReq(BaseReq req)
	{
		Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp resp)
	{
		Log.e("WENJQ", "WXPayEntryActivity onResp ");
		Log.e("WENJQ", "onResp, errCode = " + resp.errCode);
		Log.e("WENJQ", "resp.getType():" + resp.getType());

		// Starts empty so the comparisons below fall to the top-up branch when no extData was
		// sent.
		String flagExtData = "";

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			// 创建dialog的Builder
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
			builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
			if (payDialog != null && payDialog.isShowing())
			{
				payDialog.dismiss();
			}
			payDialog = builder.show();

			// The cast is valid after the pay type check; an empty extData leaves the flag empty,
			// which every branch treats as a top-up.
			if (!StringUtil.isEmpty(((PayResp) resp).extData))
			{
				flagExtData = ((PayResp) resp).extData;//用于判断标识：电子钱包充值及停车缴费
			}
			Log.e("WENJQ", "flagExtData:" + flagExtData);

			switch (resp.errCode)
			{
			case ErrCode.ERR_OK:
				// Example: extData wechat_pay with ERR_OK toasts payment success and calls
				// payOnlineSuccess on PayActivity if an instance exists; an empty or any other
				// extData toasts top-up success instead.
				if (!StringUtil.isEmpty(flagExtData) && flagExtData.equals("wechat_pay"))
				{
					ToastUtil.showToast(this, "微信支付成功!");
					if (PayActivity.getInstance() != null) PayActivity.getInstance().payOnlineSuccess();
				}
				else
				{
					ToastUtil.showToast(MiniApp.mContext, "微信充值成功!");
					// 标识充值成功，电子钱包界面刷新
					UparkingApplication.setSummaryChanged(true);
				}
				finish();
				break;
			case ErrCode.ERR_USER_CANCEL:
				if (!StringUtil.isEmpty(flagExtData) && flagExtData.equals("wechat_pay"))
				{
					ToastUtil.showToast(this, "微信支付取消");
				}
				else
				{
					ToastUtil.showToast(this, "微信充值取消");
				}
				finish();
				break;
			case ErrCode.ERR_AUTH_DENIED:

				if (!StringUtil.isEmpty(flagExtData) && flagExtData.equals("wechat_pay"))
				{
					ToastUtil.showToast(this, "微信支付失败");
				}
				else
				{
					ToastUtil.showToast(this, "微信充值失败");
				}
				finish();
				break;

			case -3://发送失败
				if (!StringUtil.isEmpty(flagExtData) && flagExtData.equals("wechat_pay"))
				{
					ToastUtil.showToast(this, "微信支付失败");
				}
				else
				{
					ToastUtil.showToast(this, "微信充值失败");
				}
				finish();
				break;

			// Unlike every other branch, this one does not call finish, so the activity and its
			// dialog stay open.
			case -1://签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等
				ToastUtil.showToast(MiniApp.mContext, "签名或APP_ID错误");
				break;

			default:
				if (!StringUtil.isEmpty(flagExtData) && flagExtData.equals("wechat_pay"))
				{
					ToastUtil.showToast(this, "微信支付失败");
				}
				else
				{
					ToastUtil.showToast(this, "微信充值失败");
				}
				finish();
				break;
			}
		}
		else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
		{
			// Auth results here only store the code and the bind-request flag on the application
			// object; no server call is made.
			switch (resp.errCode)
			{
			case ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "微信授权被取消", Toast.LENGTH_LONG).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "微信授权被取消", Toast.LENGTH_LONG).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "微信授权成功", Toast.LENGTH_LONG).show();
				String code = ((SendAuth.Resp) resp).code;
				// 即为所需的code
				Log.e("WENJQ", "code received");

				UparkingApplication.getInstance().setbWXBindReq(true);
				UparkingApplication.getInstance().setStrWXcode(code);
				finish();
				break;
			default:
				Toast.makeText(this, "微信授权返回", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		if (payDialog != null && payDialog.isShowing())
		{
			payDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the activity and reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is forwarded as RESULT_OK, then the activity closes.
		if (requestCode == 2)
		{
			setResult(Activity.RESULT_OK);
			finish();

		}
	}
}
