package com.up.common.utils.texture;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 纹理的基类: 子类在 load 中读入图片, mState 为 0 表示尚未读入。
 */
public abstract class Texture {

    /** 0 为未读入, 读入后由子类置为非 0 */
    protected int mState;

    /** 读入的图片 */
    protected Bitmap mBitmap;

    /**
     * 是否已经读入过
     */
    public boolean isLoaded() {
        return mState != 0;
    }

    /**
     * 读入并返回图片
     */
    public abstract Bitmap load(Context context);
}
