/*
 * Callback receiving the index of the row a user tapped.
 */
package com.sylarel.enplus.ui.common.customview.single_select;

public interface SingleSelectListener {
    void onDialogSelect(int position);
}
