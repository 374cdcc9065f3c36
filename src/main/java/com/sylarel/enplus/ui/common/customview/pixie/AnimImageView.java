/*
 * Plays a frame animation on an ImageView by posting a Runnable to a main-looper Handler, which
 * swaps in the next drawable resource every duration milliseconds. setAnimation loads the frame
 * list and stops playback, start resets to frame 0 and begins, and senStopAnimType marks a type
 * whose loop should end after its current pass. The listener gets each frame index through
 * onProcess and the end of playback through onFinish.
 */
package com.sylarel.enplus.ui.common.customview.pixie;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小精灵的帧动画播放器：按AnimResourceTools给出的图片依次播放，
 * 每帧回调onProcess，不循环的动画播完（或循环动画被senStopAnimType叫停后播完本轮）回调onFinish
 */
public class AnimImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private List<Integer> frames = new ArrayList<>();
    private AnimResourceTools.AnimType mType;
    private AnimResourceTools.AnimType stopType;
    private AnimListener animListener;
    private boolean loop;
    private int duration;
    private int index;
    private boolean running;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // A post that is still pending after setAnimation, or a run with no frames, ends
            // silently without onFinish.
            if (!running || imageView == null || frames.isEmpty()) {
                return;
            }
            if (index >= frames.size()) {
                // The stop request matches only when it names the type currently loaded. For a
                // 4-frame loop reaching index 4 with stopType equal to mType, playback ends
                // instead of wrapping to 0.
                boolean stopLoop = stopType != null && stopType == mType;
                if (loop && !stopLoop) {
                    index = 0;
                } else {
                    running = false;
                    // Clearing stopType lets a later loop of the same type run normally.
                    stopType = null;
                    if (animListener != null) {
                        animListener.onFinish(mType);
                    }
                    return;
                }
            }
            // The index is captured before the increment so that onProcess gets the frame just
            // shown.
            int key = index;
            imageView.setImageResource(frames.get(index++));
            if (animListener != null) {
                animListener.onProcess(mType, key);
            }
            // Each frame waits duration ms before the next, so 5 frames at 100 ms without looping
            // reach onFinish about 500 ms after start.
            handler.postDelayed(this, duration);
        }
    };

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    /** 设置播放的ImageView和动画类型，正在播放的动画停止 */
    public void setAnimation(ImageView imageView, AnimResourceTools.AnimType type) {
        handler.removeCallbacks(frameRunnable);
        running = false;
        this.imageView = imageView;
        this.mType = type;
        this.frames = AnimResourceTools.getResourceId(type);
    }

    /**
     * 开始播放
     * @param loop 是否循环
     * @param duration 每帧的毫秒数
     */
    public void start(boolean loop, int duration) {
        handler.removeCallbacks(frameRunnable);
        this.loop = loop;
        this.duration = duration;
        this.index = 0;
        this.running = true;
        handler.post(frameRunnable);
    }

    /** 让该类型的循环动画播完当前一轮后停止 */
    public void senStopAnimType(AnimResourceTools.AnimType type) {
        this.stopType = type;
    }

    public AnimResourceTools.AnimType getmType() {
        return mType;
    }

    public interface AnimListener {
        void onFinish(AnimResourceTools.AnimType type);

        void onProcess(AnimResourceTools.AnimType type, int key);
    }
}
