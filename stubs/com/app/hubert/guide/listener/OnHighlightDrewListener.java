// Stand-in for NewbieGuide (com.app.hubert.guide, served on JitPack only): a plain guide overlay laid over an
// activity, dimming the screen except the highlighted views and showing the guide page layouts.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/** Called after a highlight was cut out of the dimmed overlay, to draw more around it (rectF = its bounds). */
public interface OnHighlightDrewListener {

    void onHighlightDrew(Canvas canvas, RectF rectF);
}
