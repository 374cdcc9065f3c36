/*
 * Draws a row of 15 centred bars whose heights follow the volume given to setVolume, clamped to
 * 0..30, with the tallest bar in the middle.
 */
package com.sylarel.enplus.ui.common.customview.voice.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量的波形：一组竖条，条高随setVolume给出的音量（0~30）变化并向两侧递减
 */
public class VoiceLineView extends View {

    private static final int MAX_VOLUME = 30;
    private static final int BAR_COUNT = 15;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x12, 0xb7, 0xf5));
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Each bar gets an equal slot of the width and is half as wide as its slot, centred in it.
        float slot = width / (float) BAR_COUNT;
        float barWidth = slot / 2;
        float centerY = height / 2f;
        float level = volume / (float) MAX_VOLUME;
        int middle = BAR_COUNT / 2;
        for (int i = 0; i < BAR_COUNT; i++) {
            // middle is 7, so the centre bar scales by 1 and the outermost bars by 1 - 7/8 =
            // 0.125; volume 15 on a 100 px tall view gives a 50 px centre bar.
            float falloff = 1f - Math.abs(i - middle) / (float) (middle + 1);
            // A bar is never shorter than it is wide, so silence still shows small squares.
            float barHeight = Math.max(barWidth, height * level * falloff);
            float left = i * slot + (slot - barWidth) / 2;
            canvas.drawRect(left, centerY - barHeight / 2, left + barWidth, centerY + barHeight / 2, paint);
        }
    }
}
