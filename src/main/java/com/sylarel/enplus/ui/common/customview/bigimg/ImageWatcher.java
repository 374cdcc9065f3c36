/*
 * Full-screen black overlay that pages through image URLs with zoomable PhotoView pages. It stays
 * hidden until show fills the shared URL list, sets the adapter and jumps to the tapped
 * thumbnail's page. Deleting removes the current entry from the URL list and from a parallel list
 * of original positions, then resets the adapter. The removed original positions are collected for
 * the caller. Listeners receive the page counter text, page selections, long presses and exit; a
 * tap on a page or handleBackPressed hides the overlay.
 */
package com.sylarel.enplus.ui.common.customview.bigimg;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏查看大图：从缩略图列表中点开的一组图片，左右翻页、双指缩放，点击退出、长按回调，可删除当前图片
 */
public class ImageWatcher extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Created in code to fill the whole frame; it gets its adapter only in show and after a
     * deletion that leaves images behind.
     */
    private final ViewPager viewPager;
    private final List<String> urls = new ArrayList<>();
    /** 每张图在最初列表中的下标，删除后用来给出被删的下标 */
    private final List<Integer> originalIndexes = new ArrayList<>();
    /**
     * Original positions removed since the last show, kept in descending order; show clears it.
     */
    private final List<Integer> deleImgList = new ArrayList<>();
    private final ImagePagerAdapter adapter = new ImagePagerAdapter();
    /** 已创建的页，按下标（Glide 占用图片的 tag，不能用 tag 找页） */
    private final SparseArray<View> pages = new SparseArray<>();
    private int errorImageRes = 0;
    private boolean isChat = false;
    private OnPictureLongPressListener longPressListener;
    private OnPictureExitListener exitListener;
    private OnPageScrollListener pageScrollListener;
    private CurrentIdxListener currentIdxListener;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden; show makes the overlay visible and exitImageWatcher hides it again.
        setVisibility(GONE);
    }

    public void setErrorImageRes(int resId) {
        this.errorImageRes = resId;
    }

    /**
     * 不是完整地址（http）也不是本地文件（/）的图片，无论 isAttachment 如何，都加上附件图片地址的前缀，与缩略图一致
     */
    public void setData(Context context, boolean isAttachment) {
    }

    /** 聊天中查看时不显示页码 */
    public void setChat(boolean isChat) {
        // Only notifyIndex reads this flag.
        this.isChat = isChat;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setOnPictureExitListener(OnPictureExitListener listener) {
        this.exitListener = listener;
    }

    public void setOnPageScrollListener(OnPageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    public void setCurrentIdxListener(CurrentIdxListener listener) {
        this.currentIdxListener = listener;
    }

    /**
     * 显示图片
     * @param clickView 点击的缩略图
     * @param thumbViews 全部缩略图，与urlList一一对应
     * @param urlList 图片地址
     */
    public void show(ImageView clickView, List<ImageView> thumbViews, List<String> urlList) {
        // Each show resets the URLs, the original-position map and the deleted list, so deletions
        // from an earlier viewing are forgotten.
        urls.clear();
        originalIndexes.clear();
        deleImgList.clear();
        if (urlList != null) {
            urls.addAll(urlList);
        }
        // originalIndexes starts as 0..n-1, so originalIndexes.get(p) is the starting position of
        // the image now on page p.
        for (int i = 0; i < urls.size(); i++) {
            originalIndexes.add(i);
        }
        // indexOf finds the tapped thumbnail in thumbViews. No list, or a view that is not in it,
        // gives -1, and Math.max turns that into page 0.
        int index = thumbViews == null ? -1 : thumbViews.indexOf(clickView);
        // Setting the adapter again makes the ViewPager rebuild its pages from the refilled URL
        // list.
        viewPager.setAdapter(adapter);
        // Passing false jumps to the page without a scroll animation.
        viewPager.setCurrentItem(Math.max(0, index), false);
        setVisibility(VISIBLE);
        // Sends the counter for the starting page right away rather than waiting for a page
        // change.
        notifyIndex(viewPager.getCurrentItem());
    }

    /** 退出查看 */
    public void exitImageWatcher() {
        // Only hides the overlay; the lists are kept, so getDeleImgList still returns this
        // session's deletions after the exit.
        setVisibility(GONE);
        if (exitListener != null) {
            exitListener.onExitPictureAction();
        }
    }

    /** 返回键：正在查看时退出并返回true */
    public boolean handleBackPressed() {
        // Only a visible watcher consumes back; otherwise false lets the caller handle it as
        // usual.
        if (getVisibility() == VISIBLE) {
            exitImageWatcher();
            return true;
        }
        return false;
    }

    /** 删除当前图片，全部删完后退出 */
    public void delectCurrentImg() {
        // getCurrentItem can be 0 even when the list is empty, which the range check below
        // rejects.
        int position = viewPager.getCurrentItem();
        if (position < 0 || position >= urls.size()) {
            return;
        }
        // remove(int) takes the entry at the page position and returns its original index. For
        // example, starting from [0,1,2,3], deleting page 1 leaves [0,2,3]; deleting page 1 again
        // records 2, not 1.
        deleImgList.add(originalIndexes.remove(position));
        // 从大到小：调用方依次 remove 这些下标时，前面的删除不会挪动后面的下标
        Collections.sort(deleImgList, Collections.reverseOrder());
        // urls and originalIndexes are removed at the same position, so they stay aligned page for
        // page.
        urls.remove(position);
        // Deleting the last remaining image closes the watcher instead of showing an empty pager.
        if (urls.isEmpty()) {
            exitImageWatcher();
            return;
        }
        // Resetting the adapter discards every old page, whose captured positions no longer match
        // the shortened list.
        viewPager.setAdapter(adapter);
        // Stays on the same position, which now holds the following image. If the last page was
        // deleted, it moves to the new last one: removing index 4 of 5 images selects index 3.
        viewPager.setCurrentItem(Math.min(position, urls.size() - 1), false);
        notifyIndex(viewPager.getCurrentItem());
    }

    /** 被删除的图片在最初列表中的下标，从大到小 */
    public List<Integer> getDeleImgList() {
        // Returns the live list, not a copy, so it changes with later deletions and is cleared by
        // the next show.
        return deleImgList;
    }

    /**
     * Called after show, after each deletion and on every page selection, so the counter always
     * matches the current list size.
     */
    private void notifyIndex(int position) {
        if (currentIdxListener != null) {
            // One-based page number over the total: position 0 of 5 images gives "1/5".
            currentIdxListener.currentIdxAction((position + 1) + "/" + urls.size());
            // The counter is hidden in chat mode or when there is at most one image.
            currentIdxListener.currentIdxShow(!isChat && urls.size() > 1);
        }
    }

    private String fullUrl(String url) {
        // A relative path gets the current user's attachment image prefix. Values starting with
        // http or with a slash pass through unchanged, and so does null.
        if (url != null && !url.startsWith("http") && !url.startsWith("/")) {
            return SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + url;
        }
        return url;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter updates before the scroll listener runs.
        notifyIndex(position);
        if (pageScrollListener != null) {
            // When no page view is stored for the position, the listener receives null.
            View page = pages.get(position);
            pageScrollListener.onPageScrollAction(position, page instanceof ImageView ? (ImageView) page : null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Reads the enclosing urls list directly, so the page count always reflects the current list.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale whenever the pager rechecks
            // positions, so pages are recreated rather than kept at old positions.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            // Stored by position so onPageSelected can hand this page's ImageView to its listener.
            pages.put(position, photoView);
            // errorImageRes is read when each page is created, so setErrorImageRes must be called
            // before pages are built to affect them.
            GlideImageUtils.loadImage(container.getContext(), fullUrl(urls.get(position)), errorImageRes, photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A single tap anywhere on the image closes the whole watcher.
                    exitImageWatcher();
                }
            });
            photoView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener != null) {
                        // Uses the position this page was created for and reads the URL from the
                        // shared list at the moment of the press.
                        longPressListener.onPictureLongPress(photoView, urls.get(position), position);
                    }
                    // Returns true so the long press is consumed even when no listener is set.
                    return true;
                }
            });
            container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Drops the stored view together with the removed page, so pages only holds views the
            // pager still contains.
            pages.remove(position);
        }
    }

    /** 长按图片 */
    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView imageView, String url, int position);
    }

    /** 退出查看 */
    public interface OnPictureExitListener {
        void onExitPictureAction();
    }

    /** 翻到某一页 */
    public interface OnPageScrollListener {
        /**
         * view is null when no page view is stored for the position.
         */
        void onPageScrollAction(int position, ImageView view);
    }

    /** 页码 */
    public interface CurrentIdxListener {
        /**
         * text is the one-based "current/total" string built in notifyIndex.
         */
        void currentIdxAction(String text);

        /**
         * isShow is false in chat mode or when there is at most one image.
         */
        void currentIdxShow(boolean isShow);
    }
}
