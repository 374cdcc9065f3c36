/*
 * Lays out a post's image URLs either as one wide picture or as a grid of square cells, leaving
 * the actual loading to an ImageLoader supplied by the caller. setData stores the URLs, sizes the
 * cells from the static containerWidth and calls layoutImages, which builds horizontal row layouts
 * and fills them through createImageView. While the width is still 0, only a blank placeholder is
 * added; onMeasure later takes the exact width and calls setData again. Each image gets an
 * ImageClickHandler that reports to the OnImageClickListener and the ItemClickListener.
 */
package com.sylarel.enplus.ui.company_circle.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class MultiImageView extends LinearLayout {

    // 图片集合的宽度
    public static int containerWidth = 0;

    // 每行容器的Params
    private LayoutParams rowParams;

    private int itemSize = 0;
    private int spacing = ScreenUtil2.dpToPx(3.0F);
    /**
     * Set to 2 for exactly four images and to 3 otherwise in layoutImages, and also read by
     * createImageView to pick the first-column params.
     */
    private int columnCount = 3;

    // 单图使用的Params
    private LayoutParams singleLayoutParams;
    private int singleHeight;

    // 每行第一张图的Params
    private LayoutParams firstColumnParams;

    // 一般情况下的图片Params
    private LayoutParams rightMarginParams;

    // 存放图片内容的数据
    private List<String> imageUrls;
    public List<String> getData() {
        return this.imageUrls;
    }

    private List<String> extraImages;

    // 所有显示的图片View
    private final List<ImageView> imageViews = new ArrayList<>();

    // 单张图片加载的实现接口...
    private ImageLoader imageLoader;

    /**
     * 单图片加载, 供外部调用实现...
     */
    public interface ImageLoader {
        public void load(String url, ImageView imageView);
    }

    /**
     * 构造
     */
    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageView(Context context) {
        super(context);
    }

    /**
     * 设置条目点击监听
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置单张图加载实现方案(必须先调用, 放在setData(List<String> pics)的前面)
     */
    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    /**
     * 根据图片列表集合的长度来进行分割处理
     */
    public void setData(List<String> pics) throws IllegalArgumentException {
        // A null or empty list hides the view and keeps the previous URLs.
        if (null == pics || pics.isEmpty()) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        imageUrls = pics;
        if (containerWidth > 0) {
            // Three cells and two gaps fill the width: with containerWidth 300 and spacing 9 px,
            // itemSize is (300 - 18) / 3 = 94 and singleHeight is 150.
            itemSize = (containerWidth - spacing * 2) / 3;
            singleHeight = containerWidth * 1 / 2;  // 这里定义高为宽的一半...
            createLayoutParams();
        }
        layoutImages();

    }

    /**
     * 宽度未知时, 在测量阶段取得容器宽度后重新布局
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures only while the width is unknown; setData is re-run so that the placeholder is
        // replaced by real images now that sizes can be computed.
        if(containerWidth == 0){
            int width = measureSize(widthMeasureSpec);
            if(width > 0){
                containerWidth = width;
                if(imageUrls != null && imageUrls.size() > 0){
                    setData(imageUrls);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureSize(int widthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Only an EXACTLY spec yields a width; every other mode returns 0 (for AT_MOST, min(0,
        // size) is still 0), so layout keeps waiting.
        if (widthMode == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else {
            result = 0;
            if (widthMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    /**
     * 计算每个ImageView的宽高及Margin
     */
    private void createLayoutParams() {
        // The single image is itemSize + 20 wide and half the container width high; grid cells are
        // itemSize squares, and every cell except a row's first gets a left margin of spacing.
        singleLayoutParams = new LayoutParams(itemSize + 20, singleHeight);
        firstColumnParams = new LayoutParams(itemSize, itemSize);
        rightMarginParams = new LayoutParams(itemSize, itemSize);
        rightMarginParams.setMargins(spacing, 0, 0, 0);
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void layoutImages() {
        imageViews.clear();
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        // With no width yet, a blank child is added and layout waits for onMeasure.
        if (containerWidth == 0) {
            addView(new View(getContext()));
            return;
        }

        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }

        // 单张图的情况, 做特别处理...
        if (imageUrls.size() == 1) {
            // A single URL skips the grid and uses singleLayoutParams with CENTER_INSIDE.
            addView(createImageView(0, false));
            return;
        }

        int imageCount = imageUrls.size();
        // 处理每一张图
        int rowCount;
        if (imageCount == 4) {
            columnCount = 2;
        } else {
            columnCount = 3;
        }
        // Rows round up: 5 images in 3 columns give 5 / 3 + 1 = 2 rows, and 4 images in 2 columns
        // give 2 rows.
        rowCount = imageCount / columnCount + (imageCount % columnCount > 0 ? 1 : 0);  // 行数

        LinearLayout rowLayout;
        // 每行循环添加columnCount列
        int singleRowColumn;
        int rowOffset;
        for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
            rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);
            if (rowCursor != 0) {
                // Rows after the first get top padding equal to spacing, which forms the vertical
                // gap.
                rowLayout.setPadding(0, spacing, 0, 0);
            }
            // 最后一行的元素个数.
            singleRowColumn = (imageCount % columnCount == 0 ? columnCount : imageCount % columnCount);
            if (rowCursor != rowCount - 1) {  // 整行来计算, 所以最后一行要特殊对待...
                singleRowColumn = columnCount;
            }
            addView(rowLayout);
            // Index of the row's first image, so row 1 of a 3-column grid starts at position 3.
            rowOffset = rowCursor * columnCount;  // 行首元素的下标
            // 每列添加一个ImageView
            for (int columnCursor = 0; columnCursor < singleRowColumn; columnCursor++) {
                int position = columnCursor + rowOffset;
                rowLayout.addView(createImageView(position, true));
            }
        }
    }

    /**
     * 创建ImageView
     */
    private ImageView createImageView(int position, boolean isMultiImage) {
        String url = imageUrls.get(position);
        ImageView image = new ImageView(getContext());
        if (isMultiImage) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position % columnCount is 0 for the first cell of each row, which gets no left
            // margin.
            image.setLayoutParams((position % columnCount == 0 ? firstColumnParams : rightMarginParams));
        } else {
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setLayoutParams(singleLayoutParams);
        }
        // The id comes from the URL's hash, so two equal URLs get the same id.
        image.setId(url.hashCode());
        image.setOnClickListener(new ImageClickHandler(position));
        imageViews.add(image);
        // 交给外部去加载ImageView...
        imageLoader.load(url, image);
        image.setPadding(1, 1, 1, 1);
        image.setBackgroundResource(R.drawable.shape_white_corner_radius);
        return image;
    }

    public void setCallback(OnImageClickListener callback) {
        this.imageClickListener = callback;
    }

    private OnImageClickListener imageClickListener;

    public interface OnImageClickListener {
        public void onImageClick(ImageView origin, List<ImageView> imageViews, List<String> images);
    }

    /**
     * 条目点击
     */
    private class ImageClickHandler implements OnClickListener {
        private int position;

        public ImageClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Both listeners are optional and both fire when set; the image callback gets the
            // clicked view, all views of the current layout and the URL list.
            if (null != imageClickListener) {
                // 回调，将源控件，所有图片控件，源数据传入
                imageClickListener.onImageClick((ImageView) v, imageViews, imageUrls);
            }
            if (null != itemClickListener) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

}
