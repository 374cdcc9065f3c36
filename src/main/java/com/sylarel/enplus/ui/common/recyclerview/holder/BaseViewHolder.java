package com.sylarel.enplus.ui.common.recyclerview.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;

/*****************************
 *
 * BaseViewHolder
 * 封装一些常用的控件设置
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View convertView;//item view
    /**
     * Insertion-ordered and duplicate-free; ids are only recorded here, and this class attaches no
     * listener for them.
     */
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> childLongClickViewIds = new LinkedHashSet<>();
    /**
     * Cache of child views by id, filled lazily by findView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Holder-level tag, separate from any View tag set through setTag3 or setTag2.
     */
    Object tag;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    /**
     * 获取childLongClickViewIds的集合
     *
     * @return childLongClickViewIds
     */
    public HashSet<Integer> getChildLongClickViewIds() {
        // Returns the live set, not a copy; changes made by callers affect this holder.
        return childLongClickViewIds;
    }

    /**
     * 获取childClickViewIds的集合
     *
     * @return childClickViewIds
     */
    public HashSet<Integer> getChildClickViewIds() {
        // Also the live set; callers share it with this holder.
        return childClickViewIds;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 设置文本内容
     *
     * @param viewId viewID
     * @param value  内容|字符串
     * @return this
     */
    public BaseViewHolder setText3(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 设置文本内容
     *
     * @param viewId viewID
     * @param strId  字符串资源id
     * @return this
     */
    public BaseViewHolder setText2(int viewId, @StringRes int strId) {
        TextView view = findView(viewId);
        view.setText(strId);
        return this;
    }

    /**
     * 设置图片资源
     *
     * @param viewId      图片封装的ImageView
     * @param imageResId 图片资源id
     * @return this
     */
    public BaseViewHolder setImageResource2(int viewId, @DrawableRes int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param viewId
     * @param color  color int
     * @return this
     */
    public BaseViewHolder setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景
     *
     * @param viewId
     * @param backgroundRes 背景资源id
     * @return this
     */
    public BaseViewHolder setBackgroundResource2(int viewId, @DrawableRes int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置文字颜色
     *
     * @param viewId
     * @param textColor
     * @return this
     */
    public BaseViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置图片drawable
     *
     * @param viewId
     * @param drawable
     * @return this
     */
    public BaseViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置图片bitmap
     *
     * @param viewId
     * @param bitmap
     * @return this
     */
    public BaseViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置透明度
     *
     * @param viewId
     * @param value  透明度(0.0f-1.0f)
     * @return this
     */
    public BaseViewHolder setAlpha2(int viewId, float value) {
        // setAlpha exists from API 11 on; older versions fake it with a zero-length
        // AlphaAnimation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            // fillAfter keeps the final alpha once the zero-duration animation ends; without it
            // the view would snap back to its previous look.
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置是否可见
     *
     * @param viewId
     * @param visible true为 {@link View#VISIBLE},
     *                false为 {@link View#GONE}.
     * @return this
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // false uses GONE, so the view also gives up its layout space instead of only turning
        // invisible.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 添加Links
     *
     * @param viewId
     * @return this
     */
    public BaseViewHolder linkify(int viewId) {
        // The cast fails with ClassCastException if the id does not belong to a TextView.
        Linkify.addLinks((TextView) findView(viewId), Linkify.ALL);
        return this;
    }

    /**
     * 设置文体的样式
     *
     * @param viewId
     * @param typeface
     * @return this
     */
    public BaseViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = findView(viewId);
        view.setTypeface(typeface);
        // OR keeps the existing paint flags and only adds subpixel positioning.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * 批量设置文体的样式
     *
     * @param typeface
     * @param viewIds  ViewId的数组
     * @return this
     */
    public BaseViewHolder setTypefaceForIds(Typeface typeface, int... viewIds) {
        // An empty id list leaves every view unchanged.
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置进度
     *
     * @param viewId
     * @param progress
     * @return this
     */
    public BaseViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度
     *
     * @param viewId
     * @param progress
     * @param max
     * @return this
     */
    public BaseViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max goes first because ProgressBar clamps progress to the current max: with max 100,
        // progress 150 and then max 200 would leave 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度的最大值
     *
     * @param viewId
     * @param max
     * @return this
     */
    public BaseViewHolder setMax2(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置RatingBar的星级
     *
     * @param viewId
     * @param rating
     * @return this
     */
    public BaseViewHolder setRating2(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置最大星级
     *
     * @param viewId
     * @param rating
     * @param max
     * @return this
     */
    public BaseViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Same order as setProgressWithMax, so the rating is not clamped by the old max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 为控件添加点击事件
     *
     * @param viewId
     * @param listener
     * @return this
     */
    @Deprecated
    public BaseViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 将控件的某个方法作为其父控件item的点击事件触发条件
     *
     * @param viewId view id
     */
    public BaseViewHolder addChildClickViewId(int viewId) {
        // Set semantics: adding an id twice has no effect, and iteration keeps first-added order.
        childClickViewIds.add(viewId);
        return this;
    }

    /**
     * 将控件的某个方法作为其父控件item的长按事件触发条件
     *
     * @param viewId view id
     */
    public BaseViewHolder addChildLongClickViewId(int viewId) {
        childLongClickViewIds.add(viewId);
        return this;
    }


    /**
     * 给指定的控件设置touch事件
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public BaseViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 给指定控件设置长按事件
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public BaseViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * 给指定控件设置item点击事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public BaseViewHolder setOnItemClickListener2(int viewId, AdapterView.OnItemClickListener listener) {
        AdapterView view = findView(viewId);
        view.setOnItemClickListener(listener);
        return this;
    }

    /**
     * 给指定控件设置item长按事件
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public BaseViewHolder setOnItemLongClickListener2(int viewId, AdapterView.OnItemLongClickListener listener) {
        AdapterView view = findView(viewId);
        view.setOnItemLongClickListener(listener);
        return this;
    }

    /**
     * 给指定控件设置item选中事件
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public BaseViewHolder setOnItemSelectedListener2(int viewId, AdapterView.OnItemSelectedListener listener) {
        AdapterView view = findView(viewId);
        view.setOnItemSelectedListener(listener);
        return this;
    }

    /**
     * 给指定控件设置check事件
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public BaseViewHolder setOnCheckedChangeListener2(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton compoundView = findView(viewId);
        compoundView.setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * 为控件设置tag
     *
     * @param viewId
     * @param tag    tag的Object
     * @return
     */
    public BaseViewHolder setTag3(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 为控件设置tag
     *
     * @param viewId
     * @param key
     * @param tag
     * @return
     */
    public BaseViewHolder setTag2(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // View.setTag(int, Object) needs key to be an application resource id, otherwise it throws
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置选中状态
     *
     * @param viewId
     * @param checked
     * @return
     */
    public BaseViewHolder setChecked2(int viewId, boolean checked) {
        View view = findView(viewId);
        // Views that are neither CompoundButton nor CheckedTextView are left unchanged, without
        // error.
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }

    /**
     * 为控件设置适配器
     *
     * @param viewId
     * @param adapter
     * @return this
     */
    public BaseViewHolder setAdapter2(int viewId, Adapter adapter) {
        AdapterView view = findView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    /**
     * 通过泛型获取指定ID的控件
     *
     * @param viewId
     * @param <T>
     * @return 泛型|T extend View
     */
    public <T extends View> T findView(int viewId) {
        // The first lookup of an id searches convertView and caches the result; later calls reuse
        // it.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A null result is cached too, but get() then returns null again, so a missing id is
            // searched on every call.
            views.put(viewId, view);
        }

        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    /**
     * 获取控件父类的Tag
     *
     * @return
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 设置控件父类的Tag
     *
     * @param tag
     */
    public void setTag4(Object tag) {
        // Stored on the holder only; the item view's own tag is untouched.
        this.tag = tag;
    }

    /**
     * 获取控件父类的Context
     * @return
     */
    public Context getContext(){
        // convertView is public and can be reassigned, so null is handled here.
        return convertView == null ? null : convertView.getContext();
    }
}
