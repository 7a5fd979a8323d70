package com.up.uparking.service;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.up.uparking.AppTest;
import com.up.uparking.R;
import com.up.uparking.ui.activity.CommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.up.uparking.service.FeedbackTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating a bill with stars and reasons (CommentActivity, opened after paying with "billId"). */
public class CommentTest extends AppTest {

    private static final String PHONE = "13800000031";

    /** A parking bill of this user at 天府广场, paid when paid is true. */
    private static Store.Bill bill(boolean paid) {
        Store s = backend.store;
        long now = s.now();
        Store.Bill b = s.newBill(s.userByPhone(PHONE).id, "自助停车", "", s.lots.get("L001"), "川A12345", now - 7200, now, 800);
        if (paid) {
            b.paidAt = now;
            b.paidAmount = 800;
        }
        return b;
    }

    private static CommentActivity open(Store.Bill b) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("billId", b.id);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        TextView des = a.findViewById(R.id.txt_skip);
        waitFor("the reasons", () -> des.getText().toString().equals("非常满意"));
        return a;
    }

    /** The reason at this place of the grid, as the grid shows it. */
    private static TextView reason(CommentActivity a, int i) {
        GridView grid = a.findViewById(R.id.layout_GridView);
        return grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_reason);
    }

    @Test
    public void rateAPaidBill() {
        login(PHONE);
        Store.Bill b = bill(true);
        CommentActivity a = open(b);
        assertEquals(5, ((RatingBar) a.findViewById(R.id.ratingBar)).getRating(), 0);

        ((RatingBar) a.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("满意", ((TextView) a.findViewById(R.id.txt_skip)).getText().toString());
        GridView grid = a.findViewById(R.id.layout_GridView);
        assertEquals(3, grid.getAdapter().getCount());
        TextView first = reason(a, 0);
        first.performClick();
        reason(a, 2).performClick();
        reason(a, 1).performClick();
        first.performClick();                                // changed my mind
        assertTrue(reason(a, 2).isSelected());               // drawn again, a picked reason stays ticked
        ((TextView) a.findViewById(R.id.edit_suggest)).setText("出口指引很清楚");
        tap(a.findViewById(R.id.btn_commite));

        waitFor("the rating", a::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(4, b.star);
        assertEquals("指引清楚;收费合理", b.reasons);
        assertEquals("出口指引很清楚", b.suggest);
    }

    @Test
    public void ratingRulesAndRefusal() {
        login(PHONE);
        CommentActivity a = open(bill(false));

        // Fewer than one star is raised to one, with the one-star reasons.
        ((RatingBar) a.findViewById(R.id.ratingBar)).setRating(0);
        assertEquals(1, ((RatingBar) a.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("非常不满意", ((TextView) a.findViewById(R.id.txt_skip)).getText().toString());
        assertEquals("服务态度差", reason(a, 0).getText().toString());

        // The server takes no rating of an unpaid bill: its message, and the screen stays.
        tap(a.findViewById(R.id.btn_commite));
        waitFor("the refusal", () -> "账单未支付,暂不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
