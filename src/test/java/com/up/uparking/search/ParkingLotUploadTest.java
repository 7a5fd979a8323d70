/*
 * Follows an operator from the lot collect screen to the lot upload screen and on to the backend
 * store. collect() grants location, places the device, saves the operator in the operatorInfo
 * preferences and returns the intent the collect screen starts; upload() builds the upload screen
 * from that intent. Wheels and the photo picker are driven through their popup windows and the
 * image select activity, and the select screen's result is handed back by hand. One test fills
 * every field and checks the stored lot. The other submits with each field missing in turn, then a
 * spoilt photo, a server refusal, the back prompt, and an intent with no neighbourhood list and no
 * location.
 */
package com.up.uparking.search;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.parking.bean.LocationInfo;
import com.up.uparking.ui.activity.ParkingLotCollectActivity;
import com.up.uparking.ui.activity.ParkingLotImageSelectActivity;
import com.up.uparking.ui.activity.ParkingLotUploadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParkingLotUploadTest extends SearchCase {

    /** The operator stands by 玉林小区 and opens the collect screen. */
    private static Intent collect() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the device position are set before the collect screen starts, so it has
        // a location to pass on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt(30.6340, 104.0600);
        // The operator's id saved here is later stored as the new lot's creator, op01.
        app.getSharedPreferences("operatorInfo", Context.MODE_PRIVATE).edit()
                .putString("operator", "op01").putString("phoneNum", "13800000041").commit();
        ParkingLotCollectActivity c = Robolectric.buildActivity(ParkingLotCollectActivity.class).setup().get();
        // The collect screen starts the upload screen by itself once ready, so the test waits for
        // that intent to appear.
        waitFor("the upload screen", () -> shadowOf(c).peekNextStartedActivity() != null);
        return shadowOf(c).getNextStartedActivity();
    }

    private static ParkingLotUploadActivity upload(Intent i) {
        return Robolectric.buildActivity(ParkingLotUploadActivity.class, i).setup().get();
    }

    /** Opens a wheel and takes the item at this index. */
    private static void wheel(Activity a, int viewId, int item) {
        tap(a.findViewById(viewId));
        // The wheel is taken from the application's latest popup, set to the index, and confirmed
        // with its OK button.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = w.getContentView();
        ((com.up.uparking.cascade.widget.widget.WheelView) content.findViewById(R.id.id_selector)).setCurrentItem(item);
        tap(content.findViewById(R.id.btn_ok));
    }

    /** The photos the operator picks in the selector come back to the upload screen. */
    private static void pickPhotos(ParkingLotUploadActivity u, String... paths) {
        PictureTest.gallery(paths);
        RecyclerView grid = u.findViewById(R.id.recyclerView);
        rows(grid);
        // The grid's last child is the add tile; tapping it opens the selector for result 701.
        tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.layout_img));   // the add tile
        ShadowActivity.IntentForResult pick = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(701, pick.requestCode);
        ParkingLotImageSelectActivity s = Robolectric.buildActivity(ParkingLotImageSelectActivity.class, pick.intent).setup().get();
        // Each path is selected through its cell's radio in order, then submit returns them; the
        // select screen's code and intent are passed to the upload screen as its result.
        for (int i = 0; i < paths.length; i++) {
            tap(PictureTest.cell(s, i).findViewById(R.id.img_radio));
        }
        tap(s.findViewById(R.id.tv_submit));
        shadowOf(u).receiveResult(pick.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void operatorUploadsANewLotWithPhotos() {
        Intent i = collect();
        assertEquals(ParkingLotUploadActivity.class.getName(), i.getComponent().getClassName());
        // The collect screen passes on the neighbourhood names found around the device and the
        // location it used.
        assertEquals(Arrays.asList("玉林小区"), i.getStringArrayListExtra("discList"));
        LocationInfo where = (LocationInfo) i.getSerializableExtra("locationInfo");
        assertEquals(30.6340, where.getCarportLat(), 1e-6);

        ParkingLotUploadActivity u = upload(i);
        assertEquals("纬度:30.634", ((TextView) u.findViewById(R.id.txt_lat)).getText().toString());
        assertEquals("精度:12.0米", ((TextView) u.findViewById(R.id.txt_acc)).getText().toString());
        // Choosing the first neighbourhood fills the name field with it.
        wheel(u, R.id.txt_selectDis, 0);
        assertEquals("玉林小区", ((EditText) u.findViewById(R.id.edit_name)).getText().toString());
        ((EditText) u.findViewById(R.id.edit_num)).setText("40");
        wheel(u, R.id.ry_style, 0);          // 小区
        wheel(u, R.id.txt_yuan1, 3);         // 5 元/次
        wheel(u, R.id.txt_yuan2, 1);         // 2 小时后
        wheel(u, R.id.txt_yuan3, 2);         // 每小时 3 元
        tap(u.findViewById(R.id.btn_park));
        pickPhotos(u, PictureTest.picture("gate.jpg", Color.RED), PictureTest.picture("inside.jpg", Color.GREEN));
        // Two photos plus the add tile make three grid rows.
        assertEquals(3, rows(u.findViewById(R.id.recyclerView)));   // two photos and the add tile

        tap(u.findViewById(R.id.tv_submit));
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("谢谢,信息上传成功!\n\n请赶往下一个停车场!!", dialogText());
        // The new lot is found by name; if several matched, the loop would keep the last one.
        Store.Lot lot = null;
        for (Store.Lot l : backend.store.lots.values()) {
            lot = "玉林小区".equals(l.name) ? l : lot;
        }
        assertNotNull(lot);
        // The three fee wheels are joined into one fee text, and type wheel item 0 is stored as
        // type 1.
        assertEquals("5元/次;2小时后,每小时3元", lot.feeInfo);
        assertEquals(1, lot.type);
        assertEquals(1, lot.allowTemp);
        assertEquals(40, lot.total);
        assertEquals("op01", lot.createUser);
        assertEquals(30.6340, lot.lat, 1e-6);
        assertEquals(2, lot.pictures.size());
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(u.isFinishing());
    }

    @Test
    public void uploadChecksEachFieldAndShowsServerRefusal() {
        Intent i = collect();
        ParkingLotUploadActivity u = upload(i);
        EditText name = u.findViewById(R.id.edit_name), num = u.findViewById(R.id.edit_num);
        View submit = u.findViewById(R.id.tv_submit);
        // Each submit stops at the first missing field, in the order name, count, type, fee,
        // photos, so filling one field moves the refusal on to the next.
        tap(submit);
        assertEquals("请输入该停车场所属的小区或商厦名称", ShadowToast.getTextOfLatestToast());
        name.setText("玉林小区");
        tap(submit);
        assertEquals("请输入车位数量", ShadowToast.getTextOfLatestToast());
        // A count of 0 passes this check; only the server refuses it, further down.
        num.setText("0");
        tap(submit);
        assertEquals("请选择车场类型", ShadowToast.getTextOfLatestToast());
        wheel(u, R.id.ry_style, 1);
        tap(submit);
        assertEquals("请完善停车资费说明", ShadowToast.getTextOfLatestToast());
        wheel(u, R.id.txt_yuan1, 0);
        tap(submit);
        assertEquals("请上传停车场图片", ShadowToast.getTextOfLatestToast());

        pickPhotos(u, PictureTest.picture("gate.jpg", Color.RED));
        // The photo is spoilt after it was picked, and the refusal names it by its 1-based
        // position.
        PictureTest.picture("gate.jpg", null);                        // the file is spoilt after the pick
        tap(submit);
        assertEquals("抱歉,您选中的第1张图片为非法图片,请删除后重新选择!", ShadowToast.getTextOfLatestToast());

        // A count of 0 passes the screen's checks but not the server's.
        PictureTest.picture("gate.jpg", Color.RED);
        // With the file restored, the submit reaches the server, and the server's refusal text
        // appears inside the failure dialog.
        tap(submit);
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("上传失败:请输入车位数量\n\n请重新上传一次，谢谢!", dialogText());

        // Back asks first; "是" leaves.
        u.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否放弃本次信息提交？", dialogText());
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        assertTrue(u.isFinishing());

        // Without neighbourhood names the name must be typed; without a fix nothing can be sent.
        i.putStringArrayListExtra("discList", new ArrayList<String>());
        i.removeExtra("locationInfo");
        ParkingLotUploadActivity bare = upload(i);
        // Without a location the screen warns as soon as it opens, and again on submit even with
        // name and count filled in.
        assertEquals("抱歉,请返回上一页面定位成功后,再上传", ShadowToast.getTextOfLatestToast());
        tap(bare.findViewById(R.id.txt_selectDis));
        assertEquals("自动检索周边小区失败,请直接输入,谢谢!", ShadowToast.getTextOfLatestToast());
        // With an empty list, the neighbourhood wheel is not shown and the name must be typed
        // instead.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ((EditText) bare.findViewById(R.id.edit_name)).setText("玉林小区");
        ((EditText) bare.findViewById(R.id.edit_num)).setText("40");
        tap(bare.findViewById(R.id.tv_submit));
        assertEquals("抱歉,请返回上一页面定位成功后,再上传", ShadowToast.getTextOfLatestToast());
    }
}
