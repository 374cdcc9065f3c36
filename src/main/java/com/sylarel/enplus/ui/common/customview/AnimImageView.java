/*
 * Plays a frame list on an ImageView with one Runnable on the main-thread Handler. The Runnable
 * shows a frame and re-posts itself after duration ms. setAnimation supplies the view and frames,
 * and start begins from frame 0. Both call stop first, so only one chain of posts is pending at a
 * time.
 */
package com.sylarel.enplus.ui.common.customview;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sylarel.enplus.ui.common.animation.FrameLists;

import java.util.ArrayList;
import java.util.List;

/**
 * 帧动画播放器：把FrameLists给出的图片按固定间隔依次设置到ImageView上
 * 不循环时播完最后一帧回调AnimListener.onFinish()
 */
public class AnimImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private List<Integer> frames = new ArrayList<>();
    private AnimListener animListener;
    private boolean loop;
    private int duration;
    private int index;
    private boolean running;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without re-posting, which ends the chain once stopped or when no view or
            // frames are set.
            if (!running || imageView == null || frames.isEmpty()) {
                return;
            }
            // The end is noticed one tick after the last frame. With 3 frames and duration 100,
            // frames show at 0, 100 and 200 ms, and onFinish fires at 300 ms.
            if (index >= frames.size()) {
                if (loop) {
                    index = 0;
                } else {
                    running = false;
                    if (animListener != null) {
                        animListener.onFinish();
                    }
                    return;
                }
            }
            imageView.setImageResource(frames.get(index++));
            handler.postDelayed(this, duration);
        }
    };

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    /** 设置播放的ImageView和帧类型，正在播放的动画停止 */
    public void setAnimation(ImageView imageView, FrameLists.FrameType frameType) {
        stop();
        this.imageView = imageView;
        this.frames = FrameLists.framesFor(frameType);
    }

    /**
     * 开始播放
     * @param loop 是否循环
     * @param duration 每帧的毫秒数
     */
    public void start(boolean loop, int duration) {
        // Removes a pending tick first, so restarting does not leave two self-posting chains
        // running.
        stop();
        this.loop = loop;
        this.duration = duration;
        this.index = 0;
        this.running = true;
        handler.post(frameRunnable);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(frameRunnable);
    }

    public boolean isRunning() {
        return running;
    }

    public interface AnimListener {
        /** 不循环的动画播完 */
        void onFinish();
    }
}
