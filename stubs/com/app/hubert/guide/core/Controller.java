// Stand-in for NewbieGuide (com.app.hubert.guide, served on JitPack only): a plain guide overlay laid over an
// activity, dimming the screen except the highlighted views and showing the guide page layouts.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuideLayout;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Shows a guide's pages one after another over the activity's content. A label that was shown once is not
 * shown again (the count is kept in the preferences "NewbieGuide") unless the guide is always shown.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final OnGuideChangedListener listener;
    private final List<GuidePage> pages;
    private int current = -1;

    Controller(Builder builder) {
        this.activity = builder.activity;
        this.label = builder.label;
        this.alwaysShow = builder.alwaysShow;
        this.listener = builder.onGuideChangedListener;
        this.pages = builder.guidePages;
    }

    public void show() {
        if (pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!alwaysShow && label != null && prefs.getInt(label, 0) > 0) {
            return;
        }
        if (label != null) {
            prefs.edit().putInt(label, prefs.getInt(label, 0) + 1).apply();
        }
        if (listener != null) {
            listener.onShowed(this);
        }
        showPage(0);
    }

    private void showPage(int index) {
        current = index;
        if (index >= pages.size()) {
            if (listener != null) {
                listener.onRemoved(this);
            }
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        GuideLayout layout = new GuideLayout(activity, pages.get(index), new GuideLayout.OnPageClosedListener() {
            @Override
            public void onPageClosed() {
                showPage(current + 1);
            }
        });
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
