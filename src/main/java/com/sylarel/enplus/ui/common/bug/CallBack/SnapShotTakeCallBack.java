/*
 * Opens PreviewImageUI in view-only mode for a single screenshot path.
 */
package com.sylarel.enplus.ui.common.bug.CallBack;

import android.content.Intent;

import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;

import java.util.ArrayList;

/**
 * 打开截屏图片的预览（只查看）
 */
public class SnapShotTakeCallBack implements ISnapShotCallBack {

    private BaseActivity activity;

    public SnapShotTakeCallBack(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void snapShotTaken(String imgPath, BaseActivity activity) {
        // Prefers the activity passed with the call and falls back to the one given to the
        // constructor. Without either, or without a path, nothing opens.
        BaseActivity from = activity != null ? activity : this.activity;
        if (from == null || imgPath == null) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(imgPath);
        Intent intent = new Intent(from, PreviewImageUI.class);
        // Passes a one-item list under "data", starting at index 0, with "look" set to true.
        intent.putStringArrayListExtra("data", images);
        intent.putExtra("selectInt", 0);
        intent.putExtra("look", true);
        from.startActivity(intent);
    }
}
