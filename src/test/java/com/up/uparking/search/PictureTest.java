/*
 * Drives the app's picture screens under Robolectric: the gallery picker, the preview pager, the
 * parking-voucher viewer and the full-size viewer. picture() writes small JPEGs, or a file that is
 * no image, into the app's external pictures folder. gallery() then registers Gallery for the
 * MediaStore authority, so a picker built afterwards lists exactly those paths. gallery() must run
 * before selector(), because the picker reads the gallery while it is being set up. Gallery.images
 * is static, so each gallery() call replaces what every later query returns.
 */
package com.up.uparking.search;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.ui.activity.ParkingLotImagePreviewActivity;
import com.up.uparking.ui.activity.ParkingLotImageSelectActivity;
import com.up.uparking.ui.activity.ShowBigPictureActivity;
import com.up.uparking.ui.activity.ShowParkingImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PictureTest extends SearchCase {

    /** A small picture (or, with no colour, a file that is no picture) in the app's storage. */
    static String picture(String name, Integer color) {
        // Files go into the app-specific external pictures folder, and a repeated name overwrites
        // the earlier file.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (color == null) {
                out.write("not a picture".getBytes());
            } else {
                // A 64x48 bitmap filled with the one colour and saved as JPEG at quality 90 gives
                // a file the picker can decode.
                Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                b.eraseColor(color);
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            // The checked exception is rethrown unchecked, so a failed write fails the test at
            // once instead of leaving a missing file.
            throw new RuntimeException(e);
        }
        // The absolute path is what the gallery rows and the picker's result lists carry, so tests
        // compare against it directly.
        return f.getAbsolutePath();
    }

    /** The device's gallery (MediaStore images, newest first) holds these files, and the app may read it. */
    static void gallery(String... paths) {
        // Access is granted up front so the picker reads the gallery at once instead of asking;
        // selectorAsksForGalleryAccess covers the asking case by never calling this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowBitmapFactory.setAllowInvalidImageData(false);     // a file that is no picture reads as none
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.images = paths;
        // The provider is registered after images is set, and a later call registers it again with
        // the new list.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The device's media store, images only. */
    public static class Gallery extends ContentProvider {
        /**
         * The field is static because Robolectric builds the provider itself; gallery() fills it,
         * and it keeps that list until the next gallery() call.
         */
        static String[] images = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the app asks for. Each row supplies three values:
            // the path, a number that falls by one per index so a descending sort on it keeps the
            // given order, and the file's length in bytes. MatrixCursor rejects a row whose length
            // differs from the column count, so this works only for a three-column projection.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < images.length; i++) {
                c.addRow(new Object[]{images[i], 1700000000L - i, new File(images[i]).length()});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready; it needs no other setup.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only query has rows to give, so these operations return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the picker the way a caller would. A non-null list is passed under imgArray as the
     * pictures already picked, and setup() runs the whole start-up, including the gallery read.
     */
    static ParkingLotImageSelectActivity selector(ArrayList<String> picked) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ParkingLotImageSelectActivity.class);
        if (picked != null) {
            i.putStringArrayListExtra("imgArray", picked);
        }
        return Robolectric.buildActivity(ParkingLotImageSelectActivity.class, i).setup().get();
    }

    /** Cell i of the selector's grid. */
    static View cell(ParkingLotImageSelectActivity a, int i) {
        // rows() lays the grid out on a 1080x1920 screen first so getChildAt finds views. The
        // index counts laid-out children, which matches a picture's position only while the top of
        // the grid is on screen.
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        rows(grid);
        return grid.getChildAt(i);
    }

    @Test
    public void pickPicturesAddingToEarlierOnes() {
        String red = picture("red.jpg", Color.RED), green = picture("green.jpg", Color.GREEN);
        String blue = picture("blue.jpg", Color.BLUE);
        // The gallery order red, broken, green, blue leaves three readable pictures, so cells 0, 1
        // and 2 are red, green and blue.
        gallery(red, picture("broken.jpg", null), green, blue);
        // blue arrives as an earlier pick, so it should start ticked.
        ParkingLotImageSelectActivity a = selector(new ArrayList<String>(Arrays.asList(blue)));
        assertEquals("选择图片", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        assertEquals(3, rows(grid));                                  // the broken file is left out
        assertTrue(cell(a, 2).findViewById(R.id.img_radio).isSelected()); // the earlier pick is ticked
        // Ticking red adds it after the earlier pick.
        tap(cell(a, 0).findViewById(R.id.img_radio));

        tap(cell(a, 1).findViewById(R.id.layout_img));                // a look at one picture
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(ParkingLotImagePreviewActivity.class.getName(), look.getComponent().getClassName());
        // The preview receives the tapped picture's path as the first urlArray entry.
        assertEquals(green, look.getStringArrayExtra("urlArray")[0]);

        tap(a.findViewById(R.id.tv_submit));
        assertTrue(a.isFinishing());
        // The test expects result code 702 and a list with the earlier pick first, then the new
        // picks in tap order: blue, then red.
        assertEquals(702, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList(blue, red), shadowOf(a).getResultIntent().getStringArrayListExtra("imgArray"));
    }

    @Test
    public void selectorLimitsAndEmptyCases() {
        // An empty gallery yields only a toast when the picker starts.
        gallery();
        selector(null);
        assertEquals("相册无任何图片!", ShadowToast.getTextOfLatestToast());

        String one = picture("one.jpg", Color.RED);
        gallery(one);
        ParkingLotImageSelectActivity a = selector(null);
        // Submitting with nothing ticked shows a toast and keeps the screen open.
        tap(a.findViewById(R.id.tv_submit));
        assertEquals("请选择图片!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        tap(cell(a, 0).findViewById(R.id.img_radio));
        tap(cell(a, 0).findViewById(R.id.img_radio));                 // a second tap unticks it
        tap(a.findViewById(R.id.tv_submit));
        assertEquals("请选择图片!", ShadowToast.getTextOfLatestToast());

        // Nine earlier picks fill the limit, so ticking the gallery's one picture is refused with
        // a toast and the tick is undone.
        ArrayList<String> nine = new ArrayList<String>();
        for (int i = 0; i < 9; i++) {
            nine.add(picture("p" + i + ".jpg", Color.GRAY));
        }
        ParkingLotImageSelectActivity full = selector(nine);
        tap(cell(full, 0).findViewById(R.id.img_radio));
        assertEquals("仅允许选择9张图片!", ShadowToast.getTextOfLatestToast());
        assertFalse(cell(full, 0).findViewById(R.id.img_radio).isSelected());

        // Twenty-one files is one more than the picker reads. The count is taken from the adapter
        // rather than from the laid-out rows.
        String[] many = new String[21];
        for (int i = 0; i < many.length; i++) {
            many[i] = picture("m" + i + ".jpg", Color.GRAY);
        }
        gallery(many);                                                // only the newest 20 are read
        assertEquals(20, ((RecyclerView) selector(null).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void selectorAsksForGalleryAccess() {
        // There is no gallery() call here, so read access is not granted and the picker must ask
        // for it.
        ParkingLotImageSelectActivity a = selector(null);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Answering the picker's own request with a denial yields the toast.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相册访问权限被拒绝~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewsOfPickedAndParkingPictures() {
        String[] three = {picture("a.jpg", Color.RED), picture("b.jpg", Color.GREEN), picture("c.jpg", Color.BLUE)};
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ParkingLotImagePreviewActivity.class);
        // position is zero-based. The title shows it plus one over the count, so 1 gives 2/3, and
        // paging to index 2 gives 3/3.
        i.putExtra("urlArray", three).putExtra("position", 1);
        ParkingLotImagePreviewActivity p = Robolectric.buildActivity(ParkingLotImagePreviewActivity.class, i).setup().get();
        TextView title = p.findViewById(R.id.tv_title);
        ViewPager pager = p.findViewById(R.id.viewPager_show_bigPic);
        assertEquals("2/3", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        // The parking voucher: several pictures page with dots, one is shown alone.
        Intent v = new Intent(RuntimeEnvironment.getApplication(), ShowParkingImageActivity.class)
                .putExtra("parkingUrl", backend.baseUrl() + "/fdfs/files/in.jpg" + ";" + backend.baseUrl() + "/fdfs/files/out.jpg");
        // The parkingUrl extra holds URLs joined with ';'. With two of them the dot frame is
        // shown, with one dot per picture.
        ShowParkingImageActivity s = Robolectric.buildActivity(ShowParkingImageActivity.class, v).setup().get();
        assertEquals("停车凭证", ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.layout_fram).getVisibility());
        LinearLayout dots = s.findViewById(R.id.layout_points);
        assertEquals(2, dots.getChildCount());
        // The dot of the page on show is the disabled one. After the second dot is tapped it
        // becomes disabled, and the first is enabled again.
        assertFalse(dots.getChildAt(0).isEnabled());
        tap(dots.getChildAt(1));
        assertFalse(dots.getChildAt(1).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        // putExtra replaces the earlier parkingUrl on the same intent. With one URL the dot frame
        // is hidden and the single image view is shown.
        v.putExtra("parkingUrl", backend.baseUrl() + "/fdfs/files/in.jpg");
        ShowParkingImageActivity one = Robolectric.buildActivity(ShowParkingImageActivity.class, v).setup().get();
        assertEquals(View.GONE, one.findViewById(R.id.layout_fram).getVisibility());
        assertEquals(View.VISIBLE, one.findViewById(R.id.img_parking).getVisibility());
    }

    @Test
    public void bigPictureNeedsFileAccess() {
        String[] two = {picture("a.jpg", Color.RED), picture("b.jpg", Color.GREEN)};
        Application app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, ShowBigPictureActivity.class).putExtra("urlArray", two);
        // No file permission is granted yet, so the viewer asks, and both requested permissions
        // are denied.
        ShowBigPictureActivity denied = Robolectric.buildActivity(ShowBigPictureActivity.class, i).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("文件访问权限被拒绝~", ShadowToast.getTextOfLatestToast());
        // A denial leaves the pager without an adapter.
        assertEquals(null, ((ViewPager) denied.findViewById(R.id.viewPager_show_bigPic)).getAdapter());

        // Granting both permissions before building a fresh viewer lets it load, with one page per
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShowBigPictureActivity shown = Robolectric.buildActivity(ShowBigPictureActivity.class, i).setup().get();
        assertEquals(2, ((ViewPager) shown.findViewById(R.id.viewPager_show_bigPic)).getAdapter().getCount());
    }
}
