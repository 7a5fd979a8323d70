/*
 * Tests the owner's carport screens against the backend Store. These are the list with its open
 * and closed toggles, the add flow with region wheels, lot search and a cropped photo, the detail
 * view, deletion, and the checks that block adding or reopening. Tests log in as the seeded owner
 * through openList and build activities with Robolectric. They chain screens by taking the next
 * started Intent from the caller's shadow and passing the callee's result back with receiveResult.
 * carports() reads the owner's carports from the Store so each UI action can be checked on the
 * server side. idle() reads the state kept in a row's CarportInfo.
 */
package com.up.uparking.cars;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CarportInfo;
import com.up.uparking.cascade.widget.widget.WheelView;
import com.up.uparking.ui.activity.CarportAddActivity;
import com.up.uparking.ui.activity.CarportDetailActivity;
import com.up.uparking.ui.activity.CarportListActivity;
import com.up.uparking.ui.activity.ParkingLotFilterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarportsTest extends CarsTestBase {

    /** The seeded owner: A-01 open for sharing, A-02 closed, both at 人民公园共享车位 (L005). */
    private static final String OWNER = "13900000001";

    /**
     * Filters the Store's carports by the owner's id, in the map's iteration order. Tests index
     * the result as A-01, A-02 and then any added carport, so that order must follow insertion.
     */
    private static List<Store.Carport> carports() {
        List<Store.Carport> l = new ArrayList<Store.Carport>();
        for (Store.Carport c : backend.store.carports.values()) {
            if (c.ownerId.equals(backend.store.userByPhone(OWNER).id)) {
                l.add(c);
            }
        }
        return l;
    }

    /**
     * Logs in as OWNER before building the list, then waits for exactly the given number of rows,
     * so callers always start from a loaded list.
     */
    private static CarportListActivity openList(int rows) {
        login(OWNER);
        CarportListActivity a = Robolectric.buildActivity(CarportListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.carListView);
        waitFor(rows + " carports", () -> rows(lv) == rows);
        return a;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.carListView);
    }

    @Test
    public void myCarports() {
        CarportListActivity a = openList(2);
        assertEquals("人民公园共享车位", text(inRow(list(a), 0, R.id.txt_carportAddr)));
        assertEquals("A-01", text(inRow(list(a), 0, R.id.txt_carportNum)));
        // A checked toggle means the carport is open, which matches isIdle 0. The toggle test
        // shows unchecking it turns isIdle to 1.
        assertTrue(((ToggleButton) inRow(list(a), 0, R.id.toggle_status)).isChecked());
        assertEquals("A-02", text(inRow(list(a), 1, R.id.txt_carportNum)));
        assertFalse(((ToggleButton) inRow(list(a), 1, R.id.toggle_status)).isChecked());
    }

    @Test
    public void addCarportWithRegionLotAndPhoto() {
        CarportListActivity list = openList(2);
        tap(list.findViewById(R.id.btn_add));
        // The add screen is started for a result, and that result is fed back to the list at the
        // end of the test.
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        CarportAddActivity add = Robolectric.buildActivity(CarportAddActivity.class, toAdd.intent).setup().get();

        // region: 四川省 / 成都市 / 青羊区 on the wheels read from area.xml
        tap(add.findViewById(R.id.layout_addr));
        View picker = popup(add);
        ((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(1);
        tap(picker.findViewById(R.id.btn_ok));
        assertEquals("四川省成都市青羊区", text((TextView) add.findViewById(R.id.txt_Addr)));

        // the lot, found by a word of its name within that region
        tap(add.findViewById(R.id.layout_parkingLot));
        ShadowActivity.IntentForResult toLot = shadowOf(add).getNextStartedActivityForResult();
        // The chosen region goes to the lot filter in the carportAddress extra.
        assertEquals("四川省成都市青羊区", toLot.intent.getStringExtra("carportAddress"));
        ParkingLotFilterActivity lots = Robolectric.buildActivity(ParkingLotFilterActivity.class, toLot.intent).setup().get();
        ((EditText) lots.findViewById(R.id.edit_search)).setText("人民");
        ListView lv = lots.findViewById(R.id.parkinglotListView);
        // The word 人民 matches two lots in that region, and the test picks the one the seeded
        // carports use, L005.
        waitFor("two lots", () -> rows(lv) == 2);
        TextView park = findText(lv, "人民公园共享车位");
        tap((View) park.getParent());
        ShadowActivity sl = shadowOf(lots);
        // The filter's result, holding the picked lot, is handed back so the add screen can show
        // its name.
        shadowOf(add).receiveResult(toLot.intent, sl.getResultCode(), sl.getResultIntent());
        assertEquals("人民公园共享车位", text((TextView) add.findViewById(R.id.txt_parkinglotName)));

        // the property photo: from the gallery, cropped, uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(add.findViewById(R.id.img_addPerpoty));
        // btn_local in the source dialog takes the gallery path. The gallery result gives a
        // content Uri, after which the screen starts a crop for a result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_local));
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The cropped bitmap comes back in the data extra. The wait passes only when the ImageView
        // shows that very Bitmap instance after the upload.
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView img = add.findViewById(R.id.img_addPerpoty);
        waitFor("the photo uploaded", () -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap() == photo);

        ((EditText) add.findViewById(R.id.edit_carportNumber)).setText("B-07");
        ((EditText) add.findViewById(R.id.edit_carnumber)).setText("川A12345");
        // Lease and large are saved as type 1 and model 1, as the Store checks below show.
        tap(add.findViewById(R.id.radioLease));
        tap(add.findViewById(R.id.radioLarge));
        tap(add.findViewById(R.id.btn_commite));
        waitFor("the carport added", add::isFinishing);
        // The toast is read only after the screen has finished, so it is the result of the submit.
        assertEquals("车位添加成功!", ShadowToast.getTextOfLatestToast());

        // Index 2 is the new carport, after A-01 and A-02.
        Store.Carport c = carports().get(2);
        assertEquals("B-07", c.number);
        assertEquals("L005", c.lotId);
        assertEquals("四川省成都市青羊区", c.address);
        assertEquals(1, c.type);
        assertEquals(1, c.model);
        // The Store holds the uploaded file under a single key here, and the carport's picture
        // path ends with that key.
        assertTrue(c.picture.endsWith(backend.store.files.keySet().iterator().next()));

        ShadowActivity sa = shadowOf(add);
        // Passing the add result back makes the list show three rows, with the new carport placed
        // first.
        shadowOf(list).receiveResult(toAdd.intent, sa.getResultCode(), sa.getResultIntent());
        assertEquals(3, rows(list(list)));
        assertEquals("B-07", text(inRow(list(list), 0, R.id.txt_carportNum)));
        assertEquals(idle(list, 0), c.isIdle);                      // the appended row and the server agree
    }

    @Test
    public void carportDetail() {
        Store.Carport a02 = carports().get(1);
        // These are set before the list loads, so the detail screen reads them: type 1 shows as
        // lease and model 2 as small.
        a02.type = 1;
        a02.model = 2;
        a02.carNumber = "川A12345";
        CarportListActivity list = openList(2);
        tap(inRow(list(list), 1, R.id.layout_carport));
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // The detail screen is started with the carport id, not for a result.
        assertEquals(a02.id, toDetail.getStringExtra("carportId"));
        CarportDetailActivity d = Robolectric.buildActivity(CarportDetailActivity.class, toDetail).setup().get();
        TextView number = d.findViewById(R.id.edit_carportNumber);
        // Details arrive after setup, and the number showing A-02 marks their arrival.
        waitFor("the details", () -> "A-02".equals(text(number)));
        assertEquals("人民公园共享车位", text((TextView) d.findViewById(R.id.edit_parkinglot)));
        assertEquals("四川省成都市青羊区", text((TextView) d.findViewById(R.id.txt_Addr)));
        assertEquals("川A12345", text((TextView) d.findViewById(R.id.edit_carnumber)));
        assertTrue(((RadioButton) d.findViewById(R.id.radioLease)).isChecked());
        assertTrue(((RadioButton) d.findViewById(R.id.radioSmall)).isChecked());
    }

    @Test
    public void closeAndOpenCarports() {
        CarportListActivity list = openList(2);
        // The toggle flips at once, but the row's isIdle changes only when the server answers. The
        // test therefore waits on idle() before checking the Store.
        tap(inRow(list(list), 0, R.id.toggle_status));
        assertFalse(((ToggleButton) inRow(list(list), 0, R.id.toggle_status)).isChecked());
        waitFor("A-01 closed", () -> idle(list, 0) == 1);
        assertEquals(1, carports().get(0).isIdle);

        tap(inRow(list(list), 1, R.id.toggle_status));
        assertTrue(((ToggleButton) inRow(list(list), 1, R.id.toggle_status)).isChecked());
        waitFor("A-02 open", () -> idle(list, 1) == 0);
        assertEquals(0, carports().get(1).isIdle);
    }

    /** The state the row keeps once the server has answered. */
    private static int idle(Activity a, int row) {
        // Reads the CarportInfo behind the row rather than the toggle view, so it gives the state
        // the server answered.
        return ((CarportInfo) list(a).getAdapter().getItem(row)).getIsIdle();
    }

    @Test
    public void deleteCarport() {
        CarportListActivity list = openList(2);
        // The top right button switches the list into delete mode, which makes each row's delete
        // icon visible.
        tap(list.findViewById(R.id.but_top_right));
        ImageView delete = inRow(list(list), 1, R.id.img_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete);
        // The delete goes through only after 是 is chosen in the confirm dialog, and the row then
        // disappears from the list.
        tapInDialog("是");
        waitFor("the row removed", () -> rows(list(list)) == 1);
        assertEquals(1, carports().size());
        assertEquals("A-01", carports().get(0).number);
    }

    @Test
    public void carportChecks() {
        // a closed carport someone else parks in: shown, and it can't be opened
        Store.Carport a02 = carports().get(1);
        // Another user occupying the closed A-02 makes the row show that car's plate and blocks
        // reopening it.
        a02.occupyUserId = backend.store.newUser("13800000010").id;
        a02.occupyCarNumber = "川B67890";
        CarportListActivity list = openList(2);
        assertEquals("已占用:川B67890", text(inRow(list(list), 1, R.id.txt_occupyNum)));
        tap(inRow(list(list), 1, R.id.toggle_status));
        assertEquals("车位被他人占用中~", ShadowToast.getTextOfLatestToast());
        // The refused open leaves the Store's isIdle at 1, so the carport stays closed.
        assertEquals(1, carports().get(1).isIdle);

        // adding: carport number, then lot, then the server's own refusal of a number taken in that lot
        CarportAddActivity add = Robolectric.buildActivity(CarportAddActivity.class).setup().get();
        // Submit checks the carport number first, then the lot, and then the server.
        tap(add.findViewById(R.id.btn_commite));
        assertEquals("请输入车位号！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_carportNumber)).setText("A-01");
        tap(add.findViewById(R.id.btn_commite));
        assertEquals("请选择停车场！", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.layout_parkingLot));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("parkingName", "人民公园共享车位").putExtra("parkingId", "L005"));
        tap(add.findViewById(R.id.btn_commite));
        // A-01 already exists at L005, so the server refuses it. The screen stays open and no
        // third carport is stored.
        waitFor("the refusal", () -> "该车位已被登记".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(2, carports().size());
    }
}
