package com.up.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

/**
 * 图片加载(Glide), 网络图片和本地图片。
 * 各方法最后的参数为加载中及加载失败时显示的图片资源, 0 表示不显示。
 */
public class ImageLoader {

    private Context mContext;

    public ImageLoader(Context context) {
        this.mContext = context;
    }

    /**
     * 加载网络图片
     */
    public void setImageViewData(String url, ImageView imageView, int defaultRes) {
        DrawableRequestBuilder<String> request = Glide.with(mContext).load(url);
        if (defaultRes != 0) {
            request.placeholder(defaultRes).error(defaultRes);
        }
        request.into(imageView);
    }

    /**
     * 加载网络图片并裁成圆形(头像)
     */
    public void setRoundImageViewData(String url, final ImageView imageView, int defaultRes) {
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(mContext).load(url).asBitmap();
        if (defaultRes != 0) {
            request.placeholder(defaultRes).error(defaultRes);
        }
        request.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                imageView.setImageBitmap(ImageUtil.toRoundBitmap(resource));
            }
        });
    }

    /**
     * 加载本地图片文件
     */
    public void setLocalImageViewData(String path, ImageView imageView, int defaultRes) {
        DrawableRequestBuilder<File> request = Glide.with(mContext).load(new File(path));
        if (defaultRes != 0) {
            request.placeholder(defaultRes).error(defaultRes);
        }
        request.into(imageView);
    }
}
