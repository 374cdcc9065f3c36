/*
 * Renders one conversation row in one of two mirrored layouts. A robot entry shows its text in the
 * left bubble with the right bubble hidden. A user entry shows its text in the right bubble with
 * the current user's avatar. Views are looked up and skinned once in the constructor, and setData
 * only switches visibility and content, so a recycled row can change sides.
 */
package com.sylarel.enplus.ui.common.customview.voice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.AvatarGenerator;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.main.bean.VoiceResult;

public class VoiceViewHolder extends RecyclerView.ViewHolder {

    private TextView contentLeftTv ;
    private TextView contentRightTv ;
    private ImageView leftIv ;
    private ImageView rightIv ;
    private LinearLayout leftLayout ;
    private RelativeLayout rightLayout ;

    public VoiceViewHolder(View itemView) {
        super(itemView);
        contentLeftTv = itemView.findViewById(R.id.voice_item_content_left_tv);
        contentRightTv = itemView.findViewById(R.id.voice_item_content_right_tv);
        leftIv = itemView.findViewById(R.id.voice_item_head_left_tv);
        rightIv = itemView.findViewById(R.id.voice_item_head_right_tv);
        leftLayout = itemView.findViewById(R.id.voice_item_content_left_layout);
        rightLayout = itemView.findViewById(R.id.voice_item_content_right_layout);

        SkinHelper.applySkinToViews(itemView);
    }

    public void setData(Context context ,VoiceResult voiceResult){

        // An entry that is null or has null params returns early, so a recycled row keeps whatever
        // it showed last.
        if (voiceResult==null || voiceResult.getParams()==null)
            return;
        if (voiceResult.isRobot()){
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            contentLeftTv.setText(voiceResult.getContent());
        }else {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            contentRightTv.setText(voiceResult.getContent());
            // Without a user logo, draw a generated avatar from the user's name
            if (TextUtils.isEmpty(SessionHolder.getCurrentUserOrEmpty().getUserLogo())){
                rightIv.setImageBitmap(AvatarGenerator.getInstance().createCircleAvatar(SessionHolder.getCurrentUserOrEmpty().getName()));
            }else {
                // The avatar always comes from the session's current user, never from the entry,
                // so every user row shows the same image.
                GlideImageUtils.loadImageWithTag(context, SessionHolder.getCurrentUserOrEmpty().getUserLogo(),
                        R.mipmap.a00_03_ger,rightIv);
            }
        }
    }
}
