/*
 * Binds images into a CompositionAvatarView. Resource images are fetched on the calling thread and
 * set at once. Contact beans first get letter-on-color placeholders, and then each slot is
 * replaced as its Glide download arrives. A per-call token stored as the view's tag ties each
 * download to the binding that started it. Any later binding replaces or clears that tag, so older
 * downloads are ignored.
 */
package com.sylarel.enplus.ui.common.customview.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.bean.ContactAvatarBean;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 给CompositionAvatarView加载头像：资源图片直接显示；人员头像先显示姓名的首字，图片下载后替换
 */
public class BindingUtil {

    /** 资源图片 */
    public static void asyncLoadDrawable(CompositionAvatarView view, int[] resIds) {
        // Clears the tag so that any people-avatar download still running for this view fails its
        // token check and cannot overwrite these resource images.
        view.setTag(null);
        List<Drawable> drawables = new ArrayList<>();
        for (int resId : resIds) {
            // Every resource id is loaded and passed on; the view keeps only the first four.
            drawables.add(ContextCompat.getDrawable(view.getContext(), resId));
        }
        view.setDrawables(drawables);
    }

    /** 一个人员的头像 */
    public static void asyncLoadDrawable(CompositionAvatarView view, ContactAvatarBean bean) {
        // Delegates with a one-element list, so a single contact goes through the same placeholder
        // and download path.
        asyncLoadDrawable(view, Collections.singletonList(bean));
    }

    /** 多个人员拼成的头像（最多4个） */
    public static void asyncLoadDrawable(final CompositionAvatarView view, final List<ContactAvatarBean> beans) {
        // 列表复用时以tag判断下载回来的图片是否仍属于这个头像
        final Object token = new Object();
        // A fresh object per call, so only identity matters: no two bindings can share a token.
        view.setTag(token);
        List<Drawable> drawables = new ArrayList<>();
        // At most four slots are used, matching the view's own limit. An empty list gives zero
        // drawables, and the view draws nothing.
        int count = Math.min(4, beans.size());
        for (int i = 0; i < count; i++) {
            ContactAvatarBean bean = beans.get(i);
            // A null bean gets an empty name, which draws only the background color. The slot
            // index i chooses the palette color.
            drawables.add(new TextAvatarDrawable(bean == null ? "" : bean.getName(), i));
        }
        // Placeholders are set before any request starts, so letters show immediately, and each
        // download later replaces its slot by index.
        view.setDrawables(drawables);
        Context context = view.getContext();
        for (int i = 0; i < count; i++) {
            ContactAvatarBean bean = beans.get(i);
            // Beans without a URL keep their letter placeholder permanently.
            if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
                continue;
            }
            final int index = i;
            // Anything starting with http, including https, is used as is; any other value is
            // appended to the current user's attachment image base.
            String url = bean.getUrl().startsWith("http") ? bean.getUrl()
                    : SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + bean.getUrl();
            // Each request captures its own slot index, so downloads may finish in any order.
            Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Compares by identity with this call's token: if the view was rebound
                    // meanwhile, for example a recycled list row, the tag differs and the result
                    // is dropped.
                    if (view.getTag() == token) {
                        view.setDrawable(index, resource);
                    }
                }
            });
        }
    }

    /** 彩色底上写姓名的最后一个字（没有姓名时只有底色） */
    static class TextAvatarDrawable extends Drawable {

        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        TextAvatarDrawable(String name, int index) {
            // Keeps only the last character of the name; a null or empty name gives empty text.
            text = TextUtils.isEmpty(name) ? "" : name.substring(name.length() - 1);
            // The slot index wraps with modulo, so an index past the palette length reuses colors
            // from the start.
            backgroundPaint.setColor(ColorTemplate.CHART_PIE_COLORS[index % ColorTemplate.CHART_PIE_COLORS.length]);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.drawRect(bounds, backgroundPaint);
            // The text size is recomputed on each draw as 40% of the tile height, so the letter
            // scales with its tile: a 100 px tall tile gets 40 px text.
            textPaint.setTextSize(bounds.height() * 0.4f);
            // drawText positions by baseline, so the baseline is pushed a third of the text size
            // below the center to make the glyph look vertically centered.
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() + textPaint.getTextSize() / 3f, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            backgroundPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // Only the background receives the color filter; the white letter is drawn unfiltered.
            backgroundPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because setAlpha can lower both paints' alpha.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
