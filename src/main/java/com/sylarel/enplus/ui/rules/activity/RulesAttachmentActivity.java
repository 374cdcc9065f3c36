/*
 * Shows the attachments of one rules document in a list, with the document name and creation time
 * above it. start packs the attachment list, name and time into the launch intent, and onCreate
 * reads them back through readIntent before setting the layout. initData turns each AttachmentBean
 * into an AttachmentBean2 with a local path and a download state, then hands that list to
 * DownloadAdapter, which handles taps and downloads from then on.
 */
package com.sylarel.enplus.ui.rules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.attachment.AttachmentBean2;
import com.sylarel.enplus.ui.rules.adapter.DownloadAdapter;
import com.sylarel.enplus.ui.rules.bean.AttachmentBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RulesAttachmentActivity extends BaseActivity{

    private static final String EXTRA_ATTACHMENT_BEEN = "extra_attachment_been";
    private static final String EXTRA_CREATE_TIME = "extra_create_time";
    private static final String EXTRA_RULES_NAME = "extra_rules_name";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity; the attachments
     * travel as a parcelable array list extra.
     */
    public static void start(Context context, ArrayList<AttachmentBean> attachments, String name, String createTime){
        Intent intent = new Intent(context,RulesAttachmentActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ATTACHMENT_BEEN,attachments);
        intent.putExtra(EXTRA_CREATE_TIME,createTime);
        intent.putExtra(EXTRA_RULES_NAME,name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @BindView(R.id.rules_attachment_rv)
    RecyclerView attachmentRv;
    @BindView(R.id.rules_attachment_name_tv)
    TextView nameTv;
    @BindView(R.id.rules_attachment_create_time_tv)
    TextView createTimeTv;
    @BindView(R.id.rules_attachment_top_layout)
    LinearLayout topLayout;

    private String createTime;
    private String rulesName;
    private List<AttachmentBean> attachments;
    private List<AttachmentBean2> downloadItems = new ArrayList<>();
    private DownloadAdapter adapter;

    /**
     * An extra missing from the intent comes back as null; initData treats a null attachment list
     * the same as an empty one.
     */
    private void readIntent(){
        Intent intent = getIntent();
        createTime = intent.getStringExtra(EXTRA_CREATE_TIME);
        rulesName = intent.getStringExtra(EXTRA_RULES_NAME);
        attachments = intent.getParcelableArrayListExtra(EXTRA_ATTACHMENT_BEEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setContentViewId(R.layout.activity_rules_attachment);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("文档详情");
        attachmentRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        super.initData();
        // With no attachments the header is hidden and only the no-data view shows, so no adapter
        // is ever set.
        if(attachments == null || attachments.isEmpty()){
            topLayout.setVisibility(View.GONE);
            dataErrorView.setNodata();
            return;
        }
        nameTv.setText(rulesName);
        createTimeTv.setText(createTime);

        for(AttachmentBean bean : attachments){
            AttachmentBean2 item = new AttachmentBean2();
            item.setCode(bean.getFileCode());
            item.setName(bean.getName());
            item.setExtension(bean.getSuffix());
            // The folder comes from the getMd5Sixteen digest of the file code, so the same code
            // always maps to the same file; for a name "plan/v2" with suffix "pdf" the file part
            // becomes "plan_v2.pdf".
            item.setLocalPath(FileUtils.getOtherImgSubDir(Md5Utils.getMd5Sixteen(item.getCode())) + File.separator + toFileName(item.getName() + "." + item.getExtension()));
            item.setSize(bean.getFileSize());
            item.setUrl(bean.getUrl());
            // A file already on disk from an earlier visit is shown as complete and opens on tap
            // instead of downloading again.
            if(FileUtils.fileExists(item.getLocalPath())){
                item.setState(AttachmentBean2.DownloadState.COMPLETE);
            } else {
                item.setState(AttachmentBean2.DownloadState.NOT_STARTED);
            }
            downloadItems.add(item);
        }

        adapter = new DownloadAdapter(this,downloadItems);
        attachmentRv.setAdapter(adapter);

    }

    /**
     * Replaces both slash kinds with underscores so a name cannot add directory levels to the
     * local path; other characters pass through unchanged.
     */
    private static String toFileName(String name){
        return name.replace('/', '_').replace('\\', '_');
    }

}
