package com.up.common.utils.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * An object for backing a {@link Drawable}. Textures are cached by their value, so the same texture is shared and
 * reused by every caller asking for that value.
 */
public final class DrawableTexture extends Texture {

    /**
     * Soft references let the garbage collector drop an unused texture under memory pressure. A
     * cleared entry is rebuilt on the next request for its value.
     */
    private static final HashMap<String, SoftReference<DrawableTexture>> cache = new HashMap<String, SoftReference<DrawableTexture>>();

    /**
     * Returns the live cached texture for value. If there is none, or its reference was cleared,
     * it creates a new one and caches it.
     */
    public static DrawableTexture createDrawableTexture(String value) {
        SoftReference<DrawableTexture> reference = cache.get(value);
        DrawableTexture texture = (reference != null) ? reference.get() : null;
        if (texture == null) {
            texture = new DrawableTexture(value);
            if (cache.containsKey(value)) {
                cache.remove(value);
            }
            cache.put(value, new SoftReference<DrawableTexture>(texture));
        }
        return texture;
    }

    private final String mValue;
    private Drawable mDrawable;
    private Rect mPadding;

    private DrawableTexture(String value) {
        mValue = value;
    }
    
    /**
     * Specifies the boundaries of the drawable.
     * @param padding A rectangle object.
     */
    public DrawableTexture setPadding(Rect padding) {
        // padding must not be null, since equals is called on it. A different rect resets mState
        // so the next load rebuilds the drawable with it. An equal rect keeps the drawable already
        // built.
        if (!padding.equals(mPadding)) {
            mState = 0;
            mPadding = padding;
        }
        return this;
    }

    /**
     * Specifies the boundaries of the drawable.
     * @param left The left border of your drawable.
     * @param top The top border of your drawable.
     * @param right The right border of your drawable.
     * @param bottom The bottom border of your drawable.
     */
    public DrawableTexture setPadding(int left, int top, int right, int bottom) {
        return setPadding(new Rect(left, top, right, bottom));
    }

    /**
     * Creates a new {@link ColorDrawable} or returns an existing one. If {@link #setPadding(Rect)} has been called,
     * the drawable is resized to match the size of this padding.
     *
     * @return the drawable.
     */
    public Drawable loadColor() {
        // Built once per state reset. Later calls return the same instance until setPadding
        // changes the padding.
        if (mState == 0) {
            mState = 1;

            // setting the color
            try {
                // mValue must be a decimal int holding the ARGB color. For example, "-1" parses to
                // 0xFFFFFFFF, opaque white.
                mDrawable = new ColorDrawable(Integer.parseInt(mValue));
                if (mPadding != null) {
                    mDrawable.setBounds(mPadding);
                }
            } catch (NumberFormatException e) {
                throw new RuntimeException(e);
            }
        }
        return mDrawable;
    }

    /**
     * Loads a 9-patch drawable from the resource id given as the value of this texture, using the padding set by
     * {@link #setPadding(Rect)}.
     *
     * @see #setPadding(Rect)
     */
    public Drawable loadNinePatch(Context context) {
        if (mState == 0) {
            mState = 1;

            // NinePatchDrawable takes a padding rect, so an empty one is used when none was set.
            if (mPadding == null) {
                mPadding = new Rect();
            }

            try {
                // mValue is parsed as a resource id. The bitmap comes from the shared
                // ResourceTexture cache, decoded with scaling.
                Bitmap bitmap = ResourceTexture.createResourceTexture(Integer.parseInt(mValue)).load(context);
                mDrawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), mPadding,
                        null);
            } catch (NumberFormatException e) {
                throw new RuntimeException(e);
            }
        }
        return mDrawable;
    }

    /**
     * @return the {@link Bitmap} object linked to this texture.
     */
    @Override
    public Bitmap load(Context context) {
        if (!isLoaded())
            throw new RuntimeException("Drawable must have been loaded at least once");
        if (mDrawable instanceof NinePatchDrawable)
            return ResourceTexture.createResourceTexture(Integer.parseInt(mValue)).load(context);
        if (mDrawable instanceof ColorDrawable) {
            Rect bounds = mDrawable.getBounds();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(bounds.width(), 1), Math.max(bounds.height(), 1),
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(((ColorDrawable) mDrawable).getColor());
            return bitmap;
        }
        return ((BitmapDrawable)mDrawable).getBitmap();
    }
}
