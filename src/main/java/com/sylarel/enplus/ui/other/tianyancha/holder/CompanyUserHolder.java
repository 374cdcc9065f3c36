/*
 * Binds one person entry, given as a key-value map in args[0], to a list row with an avatar, name,
 * role line and company count. getResId names the row layout, and inflateView finds the four child
 * views and applies the skin. The view fields are assigned only in inflateView, so it must run
 * before refreshView. Roles arrive as a list and joinTypes flattens them into one line.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.AvatarGenerator;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompanyUserHolder extends SweepViewHolder {
    private ImageView headIv;
    private TextView  nameTv;
    private TextView  postTv;
    private TextView  companyCountTv;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_company_info_user;
    }

    @Override
    protected void inflateView() {
        headIv = (ImageView) view.findViewById(R.id.head_iv);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        postTv = (TextView) view.findViewById(R.id.post_tv);
        companyCountTv = (TextView) view.findViewById(R.id.company_count_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        if(args.length>0){
            Map<String,Object> data = (Map<String, Object>) args[0];
            String name = StringUtils2.getString(data.get("name"));
            // The avatar is not read from the map: AvatarGenerator builds a bitmap from the name,
            // which is also the text shown in nameTv.
            headIv.setImageBitmap(AvatarGenerator.getInstance().createAvatar(name));
            nameTv.setText(name);
            postTv.setText(joinTypes(data.get("typeJoin")));
            // The value under toco is formatted by FormatUtils.stripDecimal and placed between a
            // fixed Chinese prefix and suffix.
            companyCountTv.setText("他有"+ FormatUtils.stripDecimal(data.get("toco"))+"家公司");
        }
    }

    /**
     * Returns an empty string unless typeJoin is a non-empty ArrayList. Otherwise it joins the
     * items with commas and no spaces, e.g. ["Director", "Supervisor"] gives
     * "Director,Supervisor". A comma is added only once the buffer holds text, so leading empty
     * items add no separator.
     */
    private String joinTypes(Object typeJoin) {
        if (typeJoin != null && typeJoin instanceof ArrayList) {
            List<String> types = null;
            try {
                types = (List<String>) typeJoin;
            }catch (Exception e){
            }
            if(types!= null && types.size()>0){
                StringBuffer sb = new StringBuffer();
                for (String type : types) {
                    if("".equals(sb.toString())){
                        sb.append(type);
                    } else {
                        sb.append(","+type);
                    }

                }
                return sb.toString();
            }
        }
        return "";
    }
}
