/*
 * Horizontal strip of image thumbnails backed by the paths list, with a trailing add button while
 * it holds fewer than MAX_IMAGE_COUNT images. setData and onAttachActivityResult change paths and
 * then rebuild every child view through refreshViews. The add button starts SelectImageUI for a
 * result, which the owning activity must pass back through onAttachActivityResult. getPath decodes
 * each file and re-encodes it as an inline JPEG data URI, and thumbnail taps go to the
 * LookImgListener.
 */
package com.sylarel.enplus.ui.common.bug.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.enplus.ui.common.activity.SelectImageUI;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 禅道Bug的图片附件：横向显示图片缩略图，点击查看，末尾的加号可再从相册选择图片。
 * getPath()给出每张图片可嵌入Bug描述的地址（图片内容的data URI）。
 */
public class BugAttachmentView extends HorizontalScrollView {

    /** 选择图片的请求码 */
    public static final int REQUEST_SELECT_IMAGE = 9994;
    private static final int MAX_IMAGE_COUNT = 9;

    private LinearLayout contentLayout;
    private Activity activity;
    private final List<String> paths = new ArrayList<>();
    private LookImgListener lookImgListener;
    private String sessionId;

    public BugAttachmentView(Context context) {
        this(context, null);
    }

    public BugAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentLayout);
        // Builds the first strip, which shows just the add button while there are no paths.
        refreshViews();
    }

    public void setLookImgListener(LookImgListener listener) {
        this.lookImgListener = listener;
    }

    /** 禅道的会话id */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setData(Activity activity, List<String> imgPaths) {
        // The activity is kept for starting the picker later. The given list is copied, so later
        // changes to it do not affect this view.
        this.activity = activity;
        paths.clear();
        if (imgPaths != null) {
            paths.addAll(imgPaths);
        }
        refreshViews();
    }

    /** 选择图片页返回的结果 */
    public void onAttachActivityResult(int requestCode, Intent data) {
        // Other request codes and empty results are ignored, so the activity can forward every
        // result here.
        if (requestCode != REQUEST_SELECT_IMAGE || data == null) {
            return;
        }
        // Accepts either a list of paths under "data" or one path under "path", and each list item
        // is turned into text with toString.
        Serializable result = data.getSerializableExtra("data");
        if (result instanceof List) {
            for (Object path : (List) result) {
                // Adding stops at MAX_IMAGE_COUNT: with 7 held and 4 returned, only the first 2
                // are added.
                if (path != null && paths.size() < MAX_IMAGE_COUNT) {
                    paths.add(path.toString());
                }
            }
        } else if (data.getStringExtra("path") != null && paths.size() < MAX_IMAGE_COUNT) {
            paths.add(data.getStringExtra("path"));
        }
        refreshViews();
    }

    /**
     * 每张图片一项，"url"为图片内容的data URI，"path"为本地路径
     */
    public List<Map<String, String>> getPath() {
        List<Map<String, String>> list = new ArrayList<>();
        for (String path : paths) {
            // Paths whose file cannot be decoded are left out, so the result can be shorter than
            // the number of thumbnails.
            String url = toDataUri(path);
            if (url != null) {
                Map<String, String> map = new HashMap<>();
                map.put("url", url);
                map.put("path", path);
                list.add(map);
            }
        }
        return list;
    }

    private String toDataUri(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each image is re-encoded as JPEG at quality 80 whatever its original format, then
        // Base64-encoded without line breaks, which gives one-line text for the data URI.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void refreshViews() {
        // Rebuilds all children from paths, so any change to paths shows only after this call.
        contentLayout.removeAllViews();
        // Converts 72 and 6 density-independent units to pixels: at density 3.0 a thumbnail is 216
        // px square, with an 18 px gap.
        int size = (int) (getResources().getDisplayMetrics().density * 72);
        int margin = (int) (getResources().getDisplayMetrics().density * 6);
        for (final String path : paths) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lookImgListener != null) {
                        lookImgListener.lookImgAction(path);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = margin;
            contentLayout.addView(imageView, params);
        }
        // With 9 paths the add button is left out, so no more images can be picked from the strip.
        if (paths.size() < MAX_IMAGE_COUNT) {
            ImageView addView = new ImageView(getContext());
            addView.setScaleType(ImageView.ScaleType.CENTER);
            addView.setImageResource(android.R.drawable.ic_input_add);
            addView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });
            contentLayout.addView(addView, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void selectImage() {
        // Without an activity from setData, the view's own context is used when it is an Activity;
        // otherwise the tap does nothing.
        if (activity == null && getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectImageUI.class);
        intent.putExtra("type", SelectImageUI.SelectMode.MULTI);
        // The current paths go as preselected data, and max is the room left: with 4 held, the
        // picker allows 5 more.
        intent.putExtra("selectData", (Serializable) new ArrayList<>(paths));
        intent.putExtra("max", MAX_IMAGE_COUNT - paths.size());
        activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    /** 查看图片的回调 */
    public interface LookImgListener {
        void lookImgAction(String imgPath);
    }
}
