/*
 * Groups three int codes, 0 to 2, for funnel chart layouts; the annotation is kept in source only.
 */
package com.sylarel.enplus.ui.common.customview.funnel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 漏斗图
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FunnelType {
    int TYPE_HEIGHT_SAME_WIDTH_FUNNEL = 0;
    int TYPE_HEIGHT_SCALE_WIDTH_FUNNEL = 1;
    /**
     * 等高漏斗
     */
    int TYPE_HEIGHT_SAME_WIDTH_SCALE = 2;
}
