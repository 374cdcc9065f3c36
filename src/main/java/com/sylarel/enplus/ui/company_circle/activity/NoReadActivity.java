/*
 * Lists unread circle messages. start opens the screen with a themeIds extra, and initView gives
 * the list a linear layout manager. initData shows the loading dialog and fetches unread items
 * from the chat API through ResultTransformer and BaseActivity's getSubscriber. When the call
 * succeeds, it fills the list with a NoReadAdapter.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.company_circle.adapter.NoReadAdapter;
import com.sylarel.enplus.ui.company_circle.bean.NoReadBean;

import java.util.List;

/**
 * description 企业圈未读消息（评论、点赞、回执提醒）
 */
public class NoReadActivity extends BaseActivity {
    @BindView(R.id.no_read_rv)
    RecyclerView noReadRv;

    /**
     * @param themeIds 有未读消息的主题
     */
    public static void start(Context context, String themeIds) {
        Intent intent = new Intent(context, NoReadActivity.class);
        intent.putExtra("themeIds", themeIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_no_read);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("消息");
        // The layout manager is set at once, but the adapter comes only with a successful
        // response, so the list stays empty until then.
        noReadRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        super.initData();

        loadDialog.show();
        ApiClient.getChatApi().getNoReadInfo()
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<NoReadBean>>() {
                    @Override
                    public void onSuccess(List<NoReadBean> data) {
                        // Each success builds a new adapter, which replaces any earlier one.
                        noReadRv.setAdapter(new NoReadAdapter(NoReadActivity.this, data));
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                    }
                }));
    }
}
