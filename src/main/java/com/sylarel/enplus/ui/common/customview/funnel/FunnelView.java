/*
 * Draws a vertical funnel of coloured trapezoids from a FunnelAdapter. Each item gets a label on
 * the left and a formatted value centred inside it, and, when a right value is present, a
 * connector line, dot and text on the right. setAdapter builds the paints, then calculate turns
 * each item into four corner points stored as FunnelBean entries, accumulating the vertical offset
 * in countTop and the content height in funnelViewHeight, which reSetLayout applies as the view's
 * height. onLayout captures the width once and recalculates; onDraw reads the stored points.
 * Touches hit-test those points to highlight the pressed item and report clicks; with scrolling
 * enabled, drags and flings keep the content between 0 and funnelViewHeight minus the view height.
 */
package com.sylarel.enplus.ui.common.customview.funnel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FunnelView extends View {
    private Context context;
    private FunnelAdapter funnelAdapter;
    /**
     * Top edge of the item being computed. Together with left, right, bottom and rectleft it is
     * scratch state that calculate and the process*Model methods pass from one item to the next.
     */
    private int top;
    private int startDrawY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());//上下左右边距
    private int startDrawWidth;//收起宽度

    /**
     * Divisor that turns a vertical distance into a horizontal inset: with 2.375, a 72 px tall
     * item gets calculateTanNear(72) = (int)(30.3) = 30 px of slant on each side.
     */
    private float leftAngleTan = 2.375f;
    private boolean isAngleTan = true;//是否有正切角
    private int maxDrawHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());//最大高度
    private int spaceHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());//item间隔高度

    /**
     * Mode 2 also sets isAngleTan to false inside calculate, so switching back to another mode
     * draws straight sides until setAngleTan(true) is called.
     */
    private int modeType = 0;// 0 高度固定 1 高度变化  2 宽度变化
    /**
     * processHeightModel compares the item index against this value. setWidthThreshold stores n -
     * 1, so setWidthThreshold(6) makes index 5 the first item drawn as a rectangle.
     */
    private int widthThreshold = 6;//从该序号起item不再收窄
    private int widthThresholdWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());//宽度变化时最小宽度数值
    private int leftRightTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());//左右文本大小
    private int intermediateTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());//中间文本大小

    private int intermediateTextMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());//中间文本显示内容最小宽度

    private int leftTextStartX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());//左边文本起始位置x
    private int leftTextEndtX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());//右边文本终点位置x

    private int rightCircleRaduis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());//右边圆圈半径
    private int rightCircleMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47, getResources().getDisplayMetrics());//右边圆圈与右边边距
    private int rightTextMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());//右边文字与右边边距

    private int titleTextMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());//中间文字与两边文字的间距

    private int leftTextColor = Color.parseColor("#333333");//左边文字颜色
    private int rightTextColor = Color.parseColor("#333333");//右边文字颜色
    private int contentTextColor = Color.parseColor("#333333");//中间文字颜色

    private boolean mIsScroll = false;//是否支持滑动
    private boolean isShowRightText = true;//是否显示右边文字

    private VelocityTracker mVelocityTracker = null;
    private Scroller mScroller;
    private float lastDownY;

    private int startDrawX = 0;//左右x
    private int funnelViewWidth;//实际宽度
    private int funnelViewHeight;//实际高度
    private int currentItemWidth;//适配宽度变化当前宽度
    private int currentItemHeight;//当前高度
    private int rightCircleX;//右边圆圈x坐标
    private int rightTextStartX;//右边文字起始位置x

    private float maxValue;//适配宽度变化时最大值
    private float minValue;//适配宽度变化时最小值

    private ArrayList<Paint> mPaints = new ArrayList<>();
    private ArrayList<FunnelBean> mFunnelBeens = new ArrayList<>();

    private TextPaint mLeftPaintText;
    private TextPaint mRightPaintText;
    private TextPaint mContentPaintText;

    private Handler handler;

    private float mScrollEnd;

    private int minimumVelocity;
    private int maximumVelocity;

    private int left;
    /**
     * Bottom-left x of the last slanted item. It is not reset by calculate, and items past
     * widthThreshold take their left edge from it.
     */
    private int rectleft = 0;

    private int right;

    private int bottom;

    private float touchDownX;
    private float touchDownY;
    private float touchUpX;
    private float touchUpY;
    private Paint clickPaint;
    /**
     * Index of the item under the finger, or -1 when no item is pressed; onDraw paints clickPaint
     * over that item.
     */
    private int currentClickItem = -1;
    private boolean pressItem;
    private OnClickItemListener onClickItemListener;
    /**
     * Running vertical offset below startDrawY, advanced by item height plus spaceHeight after
     * each item.
     */
    private int countTop = 0;

    public interface OnClickItemListener {
        void onItemClick(int position);
    }

    /**
     * Each item gets a fill colour by cycling through the stacked-bar colour array: with 5
     * colours, item 7 uses colour 7 % 5 = 2. The Scroller and fling limits are created only here,
     * and the text paints copy the current colours and sizes, so setCanScroll, the colour setters
     * and the text-size setters must be called before setAdapter.
     */
    private void init() {
        if (mIsScroll) {
            mScroller = new Scroller(context);
            mVelocityTracker = VelocityTracker.obtain();
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        mPaints.clear();
        for (int i = 0; i < funnelAdapter.getCount(); i++) {
            Paint mPaint = new Paint();
            mPaint.setColor(ColorTemplate.MODEL_CHART_STACKED_BAR_COLORS[i % ColorTemplate.MODEL_CHART_STACKED_BAR_COLORS.length]);
            mPaint.setStyle(Paint.Style.FILL); //填充
            mPaint.setDither(true);
            mPaint.setAntiAlias(true);
            mPaints.add(mPaint);
        }
        mLeftPaintText = new TextPaint();
        mLeftPaintText.setColor(leftTextColor);
        mLeftPaintText.setTextSize(leftRightTextSize);
        mLeftPaintText.setAntiAlias(true);
        mLeftPaintText.setTextAlign(Paint.Align.LEFT);

        mRightPaintText = new TextPaint();
        mRightPaintText.setColor(rightTextColor);
        mRightPaintText.setTextSize(leftRightTextSize);
        mRightPaintText.setAntiAlias(true);
        mRightPaintText.setTextAlign(Paint.Align.LEFT);

        mContentPaintText = new TextPaint();
        mContentPaintText.setColor(contentTextColor);
        mContentPaintText.setTextSize(intermediateTextSize);
        mContentPaintText.setAntiAlias(true);
        mContentPaintText.setTextAlign(Paint.Align.LEFT);

        // Semi-transparent overlay paint drawn on top of the pressed item.
        clickPaint = new TextPaint();
        clickPaint.setColor(Color.parseColor("#4c666666"));
        clickPaint.setStyle(Paint.Style.FILL); //填充
        clickPaint.setDither(true);
        clickPaint.setAntiAlias(true);
    }

    /**
     * Order matters: init sizes mPaints to the adapter count, calculate builds the geometry, then
     * reSetLayout applies the height. getLayoutParams must be non-null, so the view needs a parent
     * or to have been inflated. Before the first layout funnelViewWidth is 0, and onLayout
     * recalculates with the real width.
     */
    public void setAdapter(FunnelAdapter funnelAdapter) {
        this.funnelAdapter = funnelAdapter;
        this.setWillNotDraw(false);
        init();
        calculate();
        reSetLayout();
    }

    /**
     * Width fills the parent, and the height is the content height accumulated by calculate, so
     * the whole funnel fits unless the parent constrains it.
     */
    private void reSetLayout() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = funnelViewHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * funnelViewHeight starts at the top margin and grows per item. startDrawX centres the widest
     * part: width 1000 and startDrawWidth 640 give startDrawX 180.
     */
    private void calculate() {
        if (funnelAdapter != null) {
            funnelViewHeight = startDrawY;
            startDrawX = (funnelViewWidth - startDrawWidth) / 2;
            mFunnelBeens.clear();

            top = 0;
            left = 0;
            right = 0;
            bottom = 0;

            countTop = 0;

            for (int i = 0; i < funnelAdapter.getCount(); i++) {
                if (modeType == 0) {//固定高度
                    currentItemHeight = maxDrawHeight;
                    processHeightModel(i);
                } else if (modeType == 2) {//宽度变化
                    currentItemHeight = maxDrawHeight;
                    isAngleTan = false;

                    // Values go through strings into BigDecimal so the differences are exact
                    // before they are converted back to float.
                    float maxSubMinValue = getSubtractValue(maxValue + "", minValue + "");//maxValue - minValue
                    float maxSubValue = getSubtractValue(maxValue + "", funnelAdapter.getValue(i));//maxValue - value
                    float valueSubMinValue = getSubtractValue(funnelAdapter.getValue(i), minValue + "");//value-minValue
                    // Full funnel width, equal to startDrawWidth up to integer rounding.
                    int totalSubWidth = (funnelViewWidth - startDrawX * 2);
                    // Width the minimum value would get in proportion to the maximum: 640 px with
                    // min 10 and max 100 gives 0.10 * 640 = 64.
                    int subWidth = (int) ((funnelViewWidth - startDrawX * 2) * getScaleValue(minValue + "", maxValue + ""));
                    // A zero value range, or an item equal to the maximum, takes the full width.
                    if (maxSubMinValue == 0 || maxSubValue == 0) {
                        currentItemWidth = (funnelViewWidth - startDrawX * 2);
                    } else {
                        // An item equal to the minimum takes subWidth, but never less than
                        // widthThresholdWidth.
                        if (valueSubMinValue == 0) {
                            if (subWidth < widthThresholdWidth) {
                                currentItemWidth = widthThresholdWidth;
                            } else {
                                currentItemWidth = subWidth;
                            }
                        } else {
                            // When the proportional minimum would fall below the floor, widths are
                            // interpolated between the floor and the full width by (value - min) /
                            // (max - min). With floor 60, full 640, min 5, max 100 and value 52.5,
                            // the scale is 0.50, giving 60 + 580 * 0.50 = 350. Otherwise the width
                            // is value / max of the full width: 50 / 100 of 640 = 320.
                            if (subWidth < widthThresholdWidth) {
                                currentItemWidth = (int) (widthThresholdWidth + (totalSubWidth - widthThresholdWidth) * getScaleValue(valueSubMinValue + "", maxSubMinValue + ""));
                            } else {
                                currentItemWidth = (int) ((funnelViewWidth - startDrawX * 2) * getScaleValue(funnelAdapter.getValue(i), maxValue + ""));
                            }
                        }
                    }

                    processWidthModel(i);
                } else if (modeType == 1) {//高度变化
                    currentItemHeight = (int) (maxDrawHeight * getScaleValue(funnelAdapter.getValue(i), maxValue + ""));
                    processHeightModel(i);
                }
            }
        }
    }

    /**
     * Parses both strings as BigDecimal; non-numeric text throws NumberFormatException, which is
     * not caught here.
     */
    private float getSubtractValue(String value1, String value2) {
        BigDecimal bigDecimal1 = new BigDecimal(value1);
        BigDecimal bigDecimal2 = new BigDecimal(value2);
        return bigDecimal1.subtract(bigDecimal2).floatValue();
    }

    /**
     * The quotient is rounded half-up to two decimals, so 1 / 3 gives 0.33 and 2 / 3 gives 0.67; a
     * zero divisor throws ArithmeticException.
     */
    private float getScaleValue(String value1, String value2) {
        BigDecimal bigDecimal1 = new BigDecimal(value1);
        BigDecimal bigDecimal2 = new BigDecimal(value2);
        //保留小数点2位有效数字，舍入模式
        return bigDecimal1.divide(bigDecimal2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Horizontal inset for a vertical distance, or 0 when slanting is off, which makes the sides
     * vertical.
     */
    private int calculateTanNear(int y) {
        if (isAngleTan) {
            return (int) (y / leftAngleTan);
        } else {
            return 0;
        }
    }

    /**
     * Centres each item on the view: width 1000 with a 320 px item gives left 340 and right 660.
     * Because mode 2 clears isAngleTan, the bottom corners match the top ones and the shape is a
     * rectangle.
     */
    private void processWidthModel(int i) {
        top = startDrawY + countTop;
        left = (funnelViewWidth - currentItemWidth) / 2;
        right = funnelViewWidth - left;
        bottom = top + currentItemHeight;
        rectleft = left + calculateTanNear(currentItemHeight);

        mFunnelBeens.add(new FunnelBean(new Point(left, top),
                new Point(right, top),
                new Point(right - calculateTanNear(currentItemHeight), bottom),
                new Point(rectleft, bottom),
                funnelAdapter.getName(i), funnelAdapter.getValue(i) + "", funnelAdapter.getRightValue(i), funnelAdapter.getShowFormat(i)));

        countTop += currentItemHeight + spaceHeight;
        funnelViewHeight += currentItemHeight + spaceHeight;
    }

    /**
     * The left inset grows with the distance from the first item's top. With startDrawX 180,
     * height 72 and spacing 27, item 0 has left 180 and bottom-left 210; item 1 has top 135 and
     * left 180 + (int)(99 / 2.375) = 221. right mirrors left, which keeps every item symmetric.
     */
    private void processHeightModel(int i) {
        top = startDrawY + countTop;
        if (i < widthThreshold) {
            left = startDrawX + calculateTanNear(top - startDrawY);
            right = funnelViewWidth - left;
            bottom = top + currentItemHeight;
            rectleft = left + calculateTanNear(currentItemHeight);

            mFunnelBeens.add(new FunnelBean(new Point(left, top),
                    new Point(right, top),
                    new Point(right - calculateTanNear(currentItemHeight), bottom),
                    new Point(rectleft, bottom),
                    funnelAdapter.getName(i), funnelAdapter.getValue(i) + "", funnelAdapter.getRightValue(i), funnelAdapter.getShowFormat(i)));
        } else {
            // From the threshold on, items reuse the bottom width of the last slanted item and
            // stack as equal rectangles.
            left = rectleft;
            right = funnelViewWidth - left;
            bottom = top + currentItemHeight;

            mFunnelBeens.add(new FunnelBean(new Point(left, top),
                    new Point(right, top),
                    new Point(right, bottom),
                    new Point(left, bottom),
                    funnelAdapter.getName(i), funnelAdapter.getValue(i) + "", funnelAdapter.getRightValue(i), funnelAdapter.getShowFormat(i)));
        }

        countTop += currentItemHeight + spaceHeight;
        funnelViewHeight += currentItemHeight + spaceHeight;
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY, and the given size for UNSPECIFIED.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    public FunnelView(Context context) {
        this(context, null);
    }

    public FunnelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The Handler binds to the looper of the constructing thread; its pending work is cleared in
     * onDetachedFromWindow.
     */
    public FunnelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        handler = new Handler();
    }

    /**
     * The width is captured only on the first layout, when funnelViewWidth is still 0. At density
     * 3 and width 1000 this gives startDrawWidth 640, rightCircleX 1000 - 141 - 12 = 847 and
     * rightTextStartX 865, replacing values set earlier through their setters.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (funnelViewWidth == 0) {
            funnelViewWidth = right - left;
            startDrawWidth = (int) (funnelViewWidth * 0.64);
            rightCircleX = funnelViewWidth - rightCircleMargin - rightCircleRaduis;
            rightTextStartX = funnelViewWidth - rightTextMargin;
        }
        // Geometry is rebuilt on every layout. funnelViewHeight is then raised to at least the
        // view height, so the scroll limit funnelViewHeight - getHeight() is never negative.
        calculate();
        if (funnelViewHeight <= bottom - top) {
            funnelViewHeight = bottom - top;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Expects mPaints and mFunnelBeens to each hold getCount() entries. Nothing is drawn until
        // the adapter is set.
        if (funnelAdapter == null) {
            return;
        }
        for (int i = 0; i < funnelAdapter.getCount(); i++) {
            Paint paint = mPaints.get(i);
            FunnelBean funnelBean = mFunnelBeens.get(i);
            if (paint != null && funnelBean != null) {
                if (isShowRightText && funnelBean.getRightValue() != null && !funnelBean.getRightValue().isEmpty()) {
                    // The connector starts at the bottom-right x at the item's vertical middle
                    // (bottom 108, top 36 gives y 72). It is drawn before the shape, so the fill
                    // covers the part of the line that lies inside the slanted edge.
                    drawRightCircleLine(canvas, funnelBean.getRightBottomPoint().x, funnelBean.getRightBottomPoint().y - (funnelBean.getRightBottomPoint().y - funnelBean.getRightTopPoint().y) / 2, funnelBean.getRightValue(), paint);
                }

                Path path = new Path();
                path.moveTo(funnelBean.getLeftTopPoint().x, funnelBean.getLeftTopPoint().y);
                path.lineTo(funnelBean.getRightTopPoint().x, funnelBean.getRightTopPoint().y);
                path.lineTo(funnelBean.getRightBottomPoint().x, funnelBean.getRightBottomPoint().y);
                path.lineTo(funnelBean.getLeftBottomPoint().x, funnelBean.getLeftBottomPoint().y);
                path.close();

                canvas.drawPath(path, paint);
                // Text width is the bottom edge width. The baseline sits half the left/right text
                // size below the middle: 72 + 24 / 2 = 84.
                drawTextContent(canvas, getContentDoubleString(funnelBean.getContentValue(), funnelBean.getShowFormat()), funnelBean.getRightBottomPoint().x - funnelBean.getLeftBottomPoint().x, funnelBean.getRightBottomPoint().y - (funnelBean.getRightBottomPoint().y - funnelBean.getRightTopPoint().y) / 2 + leftRightTextSize / 2);

                // The pressed item gets the same outline filled again with the translucent
                // clickPaint on top of its colour.
                if (i == currentClickItem) {
                    Path path1 = new Path();
                    path1.moveTo(funnelBean.getLeftTopPoint().x, funnelBean.getLeftTopPoint().y);
                    path1.lineTo(funnelBean.getRightTopPoint().x, funnelBean.getRightTopPoint().y);
                    path1.lineTo(funnelBean.getRightBottomPoint().x, funnelBean.getRightBottomPoint().y);
                    path1.lineTo(funnelBean.getLeftBottomPoint().x, funnelBean.getLeftBottomPoint().y);
                    path1.close();

                    canvas.drawPath(path1, clickPaint);
                }
            }
            // The left label is positioned from the item's bottom y.
            drawLeftText(canvas, funnelBean.getLeftText(), Math.abs(funnelBean.getLeftBottomPoint().y));
        }
    }

    /**
     * Format "1" shows a fraction as a percentage, so "0.1234" becomes "12.34%"; any other format
     * rounds to two decimals, so "3.14159" becomes "3.14". Text that BigDecimal cannot parse is
     * returned unchanged.
     */
    private String getContentDoubleString(String value, String showFormat) {
        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            BigDecimal bigDecimal2 = new BigDecimal(100);

            if ("1".equals(showFormat)) {
                return bigDecimal.multiply(bigDecimal2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "%";
            } else {
                return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * The width is raised to at least intermediateTextMinWidth, so text on narrow items can extend
     * past the shape. After ellipsizing, the text is centred on the view's middle, not on the
     * item.
     */
    private void drawTextContent(Canvas canvas, String text, int width, int y) {
        if (width < intermediateTextMinWidth) {
            width = intermediateTextMinWidth;
        }
        text = TextUtils.ellipsize(text, mContentPaintText, width, TextUtils.TruncateAt.END).toString();
        Rect rect = new Rect();
        mContentPaintText.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, funnelViewWidth / 2 - rect.width() / 2, y, mContentPaintText);
    }

    /**
     * Available width runs from rightTextStartX to the right margin: 1000 - 865 - 30 = 105. Text
     * that fits is drawn on one line with baseline lineStartY + radius (72 + 12 = 84). Longer text
     * is ellipsized to about two lines and drawn as a StaticLayout shifted up by twice the text
     * size.
     */
    private void drawRightCircleLine(Canvas canvas, int lineStartX, int lineStartY, String text, Paint paint) {
        canvas.drawLine(lineStartX, lineStartY, rightCircleX, lineStartY, paint);
        canvas.drawCircle(rightCircleX, lineStartY, rightCircleRaduis, paint);


        int width = funnelViewWidth - rightTextStartX - leftTextEndtX;

        if (width >= getTextWidth(mRightPaintText, text)) {
            canvas.drawText(text, rightTextStartX, lineStartY + rightCircleRaduis, mRightPaintText);
        } else {
            text = TextUtils.ellipsize(text, mRightPaintText, ((float) (width * 2)), TextUtils.TruncateAt.END).toString();
            StaticLayout layout = new StaticLayout(text, mRightPaintText,
                    width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvas.save();
            canvas.translate(rightTextStartX, lineStartY + rightCircleRaduis - leftRightTextSize * 2);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Sums per-character widths, each rounded up, so the result is at least the unrounded total;
     * null or empty text gives 0.
     */
    public int getTextWidth(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Space runs from leftTextStartX to the funnel's widest left edge: 180 - 45 = 135. Single-line
     * text sits half the text size above the item's bottom. Otherwise it is ellipsized to 1.9
     * widths, about two lines, and a negative width is clamped to 0 before the layout is built.
     */
    private void drawLeftText(Canvas canvas, String text, int leftY) {
        int width = startDrawX - leftTextStartX;

        if (width >= mLeftPaintText.measureText(text)) {
            canvas.drawText(text, leftTextStartX, leftY - leftRightTextSize / 2, mLeftPaintText);
        } else {
            if (width < 0) {
                width = 0;
            }
            text = TextUtils.ellipsize(text, mLeftPaintText, ((float) (width * 1.9)), TextUtils.TruncateAt.END).toString();
            StaticLayout layout = new StaticLayout(text, mLeftPaintText,
                    width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvas.save();
            canvas.translate(leftTextStartX, leftY - leftRightTextSize * 2);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hit-testing runs on every non-UP event with y shifted by getScrollY(), because the item
     * points are in content coordinates, not view coordinates. Returning true keeps the rest of
     * the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            pressItem = processTouchMove(event.getX(), event.getY() + getScrollY());
        }
        if (mIsScroll) {
            acquireVelocityTracker(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastDownY = event.getY();
                touchDownX = event.getX();
                touchDownY = event.getY() + getScrollY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // While the finger is over an item, the parent is asked not to intercept, so a
                // scrolling container does not take the press.
                if (pressItem) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (mIsScroll) {
                    float currentY = event.getY();
                    float deltaY = lastDownY - currentY;

                    // Once the content is already scrolled past either end, further drag movement
                    // is ignored; ACTION_UP then animates it back.
                    if (getScrollY() < 0 || getScrollY() > (funnelViewHeight - getHeight())) {
                        deltaY = 0;
                    }

                    scrollBy(0, (int) deltaY);
                    lastDownY = event.getY();
                }
                break;
            }
            // Clearing currentClickItem removes the highlight. Velocity is measured in px per
            // second, capped at maximumVelocity, and negated for fling because dragging down must
            // lower scrollY. An out-of-range position then starts a Scroller animation back to the
            // nearest bound.
            case MotionEvent.ACTION_UP: {
                currentClickItem = -1;
                touchUpX = event.getX();
                touchUpY = event.getY() + getScrollY();
                if (mIsScroll) {
                    VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity();

                    if (Math.abs(initialVelocity) > minimumVelocity) {
                        fling(-initialVelocity);
                    }

                    releaseVelocityTracker();
                    mScrollEnd = getScrollY();
                    if (mScrollEnd < 0) {
                        mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
                    } else if (mScrollEnd > (funnelViewHeight - getHeight())) {
                        mScroller.startScroll(0, getScrollY(), 0, (funnelViewHeight - getHeight()) - ((int) mScrollEnd));
                    }
                    postInvalidate();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();

                // The listener fires inside processClick, only when press and release both fall
                // inside the same item.
                if (processClick(touchDownX, touchDownY, touchUpX, touchUpY)) {
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mIsScroll) {
                    releaseVelocityTracker();
                }
                currentClickItem = -1;
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        return true;
    }

    /**
     * Flings only within 0..funnelViewHeight - getHeight(). Without scrolling enabled there is no
     * Scroller and the call does nothing; computeScroll drives the animation frames.
     */
    public void fling(int velocityY) {
        if (mIsScroll) {
            mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0,
                    funnelViewHeight - getHeight());
            awakenScrollBars(mScroller.getDuration());
            invalidate();
        }
    }

    /**
     * The tracker is obtained lazily because releaseVelocityTracker recycles it at the end of each
     * gesture.
     */
    private void acquireVelocityTracker(final MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Tests the item's bounding box using the top corners for x and the top and bottom-left y,
     * with strict inequalities, so points on an edge miss. The first matching item wins and is
     * highlighted; a miss resets the index to -1.
     */
    private boolean processTouchMove(float x, float y) {
        for (int i = 0; i < mFunnelBeens.size(); i++) {
            FunnelBean funnelBean = mFunnelBeens.get(i);
            if (x < funnelBean.getRightTopPoint().x && x > funnelBean.getLeftTopPoint().x && y < funnelBean.getLeftBottomPoint().y && y > funnelBean.getLeftTopPoint().y) {
                currentClickItem = i;
                this.postInvalidate();
                return true;
            }
        }
        currentClickItem = -1;
        return false;
    }

    /**
     * Click needs both the down and the up point inside the same item's box, tested the same way
     * as processTouchMove.
     */
    private boolean processClick(float touchDownX, float touchDownY, float touchUpX, float touchUpY) {
        for (int i = 0; i < mFunnelBeens.size(); i++) {
            FunnelBean funnelBean = mFunnelBeens.get(i);
            if (touchDownX < funnelBean.getRightTopPoint().x && touchDownX > funnelBean.getLeftTopPoint().x && touchDownY < funnelBean.getLeftBottomPoint().y && touchDownY > funnelBean.getLeftTopPoint().y) {
                if (touchUpX < funnelBean.getRightTopPoint().x && touchUpX > funnelBean.getLeftTopPoint().x && touchUpY < funnelBean.getLeftBottomPoint().y && touchUpY > funnelBean.getLeftTopPoint().y) {
                    if (onClickItemListener != null) {
                        onClickItemListener.onItemClick(i);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each frame moves to the Scroller's current y and requests another frame until the animation
     * ends.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mIsScroll) {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postInvalidate();
            }
        }
    }

    /**
     * Geometry setters only store the value; it takes effect at the next calculate, from
     * setAdapter or a layout. Unlike the dp-converting setters, these take raw pixels.
     */
    public void setStartDrawY(int startDrawY) {
        this.startDrawY = startDrawY;
    }

    public void setLeftAngleTan(float leftAngleTan) {
        this.leftAngleTan = leftAngleTan;
    }

    public void setStartDrawWidth(int startDrawWidth) {
        this.startDrawWidth = startDrawWidth;
    }

    public void setMaxDrawHeight(int maxDrawHeight) {
        this.maxDrawHeight = maxDrawHeight;
    }

    public void setSpaceHeight(int spaceHeight) {
        this.spaceHeight = spaceHeight;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    /**
     * Converts an item count to the index compared in processHeightModel: 6 becomes 5. Values
     * below 1 are stored as given, and 0 makes every item a rectangle.
     */
    public void setWidthThreshold(int widthThreshold) {
        if (widthThreshold - 1 >= 0) {
            this.widthThreshold = widthThreshold - 1;
        } else {
            this.widthThreshold = widthThreshold;
        }
    }

    /**
     * Takes dp and converts to pixels; it affects paints only if called before setAdapter, though
     * drawing offsets read it directly.
     */
    public void setLeftRightTextSize(int leftRightTextSize) {
        this.leftRightTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftRightTextSize, getResources().getDisplayMetrics());
    }

    public void setLeftTextStartX(int leftTextStartX) {
        this.leftTextStartX = leftTextStartX;
    }

    public void setRightCircleRaduis(int rightCircleRaduis) {
        this.rightCircleRaduis = rightCircleRaduis;
    }

    public void setRightCircleMargin(int rightCircleMargin) {
        this.rightCircleMargin = rightCircleMargin;
    }

    /**
     * Overwritten by onLayout on the first layout, so it holds only when set after that.
     */
    public void setRightCircleX(int rightCircleX) {
        this.rightCircleX = rightCircleX;
    }

    public void setRightTextMargin(int rightTextMargin) {
        this.rightTextMargin = rightTextMargin;
    }

    public void setRightTextStartX(int rightTextStartX) {
        this.rightTextStartX = rightTextStartX;
    }

    public void setTitleTextMargin(int titleTextMargin) {
        this.titleTextMargin = titleTextMargin;
    }

    /**
     * Read only when init builds the text paints, so it must be set before setAdapter.
     */
    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    /**
     * Must precede setAdapter, since init creates the Scroller only when this flag is true.
     */
    public void setCanScroll(boolean canScroll) {
        mIsScroll = canScroll;
    }

    public void setAngleTan(boolean angleTan) {
        isAngleTan = angleTan;
    }

    /**
     * Read by modes 1 and 2 as the divisor for scaling; minValue is used only in mode 2.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setWidthThresholdWidth(int widthThresholdWidth) {
        this.widthThresholdWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthThresholdWidth, getResources().getDisplayMetrics());
    }

    public void setIntermediateTextSize(int intermediateTextSize) {
        this.intermediateTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intermediateTextSize, getResources().getDisplayMetrics());
    }

    public void setIntermediateTextMinWidth(int intermediateTextMinWidth) {
        this.intermediateTextMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intermediateTextMinWidth, getResources().getDisplayMetrics());
    }

    public void isShowRightText(boolean showRightText) {
        isShowRightText = showRightText;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * A null token removes every pending callback and message on the Handler.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
