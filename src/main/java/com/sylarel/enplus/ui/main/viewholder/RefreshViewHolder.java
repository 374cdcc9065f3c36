/*
 * Holds a pull-to-refresh row whose image background is a frame animation that callers start and
 * stop.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 下拉加载ViewHolder
 */

public class RefreshViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public ImageView refreshImage;

    private final AnimationDrawable refreshAnimation;

    public RefreshViewHolder(View itemView) {
        super(itemView);
        refreshImage = (ImageView) itemView.findViewById(R.id.refresh_iv);
        // The background of refresh_iv must be an AnimationDrawable, or this cast throws
        // ClassCastException when the holder is created.
        refreshAnimation = (AnimationDrawable) refreshImage.getBackground();
    }

    public void startAnimation(){
        refreshAnimation.start();
    }

    public void stopAnimation(){
        refreshAnimation.stop();
    }
}
