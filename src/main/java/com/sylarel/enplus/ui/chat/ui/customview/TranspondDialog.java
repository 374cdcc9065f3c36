/*
 * Confirmation dialog for forwarding a message. The caller sets a listener and calls one of the
 * setData variants, which fill in the target name and preview and store the IMMessage to send.
 * Confirm hands the stored message to the listener only when both are non-null, then dismisses;
 * cancel only dismisses. Image previews are decoded from file with a power-of-two sample size
 * chosen against the screen width.
 */
package com.sylarel.enplus.ui.chat.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.bean.TranspondObjectBean;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 转发确认框：显示转发对象和转发的内容，确认后把消息交给 TransPondListener
 */
public class TranspondDialog extends Dialog {

    public interface TransPondListener {
        void sendMessage(IMMessage message);
    }

    private TextView nameTv;
    private TextView contentTv;
    private ImageView contentIv;
    private TransPondListener listener;
    private IMMessage message;

    public TranspondDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_transpond);
        nameTv = (TextView) findViewById(R.id.transpond_name_tv);
        contentTv = (TextView) findViewById(R.id.transpond_content_tv);
        contentIv = (ImageView) findViewById(R.id.transpond_content_iv);
        findViewById(R.id.transpond_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.transpond_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is null when a picture's file does not exist, so confirming then
                // sends nothing and only closes the dialog.
                if (listener != null && message != null) {
                    listener.sendMessage(message);
                }
                dismiss();
            }
        });
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void seTransPondListener(TransPondListener listener) {
        this.listener = listener;
    }

    /**
     * 转发一张图片（已建好的消息）
     */
    public void setData(String imagePath, TranspondObjectBean target, IMMessage message) {
        // Here the caller builds the message itself; the target only supplies the displayed name.
        this.message = message;
        nameTv.setText(target.getReceiveName());
        showImage(imagePath);
    }

    /**
     * 转发一条聊天消息：文字转发文字，图片转发图片文件
     */
    public void setData(EnMessage enMessage, TranspondObjectBean target) {
        nameTv.setText(target.getReceiveName());
        if (enMessage.isPictureType()) {
            String path = enMessage.getTranspondPath();
            File file = new File(path);
            // An image message is built only if a file exists at the forwarding path, but the
            // preview is attempted either way.
            message = file.exists() ? MessageBuilder.createImageMessage(target.getId(), target.getSessionTypeEnum(), file, file.getName()) : null;
            showImage(path);
        } else {
            message = MessageBuilder.createTextMessage(target.getId(), target.getSessionTypeEnum(), enMessage.getContent());
            contentIv.setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(enMessage.getContent());
        }
    }

    private void showImage(String path) {
        contentTv.setVisibility(View.GONE);
        contentIv.setVisibility(View.VISIBLE);
        // An empty path skips decoding and leaves whatever image the view already had.
        if (!TextUtils.isEmpty(path)) {
            contentIv.setImageBitmap(decodeSampled(path, getContext().getResources().getDisplayMetrics().widthPixels));
        }
    }

    /**
     * The first pass decodes only the bounds; the sample then doubles while both halved dimensions
     * stay at least reqSize. Example: a 4000x3000 file with reqSize 1080 gives sample 2 (2000 and
     * 1500 are both at least 1080), but 4 fails because 1000 < 1080, so the image decodes at about
     * 2000x1500.
     */
    private static Bitmap decodeSampled(String path, int reqSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // A reqSize of zero or less skips the loop, and the file decodes at full size.
        while (reqSize > 0 && opts.outWidth / (sample * 2) >= reqSize && opts.outHeight / (sample * 2) >= reqSize) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }
}
