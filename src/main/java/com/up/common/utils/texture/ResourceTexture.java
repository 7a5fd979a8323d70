/*
 * Decodes Android resource images into ARGB_8888 bitmaps and keeps one texture per resource id in
 * a static cache, so every request for the same id shares a single object and its bitmap. The
 * factory methods create or look up entries; load decodes on its first call only and returns the
 * stored bitmap afterwards.
 */
package com.up.common.utils.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link Texture} object that is loaded from the resources.
 */
public final class ResourceTexture extends Texture {

    private static final SparseArray<ResourceTexture> cache = new SparseArray<ResourceTexture>();

    public static ResourceTexture createResourceTexture(int resourceId) {
        return createResourceTexture(resourceId, true);
    }
    
    /**
     * The scaled flag only counts when an id is first seen; a later call with a different flag
     * gets the cached texture unchanged. Id 0 is never cached and yields null.
     */
    public static ResourceTexture createResourceTexture(int resourceId, boolean scaled) {
        ResourceTexture texture = cache.get(resourceId);
        if (texture == null && resourceId != 0) {
            texture = new ResourceTexture(resourceId, scaled);
            cache.put(resourceId, texture);
        }
        return texture;
    }

    private final int mResourceId;
    private final boolean mScaled;

    private ResourceTexture(int resourceId, boolean scaled) {
        mResourceId = resourceId;
        mScaled = scaled;
    }

    @Override
    public Bitmap load(Context context) {
        // The state is set before decoding, so a failed decode is not retried and later calls keep
        // returning null.
        if (mState == 0) {
            mState = 1;
            loadTextureAsync(context);
        }
        return mBitmap;
    }
    
    private void loadTextureAsync(Context context) {
        Bitmap bitmap = null;
        
        // decodeResource scales the image to the screen density of its resource folder; the
        // raw-stream branch below keeps the stored pixel size.
        if (mScaled) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeResource(context.getResources(), mResourceId, options);
        } else {

            InputStream is = context.getResources().openRawResource(mResourceId);
            if (is != null) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                } catch (Exception e) {
                    // decoding failed, the bitmap stays null
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        mBitmap = bitmap;
    }

}
