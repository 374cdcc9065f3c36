/*
 * Holds the views of one attachment row and fills them from an AttachmentBean2. Binding also
 * stores this row's state icon and progress bar on the bean, which is how the adapter's download
 * listener reaches the row.
 */
package com.sylarel.enplus.ui.common.attachment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.BitmapUtils2;

public class AttachmentViewHolder extends RecyclerView.ViewHolder {
    ImageView fileTypeIcon;
    ImageView stateIcon;
    TextView nameView;
    ProgressBar progressBar;
    View bottomLine;

    /**
     * Looks up each view once per holder and applies the skin to the inflated row before any bind.
     */
    public AttachmentViewHolder(View view) {
        super(view);
        fileTypeIcon = (ImageView) view.findViewById(R.id.item_attachment_file_type_iv);
        stateIcon = (ImageView) view.findViewById(R.id.item_attachment_download_state_iv);
        nameView = (TextView) view.findViewById(R.id.item_attachment_file_name_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.item_attachment_download_progress_pb);
        bottomLine = view.findViewById(R.id.item_attachment_bottom_line);
        SkinHelper.applySkinToViews(view);
    }

    public void bind(AttachmentBean2 attachment, boolean isLast) {
        fileTypeIcon.setImageResource(BitmapUtils2.getFileIconRes(attachment.getExtension()));
        nameView.setText(attachment.getName());
        // Only NOT_STARTED shows the download icon; DOWNLOADING, COMPLETE and a null state all
        // show the other one.
        if (attachment.getState() == AttachmentBean2.DownloadState.NOT_STARTED) {
            stateIcon.setImageDrawable(SkinHelper.getMipmapDrawable("a03_xiaz"));
        } else{
            stateIcon.setImageDrawable(SkinHelper.getMipmapDrawable("a00_04_xyd"));
        }
        attachment.setStateIcon(stateIcon);
        attachment.setProgressBar(progressBar);
        // Visibility is set in both cases because holders are reused: a row that was last and is
        // now in the middle must show its line again.
        if(isLast){
            bottomLine.setVisibility(View.GONE);
        }else{
            bottomLine.setVisibility(View.VISIBLE);
        }
    }
}
