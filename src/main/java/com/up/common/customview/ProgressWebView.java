package com.up.common.customview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 顶部带加载进度条的 WebView。
 * 进度来自 WebChromeClient.onProgressChanged: 调用者用 setWebChromeClient 设置的客户端会被包一层,
 * 进度条照常更新, 进度、标题和选择文件的回调再转给调用者的客户端。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        super.setWebChromeClient(new ProgressChromeClient(null));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(new ProgressChromeClient(client));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条随页面滚动保持在可见区域顶部
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void updateProgress(int newProgress) {
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * 更新进度条, 进度、标题和选择文件的回调转给调用者设置的客户端(没有时按 WebChromeClient 默认处理)
     */
    private class ProgressChromeClient extends WebChromeClient {

        private final WebChromeClient target;

        ProgressChromeClient(WebChromeClient target) {
            this.target = target;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
            if (target != null) {
                target.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (target != null) {
                target.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return target != null ? target.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                    : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        /**
         * Android 5.0 以下的 WebView 选择文件时调用
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (target != null) {
                try {
                    Method m = target.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
                    m.setAccessible(true);
                    m.invoke(target, uploadMsg, acceptType, capture);
                    return;
                } catch (NoSuchMethodException | IllegalAccessException e) {
                    // 调用者的客户端没有该方法时按默认处理
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
            uploadMsg.onReceiveValue(null);
        }
    }
}
