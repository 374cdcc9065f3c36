/*
 * Shows a list of attachments in a RecyclerView, one row per AttachmentBean2, and opens or
 * downloads an attachment when its row is tapped. Binding a row hands that row's state icon and
 * progress bar to the bean, so the DownloadListener can draw progress on the row while the file
 * arrives. The bean's DownloadState decides what a tap does, and the download callbacks move it
 * back to NOT_STARTED on failure or on to COMPLETE once the file is saved. Rows can also be
 * reordered through the ItemTouchCallback move hook, which swaps entries in the shared list.
 */
package com.sylarel.enplus.ui.common.attachment;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.progress.listener.ProgressListener;
import com.sylarel.enplus.frame.net.download.FileDownloader;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder> implements ItemTouchCallback {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference to the caller's list and may be null until addAttachment creates one;
     * getItemCount treats null as zero rows.
     */
    private List<AttachmentBean2> attachments;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; the download callbacks use it to change bean state on that thread.
     */
    private Handler handler = new Handler();

    public AttachmentAdapter(Context context, List<AttachmentBean2> attachments) {
        this.context = context;
        this.attachments = attachments;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public AttachmentViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_attachment, parent, false);
        return new AttachmentViewHolder(view);
    }

    /**
     * Creates the list on the first add when the adapter was given null, then redraws every row,
     * because the new last row changes which row hides its bottom line.
     */
    public void addAttachment(AttachmentBean2 bean){
        if(attachments == null){
            attachments = new ArrayList<>();
        }
        attachments.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Passes isLast so only the final row hides its divider; with 3 items, only position 2 gets
     * true.
     */
    public void bindItem(AttachmentViewHolder holder , int position){
        final AttachmentBean2 attachment = attachments.get(position);
        holder.bind(attachment, getItemCount() - 1 == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开文件或者开始下载
                if(attachment.getState() == AttachmentBean2.DownloadState.COMPLETE){
                    PhoneUtils.openFile(context, attachment.getLocalPath());
                }else if(attachment.getState() == AttachmentBean2.DownloadState.NOT_STARTED) {
                    downloadAttachment(attachment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachments == null? 0 : attachments.size();
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps only when both positions are below the list size, and notifies the move only after
        // the swap so the view matches the data; otherwise nothing changes.
        if((fromPosition < attachments.size()) && (toPosition < attachments.size())) {
            Collections.swap(attachments, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 100;
    }

    /**
     * Saves to the bean's own local path; DownloadListener reports progress to the bound row, and
     * the Callback below settles the final state.
     */
    private void downloadAttachment(final AttachmentBean2 attachment){
        FileDownloader.download(attachment.getUrl(), attachment.getLocalPath(), new DownloadListener(attachment), new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to NOT_STARTED lets the next tap start the download again.
                        attachment.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                    }
                });
                LogUtils.logVerbose("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.logVerbose("下载成功");
                // A non-2xx reply is closed and routed through onFailure, so it resets the state
                // the same way a network error does.
                if(!response.isSuccessful()){
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                    return;
                }
                try {
                    FileDownloader.saveToFile(response, attachment.getLocalPath());
                } catch (Exception e) {
                    // Deletes the partly written file so a later attempt starts from nothing, then
                    // reports the failure.
                    new File(attachment.getLocalPath()).delete();
                    onFailure(call, new IOException(e));
                    return;
                }
                // COMPLETE is set only after saveToFile returns, so a tap opens the file only once
                // it is fully written.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        attachment.setState(AttachmentBean2.DownloadState.COMPLETE);
                    }
                });
            }
        });
    }

    /**
     * Draws download progress on the views the bean received at its last bind; each view is
     * checked for null because a bean that was never bound has none.
     */
    class DownloadListener extends ProgressListener {

        private AttachmentBean2 attachment;

        public DownloadListener(AttachmentBean2 attachment) {
            this.attachment = attachment;
        }

        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
            if(attachment.getProgressBar() != null && contentLength > 0){
                // Percentage from bytes: 512 of 2048 bytes gives 51200 / 2048 = 25. The
                // contentLength > 0 guard skips zero or unknown lengths, which would otherwise
                // divide by zero.
                int progress = (int) (bytesRead * 100 / contentLength);
                attachment.getProgressBar().setProgress(progress);
            }
        }

        @Override
        public void onStart(long bytesRead, long contentLength, boolean done) {
            super.onStart(bytesRead, contentLength, done);
            // Marks DOWNLOADING at once, so taps during the download are ignored by the click
            // handler.
            attachment.setState(AttachmentBean2.DownloadState.DOWNLOADING);
            if(attachment.getProgressBar() != null){
                attachment.getProgressBar().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish(long bytesRead, long contentLength, boolean done) {
            super.onFinish(bytesRead, contentLength, done);
            // Switches to the same-named mipmap the view holder shows for states other than
            // NOT_STARTED, then hides the bar.
            if(attachment.getStateIcon() != null){
                attachment.getStateIcon().setImageResource(R.mipmap.a00_04_xyd);
            }
            if(attachment.getProgressBar() != null){
                attachment.getProgressBar().setVisibility(View.GONE);
            }
        }
    }
}
