/*
 * Starts the camera and the system crop activity on behalf of a host Activity; results arrive in
 * that Activity's onActivityResult. The photo always goes to one fixed file, capture.jpg, in the
 * app's external Pictures directory or in files/pictures. getPicFromCamera clears that file before
 * each shot, and getImageCaptureUri addresses it, so after the camera returns the caller reads the
 * same Uri and can pass it to startPhotoZoom. When no camera app or crop app exists, a toast is
 * shown instead of an exception escaping.
 */
package com.up.common.utils.picture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.up.common.utils.toast.ToastUtil;

import java.io.File;

/**
 * 拍照和裁剪图片。
 * 拍照结果以请求码 6001 返回, 照片在 getImageCaptureUri(); 裁剪结果以请求码 6003 返回,
 * 裁剪后的图片在返回 Intent 的 extra "data"(Bitmap)中。相册选择(6002)由调用者自己发起。
 */
public class AddPictureUtil {

    /** 拍照返回的请求码 */
    private static final int REQUEST_CAMERA = 6001;
    /** 裁剪返回的请求码 */
    private static final int REQUEST_CROP = 6003;

    /** 清单中 FileProvider 的 authority */
    private static final String FILE_PROVIDER_AUTHORITY = "com.up.uparking.fileProvider";

    /** 拍照保存的文件名(在本应用的外部 Pictures 目录) */
    private static final String CAPTURE_FILE_NAME = "capture.jpg";

    /**
     * The host activity that starts the intents and receives their results.
     */
    private Activity mActivity;

    public AddPictureUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 打开相机拍照, 照片写到 getImageCaptureUri() 指向的文件
     */
    public void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getCaptureFile();
        // Removing the previous shot keeps a leftover file from an earlier capture from being read
        // as the new photo.
        if (file.exists()) {
            file.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageCaptureUri());
        // These grant flags let the camera app write through the content Uri that the FileProvider
        // issues.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(mActivity, "未找到相机");
        }
    }

    /**
     * 拍照照片的 Uri; Android 7.0 起为 FileProvider 的 content Uri。
     * 路径固定, Activity 重建后取到的仍是同一张照片。
     */
    public Uri getImageCaptureUri() {
        File file = getCaptureFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mActivity, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 裁剪图片为 size x size 的正方形, 结果以 REQUEST_CROP 返回
     *
     * @param uri  图片 Uri(拍照或相册)
     * @param size 输出图片的边长(像素)
     */
    public void startPhotoZoom(Uri uri, int size) {
        // A null uri can come, for example, from a picker result that carried no data.
        if (uri == null) {
            ToastUtil.showToast(mActivity, "图片选择异常,请重新选择!");
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // These extras ask crop apps that honour this action for a 1:1 frame and a size x size
        // output. For example, size 200 yields a 200x200 bitmap, returned inside the result Intent
        // because return-data is true.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        try {
            mActivity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(mActivity, "未找到图片裁剪程序");
        }
    }

    private File getCaptureFile() {
        // Falls back to internal storage when external storage is unavailable. Either way the path
        // is fixed, so the file can be found again after the Activity is recreated.
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(mActivity.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, CAPTURE_FILE_NAME);
    }
}
