/*
 * Shows a prompt after a screenshot and, on confirmation, opens BugChanDaoActivity with the stored
 * image path. The activity comes from the constructor. setImgPath must run before the user taps,
 * because the path is read only when the button is clicked.
 */
package com.sylarel.enplus.ui.common.bug.CustomView;

import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.BugChanDaoActivity;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;

/**
 * 截屏后询问是否提交禅道Bug，确定后打开提交页并带上截屏图片
 */
public class BugsDialog {

    private BaseActivity activity;
    private String imgPath;

    public BugsDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void showDialog() {
        // Nothing is shown when there is no activity or it is already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseCommonDialog dialog = new BaseCommonDialog(activity);
        dialog.show();
        dialog.showTitle("提交Bug");
        dialog.setText("检测到截屏，是否提交禅道Bug？", "取消", "提交");
        // BaseCommonDialog sends the left button to sureDialogAction. Here that button is labelled
        // cancel, so it only dismisses. The right, submit-labelled button reaches
        // cancelDialogAction and opens the page.
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object data) {
            }

            @Override
            public void cancelDialogAction(Object data) {
                BugChanDaoActivity.start(activity, imgPath);
            }
        });
    }
}
