/*
 * Opens one notice on the screen that matches its type. Both entry points end in start, which
 * drops a null activity or notice without doing anything. For the rebook type, the rebook dialog
 * gets the business key and the notice id; every other type goes to the generic notice detail
 * page.
 */
package com.sylarel.enplus.ui.more.tools;

import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.activity.NoticeDetailActivity;
import com.sylarel.enplus.ui.main.activity.NoticesActivity;
import com.sylarel.enplus.ui.main.bean.NoticeBean;
import com.sylarel.enplus.ui.main.customview.RebookDialog;

/**
 * 打开一条通知的详情：改签通知(017)打开改签确认页，其余通知打开通知详情页。
 * 改签确认页自己把消息标为已读，所以调用方不标记017类型的通知。
 */
public class NoticeDetailNavigator {

    /**
     * 从通知列表打开
     */
    public static void navigate(NoticesActivity activity, NoticeBean notice) {
        // Only delegates, so notices opened from the list follow exactly the same routing as from
        // any other BaseActivity.
        start(activity, notice);
    }

    public static void start(BaseActivity activity, NoticeBean notice) {
        // With no activity there is nothing to start from, so a missing argument is ignored rather
        // than thrown.
        if (activity == null || notice == null) {
            return;
        }
        // The constant is the receiver, so a notice with a null type falls through to the detail
        // page instead of throwing.
        if ("017".equals(notice.getType())) {
            // 改签确认：改签单id、消息id
            RebookDialog.start(activity, notice.getBusinessKey(), notice.getId());
        } else {
            NoticeDetailActivity.startWithNotice(activity, notice);
        }
    }
}
