/*
 * Renders a file message in a chat row: the icon and name come from the attachment's display name,
 * and the status line shows the size alone, a transfer progress bar, or the size followed by a
 * downloaded or not-downloaded label. bindContentView picks among these first by whether the
 * message has a local path, then by its attachment status. A click either starts a download
 * through the base class or opens the file at the message path.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.common.animation.FileIconMapper;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;

public class MsgViewHolderFile extends MsgViewHolderBase {

    private ImageView fileIcon;
    private TextView fileNameLabel;
    private TextView fileStatusLabel;
    private ProgressBar progressBar;

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_file;
    }

    @Override
    protected void inflateContentView() {
        fileIcon = (ImageView) view.findViewById(R.id.message_item_file_icon_image);
        fileNameLabel = (TextView) view.findViewById(R.id.message_item_file_name_label);
        fileStatusLabel = (TextView) view.findViewById(R.id.message_item_file_status_label);
        progressBar = (ProgressBar) view.findViewById(R.id.message_item_file_transfer_progress_bar);
    }

    @Override
    protected void bindContentView() {
        // A non-empty path takes the size-only branch, and the attachment status is then not
        // consulted at all.
        String path = message.getPath();

        // Runs first on every bind, so the icon and name are reset even when the status branch
        // below changes nothing.
        initDisplay();


        if (!TextUtils.isEmpty(path)) {
            loadImageView();
        }else {
            AttachStatusEnum attachStatusEnum = message.getAttachStatusEnum();
            switch (attachStatusEnum) {
                case def:
                    updateFileStatusLabel();
                    break;
                case transferring:
                    fileStatusLabel.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The adapter's progress fraction is scaled to the bar's percentage; for
                    // example 0.42 becomes 42, and the int cast truncates 0.999 to 99.
                    int progress = (int) (getAdapter().getProgress(message) * 100);
                    progressBar.setProgress(progress);
                    break;
                case transferred:
                case fail:
                    updateFileStatusLabel();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Shows only the formatted size taken from the attachment's size value and hides the progress
     * bar, which restores the label that the transferring case hides.
     */
    private void loadImageView() {
        fileStatusLabel.setVisibility(View.VISIBLE);
        String size = FileUtils.formatSize(NumberParser.toLong(message.getAttachValue("size")));
        fileStatusLabel.setText("" + size);
        progressBar.setVisibility(View.GONE);
    }

    private void initDisplay() {
        int fileIconRedId = FileIconMapper.getSessionFileIcon(message.getAttachValue("displayName"));
        fileIcon.setImageResource(fileIconRedId);
        fileNameLabel.setText(message.getAttachValue("displayName"));
    }

    /**
     * Builds the text as size, two spaces, then a downloaded or not-downloaded string chosen by
     * whether a file exists at the message path; it also switches visibility back from the
     * transferring layout.
     */
    private void updateFileStatusLabel() {
        // 显示文件大小和文件状态
        fileStatusLabel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtils.formatSize(NumberParser.toLong(message.getAttachValue("size"))));
        sb.append("  ");
        if (FileUtils.fileExists(message.getPath())) {
            sb.append(context.getString(R.string.file_transfer_state_downloaded));
        } else {
            sb.append(context.getString(R.string.file_transfer_state_undownload));
        }
        fileStatusLabel.setText(sb.toString());
    }


    @Override
    protected void onItemClick() {
        // Only def and fail call downloadAttachment; transferring and transferred both go to
        // openFile with the current path.
        if (message.getAttachStatusEnum() == AttachStatusEnum.def || message.getAttachStatusEnum() == AttachStatusEnum.fail) {
            downloadAttachment();  // 重新下载
        } else {
            PhoneUtils.openFile(context, message.getPath());
        }
    }
}
