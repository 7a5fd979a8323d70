/*
 * Exercises WeChat sign-in and phone binding through the UI. Tapping the WeChat button yields an
 * Intent carrying a SendAuth response, and code() reads the auth code from it. When the backend's
 * stub maps that code to an openid already on a user, WXEntryActivity signs the user in. When the
 * code is unknown, it forwards the code to WXBindActivity, which binds a phone and stores the
 * openid as "openid_" followed by the code. The branch test also covers a cancelled authorization,
 * the bind screen's input checks, and a phone that is already bound.
 */
package com.up.uparking.account;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.up.common.utils.http.HttpUtil;
import com.up.uparking.R;
import com.up.uparking.ui.activity.CheckPhoneNumActivity;
import com.up.uparking.ui.activity.UparkingApplication;
import com.up.uparking.ui.activity.WXBindActivity;
import com.up.uparking.ui.activity.WXRegisterActivity;
import com.up.uparking.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WeChatAccountTest extends AccountCase {

    /** Taps "微信登录"; the stand-in WeChat answers by starting WXEntryActivity. Returns that answer. */
    static Intent weChatAnswer(CheckPhoneNumActivity check) {
        // ly_wx is the WeChat login button on the phone check screen. Its reply is the next
        // started Intent.
        tap(check, R.id.ly_wx);
        return started();
    }

    /**
     * Reads the SendAuth response out of the answer's extras. This is the reverse of the toBundle
     * call used for the cancelled case below.
     */
    static String code(Intent answer) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.fromBundle(answer.getExtras());
        return resp.code;
    }

    @Test
    public void boundWeChatUserLogsIn() {
        user("13900001111", "secret1").openid = "wx-open-1";
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class);
        Intent answer = weChatAnswer(check);
        // Maps this answer's code to the openid already set on the user, so the backend finds a
        // bound account and signs in directly.
        stub("/stub/wechat/code", "code", code(answer), "openid", "wx-open-1");
        WXEntryActivity entry = open(answer, WXEntryActivity.class);
        waitToast("微信登录成功");
        // On success both the entry screen and the phone check screen under it close.
        assertTrue(entry.isFinishing() && check.isFinishing());
        assertTrue(HttpUtil.hasHttpToken());
        assertTrue(UparkingApplication.getInstance().isbReLoginUser());  // Home fetches the user's parking
    }

    @Test
    public void newWeChatUserBindsPhoneAndSetsPassword() {
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class);
        Intent answer = weChatAnswer(check);
        String code = code(answer);
        open(answer, WXEntryActivity.class);
        Intent toBind = started();
        // The auth code is carried to the bind screen unchanged, in the wx_code extra.
        assertEquals(code, toBind.getStringExtra("wx_code"));
        WXBindActivity bind = open(toBind, WXBindActivity.class);
        type(bind, R.id.edit_phone, "13800003333");
        tap(bind, R.id.btn_getTicket);
        // The ticket field fills itself once the SMS request is answered, so the test waits for it
        // instead of typing a code.
        waitFor("the SMS code", () -> !text(bind, R.id.edit_ticket).isEmpty());
        tap(bind, R.id.btn_next);
        WXRegisterActivity register = open(started(), WXRegisterActivity.class);
        type(register, R.id.edit_pwd, "secret1");
        tap(register, R.id.btn_next);
        waitToast("设置成功");
        assertTrue(register.isFinishing() && bind.isFinishing() && check.isFinishing());
        Store.User u = backend.store.userByPhone("13800003333");
        // The backend builds the openid from the auth code, which ties this new phone to the
        // WeChat code issued above.
        assertEquals("openid_" + code, u.openid);
        assertTrue(HttpUtil.hasHttpToken());
        assertTrue(UparkingApplication.getInstance().isbReLoginUser());
    }

    @Test
    public void weChatBindingBranches() {
        // a cancelled authorization
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.state = "wechat_login";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        Bundle b = new Bundle();
        cancelled.toBundle(b);
        // The cancelled response travels as Intent extras written by toBundle, the same form that
        // code() reads back.
        WXEntryActivity entry = open(intent.putExtras(b), WXEntryActivity.class);
        waitToast("微信授权被取消");
        assertTrue(entry.isFinishing());

        // binding a registered phone signs it in at once
        user("13900001111", "secret1");
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class);
        WXBindActivity bind = open(new Intent(check, WXBindActivity.class).putExtra("wx_code", "c1"), WXBindActivity.class);
        tap(bind, R.id.btn_next);
        // Next checks the phone first, then whether a ticket was typed, and then the server's
        // check of the ticket. x1 was never requested, so the server refuses it as expired.
        waitToast("请输入新的手机号码！");
        type(bind, R.id.edit_phone, "13900001111");
        tap(bind, R.id.btn_next);
        waitToast("请输入验证码！");
        type(bind, R.id.edit_ticket, "x1");
        tap(bind, R.id.btn_next);
        waitToast("验证码已失效,请重新获取");
        // Clearing the field lets the wait below tell when the requested code has arrived, because
        // a leftover x1 would satisfy it at once.
        type(bind, R.id.edit_ticket, "");
        tap(bind, R.id.btn_getTicket);
        waitFor("the SMS code", () -> !text(bind, R.id.edit_ticket).isEmpty());
        tap(bind, R.id.btn_next);
        waitToast("微信绑定成功");
        assertTrue(bind.isFinishing() && check.isFinishing());
        assertTrue(UparkingApplication.getInstance().isbReLoginUser());
        // The bind used wx_code c1, so the phone now holds openid_c1.
        assertEquals("openid_c1", backend.store.userByPhone("13900001111").openid);

        // a phone already bound to another WeChat: the screen closes (001027)
        WXBindActivity other = open(new Intent(check, WXBindActivity.class).putExtra("wx_code", "c2"), WXBindActivity.class);
        type(other, R.id.edit_phone, "13900001111");
        tap(other, R.id.btn_getTicket);
        waitFor("the SMS code", () -> !text(other, R.id.edit_ticket).isEmpty());
        tap(other, R.id.btn_next);
        // A second code for a phone that already holds openid_c1 is refused, and the bind screen
        // closes.
        waitToast("该手机号已绑定其他微信");
        assertTrue(other.isFinishing());
    }
}
