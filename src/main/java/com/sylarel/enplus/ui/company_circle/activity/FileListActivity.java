/*
 * Lists the attachments of a theme. start() passes the theme's file beans under "theme_file_been",
 * and loadFileList, run in onCreate before the layout is set, turns every bean of type "001" into
 * an AttachmentBean2. Each bean gets a code, a name, an extension, a local cache path and a
 * download state. initData then hands the filled fileList to AttachmentAdapter, so the list must
 * be built before initData runs.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.attachment.AttachmentAdapter;
import com.sylarel.enplus.ui.common.attachment.AttachmentBean2;
import com.sylarel.enplus.ui.common.recyclerview.DividerItemDecoration;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListActivity extends BaseActivity {

    @BindView(R.id.file_list_rv)
    RecyclerView mFileListRv;

    /**
     * Filled once in loadFileList and shared with the adapter created in initData.
     */
    private List<AttachmentBean2> fileList = new ArrayList<>();

    public static void start(Context context, ArrayList<ThemeBean.ThemeFileListBean> list){
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putParcelableArrayListExtra("theme_file_been",list);
        context.startActivity(intent);
    }

    private void loadFileList() {  // 加载附件
        // The intent must carry this extra; iterating a missing list fails.
        ArrayList<ThemeBean.ThemeFileListBean> fileBeens = getIntent().getParcelableArrayListExtra("theme_file_been");

        for(ThemeBean.ThemeFileListBean fileBean : fileBeens){
            String type = fileBean.getType();
            if("001".equals(type)){ // 只获取附件格式
                String filePath = fileBean.getFilePath();
                // The code is the third segment from the end of the "&"-separated path, so
                // "a&b&c&d&e" gives "c"; a path with fewer than three segments throws
                // ArrayIndexOutOfBoundsException.
                String[] fileSplit = filePath.split("&"); // 截取附件的唯一标识
                String code = fileSplit[fileSplit.length - 3];
                String fileName = fileBean.getFileName();
                // The file name splits at its last dot: "report.v2.pdf" gives name "report.v2" and
                // extension "pdf"; without one the whole file name is the name and the extension is empty.
                int index = fileName.lastIndexOf(".");
                String name = index < 0 ? fileName : fileName.substring(0, index);
                String ext = index < 0 ? "" : fileName.substring(index + 1, fileName.length());

                AttachmentBean2 attachmentBean = new AttachmentBean2();
                attachmentBean.setCode(code);
                attachmentBean.setName(name);
                attachmentBean.setExtension(ext);
                // The local path is the subdirectory named by the 16-character MD5 of the code,
                // plus name "." extension; an empty extension leaves the path ending in a dot.
                attachmentBean.setLocalPath(FileUtils.getOtherImgSubDir(Md5Utils.getMd5Sixteen(attachmentBean.getCode())) + File.separator + attachmentBean.getName() + "." + attachmentBean.getExtension());
                attachmentBean.setSize(fileBean.getFileSize());
                attachmentBean.setUrl(filePath);
                // 本地文件已存在则标记为下载完成
                if (FileUtils.fileExists(attachmentBean.getLocalPath())) {
                    attachmentBean.setState(AttachmentBean2.DownloadState.COMPLETE);
                } else {
                    attachmentBean.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                }
                fileList.add(attachmentBean);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading runs before setContentViewId so fileList is ready when the adapter is created.
        loadFileList();
        setContentViewId(R.layout.activity_file_list);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("查看附件");
        mFileListRv.setLayoutManager(new LinearLayoutManager(this));
        mFileListRv.addItemDecoration(new DividerItemDecoration(this));
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter gets this activity's fileList list.
        AttachmentAdapter adapter = new AttachmentAdapter(this,fileList);
        mFileListRv.setAdapter(adapter);
    }
}
