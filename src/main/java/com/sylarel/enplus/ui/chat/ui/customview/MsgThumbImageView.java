/*
 * Shows message thumbnails through Glide. Each load first sets the mask drawable as the
 * background, then requests the image resized to the given width and height and center-cropped
 * into this view.
 */
package com.sylarel.enplus.ui.chat.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 消息中的缩略图（图片、视频、位置），以气泡形状的背景作为遮罩
 */
public class MsgThumbImageView extends ImageView {

    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示本地图片文件
     */
    public void loadAsPath(String path, int width, int height, int maskId) {
        // The background is set before the asynchronous load starts, so the mask is visible while
        // the image is still loading.
        setBackgroundResource(maskId);
        Glide.with(getContext())
                .load(path)
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(this);
    }

    /**
     * 显示图片资源
     */
    public void loadAsResource(int resId, int width, int height, int maskId) {
        setBackgroundResource(maskId);
        Glide.with(getContext())
                .load(resId)
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(this);
    }
}
