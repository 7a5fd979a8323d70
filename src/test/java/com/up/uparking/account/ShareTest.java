/*
 * Drives the sharing and operator sign-in screens through their UI and checks the toasts, which
 * screens close, and what the backend Store or the preferences record. The invite test goes from
 * Mine to Poster to WXShare and then to WXEntry. The bargain test opens WXShare directly with a
 * WXShareData extra. Each share test takes the Intent from started() as the WeChat reply and
 * rebuilds it with shareAnswer. Its transaction suffix shows which kind of share was sent.
 */
package com.up.uparking.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.WXShareData;
import com.up.uparking.ui.activity.MineActivity;
import com.up.uparking.ui.activity.OperatorActivity;
import com.up.uparking.ui.activity.ParkingLotCollectActivity;
import com.up.uparking.ui.activity.PosterActivity;
import com.up.uparking.ui.activity.WXShareActivity;
import com.up.uparking.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareTest extends AccountCase {

    /**
     * Rebuilds the SendMessageToWX response from the Intent's extras so the test can read the
     * transaction field that WXEntryActivity will later receive.
     */
    static SendMessageToWX.Resp shareAnswer(Intent answer) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.fromBundle(answer.getExtras());
        return resp;
    }

    @Test
    public void inviteIsSharedToAFriend() {
        login("13900001111");
        // The record is fetched before the flow so that the final reward wait can poll this same
        // object as the backend updates it.
        Store.User u = backend.store.userByPhone("13900001111");
        MineActivity mine = open(MineActivity.class);
        // Waits until the nickname view's tag holds the logged-in phone, which means the user
        // summary has been applied, before tapping share.
        waitFor("the summary", () -> "13900001111".equals(mine.findViewById(R.id.txt_nickname).getTag()));
        tap(mine, R.id.ry_share);
        PosterActivity poster = open(started(), PosterActivity.class);
        tap(poster, R.id.layout_top_right);
        WXShareActivity share = open(started(), WXShareActivity.class);
        tap(share, R.id.img_friends);
        // The panel closes itself after the friend tap, and only then is the outgoing WeChat
        // request read from started().
        waitFor("the share panel closing", share::isFinishing);
        Intent answer = started();
        // A poster invite ends its transaction with invite_friend, while the bargain test below
        // expects share_bargain.
        assertTrue(shareAnswer(answer).transaction.endsWith("invite_friend"));
        WXEntryActivity entry = open(answer, WXEntryActivity.class);
        waitToast("分享成功");
        assertTrue(entry.isFinishing());
        // The wait passes once lastShareDay is zero or more, which the test takes as the share
        // reward having been recorded.
        waitFor("the share reward", () -> u.lastShareDay >= 0);
    }

    @Test
    public void bargainIsSharedToMoments() {
        login("13900001111");
        WXShareData data = new WXShareData();
        // Type 2 is paired here with the bargain URL, and the transaction check below expects
        // share_bargain for it.
        data.setType(2);
        data.setTitle("帮我砍价");
        data.setBrief("停车费砍一刀");
        data.setImg("");
        data.setUrlPath(backend.baseUrl() + "/bargain");
        // The share data goes in the shareInfo extra, so this test skips the Mine and Poster
        // screens.
        WXShareActivity share = open(new Intent(RuntimeEnvironment.getApplication(), WXShareActivity.class)
                .putExtra("shareInfo", data), WXShareActivity.class);
        // img_circle sends the share to Moments, where img_friends in the invite test sends it to
        // a single friend.
        tap(share, R.id.img_circle);
        Intent answer = started();
        assertTrue(shareAnswer(answer).transaction.endsWith("share_bargain"));
        WXEntryActivity entry = open(answer, WXEntryActivity.class);
        waitToast("分享成功");
        assertTrue(entry.isFinishing());
    }

    @Test
    public void operatorSignsIn() {
        OperatorActivity operator = open(OperatorActivity.class);
        // Each tap trips one rule, in this order: the name is missing, then the phone is missing,
        // then the phone format is wrong. A seven-digit number fails the format check.
        tap(operator, R.id.btn_login);
        waitToast("请输入您的姓名！");
        type(operator, R.id.edit_name, "王五");
        tap(operator, R.id.btn_login);
        waitToast("请输入您的手机号码！");
        type(operator, R.id.edit_phone, "1390000");
        tap(operator, R.id.btn_login);
        waitToast("请检查手机号码是否正确！");
        type(operator, R.id.edit_phone, "13900005555");
        tap(operator, R.id.btn_login);
        // With valid input the screen starts ParkingLotCollectActivity and finishes itself.
        open(started(), ParkingLotCollectActivity.class);
        assertTrue(operator.isFinishing());
        // The name and phone are saved in the operatorInfo preferences under the keys operator and
        // phoneNum.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("operatorInfo", Context.MODE_PRIVATE);
        assertEquals("王五", sp.getString("operator", ""));
        assertEquals("13900005555", sp.getString("phoneNum", ""));
    }
}
