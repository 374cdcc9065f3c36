/*
 * Adapter hook that MessageListView calls when rows are recycled.
 */
package com.sylarel.enplus.ui.chat.ui.listener;

import android.view.View;

/**
 * 列表回收视图时的回调
 */
public interface IViewReclaimer {
    void reclaimView(View view);
}
