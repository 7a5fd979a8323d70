package com.up.uparking.account;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.encrypt.Md5Util;
import com.up.common.utils.http.HttpUtil;
import com.up.uparking.R;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.activity.CheckPhoneNumActivity;
import com.up.uparking.ui.activity.FindPasswordActivity;
import com.up.uparking.ui.activity.FindPasswordTokenActivity;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.LoginActivity;
import com.up.uparking.ui.activity.RegisterActivity;
import com.up.uparking.ui.activity.RegisterGuideActivity;
import com.up.uparking.ui.activity.RegisterTokenActivity;
import com.up.uparking.ui.activity.SettingActivity;
import com.up.uparking.ui.activity.UparkingApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterLoginTest extends AccountCase {

    @Test
    public void newPhoneRegistersWithSmsCodePasswordAndReferrer() {
        // The referrer typed later must already be registered.
        user("13900001111", "friend1");
        RegisterGuideActivity guide = open(RegisterGuideActivity.class);
        tap(guide, R.id.txt_register);
        CheckPhoneNumActivity check = open(started(), CheckPhoneNumActivity.class);
        type(check, R.id.edit_phone, "13800002222");
        tap(check, R.id.btn_check);
        Intent toToken = started();
        // The typed number reaches the code screen as the "phoneNum" extra.
        assertEquals("13800002222", toToken.getStringExtra("phoneNum"));
        RegisterTokenActivity token = open(toToken, RegisterTokenActivity.class);
        // the stand-in answers the code in context.captcha and the screen fills it in
        waitFor("the SMS code", () -> !text(token, R.id.edit_ticket).isEmpty());
        tap(token, R.id.btn_next);
        RegisterActivity register = open(started(), RegisterActivity.class);
        type(register, R.id.edit_pwd, "secret1");
        type(register, R.id.edit_phone, "13900001111");
        tap(register, R.id.btn_next);
        waitToast("注册成功");
        // A finished registration closes all three screens of the chain, not just the last one.
        assertTrue(register.isFinishing() && token.isFinishing() && check.isFinishing());
        Store.User u = backend.store.userByPhone("13800002222");
        assertEquals("13900001111", u.referrer);
        assertTrue(HttpUtil.hasHttpToken());
        assertTrue(UparkingApplication.getInstance().isbReLoginUser());
        assertEquals("13800002222", RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", ""));
    }

    @Test
    public void phoneCheckAndRegisterRules() {
        user("13900001111", "friend1");
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class);
        // An empty number, then a 7-digit one, each get their own toast.
        type(check, R.id.edit_phone, "");
        tap(check, R.id.btn_check);
        waitToast("请输入手机号码！");
        type(check, R.id.edit_phone, "1380000");
        tap(check, R.id.btn_check);
        waitToast("请检查手机号码是否正确！");

        // a registered number gets no register code
        open(new Intent(check, RegisterTokenActivity.class).putExtra("phoneNum", "13900001111"), RegisterTokenActivity.class);
        // Opening the code screen for a registered number is enough to get this refusal, with
        // nothing tapped.
        waitToast("获取验证码失败:该手机号已注册,请直接登录");

        RegisterTokenActivity token = open(new Intent(check, RegisterTokenActivity.class)
                .putExtra("phoneNum", "13800002222"), RegisterTokenActivity.class);
        waitFor("the SMS code", () -> !text(token, R.id.edit_ticket).isEmpty());
        // Clearing the filled code tests the empty case. "x1" then tests the backend's refusal.
        type(token, R.id.edit_ticket, "");
        tap(token, R.id.btn_next);
        waitToast("请输入验证码！");
        type(token, R.id.edit_ticket, "x1");
        tap(token, R.id.btn_next);
        waitToast("验证码错误");
        // "重新获取验证码" once the countdown is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", text(token, R.id.btn_getTicket));
        tap(token, R.id.btn_getTicket);
        waitFor("the new SMS code", () -> !text(token, R.id.edit_ticket).equals("x1"));
        assertEquals(stub("/stub/captcha", "phone", "13800002222").get("context").get("register").asText(),
                text(token, R.id.edit_ticket));
        tap(token, R.id.btn_next);
        RegisterActivity register = open(started(), RegisterActivity.class);
        // The register checks come in order: password length, referrer format, then whether the
        // referrer is registered. After all three refusals, no user exists for the number.
        type(register, R.id.edit_pwd, "12345");
        tap(register, R.id.btn_next);
        waitToast("密码至少为6位！");
        type(register, R.id.edit_pwd, "123456");
        type(register, R.id.edit_phone, "139000");
        tap(register, R.id.btn_next);
        waitToast("请检查推荐人手机号码是否正确！");
        type(register, R.id.edit_phone, "13700000000");
        tap(register, R.id.btn_next);
        waitToast("推荐人未注册");
        assertNull(backend.store.userByPhone("13800002222"));
    }

    @Test
    public void registeredPhoneLogsInWithPassword() {
        user("13900001111", "secret1");
        // With userInfo/phone preset and nothing typed, tapping check still goes to LoginActivity,
        // and the login screen shows that number.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putString("phone", "13900001111").commit();
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class);
        tap(check, R.id.btn_check);
        LoginActivity login = open(started(), LoginActivity.class);
        assertTrue(check.isFinishing());
        assertEquals("13900001111", text(login, R.id.edit_phone));
        type(login, R.id.edit_pwd, "secret1");
        tap(login, R.id.btn_login);
        waitToast("登录成功!");
        assertTrue(login.isFinishing());
        assertTrue(HttpUtil.hasHttpToken());
        assertEquals("13900001111", MiniApp.getPhoneNum());
        assertTrue(UparkingApplication.getInstance().isbReLoginUser());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        user("13900001111", "oldpwd1");
        open(CheckPhoneNumActivity.class);
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("phoneNum", "13900001111"), LoginActivity.class);
        // Login is opened with the "phoneNum" extra, and the reset flow starts from its link.
        tap(login, R.id.txt_findpwd);
        FindPasswordTokenActivity token = open(started(), FindPasswordTokenActivity.class);
        waitFor("the SMS code", () -> !text(token, R.id.edit_ticket).isEmpty());
        tap(token, R.id.btn_commit);
        FindPasswordActivity reset = open(started(), FindPasswordActivity.class);
        type(reset, R.id.edit_newpwd, "newpwd1");
        type(reset, R.id.edit_newpwd_again, "newpwd1");
        tap(reset, R.id.btn_commit);
        waitToast("成功找回密码");
        // A successful reset also finishes the login screen and signs the user in.
        assertTrue(reset.isFinishing() && login.isFinishing());
        assertEquals(Md5Util.encryptTwice("newpwd1", NetRequestURL.md5Key), backend.store.userByPhone("13900001111").password);
        assertTrue(HttpUtil.hasHttpToken());
        assertTrue(UparkingApplication.getInstance().isbReLoginUser());
    }

    @Test
    public void loginAndResetRules() {
        user("13900001111", "secret1");
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("phoneNum", "13900001111"), LoginActivity.class);
        tap(login, R.id.btn_login);
        waitToast("请输入密码！");
        type(login, R.id.edit_pwd, "wrong12");
        tap(login, R.id.btn_login);
        waitToast("密码错误");
        // A wrong password keeps the login screen open and stores no token.
        assertFalse(login.isFinishing() || HttpUtil.hasHttpToken());

        FindPasswordTokenActivity token = open(new Intent(login, FindPasswordTokenActivity.class)
                .putExtra("phoneNum", "13700000000"), FindPasswordTokenActivity.class);
        // An unregistered number from the extra is refused when the screen opens. A registered
        // number is then typed and a new code requested.
        waitToast("获取验证码失败:该手机号未注册");
        type(token, R.id.edit_phone, "13900001111");
        tap(token, R.id.btn_getTicket);
        waitFor("the SMS code", () -> !text(token, R.id.edit_ticket).isEmpty());
        type(token, R.id.edit_ticket, "x1");
        tap(token, R.id.btn_commit);
        waitToast("验证码错误");

        // "stale" stands for a reset token the backend does not accept. The mismatch is caught on
        // the screen first, and the backend answers with the timeout toast after that.
        FindPasswordActivity reset = open(new Intent(login, FindPasswordActivity.class)
                .putExtra("findPasswordToken", "stale"), FindPasswordActivity.class);
        type(reset, R.id.edit_newpwd, "newpwd1");
        type(reset, R.id.edit_newpwd_again, "newpwd2");
        tap(reset, R.id.btn_commit);
        waitToast("两次密码输入不一致！");
        type(reset, R.id.edit_newpwd_again, "newpwd1");
        tap(reset, R.id.btn_commit);
        waitToast("操作已超时,请重新验证手机号");
    }

    @Test
    public void logOutFromSettings() {
        // The home screen is opened first, so settings runs with the home screen behind it.
        login("13800000001");
        HomeActivity home = home();
        SettingActivity setting = open(SettingActivity.class);
        tap(setting, R.id.btn_logout);
        tap(ShadowDialog.getLatestDialog(), "是");
        waitFor("the logout", setting::isFinishing);
        assertFalse(HttpUtil.hasHttpToken());
        // Reading with the default "?" means the assertion needs the "phoneNum" key present and
        // empty, not just absent.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("phoneNum", "?"));
        // Logging out from settings finishes only the settings screen, and home stays open.
        assertFalse(home.isFinishing());
    }
}
