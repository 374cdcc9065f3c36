/*
 * Shows one attachment's name, type icon and size, and lets the user either open a local copy or
 * download it first. initView builds localPath from the attachment's code and name and sets the
 * button label. Each click goes to openOrDownload. If the file exists it is handed to
 * PhoneUtils.openFile; otherwise FileDownloader starts, with a progress listener that drives the
 * bar and the percentage text. The download callback saves the body to localPath and sends message
 * 1 to downloadHandler, which relabels the button so the next click opens the file.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.progress.listener.ProgressListener;
import com.sylarel.enplus.frame.net.download.FileDownloader;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.bean.AttachmentIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 附件详情页
 */

public class AttachmentDetailActivity extends BaseActivity{

	@BindView(R.id.attachment_detail_icon_iv)
	ImageView iconIv;
	@BindView(R.id.attachment_detail_name_tv)
	TextView nameTv;
	@BindView(R.id.attachment_detail_progress_tv)
	TextView progressTv;
	@BindView(R.id.attachment_detail_probar)
	ProgressBar probar;
	@BindView(R.id.attachment_detail_probar_layout)
	LinearLayout probarLayout;
	@BindView(R.id.attachment_detail_operation_btn)
	Button operationBtn;

	/**
	 * Attachment record read from the "data" extra in initView; its other-map entries supply the
	 * name, extension, code, url and sizes used below.
	 */
	private AttachmentIntent intent;

	private String localPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewId(R.layout.activity_attachment_detail);
	}

	@Override
	public void initView() {
		titlebar.setTitleText("附件");

		intent = (AttachmentIntent) getIntent().getSerializableExtra("data");
		SkinHelper.applySkinToViews(operationBtn);
		nameTv.setText(intent.getOtherMapValue("name"));
		iconIv.setBackgroundResource(
				BitmapUtils2.getFileIconRes(StringUtils2.safeString(intent.getOtherMapValue("extension"))));
		// 获取name 和 type
		String name = intent.getOtherMapValue("name");
		String type = intent.getOtherMapValue("extension");

		// If name already ends with the extension it is used as is; otherwise a dot and the
		// extension are added. For example, name "report" with type "pdf" gives "report.pdf",
		// while "report.pdf" stays unchanged. The test is a plain suffix match, so "reportpdf" is
		// also kept as is.
		if (name != null && name.endsWith(type)) {
			// 得到本地路径
			localPath =  FileUtils.getOtherImgSubDir(Md5Utils.getMd5Sixteen(intent.getOtherMapValue("code"))) + localFileName(name);
		}else {
			// 得到本地路径
			localPath = FileUtils.getOtherImgSubDir(Md5Utils.getMd5Sixteen(intent.getOtherMapValue("code"))) + localFileName(name + "." + type);
		}

		// 判断文件是否已经下载
		if(FileUtils.fileExists(localPath)) {
			// A file present at localPath is the only sign of a finished download, which is why a
			// failed save deletes the file.
			operationBtn.setText("其他应用打开");
		}else {
			// Prefers attachmentSize for the label and falls back to size only when attachmentSize
			// is the empty string.
			if (!"".equals(intent.getOtherMapValue("attachmentSize")))
				operationBtn.setText("下载（" + FileUtils.formatFileSize(intent.getOtherMapValue("attachmentSize")) + "）");
			else
				operationBtn.setText("下载（" + FileUtils.formatFileSize(intent.getOtherMapValue("size")) + "）");
		}
	}

	@OnClick(R.id.attachment_detail_operation_btn)
	public void onClick() {
		openOrDownload();
	}

	//  未下载的先下载 已经下载的打开
	private void openOrDownload() {

		if (FileUtils.fileExists(localPath)) {
			PhoneUtils.openFile(this,localPath);
		} else {

			ProgressListener progressListener = new ProgressListener() {
				@Override
				public void onProgress(long bytesRead, long contentLength, boolean done) {
					// A contentLength of -1 means the length is unknown, and 0 gives no percentage;
					// the percentage is only logged and shown when the length is known.
					if (contentLength > 0) {
						Log.i("TAG", (100*bytesRead/contentLength) + "% done");
					}
					probarLayout.setVisibility(View.VISIBLE);
					// The percentage is computed in long arithmetic before the cast: 512 bytes of
					// 2048 gives 100*512/2048 = 25. An unknown or zero length shows 0.
					int progress = contentLength > 0 ? (int) (100 * bytesRead / contentLength) : 0;
					probar.setProgress(progress);
					progressTv.setText("下载进度：" + progress + "%");
				}

				@Override
				public void onProgressStart(long bytesRead, long contentLength, boolean done) {
					super.onProgressStart(bytesRead, contentLength, done);
					probarLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onProgressFinish(long bytesRead, long contentLength, boolean done) {
					super.onProgressFinish(bytesRead, contentLength, done);
					probarLayout.setVisibility(View.GONE);
				}
			};

			String url = intent.getOtherMapValue("url");
			// "".endsWith(url) is true only when url is empty, so null and empty addresses are
			// rejected here before any request is made.
			if (url == null || "".endsWith(url)) {
				ToastUtils.showToast("地址异常，请载失败");
				return;
			}

			FileDownloader.download(url,localPath,progressListener,new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtils.logVerbose("下载失败");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LogUtils.logVerbose("下载成功");
					// A non-2xx reply is closed and routed to onFailure instead of being written
					// to localPath.
					if (!response.isSuccessful()) {
						response.close();
						onFailure(call, new IOException("Unexpected code " + response.code()));
						return;
					}
					try {
						FileDownloader.saveToFile(response,localPath);
					} catch (Exception e) {
						// Removes a partly written file so the next fileExists check does not
						// mistake it for a complete download.
						new File(localPath).delete();
						onFailure(call, new IOException(e));
						return;
					}
					// Sent only after saveToFile returns; the button text is changed through
					// downloadHandler rather than directly from this callback.
					downloadHandler.sendEmptyMessage(1);
				}
			});
		}
	}

	/**
	 * Created along with the activity, so handleMessage runs on that thread's looper; message 1
	 * marks the file as downloaded.
	 */
	Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				operationBtn.setText("其他应用打开");
			}
		}
	};


	// 只保留文件名部分，不带目录
	private static String localFileName(String fileName) {
		// Backslashes are turned into slashes first so that File.getName keeps only the last
		// segment for either separator: "a\b\c.txt" gives "c.txt".
		String result = new File(fileName.replace('\\', '/')).getName();
		// An empty, "." or ".." result would name a directory rather than a file, so it gets a "_"
		// prefix; "dir/.." becomes "_..".
		if ("".equals(result) || ".".equals(result) || "..".equals(result)) {
			result = "_" + result;
		}
		return result;
	}

	// 对下载地址中的 attachmentName 参数做两次 URL 解码
	private String decodeAttachmentName(String url) {
		// Rebuilds the url with the attachmentName value decoded, but only when another "&"
		// parameter follows it; otherwise, or on an encoding error, the url comes back unchanged.
		if (url != null && !"".equals(url)) {
			if (url.contains("attachmentName=")) {
				String urlPart1 = url.substring(0, url.indexOf("attachmentName="));
				String urlPart2 = url.substring(url.indexOf("attachmentName="));
				
				if (urlPart2.contains("=") && urlPart2.contains("&")) {
					String nameTmp = urlPart2.substring(urlPart2.indexOf("=") + 1, urlPart2.indexOf("&"));
					String urlPart3 = urlPart2.substring(urlPart2.indexOf("&"));
					try {
						// Decoding twice undoes double encoding: "%2541" decodes to "%41" and then
						// to "A".
						String name = URLDecoder.decode(URLDecoder.decode(nameTmp, "UTF-8"), "UTF-8");
						url = urlPart1 + "attachmentName=" + name + urlPart3;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return url;
	}
}
