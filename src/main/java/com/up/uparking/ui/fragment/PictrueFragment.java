package com.up.uparking.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.up.common.utils.image.ImageLoader;

/**
 * One page of a picture preview pager: shows the picture at a web URL or a local file path.
 */
public class PictrueFragment extends Fragment {

    private static final String KEY_URL = "url";

    public PictrueFragment() {
    }

    public PictrueFragment(Context context, String url) {
        // Kept in the arguments, so the page can be rebuilt after the pager restores its state.
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null && url.length() > 0) {
            ImageLoader loader = new ImageLoader(getActivity());
            if (url.startsWith("http")) {
                loader.setImageViewData(url, imageView, 0);
            } else {
                loader.setLocalImageViewData(url, imageView, 0);
            }
        }
        return imageView;
    }
}
