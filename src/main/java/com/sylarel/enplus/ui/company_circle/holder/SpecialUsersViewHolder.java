package com.sylarel.enplus.ui.company_circle.holder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.glide.GlideRoundTransform;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.company_circle.activity.FileListActivity;
import com.sylarel.enplus.ui.company_circle.activity.ThemeActivity;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 特别关注
 */
public class SpecialUsersViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout timeLayout;
    private LinearLayout photoLayout;
    private FrameLayout photoRightLayout;
    private TextView timeTopTv;
    private TextView timeCenterTv;
    private TextView timeBottomTv;
    private TextView contentTv;
    private TextView photoNumTv;
    private ImageView photoLeftIv;
    private ImageView photoCenterIv;
    private ImageView photoRightIv;
    private ImageView attachmentIv;

    public SpecialUsersViewHolder(View v) {
        super(v);
        timeLayout = (LinearLayout) v.findViewById(R.id.special_users_theme_time_layout);
        photoLayout = (LinearLayout) v.findViewById(R.id.special_users_theme_photo_layout);
        photoRightLayout = (FrameLayout) v.findViewById(R.id.special_users_theme_photo_right_fl);
        timeTopTv = (TextView) v.findViewById(R.id.special_users_theme_time_top_tv); // 年
        timeCenterTv = (TextView) v.findViewById(R.id.special_users_theme_time_center_tv); // 日
        timeBottomTv = (TextView) v.findViewById(R.id.special_users_theme_time_bottom_tv); // 月
        contentTv = (TextView) v.findViewById(R.id.special_users_theme_content_tv);
        photoNumTv = (TextView) v.findViewById(R.id.special_users_theme_photo_num_tv);
        photoLeftIv = (ImageView) v.findViewById(R.id.special_users_theme_photo_left_iv);
        photoCenterIv = (ImageView) v.findViewById(R.id.special_users_theme_photo_center_iv);
        photoRightIv = (ImageView) v.findViewById(R.id.special_users_theme_photo_right_iv);
        attachmentIv = (ImageView) v.findViewById(R.id.special_users_theme_attachment_iv);
        SkinHelper.applySkinToViews(v);
    }

    /**
     * previousThemeBean is the item above in the list, or null for the first item. It decides
     * whether this row repeats the date header. Create times are epoch milliseconds.
     */
    public void bind(ThemeBean themeBean, ThemeBean previousThemeBean) {
        // 时间，与上一条同一天时不显示
        boolean timeLayoutVisible = true;
        if (previousThemeBean != null) {
            // Items on the same day share one header, so only the first item of a day shows it.
            timeLayoutVisible = !DateUtils.isSameDay(new Date(previousThemeBean.getCreateTime()), new Date(themeBean.getCreateTime()));
        }
        if (timeLayoutVisible) {
            Date createTimeDate = new Date(themeBean.getCreateTime());
            if (DateUtils.isToday(createTimeDate)) { // 同一天（今天）
                timeTopTv.setVisibility(View.GONE);
                timeCenterTv.setVisibility(View.VISIBLE);
                timeCenterTv.setText("今天");
                timeBottomTv.setVisibility(View.GONE);
            } else if (DateUtils.isThisYear(createTimeDate)) { // 当前年份
                timeTopTv.setVisibility(View.GONE);
                timeCenterTv.setVisibility(View.VISIBLE);
                timeCenterTv.setText(DateUtils.dayOfMonth(createTimeDate) + "");
                timeBottomTv.setVisibility(View.VISIBLE);
                timeBottomTv.setText(DateUtils.formatDate(createTimeDate, "MM") + "月");
            } else { // 不同年
                timeTopTv.setVisibility(View.VISIBLE);
                timeTopTv.setText(DateUtils.yearOf(createTimeDate) + "年");
                timeCenterTv.setVisibility(View.VISIBLE);
                timeCenterTv.setText(DateUtils.dayOfMonth(createTimeDate) + "");
                timeBottomTv.setVisibility(View.VISIBLE);
                timeBottomTv.setText(DateUtils.formatDate(createTimeDate, "MM") + "月");
            }
            // The year line is hidden again when the item above is in the same year. As a result,
            // only the first header of each year shows the year.
            if (previousThemeBean != null && DateUtils.isSameYear(new Date(previousThemeBean.getCreateTime()), new Date(themeBean.getCreateTime()))) {
                timeTopTv.setVisibility(View.GONE);
            }
        } else {
            timeTopTv.setVisibility(View.GONE);
            timeCenterTv.setVisibility(View.GONE);
            timeBottomTv.setVisibility(View.GONE);
        }

        // 内容
        String content = themeBean.getContent();
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }

        // 图片
        final List<String> photoUrls = new ArrayList<>(); // 相册
        List<String> attachmentUrls = new ArrayList<>(); // 附件
        // getThemeFileList must not be null, or this loop throws. Type "000" counts as a photo,
        // and every other type counts as an attachment.
        for (ThemeBean.ThemeFileListBean fileListBean : themeBean.getThemeFileList()) {
            if ("000".equals(fileListBean.getType())) {
                photoUrls.add(fileListBean.getFilePath());
            } else {
                attachmentUrls.add(fileListBean.getFilePath());
            }
        }
        if (photoUrls.isEmpty()) {
            photoLayout.setVisibility(View.GONE);
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            int photoSize = photoUrls.size();
            // photoSize is at least 1 here, because the empty case was handled above.
            if (photoSize > 0) {
                photoLeftIv.setVisibility(View.VISIBLE);
                loadPhoto(photoUrls.get(0), photoLeftIv);
                // Listeners are set again on every bind so they capture this item's photo list and
                // not that of an earlier item.
                photoLeftIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPreview(photoUrls, 0);
                    }
                });
            }
            if (photoSize > 1) {
                photoCenterIv.setVisibility(View.VISIBLE);
                loadPhoto(photoUrls.get(1), photoCenterIv);
                photoCenterIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPreview(photoUrls, 1);
                    }
                });
            } else {
                photoCenterIv.setVisibility(View.GONE);
            }
            // The third slot and the total count appear together. For example, 5 photos show the
            // first three images and "共5张".
            if (photoSize > 2) {
                photoRightLayout.setVisibility(View.VISIBLE);
                loadPhoto(photoUrls.get(2), photoRightIv);
                photoRightIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPreview(photoUrls, 2);
                    }
                });
                photoNumTv.setVisibility(View.VISIBLE);
                photoNumTv.setText("共" + photoUrls.size() + "张");
            } else {
                photoRightLayout.setVisibility(View.GONE);
                photoNumTv.setVisibility(View.GONE);
            }
        }

        // 附件
        if (attachmentUrls.isEmpty()) {
            attachmentIv.setVisibility(View.GONE);
        } else {
            attachmentIv.setVisibility(View.VISIBLE);
            attachmentIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full file list, photos included, is passed as a new ArrayList.
                    FileListActivity.start(itemView.getContext(), new ArrayList<>(themeBean.getThemeFileList()));
                }
            });
        }

        // Tapping elsewhere in the row opens this theme by its id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeActivity.start(itemView.getContext(), themeBean.getId(), false);
            }
        });
    }

    /**
     * Starts the preview with a copy of all photo URLs, opened at index. The extra "look" is set
     * to true.
     */
    private void openPreview(List<String> photoUrls, int index) {
        Intent intent = new Intent(itemView.getContext(), PreviewImageUI.class);
        intent.putStringArrayListExtra("data", new ArrayList<>(photoUrls));
        intent.putExtra("look", true);
        intent.putExtra("selectInt", index);
        itemView.getContext().startActivity(intent);
    }

    private void loadPhoto(String url, ImageView target) {
        RequestBuilder<Drawable> builder = Glide.with(itemView.getContext()).load(url);
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.default_no_picture)
                .error(R.mipmap.default_no_picture);
        // Images get rounded corners through GlideRoundTransform, with 5 passed as its second
        // argument.
        builder.apply(options).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                new GlideRoundTransform(itemView.getContext(), 5)))).into(target);
    }
}
