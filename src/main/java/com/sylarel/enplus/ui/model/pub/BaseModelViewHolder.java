/*
 * Base for form holders: it stores the activity, root layout and scroll view passed at
 * construction and declares the calls a form screen makes. These are building template views,
 * routing activity results, validating, building submit strings, and feeding the approve, notice
 * and signature pickers. Subclasses decide when their own state is ready.
 */
package com.sylarel.enplus.ui.model.pub;

import android.content.Intent;
import android.widget.LinearLayout;

import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.List;
import java.util.Map;

public abstract class BaseModelViewHolder {
    protected BaseActivity mActivity;
    protected LinearLayout mRootLayout;
    protected BillSlideScrollView mScrollView;
    /**
     * Left null here, so each subclass must create it before use, as BModelViewHolder does in
     * setData.
     */
    protected Map<String, String> deleteItemMap;
    protected Map<String, String> addItemMap;

    public abstract CheckInfo checkViewData();
    public abstract String getEditSubmitStr();
    public abstract void loadTeamplateView();
    public abstract String getSubmitDataStr();


    public BaseModelViewHolder(BaseActivity mActivity, LinearLayout mRootLayout, BillSlideScrollView mScrollView) {
        this.mActivity = mActivity;
        this.mRootLayout = mRootLayout;
        this.mScrollView = mScrollView;
    }

    public abstract void onActivityResult(int requestCode, ModelIntent data);
    public abstract void onActivityResult(int requestCode, Intent data);
    public abstract void clearPickMarks();
    public abstract void quoteCollectData(Map<String, Object> data);

    public abstract void updateFreeApprove(List<PersonBean> data);
    public abstract void updateNotice(List<PersonBean> data);
    public abstract void showApproveSignPic(String path);

    public abstract String getCustomListStr();
    public abstract String getNoticeDatas();
    public abstract String getApproveMemoStr(String approveStr);
    public abstract String getSubmitBusinessDataStr();

    public abstract boolean isActivityEditRight();

    public abstract boolean isUpdate();

    public abstract void voiceAction(VoiceResult result);
}
