/*
 * Shows one login authorization from a LoginAuthorizeBean as an avatar, a user name and a
 * start-to-end period, with a login button offered only for status "2". refreshView needs three
 * params: the bean, a LoginActionListener and an int. A button tap reports the holder's position
 * to that listener, and status "4" additionally shows an icon.
 */
package com.sylarel.enplus.ui.more.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.more.listener.LoginActionListener;
import com.sylarel.enplus.ui.more.bean.LoginAuthorizeBean;

public class AuthorizeLoginToMeViewHolder extends SweepViewHolder {
    private static final String TAG = AuthorizeLoginToMeViewHolder.class.getSimpleName();

    private ImageView avatarView;
    private TextView nameText;
    private TextView dateText;
    private TextView loginText;
    private ImageView alphaView;

    /**
     * The button background and text color are fetched from the skin once in inflateView and
     * applied to loginText there, not on each refresh.
     */
    private Drawable buttonBackground;

    private int loginTextColor;

    @Override
    protected int getResId() {
        return R.layout.item_authorize_login_tome;
    }

    @Override
    protected void inflateView() {
        avatarView = (ImageView) view.findViewById(R.id.authorize_login_me_item_avatar_iv);
        nameText = (TextView) view.findViewById(R.id.authorize_login_me_item_name_tv);
        dateText = (TextView) view.findViewById(R.id.authorize_login_me_item_date_tv);
        loginText = (TextView) view.findViewById(R.id.authorize_login_me_item_login_tv);
        alphaView = (ImageView) view.findViewById(R.id.authorize_login_me_item_alpha_iv);
        buttonBackground = SkinHelper.getDrawable("skin_shape_c12_10_bg");
        loginTextColor = SkinHelper.getColor("Z18");

        nameText.setTextColor(SkinHelper.getColor("Z11"));
        loginText.setBackground(buttonBackground);
        loginText.setTextColor(loginTextColor);
        SkinHelper.applySkinToViews(view);
    }


    @Override
    public void refreshView(Object... params) {
        if (params.length > 2) {
            final LoginAuthorizeBean bean = (LoginAuthorizeBean) params[0];
            final LoginActionListener listener = (LoginActionListener) params[1];
            int position = (int) params[2];
            nameText.setText(bean.getUserName());
            dateText.setText(DateUtils.formatDate(bean.getStartTime(), "yyyy-MM-dd HH:mm") +
                    " 至 " +
                    DateUtils.formatDate(bean.getEndTime(), "yyyy-MM-dd HH:mm"));

            // Both the logo and the user name are passed, so the avatar call has the name
            // available as well as the image source.
            GlideImageUtils.loadAvatarOrText(context, bean.getUserLogo(), bean.getUserName(), avatarView);
            if ("4".equals(bean.getStatus())){
                alphaView.setVisibility(View.VISIBLE);
            } else {
                alphaView.setVisibility(View.GONE);
            }

            // Any other status hides the button with INVISIBLE, which keeps its layout space. The
            // old click listener stays attached, but an invisible view receives no taps.
            if ("2".equals(bean.getStatus())) {
                loginText.setVisibility(View.VISIBLE);
                loginText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener !=null) {
                            // This reports the holder's position field as it is at click time, not
                            // the int read from params[2].
                            listener.onLoginClick(AuthorizeLoginToMeViewHolder.this.position);
                        }
                    }
                });
            } else {
                loginText.setVisibility(View.INVISIBLE);
            }


        }
    }
}
