/*
 * Lays out message image thumbnails in a three-column grid. Each call to set rebuilds every
 * thumbnail from the URL list. A tap on any thumbnail hands the tapped view, all thumbnail views
 * and all URLs to the Callback, which can pass them straight to ImageWatcher.show. thumbViews and
 * urls are filled in the same order, so an index in one matches the other.
 */
package com.sylarel.enplus.ui.common.customview.bigimg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.sylarel.enplus.tools.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息里的多张图片：三列的缩略图，点击回调Callback以便用ImageWatcher查看大图
 */
public class MessagePicturesLayout extends GridLayout {

    /**
     * Shared with the callback and refilled in place by set, so a list handed out earlier changes
     * on the next set.
     */
    private final List<ImageView> thumbViews = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private Callback callback;

    public MessagePicturesLayout(Context context) {
        this(context, null);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three columns; children fill each row from left to right.
        setColumnCount(3);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void set(List<String> pictureUrls) {
        // Rebuilds from scratch on every call, so a reused layout does not keep old thumbnails or
        // click handlers.
        removeAllViews();
        thumbViews.clear();
        urls.clear();
        // Null leaves the layout empty, with both lists cleared.
        if (pictureUrls == null) {
            return;
        }
        urls.addAll(pictureUrls);
        // The thumbnail side is 80 times the display density: a density of 2.0 gives 160 px.
        int size = (int) (getResources().getDisplayMetrics().density * 80);
        for (String url : urls) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // URLs are handed to the loader unchanged, unlike ImageWatcher, which prefixes
            // relative paths.
            GlideImageUtils.loadImage(getContext(), url, imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Passes the shared lists themselves; their shared order lets
                        // ImageWatcher.show find the tapped view's page.
                        callback.onThumbPictureClick(imageView, thumbViews, urls);
                    }
                }
            });
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            // Added to thumbViews in the same iteration as its URL, which keeps both lists
            // index-aligned.
            thumbViews.add(imageView);
            addView(imageView, params);
        }
    }

    /** 点击缩略图 */
    public interface Callback {
        void onThumbPictureClick(ImageView imageView, List<ImageView> imageViewList, List<String> urlList);
    }
}
