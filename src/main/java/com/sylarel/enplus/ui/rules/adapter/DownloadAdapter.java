/*
 * Lists downloadable attachments and moves each one from NOT_STARTED to DOWNLOADING and then to
 * COMPLETE, or back to NOT_STARTED when the download fails. A tap opens a completed file, starts a
 * download for one not yet started, and does nothing while a download is running. FileDownloader
 * reports byte progress to DownloadProgressCallback and the final result to an OkHttp Callback,
 * which posts its state changes through handler. The progress bar and state icon are reached
 * through the item's getters and may be null. Dragging swaps rows through onItemMove.
 */
package com.sylarel.enplus.ui.rules.adapter;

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
import com.sylarel.enplus.frame.net.download.FileDownloader;
import com.sylarel.enplus.frame.net.progress.listener.ProgressListener;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.common.attachment.AttachmentBean2;
import com.sylarel.enplus.ui.common.attachment.AttachmentViewHolder;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<AttachmentViewHolder> implements ItemTouchCallback{

    /**
     * A Handler built with no arguments posts to the looper of the thread that constructs the
     * adapter, while OkHttp runs its callbacks on its own threads.
     */
    private Handler handler = new Handler();

    private Context context;
    private LayoutInflater inflater;
    private List<AttachmentBean2> files;

    public DownloadAdapter(Context context, List<AttachmentBean2> files) {
        this.context = context;
        this.files = files;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_rules_file,parent,false);
        AttachmentViewHolder viewHolder = new AttachmentViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        final AttachmentBean2 item = files.get(position);
        // The second argument is true only for the last row.
        holder.bind(item,position == getItemCount() - 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item.getState() == AttachmentBean2.DownloadState.COMPLETE){
                    PhoneUtils.openFile(context,item.getLocalPath());
                }else if(item.getState() == AttachmentBean2.DownloadState.NOT_STARTED){
                    // The state changes before the request starts, so a second tap during the
                    // download matches neither branch and is ignored.
                    item.setState(AttachmentBean2.DownloadState.DOWNLOADING);
                    startDownload(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 100;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Swaps the two rows only when both indices are below the list size, then reports the move to
     * the RecyclerView.
     */
    @Override
    public void onItemMove(int i, int j) {
        if(i < files.size() && j < files.size()){
            Collections.swap(files,i,j);
            notifyItemMoved(i,j);
        }
    }

    private void startDownload(final AttachmentBean2 item){
        // onFailure gets the IOException and resets the item to NOT_STARTED, so a later tap
        // retries. onResponse saves the response to the local path.
        FileDownloader.download(item.getUrl(), item.getLocalPath(), new DownloadProgressCallback(item), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                    }
                });
                LogUtils.logVerbose("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.logVerbose("下载成功");
                // A non-2xx response is closed and sent down the failure path, which returns the
                // item to NOT_STARTED.
                if(!response.isSuccessful()){
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                    return;
                }
                try {
                    FileDownloader.saveFile(response, item.getLocalPath());
                } catch (Exception e) {
                    new File(item.getLocalPath()).delete();
                    onFailure(call, new IOException(e));
                    return;
                }

                // COMPLETE is set only after saveFile returns, so a tap never opens a half-written
                // file.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setState(AttachmentBean2.DownloadState.COMPLETE);
                    }
                });
            }
        });
    }

    /**
     * Forwards download progress for one item to the progress bar and state icon it exposes,
     * checking each view for null before use.
     */
    class DownloadProgressCallback extends ProgressListener{

        private AttachmentBean2 item;

        public DownloadProgressCallback(AttachmentBean2 item) {
            this.item = item;
        }

        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
            if(item.getProgressBar() != null && contentLength > 0){
                // Percentage read: 512 of 2048 bytes gives 51200 / 2048 = 25. The contentLength >
                // 0 check avoids dividing by zero when the length is unknown, and multiplying in
                // long keeps large files from overflowing before the cast.
                int progress = (int)((bytesRead * 100)/contentLength);
                item.getProgressBar().setProgress(progress);
            }
        }

        @Override
        public void onStart(long bytesRead, long contentLength, boolean done) {
            super.onStart(bytesRead, contentLength, done);
            // Sets DOWNLOADING from the download side as well, matching what the tap handler set.
            item.setState(AttachmentBean2.DownloadState.DOWNLOADING);
            if(item.getProgressBar() != null){
                item.getProgressBar().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish(long bytesRead, long contentLength, boolean done) {
            // Only the views change here; the item's state becomes COMPLETE in the OkHttp callback
            // after the file is saved.
            super.onFinish(bytesRead, contentLength, done);
            if(item.getStateIcon() != null){
                item.getStateIcon().setImageResource(R.mipmap.a00_04_xyd);
            }
            if(item.getProgressBar() != null){
                item.getProgressBar().setVisibility(View.GONE);
            }
        }
    }
}
