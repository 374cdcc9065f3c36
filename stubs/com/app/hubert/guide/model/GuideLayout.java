// Stand-in for NewbieGuide (com.app.hubert.guide, served on JitPack only): a plain guide overlay laid over an
// activity, dimming the screen except the highlighted views and showing the guide page layouts.
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/** The overlay of one guide page: the dim with the highlights cut out, the page layout and the relative guides. */
public class GuideLayout extends FrameLayout {

    public interface OnPageClosedListener {
        void onPageClosed();
    }

    /**
     * The dim is a fixed colour in this stub, whereas NewbieGuide lets each page set its own
     * background colour.
     */
    private static final int DIM_COLOR = 0xB2000000;

    private final GuidePage page;
    private final OnPageClosedListener closedListener;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideLayout(Context context, GuidePage page, OnPageClosedListener closedListener) {
        super(context);
        this.page = page;
        this.closedListener = closedListener;
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.layoutResId != 0) {
            View content = LayoutInflater.from(context).inflate(page.layoutResId, this, false);
            addView(content);
            for (int id : page.clickToDismissIds) {
                View button = content.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close();
                        }
                    });
                }
            }
        }
        for (HighLight highLight : page.highLights) {
            if (highLight.options != null && highLight.options.relativeGuide != null) {
                View guide = LayoutInflater.from(context).inflate(highLight.options.relativeGuide.layout, this, false);
                guide.setTag(highLight);
                addView(guide);
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GuideLayout.this.page.everywhereCancelable) {
                    close();
                }
            }
        });
    }

    /**
     * The overlay is removed at once here; NewbieGuide can play a page's exit animation first,
     * which this stub has no way to set.
     */
    private void close() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        if (closedListener != null) {
            closedListener.onPageClosed();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the relative guides go beside their highlights once the overlay knows its size
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child.getTag() instanceof HighLight) {
                        HighLight highLight = (HighLight) child.getTag();
                        highLight.options.relativeGuide.place(child, child.getLayoutParams(),
                                highLight.getRectF(GuideLayout.this), getWidth(), getHeight());
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(DIM_COLOR);
        for (HighLight highLight : page.highLights) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.shape) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(),
                            Math.max(rect.width(), rect.height()) / 2, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.round, highLight.round, clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
        canvas.restoreToCount(layer);
        for (HighLight highLight : page.highLights) {
            if (highLight.options != null && highLight.options.onHighlightDrewListener != null) {
                highLight.options.onHighlightDrewListener.onHighlightDrew(canvas, highLight.getRectF(this));
            }
        }
        super.onDraw(canvas);
    }
}
