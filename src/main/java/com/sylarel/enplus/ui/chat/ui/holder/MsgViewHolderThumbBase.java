/*
 * Base for messages shown as a thumbnail, with subclasses supplying the layout and
 * thumbFromSourceFile. Binding loads the local thumbnail if there is one. Otherwise it shows a
 * placeholder and starts an attachment download when the attachment status is transferred or def.
 * The thumbnail's size comes from the image file's decoded bounds, or from the message's "w" and
 * "h" values, fitted between edges derived from the screen width. refreshStatus then sets the
 * alert button, the progress cover and the percentage label from the adapter's progress for this
 * message.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.chat.ui.customview.MsgThumbImageView;
import com.sylarel.enplus.ui.chat.ui.tools.BitmapDecoder;
import com.sylarel.enplus.ui.chat.ui.tools.ImageUtil;
import com.sylarel.enplus.ui.chat.ui.tools.StringUtil;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.io.File;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    protected MsgThumbImageView thumbnail;
    protected View progressCover;
    protected TextView progressLabel;

    // 缩略图大小参数
    private static final double THUMB_SIZE_RATIO = 0.515625;
    /**
     * Both edge sizes are these ratios times the screen width, truncated to int. For example, a
     * width of 1080 gives a max edge of 556 (556.875 truncated) and a min edge of 256 (256.5
     * truncated).
     */
    private static final double THUMB_MIN_SIZE_RATIO = 0.2375;

    @Override
    protected void inflateContentView() {
        thumbnail = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);
        // progressBar is a field of the base class and is looked up here together with this
        // class's own views.
        progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = (TextView) findViewById(R.id.message_item_thumb_progress_text);
    }

    @Override
    protected void bindContentView() {
        String thumbPath = message.getThumbPathToBase();
        if (!TextUtils.isEmpty(thumbPath)) {
            loadThumbnailImage(thumbPath);
        } else {
            loadThumbnailImage(null);
            // 自动下载缩略图
            if (message.getAttachStatusEnum() == AttachStatusEnum.transferred || message.getAttachStatusEnum() == AttachStatusEnum.def) {
                downloadAttachment();
            }
        }

        refreshStatus();
    }

    private void refreshStatus() {
        // alert button
        if (TextUtils.isEmpty(message.getPath()) && TextUtils.isEmpty(message.getThumbPath())) {
            if (message.getAttachStatusEnum() == AttachStatusEnum.fail || message.getStatusEnum() == MsgStatusEnum.fail) {
                alertButton.setVisibility(View.VISIBLE);
            } else {
                alertButton.setVisibility(View.GONE);
            }
        }

        // progress bar
        if (message.getStatusEnum() == MsgStatusEnum.sending || message.getAttachStatusEnum() == AttachStatusEnum.transferring) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressCover.setVisibility(View.GONE);
        }

        // The percentage text is set on every refresh, whether or not the cover is showing.
        progressLabel.setText(StringUtil.getPercentString(getAdapter().getProgress(message)));

    }

    /**
     * A null path shows the default picture resource at 30 by 20 instead of a file.
     */
    private void loadThumbnailImage(String thumbPath) {
        setImageSize(thumbPath);

        if (thumbPath != null) {
            thumbnail.loadAsPath(thumbPath, getImageMaxEdge(), getImageMaxEdge(), maskBg());
        } else {
            thumbnail.loadAsResource(R.mipmap.default_no_picture,30,20,maskBg());
        }
    }

    /**
     * 测量获取消息体的大小
     */
    private void setImageSize(String thumbPath) {
        // The size falls back from the file's decoded bounds to the message's "w" and "h" values,
        // and the second source is used only for picture or video messages. If neither gives
        // bounds, the thumbnail keeps its current layout size.
        int[] bounds = null;
        if (thumbPath != null) {
            bounds = BitmapDecoder.decodeBound(new File(thumbPath));
        }
        if (bounds == null && (message.isPictureType() || message.isVideoType())) {
            bounds = new int[] { NumberParser.toInt(message.getAttachValue("w")), NumberParser.toInt(message.getAttachValue("h")) };
        }
        if (bounds != null) {
            ImageUtil.ImageSize imageSize = ImageUtil.getThumbnailDisplaySize(bounds[0], bounds[1], getImageMaxEdge(), getImageMinEdge());
            setLayoutParams(imageSize.width, imageSize.height, thumbnail);
        }
    }

    /**
     * Subclasses produce a thumbnail file from the source at path and return its location, or null
     * on failure.
     */
    protected abstract String thumbFromSourceFile(String path);

    private int maskBg() {
        return R.drawable.nim_message_item_round_bg;
    }

    /**
     * These are static and public, so other code can compute the same edge limits without an
     * instance.
     */
    public static int getImageMaxEdge() {
        return (int) (THUMB_SIZE_RATIO * ScreenUtil2.getScreenWidth());
    }

    public static int getImageMinEdge() {
        return (int) (THUMB_MIN_SIZE_RATIO * ScreenUtil2.getScreenWidth());
    }
}
