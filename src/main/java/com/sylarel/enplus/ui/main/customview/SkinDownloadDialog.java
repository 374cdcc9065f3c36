/*
 * A modal dialog that, once created, downloads a skin file to the current skin path and shows its
 * progress. Back presses and outside touches are blocked, so the dialog stays until the download
 * finishes or fails. On a successful response, the body is saved, the skin file is applied and the
 * dismiss is posted through the handler created with the dialog. A failed request, an error status
 * or a save failure calls dismiss directly from the download callback.
 */
package com.sylarel.enplus.ui.main.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.download.FileDownloader;
import com.sylarel.enplus.frame.net.progress.listener.ProgressListener;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.PhoneUtils;

import java.io.IOException;

public class SkinDownloadDialog extends Dialog {

    private ProgressBar progressBar;
    private String downloadDir = "";

    private Handler handler = new Handler();
    private Context context;


    public SkinDownloadDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keyListener);
    }
    
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consuming the back event keeps the dialog open during the download. Any other key
            // event returns false and gets default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }else{
                return false;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    private  void setupView(){
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_skin_download,null);
        setContentView(root);
        progressBar = (ProgressBar) root.findViewById(R.id.skin_download_probar);

        // The download starts as soon as the dialog is created, so showing the dialog is enough to
        // begin.
        final String saveFile = FileUtils.getCurrentSkinPath();
        startDownload(saveFile);
    }

    private void startDownload(final String saveFile){
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {

                // Multiplying by 100L before dividing keeps integer precision in long arithmetic;
                // for example, 512 of 2048 bytes gives 25. A zero or unknown total shows 0.
                int currentprogress = total > 0 ? (int)(100L * progress / total) : 0;

                progressBar.setProgress(currentprogress);
            }

            @Override
            public void onStart(long progress, long total, boolean done) {
                super.onStart(progress, total, done);

            }

            @Override
            public void onFinish(long progress, long total, boolean done) {
                super.onFinish(progress, total, done);
            }
        };

        FileDownloader.download(downloadDir,saveFile, progressListener, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismiss();
                
                LogUtils.logVerbose("皮肤下载失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status is closed and routed through onFailure, so every failure
                // path ends in the same dismiss and log.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                    return;
                }
                try {
                    FileDownloader.saveResponse(response,saveFile);
                } catch (Exception e) {
                    onFailure(call, new IOException(e));
                    return;
                }
                // The skin is applied before the dismiss is posted, so the dialog stays up while
                // it is being applied.
                PhoneUtils.applySkinFile(context,saveFile);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });
    }
}
