/*
 * Shows one login authorization from a LoginAuthorizeBean: a name, the start-to-end period, a
 * status label colored by its status text, and an icon that is visible only for status "4".
 * refreshView needs the bean in params[0] and an int in params[1]; with fewer params it changes
 * nothing. Tapping the name opens LogAuthorizeLoginActivity with the bean's auth password, and the
 * status also decides which swipe actions the row offers.
 */
package com.sylarel.enplus.ui.more.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.AuthorizeAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.more.activity.LogAuthorizeLoginActivity;
import com.sylarel.enplus.ui.more.bean.LoginAuthorizeBean;

public class AuthorizeLoginMeViewHolder extends SweepViewHolder {

    private TextView nameText;
    private TextView dateText;
    private TextView statusText;
    private ImageView alphaIcon;

    @Override
    protected int getResId() {
        return R.layout.item_authorize_login_me;
    }

    @Override
    protected void inflateView() {
        nameText = (TextView) view.findViewById(R.id.authorize_login_me_item_name_tv);
        dateText = (TextView) view.findViewById(R.id.authorize_login_me_item_date_tv);
        statusText = (TextView) view.findViewById(R.id.authorize_login_me_item_status_tv);
        alphaIcon = (ImageView) view.findViewById(R.id.authorize_login_me_item_alpha_iv);
        // The name color is set directly from the skin rather than through a view tag, before the
        // whole row is skinned.
        nameText.setTextColor(SkinHelper.getColor("Z11"));
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... params) {
        if (params.length > 1) {
            final LoginAuthorizeBean bean = (LoginAuthorizeBean) params[0];
            int position = (int) params[1];
            // For outer users the name slot shows getAuthPassword, the same value the name click
            // passes on.
            if (bean.isOuterUser()){
                // 外部用户
                nameText.setText(bean.getAuthPassword());
            } else {
                // 内部用户
                nameText.setText(bean.getAuthUserName());
            }

            // Both times are formatted to minutes and joined with " 至 ".
            dateText.setText(DateUtils.formatDate(bean.getStartTime(), "yyyy-MM-dd HH:mm") +
                    " 至 " +
                    DateUtils.formatDate(bean.getEndTime(), "yyyy-MM-dd HH:mm"));
            statusText.setText(bean.getStatusCh());
            // getStatusColor yields a color resource id, so both the label and its color come from
            // getStatusCh.
            statusText.setTextColor(context.getResources().getColor(StatusColorMapper.getStatusColor(bean.getStatusCh())));
            // The listener is replaced on every refresh, so a click always uses the bean bound
            // last.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAuthorizeLoginActivity.open(context, bean.getAuthPassword());
                }
            });

            // Visibility is set in both branches so a holder refreshed again with another status
            // does not keep the old icon state.
            if ("4".equals(bean.getStatus())){
                alphaIcon.setVisibility(View.VISIBLE);
            } else {
                alphaIcon.setVisibility(View.GONE);
            }

            // Status "2" or "3" gets stop, plus copy for outer users. An inner user or status
            // "4" gets no actions. Any other status gets copy only. clearAction drops the
            // actions a recycled row still holds.
            if ("2".equals(bean.getStatus()) || "3".equals(bean.getStatus())){
                AuthorizeAction stopAction = new AuthorizeAction();
                stopAction.setAction(AuthorizeAction.STOP);
                if (bean.isOuterUser()){
                    AuthorizeAction copyAction = new AuthorizeAction();
                    copyAction.setAction(AuthorizeAction.COPY);
                    sweepView.addLeftAndRightAction(copyAction, stopAction);
                } else {
                    sweepView.addRightAction(stopAction);
                }
            } else if (!bean.isOuterUser() || "4".equals(bean.getStatus())){
                sweepView.clearAction();
            } else {
                AuthorizeAction copyAction = new AuthorizeAction();
                copyAction.setAction(AuthorizeAction.COPY);
                sweepView.addLeftAction(copyAction);
            }


        }
    }
}
