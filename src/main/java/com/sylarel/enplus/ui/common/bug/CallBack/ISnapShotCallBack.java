/*
 * Callback interface that receives a screenshot's image path and the activity to act from.
 */
package com.sylarel.enplus.ui.common.bug.CallBack;

import com.sylarel.enplus.ui.common.activity.BaseActivity;

/**
 * 查看截屏图片的回调
 */
public interface ISnapShotCallBack {

    void snapShotTaken(String imgPath, BaseActivity activity);
}
