/*
 * Binds a Team to a group list row. inflateView caches the composite avatar and name views and
 * applies skin. refreshView reads the Team from args[0], loads a composite avatar and shows the
 * name with the member count in parentheses; for example, a team named Sales with 12 members shows
 * "Sales(12)".
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.chat.ui.bean.ContactAvatarBean;
import com.sylarel.enplus.ui.chat.ui.bean.ContactAvatarHiddenBean;
import com.sylarel.enplus.ui.common.customview.avatar.BindingUtil;
import com.sylarel.enplus.ui.common.customview.avatar.CompositionAvatarView;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * [群列表项ViewHolder]
 */
public class TeamViewHolder extends SweepViewHolder {

    private static final String TAG = TeamViewHolder.class.getSimpleName();

    private CompositionAvatarView avatarView;
    private TextView nameText;

    @Override
    protected int getResId() {
        return R.layout.item_exist_contact;
    }

    @Override
    protected void inflateView() {
        avatarView = (CompositionAvatarView) view.findViewById(R.id.img_head);
        nameText = (TextView) view.findViewById(R.id.tv_nickname);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        if (args != null && args.length > 0) {
            Team team = (Team) args[0];
            // A null team leaves the row as it was.
            if (team != null) {
                String ext = team.getExtServer();
                if (!TextUtils.isEmpty(ext)) {
                    List<ContactAvatarBean> list = new ArrayList<ContactAvatarBean>();
                    Gson gson = new Gson();
                    // The server extension JSON is either an array of avatar beans (it starts with
                    // "[") or an object holding a group image list. A null object, a null or empty
                    // list, or an empty extension all fall back to the default group icon.
                    if (ext.startsWith("[")) {
                        list = gson.fromJson(ext,new TypeToken<List<ContactAvatarBean>>(){}.getType());
                    } else {
                        ContactAvatarHiddenBean contactAvatarBean = gson.fromJson(ext,new TypeToken<ContactAvatarHiddenBean>(){}.getType());
                        if(null != contactAvatarBean){
                            list = contactAvatarBean.getGroupImageList();
                        }
                    }
                    if (null == list || list.isEmpty()) {
                        // Passing a resource-id array loads the bundled group icon, while passing
                        // the bean list builds the composite from those entries.
                        BindingUtil.asyncLoadDrawable(avatarView, new int[]{R.mipmap.a00_03_qunz});
                    } else {
                        BindingUtil.asyncLoadDrawable(avatarView, list);
                    }
                } else {
                    BindingUtil.asyncLoadDrawable(avatarView, new int[]{R.mipmap.a00_03_qunz});
                }
                nameText.setText(team.getName() + "(" + team.getMemberCount() + ")");
            }
        }
    }
}
