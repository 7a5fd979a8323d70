/*
 * Exercises the customer-service screens with Robolectric and the in-process backend: the feedback
 * list with its call button, opening one item, submitting new feedback followed by a reload, and
 * calling the service line with CALL_PHONE granted or denied. Feedback is seeded straight into
 * backend.store before an activity is built, and since the list fills asynchronously, openList
 * waits for an exact row count. Submission is checked on screen through the toast and result code,
 * and in the store.
 */
package com.up.uparking.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.AppTest;
import com.up.uparking.R;
import com.up.uparking.ui.activity.FeedbackActivity;
import com.up.uparking.ui.activity.MyAdviseDetailActivity;
import com.up.uparking.ui.activity.MyAdviseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Customer service: my feedback list, one feedback, submitting feedback, calling the service line. */
public class FeedbackTest extends AppTest {

    /**
     * The account these tests log in as, separate from the other test classes' numbers.
     */
    private static final String PHONE = "13800000011";

    /** A piece of feedback this user sent earlier. */
    private static void earlier(String userId, String content) {
        // Writes the feedback directly into the store instead of going through the app,
        // timestamped by the store's clock.
        Store.Feedback f = new Store.Feedback();
        f.userId = userId;
        f.content = content;
        f.time = backend.store.now();
        backend.store.feedbacks.add(f);
    }

    /**
     * Builds the list and waits until the adapter holds exactly rows items; any other count keeps
     * the wait going, so callers must pass the number the store will return for this user.
     */
    private MyAdviseListActivity openList(int rows) {
        MyAdviseListActivity list = Robolectric.buildActivity(MyAdviseListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.adviseListView);
        waitFor("the feedback list", () -> lv.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void feedbackListOpensOneFeedback() {
        login(PHONE);
        String uid = backend.store.userByPhone(PHONE).id;
        // Added in this order, yet row 0 later shows the second one, so the list shows the
        // later-added item first.
        earlier(uid, "出口道闸抬杆太慢");
        earlier(uid, "希望增加夜间包月");
        MyAdviseListActivity list = openList(2);
        View call = list.findViewById(R.id.img_top_right);
        assertEquals(View.VISIBLE, call.getVisibility());
        // The service number rides on the call icon's tag, which the call tests wait for before
        // tapping.
        assertEquals("028-86000000", call.getTag());

        ListView lv = list.findViewById(R.id.adviseListView);
        // Passing row 1's view as convertView checks that a recycled view is rebound to row 0's
        // data instead of keeping row 1's text.
        View row = lv.getAdapter().getView(0, lv.getAdapter().getView(1, null, lv), lv);   // a recycled row
        assertEquals("希望增加夜间包月", ((TextView) row.findViewById(R.id.txt_advise)).getText().toString());
        tap(row.findViewById(R.id.layout_advise));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MyAdviseDetailActivity.class.getName(), open.getComponent().getClassName());

        // The detail screen is built from the exact intent the list started, so it receives
        // whatever extras the list put there.
        MyAdviseDetailActivity detail = Robolectric.buildActivity(MyAdviseDetailActivity.class, open).setup().get();
        assertEquals("问题详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("希望增加夜间包月", ((TextView) detail.findViewById(R.id.txt_advise)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_top_right).getVisibility());
    }

    @Test
    public void submitFeedbackReloadsTheList() {
        login(PHONE);
        MyAdviseListActivity list = openList(0);
        // Waits for the number before tapping add; the form opened from here shows its call icon,
        // while the form built without this intent in feedbackRulesAndRefusals hides it.
        waitFor("the service number", () -> list.findViewById(R.id.img_top_right).getTag() != null);
        tap(list.findViewById(R.id.btn_add));
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FeedbackActivity.class.getName(), asked.intent.getComponent().getClassName());

        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, asked.intent).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.img_top_right).getVisibility());
        ((TextView) form.findViewById(R.id.re_editext)).setText("车场入口指示牌看不清");
        tap(form.findViewById(R.id.tv_submit));
        // Submission goes through the backend asynchronously, so the form's finish is awaited.
        waitFor("the submission", form::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("车场入口指示牌看不清", backend.store.feedbacks.get(0).content);

        // Robolectric does not pass one built activity's result to another, so the form's
        // RESULT_OK is handed to the list by hand; the list then reloads and shows the new row.
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, null);
        ListView lv = list.findViewById(R.id.adviseListView);
        waitFor("the reloaded list", () -> lv.getAdapter().getCount() == 1);
    }

    @Test
    public void callCustomerServiceAsksForThePhonePermission() {
        login(PHONE);
        MyAdviseListActivity list = openList(0);
        waitFor("the service number", () -> list.findViewById(R.id.img_top_right).getTag() != null);

        // With the permission granted beforehand, tapping the call area starts ACTION_CALL at
        // once, with a tel: URI built from the tagged number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(list.findViewById(R.id.layout_top_right));
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:028-86000000", call.getDataString());
    }

    @Test
    public void feedbackRulesAndRefusals() {
        // Empty text is refused on the device.
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Built before login and with no intent extras, so its call icon is gone.
        assertEquals(View.GONE, form.findViewById(R.id.img_top_right).getVisibility());
        // Empty text is refused with a toast before anything is sent.
        tap(form.findViewById(R.id.tv_submit));
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());

        // The call permission denied: no call, a toast instead.
        login(PHONE);
        MyAdviseListActivity list = openList(0);
        waitFor("the service number", () -> list.findViewById(R.id.img_top_right).getTag() != null);
        // Denying the permission makes the tap ask for it; the test then feeds the denial into
        // onRequestPermissionsResult itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        tap(list.findViewById(R.id.layout_top_right));
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("电话权限被拒绝~", ShadowToast.getTextOfLatestToast());
        // The only activity started is the system's permission request, and nothing follows it, so
        // no call is made.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(list).getNextStartedActivity().getAction());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Offline: nothing is sent.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the form treat the device as offline; the form from the
        // start of this test is reused, and only its text changes.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) form.findViewById(R.id.re_editext)).setText("希望增加充电车位");
        tap(form.findViewById(R.id.tv_submit));
        assertEquals("请连接网络!", ShadowToast.getTextOfLatestToast());
        // The refused form stays open so the user can retry.
        assertFalse(form.isFinishing());
    }
}
