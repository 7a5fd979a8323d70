package com.up.uparking.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.encrypt.Md5Util;
import com.up.uparking.R;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.activity.ChangePhoneActivity;
import com.up.uparking.ui.activity.ModifyNicknameActivity;
import com.up.uparking.ui.activity.ModifyPasswordActivity;
import com.up.uparking.ui.activity.ModifyReferrerActivity;
import com.up.uparking.ui.activity.MyInfoActivity;
import com.up.uparking.ui.activity.UserVerifyActivity;
import com.up.uparking.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AccountCase {

    static final String PHONE = "13900001111";

    /** A signed-in user with this password, and the profile screen once it shows the user's data. */
    static MyInfoActivity myInfo() {
        // The record must exist with a known password before login, which stores the token and
        // userInfo/phone. The wait returns the screen only once tv_phoneNum matches the store,
        // that is, after its profile request has been answered.
        user(PHONE, "secret1");
        login(PHONE);
        MyInfoActivity info = open(MyInfoActivity.class);
        waitFor("the profile", () -> text(info, R.id.tv_phoneNum).equals(backend.store.userByPhone(PHONE).phone));
        return info;
    }

    /** The child screen finishes; its result goes back to the screen that started it. */
    static void returnTo(Activity parent, Intent request, Activity child) {
        // The child must have finished itself. The original request intent is passed back so the
        // parent's result handler sees the matching request along with the child's result code and
        // data.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void profileShowsTheAccount() {
        // myInfo calls user(PHONE, ...) again, which finds this same record and only resets its
        // password, so the fields set here stay in place.
        Store.User u = user(PHONE, "secret1");
        u.nickname = "小明";
        u.realName = "张三";
        u.certStatus = 2;
        u.openid = "wx-open-1";
        u.referrer = "13900002222";
        MyInfoActivity info = myInfo();
        assertEquals("小明", text(info, R.id.tv_nickname));
        assertEquals("张三", text(info, R.id.tv_realname));
        assertEquals("已认证", text(info, R.id.tv_status));
        assertEquals("已绑定", text(info, R.id.tv_wx));
        assertEquals("13900002222", text(info, R.id.tv_referrer));
        // With a referrer already set, the referrer row shows no arrow, in line with
        // referrerIsFilledInOnce, where a second tap starts nothing.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.img_next6).getVisibility());
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() {
        // The three permissions are granted before the taps, so the camera and gallery choices are
        // not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyInfoActivity info = myInfo();
        // the camera: its photo goes to the crop through the FileProvider
        tap(info, R.id.img_portrait);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        Intent camera = started();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // A null result intent is enough here: the crop that follows must carry the same Uri the
        // camera intent was given.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, started().getData());
        // the gallery
        tap(info, R.id.img_portrait);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local).performClick();
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked image comes back as the result's data Uri, and the next started intent must be
        // the crop.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with a 300×300 bitmap under "data". The summary mark is cleared just
        // before, so the last assertion shows that this upload set it.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        MiniApp.setSummaryChanged(false);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitToast("头像修改成功!");
        String portrait = backend.store.userByPhone(PHONE).portrait;
        assertTrue(portrait, portrait.startsWith(backend.baseUrl() + "/fdfs/files/"));
        assertTrue(MiniApp.isSummaryChanged());
    }

    @Test
    public void nicknameIsEdited() {
        MyInfoActivity info = myInfo();
        tap(info, R.id.layout_nickname);
        Intent request = started();
        ModifyNicknameActivity edit = open(request, ModifyNicknameActivity.class);
        type(edit, R.id.edit_nickname, "停车达人");
        tap(edit, R.id.btn_save);
        waitToast("昵称修改成功!");
        returnTo(info, request, edit);
        assertEquals("停车达人", text(info, R.id.tv_nickname));
        assertEquals("停车达人", backend.store.userByPhone(PHONE).nickname);
        tap(info, R.id.layout_nickname);                            // a second edit starts from the new name
        // After returnTo, the new name travels in the "nickname" extra of the next edit intent.
        assertEquals("停车达人", started().getStringExtra("nickname"));
    }

    @Test
    public void realNameIsSubmitted() {
        MyInfoActivity info = myInfo();
        tap(info, R.id.layout_verify);
        UserVerifyActivity verify = open(started(), UserVerifyActivity.class);
        type(verify, R.id.edit_realname, "张三");
        // This number passes the screen's check. The one in profileEditRules differs only in its
        // last character and is refused. A submission leaves certStatus at 1, while the value 2
        // set in profileShowsTheAccount shows as "已认证".
        type(verify, R.id.edit_certnum, "11010519491231002X");
        tap(verify, R.id.btn_commit);
        waitToast("认证已提交!");
        assertTrue(verify.isFinishing());
        assertEquals(1, backend.store.userByPhone(PHONE).certStatus);
    }

    @Test
    public void phoneNumberIsChanged() {
        MyInfoActivity info = myInfo();
        tap(info, R.id.layout_phone);
        Intent request = started();
        ChangePhoneActivity change = open(request, ChangePhoneActivity.class);
        type(change, R.id.edit_phone, "13800004444");
        tap(change, R.id.btn_getTicket);
        waitFor("the SMS code", () -> !text(change, R.id.edit_ticket).isEmpty());
        // The password field takes the current password, "secret1". The toast confirms the old
        // password is kept.
        type(change, R.id.edit_newpwd, "secret1");
        tap(change, R.id.btn_commit);
        waitToast("手机号更换成功，密码为原来密码");
        returnTo(info, request, change);
        assertEquals("13800004444", text(info, R.id.tv_phoneNum));
        // The old number finds no user any more, because the record moved to the new number rather
        // than being copied.
        assertEquals(null, backend.store.userByPhone(PHONE));
        // the screens that prefill the number read userInfo/phone
        assertEquals("13800004444", RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", ""));
    }

    @Test
    public void passwordIsChanged() {
        MyInfoActivity info = myInfo();
        tap(info, R.id.layout_password);
        ModifyPasswordActivity modify = open(started(), ModifyPasswordActivity.class);
        type(modify, R.id.edit_oldpwd, "secret1");
        type(modify, R.id.edit_newpwd, "secret2");
        type(modify, R.id.edit_newpwd_again, "secret2");
        tap(modify, R.id.btn_commit);
        waitToast("密码修改成功!");
        assertTrue(modify.isFinishing());
        // The stored form is the double MD5 with md5Key, the same form user() writes.
        assertEquals(Md5Util.encryptTwice("secret2", NetRequestURL.md5Key), backend.store.userByPhone(PHONE).password);
    }

    @Test
    public void weChatIsBoundThenUnbound() {
        user(PHONE, "secret1");
        login(PHONE);
        // The controller is kept so the profile can be paused while WXEntryActivity runs and
        // resumed afterwards. The "已绑定" label is checked only after resume.
        ActivityController<MyInfoActivity> screen = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity info = screen.get();
        waitFor("the profile", () -> text(info, R.id.tv_wx).equals("未绑定"));
        tap(info, R.id.layout_wx);
        screen.pause();
        WXEntryActivity entry = open(started(), WXEntryActivity.class);
        waitToast("已绑定成功！");
        assertTrue(entry.isFinishing());
        screen.resume();
        assertEquals("已绑定", text(info, R.id.tv_wx));
        assertTrue(backend.store.userByPhone(PHONE).openid.length() > 0);

        tap(info, R.id.layout_wx);
        // Unbinding asks first, and "是" confirms. After that, openid is the empty string, not
        // null.
        tap(ShadowDialog.getLatestDialog(), "是");
        waitToast("已解除绑定!");
        assertEquals("未绑定", text(info, R.id.tv_wx));
        assertEquals("", backend.store.userByPhone(PHONE).openid);
    }

    @Test
    public void referrerIsFilledInOnce() {
        // A referrer must be a registered user, so this number is created before the profile
        // opens.
        user("13900002222", "friend1");
        MyInfoActivity info = myInfo();
        assertEquals("去填写", text(info, R.id.tv_referrer));
        tap(info, R.id.layout_referrer);
        Intent request = started();
        ModifyReferrerActivity referrer = open(request, ModifyReferrerActivity.class);
        type(referrer, R.id.edit_phone, "13900002222");
        tap(referrer, R.id.btn_save);
        waitToast("推荐人保存成功!");
        returnTo(info, request, referrer);
        assertEquals("13900002222", text(info, R.id.tv_referrer));
        assertEquals("13900002222", backend.store.userByPhone(PHONE).referrer);
        tap(info, R.id.layout_referrer);
        // Once a referrer is saved, tapping its row starts no screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void profileEditRules() {
        MyInfoActivity info = myInfo();
        // Each edit screen is opened directly, without a profile result to return to, because only
        // its checks are tested. Saving an empty nickname comes first.
        ModifyNicknameActivity nick = open(new Intent(info, ModifyNicknameActivity.class), ModifyNicknameActivity.class);
        tap(nick, R.id.btn_save);
        waitToast("请编辑您的昵称！");

        UserVerifyActivity verify = open(UserVerifyActivity.class);
        type(verify, R.id.edit_realname, "张三");
        tap(verify, R.id.btn_commit);
        waitToast("请输入证件号码！");
        type(verify, R.id.edit_certnum, "110105194912310021");
        tap(verify, R.id.btn_commit);
        waitToast("证件号码不正确");
        // After the refusal, no dialog is showing and the commit button can be tapped again.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && verify.findViewById(R.id.btn_commit).isClickable());

        ChangePhoneActivity change = open(ChangePhoneActivity.class);
        // The other number is registered after the screen opened but before the code request, and
        // a registered number cannot become the new phone.
        user("13900002222", "friend1");
        type(change, R.id.edit_phone, "13900002222");
        tap(change, R.id.btn_getTicket);
        waitToast("获取验证码失败:该手机号已注册");
        type(change, R.id.edit_phone, "13800004444");
        tap(change, R.id.btn_getTicket);
        waitFor("the SMS code", () -> !text(change, R.id.edit_ticket).isEmpty());
        // A code is filled in, so only the wrong password is left for the backend to refuse.
        type(change, R.id.edit_newpwd, "wrong12");
        tap(change, R.id.btn_commit);
        waitToast("密码错误");

        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
        type(modify, R.id.edit_oldpwd, "wrong12");
        // The checks come in order: the 5-character length first, then the mismatch of the two new
        // passwords, and last the backend's refusal of the old password "wrong12".
        type(modify, R.id.edit_newpwd, "12345");
        tap(modify, R.id.btn_commit);
        waitToast("密码至少为6位！");
        type(modify, R.id.edit_newpwd, "secret2");
        type(modify, R.id.edit_newpwd_again, "secret3");
        tap(modify, R.id.btn_commit);
        waitToast("两次输入的新密码不一致！");
        type(modify, R.id.edit_newpwd_again, "secret2");
        tap(modify, R.id.btn_commit);
        waitToast("旧密码错误");

        ModifyReferrerActivity referrer = open(ModifyReferrerActivity.class);
        // The signed-in user's own number is refused as referrer.
        type(referrer, R.id.edit_phone, PHONE);
        tap(referrer, R.id.btn_save);
        waitToast("推荐人不能是自己");
        // None of the screens that saw a refusal finished itself.
        assertTrue(!referrer.isFinishing() && !modify.isFinishing() && !change.isFinishing());
    }
}
