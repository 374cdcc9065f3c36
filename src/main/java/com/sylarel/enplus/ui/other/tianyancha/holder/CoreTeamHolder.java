/*
 * Binds one core-team member, given as a key-value map in args[0], to a row with a head image,
 * name, title and description. inflateView looks up the four views and applies the skin, and it
 * must run before refreshView because that is the only place the fields are set. A null or empty
 * args leaves the row unchanged.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Map;

public class CoreTeamHolder extends SweepViewHolder {
    private ImageView headIv;
    private TextView nameTv;
    private TextView postTv;
    private TextView contentTv;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_core_team;
    }

    @Override
    protected void inflateView() {
        headIv = (ImageView) view.findViewById(R.id.core_team_head_iv);
        nameTv = (TextView) view.findViewById(R.id.core_team_name_tv);
        postTv = (TextView) view.findViewById(R.id.core_team_post_tv);
        contentTv = (TextView) view.findViewById(R.id.core_team_content_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        if(args!= null && args.length>0){
            Map<String,Object> data = (Map<String, Object>) args[0];
            final String name = StringUtils2.getString(data.get("name"));
            String icon = StringUtils2.getString(data.get("icon"));
            // The icon string and the member's name both go to loadAvatarByName, which loads into
            // headIv. The same name string then fills nameTv.
            GlideImageUtils.loadAvatarByName(context,icon,name,headIv);
            nameTv.setText(name);
            postTv.setText(StringUtils2.getString(data.get("title")));
            contentTv.setText(StringUtils2.getString(data.get("desc")));
        }
    }

}
