/*
 * Shows one notice, either fetched by id or passed in whole. start supplies an id and
 * startWithNotice a serializable NoticeBean. initView chooses the path by whether extra_id is
 * present, and the title bar text depends on the path. The root layout is made visible only once
 * content has been bound.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.bean.NoticeBean;

import java.util.Map;

public class NoticeDetailActivity extends BaseActivity{
    private String noticeId;
    private NoticeBean noticeBean;

    @BindView(R.id.notice_detail_root_layout)
    LinearLayout rootLayout;

    @BindView(R.id.notice_detail_title_txt)
    TextView titleTxt;

    @BindView(R.id.notice_detail_date_txt)
    TextView dateTxt;

    @BindView(R.id.notice_detail_content_txt)
    TextView contentTxt;

    public static void start(Context context,String id){
        Intent intent = new Intent(context,NoticeDetailActivity.class);
        intent.putExtra("extra_id",id);
        context.startActivity(intent);
    }

    public static void startWithNotice(Context context,NoticeBean noticeBean){
        Intent intent = new Intent(context,NoticeDetailActivity.class);
        intent.putExtra("extra_notice_data",noticeBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_notice_detail);
    }

    @Override
    public void initView() {
        // The presence of an id selects the server path, even if a notice object were also
        // supplied.
        if(getIntent().hasExtra("extra_id")){
            titlebar.setTitleText("公告详情");
            noticeId = getIntent().getStringExtra("extra_id");
            loadNoticeDetail();
        }else{
            titlebar.setTitleText("通知详情");
            // A missing notice leaves the views untouched.
            noticeBean = (NoticeBean) getIntent().getSerializableExtra("extra_notice_data");
            if(noticeBean != null){
                rootLayout.setVisibility(View.VISIBLE);
                titleTxt.setText(noticeBean.getName());
                contentTxt.setText(noticeBean.getMessage());
                final String date = noticeBean.getModifyTime();
                // The modify time is parsed with seconds and shown without them.
                dateTxt.setText(DateUtils.formatDate(DateUtils.parseDate(date,"yyyy-MM-dd HH:mm:ss"),
                        "yyyy-MM-dd HH:mm"));
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void loadNoticeDetail(){
        loadDialog.show();
        ApiClient.getMessageApi().getNoticeDetail(noticeId)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> o) {
                        bindNoticeDetail(o);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable e) {

                    }
                }));
    }

    /**
     * A null map leaves the screen unchanged. Otherwise the title, date and content views are
     * filled from the keys "noticeTypeStr", "subject" and "content", each passed through
     * StringUtils2.toText.
     */
    public void bindNoticeDetail(Map<String, String> noticeObject) {
        if(noticeObject != null){
            rootLayout.setVisibility(View.VISIBLE);
            titleTxt.setText(StringUtils2.toText(noticeObject.get("noticeTypeStr")));
            dateTxt.setText(StringUtils2.toText(noticeObject.get("subject")));
            contentTxt.setText(StringUtils2.toText(noticeObject.get("content")));
        }
    }
}
