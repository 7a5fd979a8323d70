/*
 * Receives WeChat SDK callbacks for sign-in authorisation and message sharing and routes each by
 * response type and error code. onCreate and onNewIntent hand the intent to the SDK, which calls
 * onReq or onResp here. Auth results are dispatched by their state string to a server login, a
 * server binding, or to flags on the application object for another screen to read. Successful
 * shares of invites or bargains are reported to the server. Handled auth and share paths end in
 * finish, directly or inside the server callback.
 */
package com.up.uparking.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.WeChatLoginBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.activity.CheckPhoneNumActivity;
import com.up.uparking.ui.activity.UparkingApplication;
import com.up.uparking.ui.activity.WXBindActivity;

/**
 * 微信登录、绑定、分享
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "授权界面";

    /**
     * Set in onCreate before handleIntent, which needs it; onNewIntent also uses it.
     */
    private IWXAPI api;
    private UserControl userControl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_activity);

        api = WXAPIFactory.createWXAPI(this, Constant.APP_ID);

        api.handleIntent(getIntent(), this);

        Logger.e("WENJQ", "WXEntryActivity onCreate ");

        // Created after handleIntent runs, so each server helper below rebuilds it if it is still
        // null.
        userControl = new UserControl(true, MiniApp.mContext);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);

        Logger.e("WENJQ", "WXEntryActivity onNewIntent ");
    }


    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat only toast their openId; nothing else runs and the activity stays
        // open.
        Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.e("WENJQ", "WXEntryActivity onResp ");
        Logger.e("WENJQ", "onResp, errCode = " + resp.errCode);
        Logger.e("WENJQ", "resp.getType():" + resp.getType());


        // Responses of any other type get no toast and no finish.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)//微信授权返回
        {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "微信授权被取消", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "微信授权被取消", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The cast holds because the type check above confirmed an auth response.
                    String code = ((SendAuth.Resp) resp).code;
                    //即为所需的code
                    Logger.e("WENJQ", "code received");

                    // With no state there is nothing to dispatch on, so the code is dropped and
                    // the activity closes.
                    if (StringUtil.isEmpty(((SendAuth.Resp) resp).state)) {
                        finish();
                        break;
                    }

                    // State is matched exactly: wechat_login and wechat_binding call the server
                    // and finish in their callbacks, while wx_binding stores the code and a
                    // request flag on the application object and closes at once.
                    if (((SendAuth.Resp) resp).state.equals("wechat_login")) {
                        weChatLogin(code);//微信登录
                    } else if (((SendAuth.Resp) resp).state.equals("wechat_binding")) {
                        weChatBingding(code, ((SendAuth.Resp) resp).state);//微信绑定
                    } else if (((SendAuth.Resp) resp).state.equals("wx_binding")) {
                        UparkingApplication.getInstance().setbWXBindReq(true);
                        UparkingApplication.getInstance().setStrWXcode(code);
                        finish();
                    } else {
                        finish();
                    }
                    break;
                default:
                    // Any other error code also closes, with a generic toast.
                    Toast.makeText(this, "微信授权返回", Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//微信分享返回
            // Every branch sets result1, so the toast below always has text.
            String result1;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Log.e("wenjq", resp.transaction);
                    // Matched by substring, so any transaction containing invite_friend or
                    // share_bargain triggers that server report; success is still toasted when
                    // neither matches.
                    if (((SendMessageToWX.Resp) resp).transaction.contains("invite_friend")) {
                        Log.e("wenjq", "invite_friend");
                        wxShareInviteSuccess();//微信邀请返回成功
                    } else if (((SendMessageToWX.Resp) resp).transaction.contains("share_bargain")) {
                        Log.e("wenjq", "share_bargain");
                        wxBargainSuccess();//接口调用砍价
                    }
                    result1 = "分享成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result1 = "用户取消";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result1 = "分享失败";
                    break;
                default:
                    result1 = "未知错误";
                    break;
            }

            // Toast and finish run for every share outcome once any server report has been issued.
            Toast.makeText(this, result1, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 微信邀请返回成功
     */
    private void wxShareInviteSuccess() {
        if (userControl == null) {
            userControl = new UserControl(true, MiniApp.mContext);
        }
        // The callback only defers to the UserCallBack default, so the server's answer is not
        // acted on here.
        userControl.wxShareSuccess(new UserCallBack() {
            @Override
            public void onWxShareSuccess(boolean bSuccess, int nErrCode, String strMsg) {
                super.onWxShareSuccess(bSuccess, nErrCode, strMsg);
            }
        });
    }

    /**
     * 接口调用，砍价成功
     */
    private void wxBargainSuccess() {
        if (userControl == null) {
            userControl = new UserControl(true, MiniApp.mContext);
        }
        // Same pattern as the invite report: the answer is left to the UserCallBack default.
        userControl.wxBargainSuccess(new UserCallBack() {
            @Override
            public void onWxBargainSuccess(boolean bSuccess, int nErrCode, String strMsg) {
                super.onWxBargainSuccess(bSuccess, nErrCode, strMsg);
            }
        });
    }

    /**
     * 微信登录接口调用
     */
    private void weChatLogin(final String code) {
        if (userControl == null) {
            userControl = new UserControl(true, MiniApp.mContext);
        }
        // Every branch of this callback ends in finish: success flags a re-login, a failure whose
        // result code is 001025 opens WXBindActivity with the same auth code, and other failures
        // show the server message.
        userControl.weChatLogin(code, new UserCallBack() {
            @Override
            public void onWeChatLogin(boolean bSuccess, int nErrCode, String strMsg, WeChatLoginBack mWeChatLoin) {
                super.onWeChatLogin(bSuccess, nErrCode, strMsg, mWeChatLoin);
                if (bSuccess) {
                    // kill is called only when a CheckPhoneNumActivity instance exists.
                    if (CheckPhoneNumActivity.getIntance() != null) CheckPhoneNumActivity.getIntance().kill();
                    UparkingApplication.getInstance().setbReLoginUser(true);
                    ToastUtil.showToast(MiniApp.mContext, "微信登录成功");
                } else {
                    if (mWeChatLoin != null) {
                        // getCode must not return null here, since equals is called on it
                        // directly.
                        if (mWeChatLoin.getCode().equals("001025")) {//判断未绑定则跳转至绑定界面
                            Intent intent = new Intent(WXEntryActivity.this, WXBindActivity.class);
                            intent.putExtra("wx_code", code);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(MiniApp.mContext, strMsg);
                        }
                    } else {
                        ToastUtil.showToast(MiniApp.mContext, strMsg);
                    }
                }
                finish();
            }
        });
    }

    /**
     * 微信绑定
     */
    private void weChatBingding(String code, String state) {
        if (userControl == null) {
            userControl = new UserControl(true, MiniApp.mContext);
        }
        // On success the application flag records the binding; otherwise the server message is
        // shown. The activity closes either way.
        userControl.weChatBinding(code, new UserCallBack() {
            @Override
            public void onWeChatBinding(boolean bSuccess, int nErrCode, String strMsg) {
                super.onWeChatBinding(bSuccess, nErrCode, strMsg);
                if (bSuccess) {
                    ToastUtil.showToast(MiniApp.mContext, "已绑定成功！");
                    UparkingApplication.getInstance().setbHasWeChatBinding(true);
                } else {
                    ToastUtil.showToast(MiniApp.mContext, strMsg);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity and returns false, so the event is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled: RESULT_OK goes back to the caller and the activity
        // closes; others are ignored.
        if (requestCode == 2) {
            setResult(Activity.RESULT_OK);
            finish();

        }
    }
}
