/*
 * Shows an update prompt built from an UpdateBean and, on confirm, downloads the package to a file
 * under FileUtils.getApkDir() and hands it to PhoneUtils.installApk. The constructor fixes apkPath
 * and stops outside taps and back presses from closing the dialog. onCreate inflates the layout
 * and hides the cancel button for a forced update. A confirm click swaps the button row for the
 * progress row and starts the download; its listener moves the bar, and its Callback posts back
 * through handler to restore the buttons after a failure or after installing. Cancel records the
 * date, flags SessionHolder, notifies the optional UpdateCallback and dismisses.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.progress.listener.ProgressListener;
import com.sylarel.enplus.frame.net.download.FileDownloader;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.bean.UpdateBean;

import java.io.IOException;

/**
 *    desc   : 版本更新弹窗
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

    private Context context ;

    private UpdateBean updateBean ;

    private UpdateCallback callback ;

    private TextView titleTv ;
    private TextView descTv ;
    private TextView percentTv ;
    private TextView rateTv ;
    private ProgressBar progressBar ;

    private LinearLayout cancelLayout ;
    private LinearLayout sureLayout ;
    private LinearLayout progressLayout ;
    private LinearLayout operaLayout ;

    private View middleLine ;

    /**
     * Target file of the download; it stays empty when the constructor receives a null updateBean.
     */
    private String apkPath = "" ;

    /**
     * The no-arg Handler binds to the Looper of the thread that constructs the dialog; the
     * download callback posts its view changes through it.
     */
    private Handler handler = new Handler() ;


    public VersionUpdateDialog(Context context, UpdateBean updateBean) {
        super(context, R.style.BaseDialog);
        this.context = context  ;
        this.updateBean = updateBean ;
        setCanceledOnTouchOutside(false);
        // keyListener swallows the back key, so an ordinary back press and an outside tap leave
        // the dialog open.
        setOnKeyListener(keyListener);

        if (updateBean != null) {
            // The name is derived from the current time, so dialogs created at different
            // milliseconds get different paths. The downloaded check in onClick therefore finds
            // only a file written under this instance's name.
            apkPath = FileUtils.getApkDir() + "apk_" + Md5Utils.getMd5Sixteen(System.currentTimeMillis() + "") + ".apk" ;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_version_update, null);
        setContentView(view);
        SkinHelper.applySkinToViews(view);

        cancelLayout = (LinearLayout) view.findViewById(R.id.version_update_cancel_layout) ;
        sureLayout = (LinearLayout) view.findViewById(R.id.version_update_sure_layout) ;
        progressLayout = (LinearLayout) view.findViewById(R.id.version_update_probar_layout) ;
        operaLayout = (LinearLayout) view.findViewById(R.id.version_update_opera_layout) ;

        titleTv = (TextView) view.findViewById(R.id.version_update_title_tv) ;
        descTv = (TextView) view.findViewById(R.id.version_update_desc_tv) ;
        percentTv = (TextView) view.findViewById(R.id.version_update_percent_tv) ;
        rateTv = (TextView) view.findViewById(R.id.version_update_rate_tv) ;
        progressBar = (ProgressBar) view.findViewById(R.id.version_update_probar) ;
        middleLine = view.findViewById(R.id.version_update_middle_line) ;

        cancelLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);

        // A forced update removes the cancel button and the divider beside it, leaving confirm as
        // the only button.
        if (updateBean.isForceUpdate()) {
            cancelLayout.setVisibility(View.GONE);
            middleLine.setVisibility(View.GONE);

        }

        titleTv.setText(updateBean.getTitle());
        descTv.setText(updateBean.getUpDesc());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_update_cancel_layout :
                // The date is stored as yyyy-MM-dd under update_cancel_date with the current
                // version name appended, so each app version keeps its own last-cancel day.
                String time = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")  ;
                SharedPrefsUtil.putValue(context, "update_cancel_date" + PhoneUtils.getVersionName(context), time) ;
                // The SessionHolder flag is set before the callback runs, so onCancel already sees
                // it.
                SessionHolder.setLoggingOut(true);
                if (callback != null) callback.onCancel();

                dismiss();
                break ;
            case R.id.version_update_sure_layout :
                // If an earlier confirm in this dialog already wrote the file, it is installed
                // again without a new download.
                if (FileUtils.isSkinDownloaded(apkPath)) {
                    PhoneUtils.installApk(context, apkPath);
                    return ;
                }
                // Hiding the button row keeps a second download from starting while one runs; the
                // row returns on failure or after install.
                operaLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                startDownload();
                break ;
        }
    }

    private void startDownload() {
        ProgressListener uiProgressResponseListener = new ProgressListener() {
            @Override public void onProgress(long bytesRead, long contentLength, boolean done) {
                // Multiplying before dividing, in long, keeps precision without overflow: 512000
                // of 2048000 bytes gives 51200000 / 2048000 = 25. An unknown or zero length shows
                // 0%.
                int percent = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
                percentTv.setText(percent + "%");
                progressBar.setProgress(percent);
                rateTv.setText(FileUtils.formatSize(bytesRead) + "/" + FileUtils.formatSize(contentLength));
            }

            // Both overrides only delegate to ProgressListener's defaults.
            @Override
            public void onProgressStart(long bytesRead, long contentLength, boolean done) {
                super.onProgressStart(bytesRead, contentLength, done);
            }

            @Override
            public void onProgressFinish(long bytesRead, long contentLength, boolean done) {
                super.onProgressFinish(bytesRead, contentLength, done);
            }
        } ;
        FileDownloader.download(updateBean.getPackageUrl(), apkPath, uiProgressResponseListener, new Callback() {
                    @Override public void onFailure(Call call, IOException e) {
                        LogUtils.logVerbose("下载失败");
                        // Posted through handler so the views change on the dialog's creating
                        // thread, not on the thread delivering this callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                operaLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A reply outside 2xx is closed and turned into an IOException, so it
                        // takes the same restore path as a network failure.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response.code()));
                            return;
                        }
                        try {
                            FileDownloader.writeResponse(response, apkPath);
                        } catch (Exception e) {
                            // Any write error, checked or not, is wrapped so the buttons come back
                            // and no install is attempted.
                            onFailure(call, new IOException(e));
                            return;
                        }
                        // Install starts before the buttons return; a later confirm then finds the
                        // file at apkPath and installs it without downloading again.
                        PhoneUtils.installApk(context, apkPath);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                operaLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                            }
                        });
                    }

        });
    }

    /**
     * Optional; when none is set, cancel skips the notification.
     */
    public void setCallback(UpdateCallback callback) {
        this.callback = callback ;
    }

    /**
     * Notified only from the cancel button, after the preference and the session flag are written.
     */
    public interface UpdateCallback {
        void onCancel() ;
    }


    DialogInterface.OnKeyListener keyListener=new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes back key events with repeat count 0, both down and up, so a single back
            // press does nothing. Events with a higher repeat count fall through to default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };
}
