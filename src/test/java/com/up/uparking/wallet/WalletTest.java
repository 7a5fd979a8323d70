/*
 * Checks the wallet screens against the shared in-process backend: the home screen's balance and
 * bound account, the statement and income lists, top-ups by each channel, withdrawals, binding an
 * Alipay or WeChat account, and the home screen's guards. Each test logs in, sets the user's
 * record in backend.store directly where it needs a state, drives activities through tap and
 * tapDialog, and waits on asynchronous replies with waitFor or waitToast. Online payments come
 * back unpaid unless a test installs the PaidBilling shadows or passes WeChat's answer through
 * paidByWeChat, so both branches are covered.
 */
package com.up.uparking.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.http.HttpUtil;
import com.up.uparking.R;
import com.up.uparking.ui.activity.CheckPhoneNumActivity;
import com.up.uparking.ui.activity.IncomeDetailActivity;
import com.up.uparking.ui.activity.PackageActivity;
import com.up.uparking.ui.activity.PackageBindActivity;
import com.up.uparking.ui.activity.PackageBindTokenActivity;
import com.up.uparking.ui.activity.PackageChargeActivity;
import com.up.uparking.ui.activity.PackageDetailActivity;
import com.up.uparking.ui.activity.PackageWithdrawActivity;
import com.up.uparking.ui.activity.PayTypeActivity;
import com.up.uparking.wxapi.WXEntryActivity;
import com.up.uparking.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends WalletCase {

    /**
     * The home screen is given a cash text of 0.00, yet tests expect 12.34 from a stored balance
     * of 1234, so the figure shown comes from the backend, not from this extra.
     */
    private static Intent home() {
        return new Intent().putExtra("cash", "0.00").putExtra("phoneNum", PHONE);
    }

    /** The text of a view in row i of a list. */
    private static String row(ListView list, int i, int id) {
        // Builds a fresh row view from the adapter rather than reading a laid-out child, so it
        // works on a list that was never drawn.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void walletHomeShowsBalanceAndBoundAccount() {
        login(PHONE);
        // Balance is in fen: 1234 is shown as 12.34. bindType 2 is the Alipay kind, labelled 支付宝
        // and passed on to the withdraw screen as bindingType.
        user().balance = 1234;
        user().bindType = 2;
        user().bindAccount = "pay@example.com";
        PackageActivity home = open(PackageActivity.class, home());
        // Both values may fill in after the screen opens, so the wait covers both before the label
        // is read.
        waitFor("balance and bound account", () -> text(home, R.id.txt_totalValue).equals("12.34")
                && home.findViewById(R.id.txt_binding_account).getVisibility() == View.VISIBLE);
        assertEquals("支付宝:pay@example.com", text(home, R.id.txt_binding_account));
        tap(home, R.id.ry_withdraw);
        Intent next = started(home, PackageWithdrawActivity.class);
        assertEquals(2, next.getIntExtra("bindingType", 0));
        assertEquals("pay@example.com", next.getStringExtra("account"));
        assertEquals("12.34", next.getStringExtra("balance"));
    }

    @Test
    public void statementListsEntries() {
        login(PHONE);
        // Arguments are user, direction, amount in fen, name and detail; direction 1 is listed
        // with a minus sign, any other with a plus.
        backend.store.addStatement(user().id, 2, 500, "余额充值", "支付宝充值");
        backend.store.addStatement(user().id, 1, 300, "停车缴费", "天府广场地下停车场 川A12345(钱包)");
        PackageDetailActivity a = open(PackageDetailActivity.class, new Intent());
        ListView list = a.findViewById(R.id.packageListView);
        waitFor("statement rows", () -> list.getAdapter().getCount() == 2);
        // The backend lists a user's entries newest first, so row 0 is the parking payment added
        // second (300 fen as -3.00) and row 1 the top-up (500 fen as +5.00).
        assertEquals("停车缴费", row(list, 0, R.id.txt_name));
        assertEquals("-3.00", row(list, 0, R.id.txt_status));
        assertEquals("天府广场地下停车场 川A12345(钱包)", row(list, 0, R.id.txt_detail));
        assertEquals("+5.00", row(list, 1, R.id.txt_status));
    }

    @Test
    public void topUpByEachChannelEndsUnpaid() {
        login(PHONE);
        MiniApp.setSummaryChanged(false);
        PackageChargeActivity a = open(PackageChargeActivity.class, new Intent());
        tap(a, R.id.txt_charge5);
        tap(a, R.id.btn_charge);                                  // TFPay, the default: cancelled, only logged
        // The cancelled TFPay path shows no message, so the test waits for its order and for the
        // loading dialog to close, then checks that no toast appeared.
        waitFor("TFPay order", () -> backend.store.orders.size() == 1 && !a.mLoading.isShowing());
        assertNull(toast());
        tap(a, R.id.txt_more);
        tap(a, R.id.txt_zhifubao);
        tap(a, R.id.btn_charge);
        waitToast("支付宝充值失败");
        tap(a, R.id.txt_weixin);
        tap(a, R.id.btn_charge);
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, started(a, WXPayEntryActivity.class));
        assertEquals("微信充值取消", toast());
        assertTrue(wx.isFinishing());
        List<Integer> types = new ArrayList<>();
        // Each channel leaves one order of the same amount, 1 in fen; as online orders are never
        // reported paid, the balance stays 0.
        for (Store.Order o : backend.store.orders.values()) {
            types.add(o.payType);
            assertEquals(1, o.amount);
        }
        // Type 4 is TFPay, 2 Alipay and 3 WeChat; the expected string holds only if
        // orders.values() returns them in the order the charges were made.
        assertEquals("[4, 2, 3]", types.toString());
        assertEquals(0, user().balance);
        tap(a, R.id.layout_top_left);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /**
     * With these shadows the default TFPay charge reports success and Alipay answers 9000, while
     * WeChat is made paid by rewriting the intent its entry activity receives.
     */
    @Test
    @Config(shadows = {PaidBilling.Alipay.class, PaidBilling.TFPay.class})
    public void topUpPaidBranches() {
        login(PHONE);
        // Cleared first so that the check after WeChat's paid answer shows this payment set the
        // flag.
        MiniApp.setSummaryChanged(false);
        PackageChargeActivity a = open(PackageChargeActivity.class, new Intent());
        tap(a, R.id.btn_charge);
        waitToast("交易成功");
        // A paid TFPay top-up leaves the charge screen open, whereas the paid Alipay one below
        // finishes it with RESULT_OK.
        assertFalse(a.isFinishing());
        tap(a, R.id.txt_more);
        tap(a, R.id.txt_weixin);
        tap(a, R.id.btn_charge);
        open(WXPayEntryActivity.class, PaidBilling.paidByWeChat(started(a, WXPayEntryActivity.class)));
        assertEquals("微信充值成功!", toast());
        assertTrue(MiniApp.isSummaryChanged());
        tap(a, R.id.txt_zhifubao);
        tap(a, R.id.btn_charge);
        waitToast("支付宝充值成功!充值金额:200元");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void withdrawToBoundWeChat() {
        login(PHONE);
        user().balance = 1234;
        // bindType 3 is WeChat: the withdraw screen hides the WeChat choice row and shows the
        // bound openid in box_weixin.
        user().bindType = 3;
        user().bindAccount = "openid_abc";
        Intent start = new Intent().putExtra("balance", "12.34").putExtra("bindingType", 3).putExtra("account", "openid_abc");
        PackageWithdrawActivity a = open(PackageWithdrawActivity.class, start);
        assertEquals(View.GONE, a.findViewById(R.id.ry_weixin).getVisibility());
        assertEquals("openid_abc", text(a, R.id.box_weixin));
        // Tapping the total fills in the whole-yuan part of the balance: 12.34 gives 12, so 1200
        // fen are withdrawn and 34 remain.
        tap(a, R.id.txt_total);
        assertEquals("12", text(a, R.id.input_jine));
        tap(a, R.id.btn_ok);
        waitToast("提现成功!");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(34, user().balance);
    }

    @Test
    public void withdrawChecksAmount() {
        login(PHONE);
        user().balance = 1234;
        user().bindType = 2;
        user().bindAccount = "pay@example.com";
        Intent start = new Intent().putExtra("balance", "12.34").putExtra("bindingType", 2).putExtra("account", "pay@example.com");
        PackageWithdrawActivity a = open(PackageWithdrawActivity.class, start);
        // The empty amount and 12.35, above the 12.34 balance, are refused before the tap returns,
        // so their toasts are read at once; 0.5 is 50 fen, under the backend's 100-fen minimum,
        // and that refusal is awaited.
        tap(a, R.id.btn_ok);
        assertEquals("请输入提现金额!", toast());
        ((TextView) a.findViewById(R.id.input_jine)).setText("12.35");
        tap(a, R.id.btn_ok);
        assertEquals("提现金额不能大于可用余额!", toast());
        ((TextView) a.findViewById(R.id.input_jine)).setText("0.5");
        tap(a, R.id.btn_ok);
        waitToast("最小提现金额1元");
        assertFalse(a.isFinishing());
        assertEquals(1234, user().balance);
    }

    @Test
    public void bindAlipayAfterSmsCheck() {
        login(PHONE);
        PackageBindTokenActivity check = open(PackageBindTokenActivity.class, new Intent().putExtra("phoneNum", PHONE));
        tap(check, R.id.btn_getTicket);
        waitToast("短信验证码已下发,请注意查收");
        // The SMS step fills edit_ticket with a six-character code, so the next step goes on
        // without typing one.
        assertEquals(6, text(check, R.id.edit_ticket).length());
        tap(check, R.id.btn_next);
        Intent next = started(check, PackageBindActivity.class);
        assertTrue(check.isFinishing());
        PackageBindActivity bind = open(PackageBindActivity.class, next);
        ((TextView) bind.findViewById(R.id.input_zhifubao)).setText("pya@example.com");
        tap(bind, R.id.txt_bind_zfb);
        tapDialog("取消");                                         // mistyped: corrected and asked again
        ((TextView) bind.findViewById(R.id.input_zhifubao)).setText("pay@example.com");
        tap(bind, R.id.txt_bind_zfb);
        // The second dialog must quote the corrected account, not the mistyped one that was
        // cancelled.
        assertEquals("请确认您将绑定的提现账号:pay@example.com,绑定后将不可修改",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        tapDialog("绑定");
        waitToast("账号绑定成功");
        assertTrue(bind.isFinishing());
        // Once bindType is no longer 0 the backend refuses any further binding, so this account is
        // final.
        assertEquals(2, user().bindType);
        assertEquals("pay@example.com", user().bindAccount);
    }

    @Test
    public void bindWeChatThenWalletShowsIt() {
        login(PHONE);
        // The backend binds only while bindVerifiedUntil is not before now and resets it to 0
        // afterwards, so this 600-second window lets one binding through without the SMS screen.
        user().bindVerifiedUntil = backend.store.now() + 600;     // the SMS step passed
        ActivityController<PackageBindActivity> screen = Robolectric.buildActivity(PackageBindActivity.class).setup();
        tap(screen.get(), R.id.txt_bind_wx);
        // The bind screen is paused while WeChat's entry activity runs and resumed after it
        // finishes, and the confirm dialog is awaited only after the resume.
        screen.pause();                                           // WeChat comes to the front
        WXEntryActivity wx = open(WXEntryActivity.class, started(screen.get(), WXEntryActivity.class));
        assertTrue(wx.isFinishing());
        screen.resume();
        waitFor("confirm dialog", () -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "请确认您将绑定的提现账号:微信用户,绑定后将不可修改") != null);
        tapDialog("绑定");
        waitToast("账号绑定成功");
        assertEquals(3, user().bindType);
        assertTrue(user().bindAccount.startsWith("openid_"));
        PackageActivity home = open(PackageActivity.class, home());
        waitFor("bound account", () -> home.findViewById(R.id.txt_binding_account).getVisibility() == View.VISIBLE);
        // The home screen labels a WeChat binding with 微信: and the stored nickname, not the
        // openid.
        assertEquals("微信:微信用户", text(home, R.id.txt_binding_account));
    }

    @Test
    public void bindChecksPhoneAndCode() {
        login(PHONE);
        PackageBindTokenActivity check = open(PackageBindTokenActivity.class, new Intent().putExtra("phoneNum", PHONE));
        tap(check, R.id.btn_next);
        assertEquals("请输入验证码！", toast());
        tap(check, R.id.btn_getTicket);
        waitToast("短信验证码已下发,请注意查收");
        ((TextView) check.findViewById(R.id.edit_ticket)).setText("000000".equals(text(check, R.id.edit_ticket)) ? "111111" : "000000");
        tap(check, R.id.btn_next);
        waitToast("验证码错误");
        assertFalse(check.isFinishing());
        // A seven-digit number fails the screen's own phone check, and the toast is read at once.
        PackageBindTokenActivity bad = open(PackageBindTokenActivity.class, new Intent().putExtra("phoneNum", "1380000"));
        tap(bad, R.id.btn_next);
        assertEquals("请检查手机号码是否正确！", toast());
        PackageBindActivity bind = open(PackageBindActivity.class, new Intent());
        tap(bind, R.id.txt_bind_zfb);
        assertEquals("请输入支付宝账号!", toast());
    }

    @Test
    public void walletHomeGuards() {
        login(PHONE);
        PackageActivity home = open(PackageActivity.class, home());
        waitFor("bind prompt", () -> text(home, R.id.txt_binding).equals("绑定提现账号"));
        tap(home, R.id.ry_withdraw);
        assertEquals("请先绑定提现账号!", toast());
        assertEquals(PHONE, started(home, PackageBindTokenActivity.class).getStringExtra("phoneNum"));
        HttpUtil.saveHttpToken("");                               // signed out
        MiniApp.token = "";
        tap(home, R.id.but_top_right);
        started(home, CheckPhoneNumActivity.class);
    }

    @Test
    public void incomeListsProfitsOrShowsEmptyHint() {
        login(PHONE);
        // A profit entry goes straight into the store: 640 fen show as ￥6.40 for the total, which
        // sums all the user's entries, and as +6.40 on the row.
        Store.Entry e = new Store.Entry();
        e.id = backend.store.id("E");
        e.userId = user().id;
        e.direction = 2;
        e.amount = 640;
        e.info = "人民公园共享车位 A-01";
        e.description = "2026-01-01 10:00至2026-01-01 12:00 川A12345";
        backend.store.profits.add(e);
        IncomeDetailActivity a = open(IncomeDetailActivity.class, new Intent());
        ListView list = a.findViewById(R.id.incomeListView);
        waitFor("income rows", () -> list.getAdapter().getCount() == 1);
        assertEquals("￥6.40", text(a, R.id.txt_totalValue));
        assertEquals("人民公园共享车位 A-01", row(list, 0, R.id.txt_name));
        assertEquals("+6.40", row(list, 0, R.id.txt_status));
        // Switches to a second user with no profits to reach the empty-hint branch.
        login("13800000011");
        IncomeDetailActivity none = open(IncomeDetailActivity.class, new Intent());
        waitFor("empty hint", () -> text(none, R.id.tv_nodata).equals("还未产生任何收益~"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void instantPayByAlipayAndWeChatEndsUnpaid() {
        login(PHONE);
        PayTypeActivity a = open(PayTypeActivity.class, new Intent());
        // Without a choice the screen pays by Alipay, which fails under the unpaid billing answer.
        tap(a, R.id.btn_pay);
        waitToast("支付宝充值失败");
        tap(a, R.id.txt_weixin);
        tap(a, R.id.btn_pay);
        open(WXPayEntryActivity.class, started(a, WXPayEntryActivity.class));
        assertEquals("微信充值取消", toast());
        assertEquals(2, backend.store.orders.size());
        for (Store.Order o : backend.store.orders.values()) {
            // Both attempts leave an order of 20000 fen (200.00), and neither is paid.
            assertEquals(20000, o.amount);
        }
    }
}
