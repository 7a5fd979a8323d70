package com.up.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class ImageUtil {

    /**
     * readBitmap 读入图片的最大边长(像素), 更大的图片按 2 的幂缩小读入, 避免内存溢出
     */
    private static final int MAX_READ_SIDE = 2048;

    /**
     * 取颜色资源的颜色值
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * 取图片资源
     */
    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * 将图片裁成圆形(以短边为直径, 居中), 用于头像
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int diameter = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(width - diameter) / 2f, -(height - diameter) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = diameter / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }

    /**
     * 图片压缩为 JPEG(质量 100)字节
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * 读取图片文件, 不是图片或无法读取时返回 null
     */
    public static Bitmap readBitmap(String path) {
        BitmapFactory.Options options = readBounds(path);
        if (options == null) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_READ_SIDE, MAX_READ_SIDE, true);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 图片宽度(像素), 不是图片或无法读取时返回 -1
     */
    public static int readWidth(String path) {
        BitmapFactory.Options options = readBounds(path);
        return options == null ? -1 : options.outWidth;
    }

    /**
     * 按尺寸和大小压缩图片: 先缩小到不超过 maxWidth x maxHeight, 再降低 JPEG 质量直到不超过 maxSizeKB
     *
     * @return JPEG 字节, 无法读取图片时返回 null
     */
    public static byte[] compressImage2Bytes(String path, int maxWidth, int maxHeight, int maxSizeKB) {
        BitmapFactory.Options options = readBounds(path);
        if (options == null) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight, false);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // 缩放到不超过目标尺寸, 保持宽高比
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSizeKB * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }

    private static BitmapFactory.Options readBounds(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return options;
    }

    /**
     * 读入时的缩小倍数(2 的幂): fit 为 true 时取使宽高都不超过 reqWidth x reqHeight 的最小倍数,
     * 为 false 时取缩小后宽高仍都不小于 reqWidth x reqHeight 的最大倍数(之后再精确缩放)
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight, boolean fit) {
        int sample = 1;
        if (fit) {
            while (width / sample > reqWidth || height / sample > reqHeight) {
                sample *= 2;
            }
        } else {
            while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        return sample;
    }
}
