/*
 * Plays a video message's local file in a VideoView with standard playback controls. The static
 * start method packs the EnMessage into the launch Intent as a Serializable extra. onCreate reads
 * it back, and initView takes the message's path and either starts playback or shows a toast when
 * there is no file.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

/**
 * 播放视频消息
 */
public class VideoPlayActivity extends BaseActivity {

    private static final String EXTRA_MESSAGE = "extra_message";

    private EnMessage message;

    public static void start(Context context, EnMessage message) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (EnMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        setContentViewId(R.layout.activity_video_play);
    }

    @Override
    public void initView() {
        titlebar.setTitle("视频");
        VideoView videoView = (VideoView) findViewById(R.id.video_play_view);
        String path = message == null ? null : message.getPath();
        // A null message and a null or empty path are handled the same way: the toast is shown and
        // the view is left without a source.
        if (TextUtils.isEmpty(path)) {
            showToast("视频还未下载");
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }
}
