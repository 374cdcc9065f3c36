/*
 * Shows the unread badge of a company-circle feed row and opens the unread list when tapped. bind
 * hides the text when the bean is null or both counts are zero. Otherwise it shows the one
 * non-zero count, or the sum when both are set, so 3 and 2 display as "5". A tap first posts a
 * ReadStatusEvent on the app event bus and then starts NoReadActivity with the bean's theme ids.
 */
package com.sylarel.enplus.ui.company_circle.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ReadStatusEvent;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.company_circle.activity.NoReadActivity;
import com.sylarel.enplus.ui.company_circle.bean.NoReadCountBean;

public class NoReadViewHolder2 extends RecyclerView.ViewHolder {
    private TextView noReadText;

    public NoReadViewHolder2(View itemView) {
        super(itemView);
        noReadText = (TextView) itemView.findViewById(R.id.item_theme_notice_tv);
        // Skinning runs once per holder here, so recycled rows keep the styling applied at
        // creation.
        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(final NoReadCountBean countBean) {
        if(countBean==null||(countBean.getCount()==0&&countBean.getMsgCount()==0)) {
            noReadText.setVisibility(View.GONE);
        }else {//有未读圈评论
            if(countBean.getCount()==0) {

                noReadText.setVisibility(View.VISIBLE);
                noReadText.setText("" + countBean.getMsgCount() + "");
            }else if(countBean.getMsgCount()==0) {
                noReadText.setVisibility(View.VISIBLE);
                noReadText.setText("" + countBean.getCount() + "");
            }else if(countBean.getCount()>0||countBean.getMsgCount()>0) {

                noReadText.setVisibility(View.VISIBLE);
                noReadText.setText(""+(countBean.getMsgCount()+countBean.getCount())+"");
            }
        }
        // The listener is replaced on every bind so the click always uses the ids of the latest
        // bean.
        noReadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ReadStatusEvent());
                NoReadActivity.start(itemView.getContext(), countBean.getThemeIds());
            }
        });
    }
}
