/*
 * Shows the top row of the feed: an avatar and a display name supplied by the adapter. Tapping the
 * avatar sends the logged-in session user's id, name and logo to the ThemeActionListener instead
 * of the values passed to bind. It does nothing when no listener was given.
 */
package com.sylarel.enplus.ui.company_circle.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.company_circle.callback.ThemeActionListener;

public class TopUserViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout topUserLayout;
    private TextView userNameText;
    private ImageView userLogo;
    private View divider;
    private ThemeActionListener actionListener;

    public TopUserViewHolder(View itemView, boolean isTop, ThemeActionListener listener) {
        super(itemView);
        this.actionListener = listener;
        topUserLayout = (LinearLayout) itemView.findViewById(R.id.item_theme_top_user_notice_layout);
        userNameText = (TextView) itemView.findViewById(R.id.item_theme_top_user_name_tv);
        userLogo = (ImageView) itemView.findViewById(R.id.item_theme_top_user_logo_iv);
        divider = itemView.findViewById(R.id.item_theme_top_user_view1);
        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(String url, String name) {
        // The avatar loader receives the name as well as the URL, which it can fall back on when
        // no image URL is available.
        GlideImageUtils.loadAvatarOrText(itemView.getContext(), url, name, userLogo);
        userNameText.setText(name);
        userLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener!=null){

                    // Reads the session user on every tap, so a change of session after binding is
                    // reflected in the ids sent.
                    actionListener.onSubmit(SessionHolder.getCurrentUser().getUserId(),SessionHolder.getCurrentUser().getName(),SessionHolder.getCurrentUser().getUserLogo());
                }
            }
        });
        // Re-skins the name view after its text is set, since the constructor's skin pass ran
        // before any text existed.
        SkinHelper.applySkinToViews(userNameText);
    }
}
