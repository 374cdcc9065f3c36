/*
 * Lists attachments in a RecyclerView; a tap opens a downloaded file or starts downloading it to
 * the attachment's local path. Each AttachmentBean2 holds its download state plus references to
 * the row widgets currently showing it, which the view holder attaches on bind and clears when the
 * row is reused for another attachment. During a download, AttachmentDownloadCallback updates
 * those widgets on start, progress and finish, while the OkHttp Callback saves the body and posts
 * the final state. State goes from NOT_STARTED to DOWNLOADING on start, then to COMPLETE after a
 * successful save or back to NOT_STARTED on failure.
 */
package com.sylarel.enplus.ui.company_circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.progress.listener.ProgressListener;
import com.sylarel.enplus.frame.net.download.FileDownloader;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.common.attachment.AttachmentBean2;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<AttachmentBean2> attachments;

    /**
     * Built without an explicit Looper, so it posts to the thread that constructs the adapter; the
     * state changes made in the OkHttp callback are posted through it.
     */
    private Handler mainHandler = new Handler();

    public AttachmentAdapter(Context context, List<AttachmentBean2> attachments){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.attachments = attachments;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_theme_attachment, parent, false);
        AttachmentViewHolder holder = new AttachmentViewHolder(view);
        return holder;
    }

    private void downloadAttachment(final AttachmentBean2 attachment){
        String url = attachment.getUrl();
        String path = attachment.getLocalPath();
        AttachmentDownloadCallback callback = new AttachmentDownloadCallback(attachment);
        FileDownloader.download(url, path, callback, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        attachment.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed to release the connection and then handled as a
                // failure, so the attachment returns to NOT_STARTED and another tap retries.
                if(!response.isSuccessful()){
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                    return;
                }
                try {
                    FileDownloader.saveToFile(response, attachment.getLocalPath());
                } catch (Exception e) {
                    // Deletes the partly written file before reporting the failure.
                    new File(attachment.getLocalPath()).delete();
                    onFailure(call, new IOException(e));
                    return;
                }
                // A download started here reaches COMPLETE only after its file has been fully
                // written.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        attachment.setState(AttachmentBean2.DownloadState.COMPLETE);
                    }
                });

            }
        });
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        final AttachmentBean2 attachment = attachments.get(position);
        holder.bindData(attachment);
        // The state is checked at tap time: COMPLETE opens the file, NOT_STARTED starts a
        // download, and any other state, such as DOWNLOADING, does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(attachment.getState() == AttachmentBean2.DownloadState.COMPLETE){
                    PhoneUtils.openFile(context, attachment.getLocalPath());
                }else if(attachment.getState() == AttachmentBean2.DownloadState.NOT_STARTED){
                    downloadAttachment(attachment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachments == null?0:attachments.size();
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder{

        ImageView typeIcon;

        ImageView stateIcon;

        TextView nameText;

        ProgressBar progressBar;

        /**
         * The attachment this holder last showed, kept so its view references can be cleared when
         * the holder is rebound.
         */
        AttachmentBean2 boundAttachment;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.item_theme_attachment_type_iv);
            stateIcon = itemView.findViewById(R.id.item_theme_attachment_download_state_iv);
            nameText = itemView.findViewById(R.id.item_theme_attachment_name_tv);
            progressBar = itemView.findViewById(R.id.item_theme_attachment_download_progress_pb);
            SkinHelper.applySkinToViews(itemView);
        }

        /**
         * After styling the row, hands its name view, state icon and progress bar to the
         * attachment so the download callbacks can update this row directly.
         */
        public void bindData(AttachmentBean2 attachment){
            typeIcon.setImageResource(BitmapUtils2.getFileIconRes(attachment.getExtension()));
            nameText.setText(attachment.getName());
            // Any state other than NOT_STARTED gets the same colour and icon that onFinish
            // applies.
            if(attachment.getState() == AttachmentBean2.DownloadState.NOT_STARTED){
                nameText.setTextColor(itemView.getContext().getResources().getColor(R.color.color_84));
                stateIcon.setImageResource(R.mipmap.a03_xiaz);
            }else{
                nameText.setTextColor(itemView.getContext().getResources().getColor(R.color.bottom_text_select_color));
                stateIcon.setImageResource(R.mipmap.a00_04_xyd);
            }

            // Keeps a download that is still running for the previous attachment from writing into
            // this recycled row; the check is by reference, so rebinding the same attachment keeps
            // its views.
            if(boundAttachment != null && boundAttachment != attachment){
                boundAttachment.setNameView(null);
                boundAttachment.setStateIcon(null);
                boundAttachment.setProgressBar(null);
            }
            boundAttachment = attachment;
            progressBar.setVisibility(attachment.getState() == AttachmentBean2.DownloadState.DOWNLOADING ? View.VISIBLE : View.GONE);

            //绑定附件下载相关控件，用于动态显示进度
            attachment.setNameView(nameText);
            attachment.setStateIcon(stateIcon);
            attachment.setProgressBar(progressBar);

        }
    }

    /**
     * Every widget access goes through the bean and is null-checked, because the holder may have
     * detached the views when the row was reused.
     */
    class AttachmentDownloadCallback extends ProgressListener {

        private AttachmentBean2 attachment;

        public AttachmentDownloadCallback(AttachmentBean2 attachment){
            this.attachment = attachment;
        }

        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
            if(attachment.getProgressBar() != null && contentLength > 0){
                // Multiplying in long before dividing keeps the fraction, e.g. 512 of 2048 bytes
                // gives 51200 / 2048 = 25; contentLength > 0 skips unknown or zero lengths and
                // avoids division by zero.
                int pro = (int) (bytesRead * 100 / contentLength);
                attachment.getProgressBar().setProgress(pro);
            }
        }

        @Override
        public void onStart(long bytesRead, long contentLength, boolean done) {
            super.onStart(bytesRead, contentLength, done);
            // DOWNLOADING makes taps on the row do nothing, and makes bindData show the progress
            // bar if the row is rebound mid-download.
            attachment.setState(AttachmentBean2.DownloadState.DOWNLOADING);
            if(attachment.getProgressBar() != null){
                attachment.getProgressBar().setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onFinish(long bytesRead, long contentLength, boolean done) {
            // Only changes the row's look; the state becomes COMPLETE in onResponse once the file
            // is saved.
            super.onFinish(bytesRead, contentLength, done);
            if(attachment.getStateIcon() != null){
                attachment.getStateIcon().setImageResource(R.mipmap.a00_04_xyd);
            }
            if(attachment.getProgressBar() != null){
                attachment.getProgressBar().setVisibility(View.GONE);
            }
            if(attachment.getNameView() != null){
                attachment.getNameView().setTextColor(context.getResources().getColor(R.color.bottom_text_select_color));
            }
        }
    }

}
