/*
 * Covers settling a parking bill: the unpaid bill list, the pay screen with its coupon, balance
 * and online payment branches, the receipt, the fee detail, friends' bargain cuts and the
 * refusals. Each test logs in, makes a bill with parkedBill for a fixed stay, opens screens with
 * the intents the app itself starts, and waits for their asynchronous loads. Amounts in the store
 * are in hundredths of a yuan while screens show two decimals, so a balance of 1000 reads as
 * 10.00. Results are checked on both sides: texts and started screens in the app, and the bill,
 * order and balance records in the backend store.
 */
package com.up.uparking.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.ui.activity.BargainDetailListActivity;
import com.up.uparking.ui.activity.BillInfoActivity;
import com.up.uparking.ui.activity.BillListActivity;
import com.up.uparking.ui.activity.CommentActivity;
import com.up.uparking.ui.activity.ParkHisActivity;
import com.up.uparking.ui.activity.PayActivity;
import com.up.uparking.ui.activity.PayCardActivity;
import com.up.uparking.ui.activity.UseCouponsListActivity;
import com.up.uparking.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillTest extends WalletCase {
    /**
     * The plate number used on every parked bill here.
     */
    private static final String CAR = "川A12345";
    /** 2 h 46 min 40 s: three started hours, away from an hour's edge. */
    private static final long STAY = 10000;

    /** Row i of a list as the adapter draws it. */
    private static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a new row.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The settle screen for this bill, started as the bill list starts it, once loaded. */
    private static PayActivity payScreen(Store.Bill b) {
        // parkingOid carries the bill's refId, which is the key the pay screen loads by.
        PayActivity pay = open(PayActivity.class, new Intent().putExtra("parkingOid", b.refId));
        // The bill id appears only once the load has finished.
        waitFor("the bill", () -> text(pay, R.id.txt_billId).equals(b.id));
        return pay;
    }

    @Test
    public void unpaidBillSettledFromWalletGivesReceipt() {
        login(PHONE);
        user().balance = 1000;
        Store.Bill b = parkedBill(CAR, STAY);                      // 5 yuan for 2 h + 3 yuan, minus the 5 yuan welcome coupon
        BillListActivity bills = open(BillListActivity.class, new Intent());
        ListView list = bills.findViewById(R.id.billListView);
        waitFor("the unpaid bill", () -> list.getAdapter().getCount() == 1);
        View r = list.getAdapter().getView(0, row(list, 0), list);   // the row drawn again, as a refresh redraws it
        assertEquals("天府广场地下停车场", text(r, R.id.txt_name));
        assertEquals(CAR, text(r, R.id.txt_carId));
        // The list shows the full fee of 8.00 for three started hours, without the coupon taken
        // off.
        assertEquals("8.00", text(r, R.id.txt_price));
        assertEquals("待支付", text(r, R.id.txt_status));
        tap(r.findViewById(R.id.ly_his));
        Intent toPay = started(bills, PayActivity.class);
        PayActivity pay = open(PayActivity.class, toPay);
        waitFor("the bill", () -> text(pay, R.id.txt_billId).equals(b.id));
        assertEquals("自助停车", text(pay, R.id.txt_parkType));
        assertEquals("新用户停车券", text(pay, R.id.txt_title));
        assertEquals("已优惠5.00", text(pay, R.id.txt_coupons));
        // 8.00 minus the 5.00 coupon.
        assertEquals("3.00", text(pay, R.id.txt_jine_toPay));
        // 1000 in hundredths.
        assertEquals("10.00", text(pay, R.id.txt_yue));
        tap(pay, R.id.btn_pay);
        waitToast("付款成功");
        Intent receipt = started(pay, PayCardActivity.class);
        // The pay screen returns RESULT_OK with the bill's parkingOid, which the bill list uses
        // further down.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(b.refId, result.getStringExtra("parkingOid"));
        // 1000 - 300 = 700: only the 3.00 due is taken from the balance.
        assertEquals(700, user().balance);
        assertTrue(backend.store.bills.get(b.id).paidAt > 0);

        PayCardActivity card = open(PayCardActivity.class, receipt);
        assertEquals("天府广场地下停车场", text(card, R.id.txt_parkingName));
        // 10000 s is 2 h 46 min 40 s, and the seconds are dropped.
        assertEquals("2小时46分钟", text(card, R.id.txt_parkingTime));
        assertEquals("8.00", text(card, R.id.txt_payFee));
        // The label next to the fee is the first child of the fee's parent layout.
        assertEquals("停车费用", ((TextView) ((ViewGroup) card.findViewById(R.id.txt_payFee).getParent()).getChildAt(0)).getText().toString());
        assertEquals(CAR, text(card, R.id.txt_carNum));
        tap(card, R.id.btn_comment);
        assertEquals(b.id, started(card, CommentActivity.class).getStringExtra("billId"));

        // The same record from the parking history: row and receipt show the bill's fee, not the amount paid.
        ParkHisActivity his = open(ParkHisActivity.class, new Intent());
        ListView records = his.findViewById(R.id.parkingListView);
        waitFor("the paid record", () -> records.getAdapter().getCount() == 1);
        View record = row(records, 0);
        assertEquals("8.00", text(record, R.id.txt_price));
        tap(record.findViewById(R.id.ly_his));
        // The receipt opened from the history also shows the full fee.
        assertEquals("8.00", text(open(PayCardActivity.class, started(his, PayCardActivity.class)), R.id.txt_payFee));

        // Handing the pay result back to the list removes the settled bill and shows the
        // empty-list text.
        shadowOf(bills).receiveResult(toPay, Activity.RESULT_OK, result);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("暂无待支付账单~", text(bills, R.id.tv_nodata));
        tap(bills, R.id.layout_top_left);
        // Leaving the list also reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(bills).getResultCode());
    }

    @Test
    public void chooseAnotherCouponThenPay() {
        login(PHONE);
        user().balance = 1000;
        // The answer to the grant holds the new coupon's id at context.guid. The coupon is worth
        // 2.
        String small = stub("/stub/coupon/grant", "phone", PHONE, "title", "两元券", "value", "2").path("context").path("guid").asText();
        Store.Bill b = parkedBill(CAR, STAY);
        PayActivity pay = payScreen(b);
        tap(pay, R.id.layout_coupons);
        Intent pick = started(pay, UseCouponsListActivity.class);
        UseCouponsListActivity coupons = open(UseCouponsListActivity.class, pick);
        ListView list = coupons.findViewById(R.id.couponsListView);
        // The list holds the welcome coupon and the new one.
        assertEquals(2, list.getAdapter().getCount());
        tap(row(list, 0).findViewById(R.id.box_select));           // unticks the preselected 5 yuan coupon
        tap(coupons, R.id.layout_top_left);
        // The coupon screen's result is passed back by hand, as the system would pass it.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("未使用优趴券", text(pay, R.id.txt_coupons));
        // With no coupon, the whole 8.00 is due.
        assertEquals("8.00", text(pay, R.id.txt_jine_toPay));

        tap(pay, R.id.layout_coupons);
        pick = started(pay, UseCouponsListActivity.class);
        coupons = open(UseCouponsListActivity.class, pick);
        ListView list2 = coupons.findViewById(R.id.couponsListView);
        tap(row(list2, 1).findViewById(R.id.box_select));
        tap(coupons, R.id.layout_top_left);
        // The result names the chosen coupon by its id, under selected.
        assertEquals(small, shadowOf(coupons).getResultIntent().getStringExtra("selected"));
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("两元券", text(pay, R.id.txt_title));
        // The discount is worked out after the choice arrives, so the test waits for it.
        waitFor("the discount", () -> text(pay, R.id.txt_coupons).equals("已优惠2.00"));
        assertEquals("6.00", text(pay, R.id.txt_jine_toPay));
        tap(pay, R.id.btn_pay);
        waitToast("付款成功");
        // 1000 - 600 = 400, with 6.00 due after the 2.00 coupon.
        assertEquals(400, user().balance);
        // The bill records which coupon paid it.
        assertEquals(small, backend.store.bills.get(b.id).payCouponId);
    }

    @Test
    public void shortBalanceOffersOnlinePayThatEndsUnpaid() {
        login(PHONE);
        // The balance is left as login set it, and paying opens the online choice below instead of
        // settling.
        Store.Bill b = parkedBill(CAR, STAY);
        PayActivity pay = payScreen(b);
        tap(pay, R.id.btn_pay);
        waitFor("the online pay choice", () -> pay.findViewById(R.id.layout_back).getVisibility() == View.VISIBLE);
        tap(pay, R.id.txt_zhifubao);
        // The Alipay branch ends in its failure toast, with no receipt.
        waitToast("支付宝支付失败");
        tap(pay, R.id.txt_weixin);
        // WeChat pay goes through its own entry screen, which here reports a cancel and finishes.
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, started(pay, WXPayEntryActivity.class));
        assertEquals("微信支付取消", toast());
        assertTrue(wx.isFinishing());
        // There is one order per attempt, each for the 3.00 due (300), and the bill stays unpaid.
        assertEquals(2, backend.store.orders.size());
        for (Store.Order o : backend.store.orders.values()) {
            assertEquals("bill", o.kind);
            assertEquals(300, o.amount);
        }
        assertEquals(0, backend.store.bills.get(b.id).paidAt);
        // Cancel hides the choice and keeps the screen open for another try.
        tap(pay, R.id.tv_cancel);
        assertEquals(View.GONE, pay.findViewById(R.id.layout_back).getVisibility());
        assertFalse(pay.isFinishing());
    }

    @Test
    @Config(shadows = {PaidBilling.Alipay.class, PaidBilling.TFPay.class})
    public void onlinePaidBranchesGiveReceipt() {
        login(PHONE);
        Store.Bill b = parkedBill(CAR, STAY);
        PayActivity pay = payScreen(b);
        tap(pay, R.id.btn_pay);
        waitFor("the online pay choice", () -> pay.findViewById(R.id.layout_back).getVisibility() == View.VISIBLE);
        tap(pay, R.id.txt_zhifubao);
        waitToast("支付宝支付成功!");
        started(pay, PayCardActivity.class);
        // A paid bill gives a receipt and ends the pay screen.
        assertTrue(pay.isFinishing());

        PayActivity again = payScreen(b);
        tap(again, R.id.btn_pay);
        waitFor("the online pay choice", () -> again.findViewById(R.id.layout_back).getVisibility() == View.VISIBLE);
        tap(again, R.id.txt_weixin);
        // The WeChat entry screen is opened with the start intent passed through
        // PaidBilling.paidByWeChat, and then reports success.
        open(WXPayEntryActivity.class, PaidBilling.paidByWeChat(started(again, WXPayEntryActivity.class)));
        assertEquals("微信支付成功!", toast());
        started(again, PayCardActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void billDetailListsTheFees() {
        login(PHONE);
        Store.Bill b = parkedBill(CAR, STAY);
        PayActivity pay = payScreen(b);
        tap(pay, R.id.ly_total);
        BillInfoActivity info = open(BillInfoActivity.class, started(pay, BillInfoActivity.class));
        ListView list = info.findViewById(R.id.billListView);
        // The nine fee rows load asynchronously. Row 0 is the lot, row 7 the coupon and row 8 the
        // amount due.
        waitFor("the fee rows", () -> list.getAdapter().getCount() == 9);
        assertEquals("停车场", text(row(list, 0), R.id.txt_key));
        assertEquals("天府广场地下停车场", text(row(list, 0), R.id.txt_value));
        assertEquals("优趴券", text(row(list, 7), R.id.txt_key));
        assertEquals("3.00元", text(row(list, 8), R.id.txt_value));
    }

    @Test
    public void bargainListShowsFriendsCuts() {
        login(PHONE);
        Store.Bill b = parkedBill(CAR, STAY);
        // Adds one friend's cut to this bill, worth 0.80 as shown below.
        stub("/stub/bargain/cut", "billId", b.id, "phone", "13900000002", "nickname", "小王");
        PayActivity pay = payScreen(b);
        assertEquals("0.80", text(pay, R.id.txt_bargainFee));
        // The row that opens the cut list is shown once there is a cut.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ly_check).getVisibility());
        tap(pay, R.id.ly_check);
        BargainDetailListActivity cuts = open(BargainDetailListActivity.class, started(pay, BargainDetailListActivity.class));
        ListView list = cuts.findViewById(R.id.bargainListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("小王", text(row(list, 0), R.id.txt_nickName));
        assertEquals("0.80", text(row(list, 0), R.id.txt_price));
    }

    @Test
    public void settleRefusals() {
        login(PHONE);
        // Without a parkingOid there is no bill to load.
        PayActivity none = open(PayActivity.class, new Intent());
        waitToast("暂无待支付账单");
        tap(none, R.id.btn_pay);
        // Paying without a bill is refused with an order error.
        assertEquals("订单错误!", toast());
        tap(none, R.id.ly_kanjia);
        // The bargain row starts nothing when there is no bill.
        assertEquals(null, shadowOf(none).getNextStartedActivity());
        user().balance = 1000;
        Store.Bill b = parkedBill(CAR, STAY);
        PayActivity pay = payScreen(b);
        backend.store.bills.get(b.id).paidAt = backend.store.now();   // paid at the lot meanwhile
        // The screen still shows the bill as unpaid. The server refuses the payment, and the
        // screen finishes with RESULT_OK as if it had been paid.
        tap(pay, R.id.btn_pay);
        waitToast("该账单已支付");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The balance is left at 1000.
        assertEquals(1000, user().balance);
    }
}
