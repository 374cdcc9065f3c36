/*
 * Source-only annotation holding the mode values the select dialog compares against.
 */
package com.sylarel.enplus.ui.common.customview.title_single_select;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SelectMode {
    int MODEL_SINGLE = 0;
    int MODEL_MULTIPLE_AFFIRM = 2;
}
