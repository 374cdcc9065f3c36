/*
 * RecyclerView holder for one chosen person in a distribution list, showing the avatar, name,
 * department and a decision or participation tag. bind runs for each position and attaches new
 * click listeners that pass the person to a PersonActionListener from PersonAdapter. When the
 * listener is null, taps do nothing.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.bill.adapter.PersonAdapter.PersonActionListener;
import com.sylarel.enplus.ui.common.bean.PersonBean;

public class DistributeItemHolder extends RecyclerView.ViewHolder {

    private ImageView headImg;
    private ImageView deleteImg;
    private TextView nameTxt;
    private TextView postTxt;
    private TextView tagTxt;
    private LinearLayout contentLayout;

    public DistributeItemHolder(View itemView) {
        super(itemView);
        headImg = itemView.findViewById(R.id.destribute_item_head_iv);
        deleteImg = itemView.findViewById(R.id.destribute_item_delete_iv);
        nameTxt = itemView.findViewById(R.id.destribute_item_name_tv);
        postTxt = itemView.findViewById(R.id.destribute_item_post_tv);

        tagTxt = itemView.findViewById(R.id.destribute_item_tag_tv);
        contentLayout = itemView.findViewById(R.id.destribute_item_content_layout);

        // Skins the static views once at creation; the tag is skinned again in bind, after its
        // style is chosen.
        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(final PersonBean person, final PersonActionListener listener){
        nameTxt.setText(person.getName());
        // The second line shows the department name, taken from getDeptName.
        postTxt.setText(person.getDeptName());
        GlideImageUtils.loadAvatarOrText(SessionHolder.context, person.getUserLogo(), person.getName(), headImg);

        // Same rule as the picker rows: "000" gives the filled decision tag, and any other value
        // gives the outlined participation tag.
        if("000".equals(person.getOtherType())){
            tagTxt.setTag("skin:d#skin_shape_a1_10_bg:bg|skin:Z18:textColor");
            tagTxt.setText("决策");
        }else{
            tagTxt.setTag("skin:d#skin_shape_c11_stroke_a1_10_bg:bg|skin:A1:textColor");
            tagTxt.setText("参与");
        }
        SkinHelper.applySkinToViews(tagTxt);


        // A tap on the delete icon reports onPersonSelected, while a tap on the content area
        // reports onPersonRemoved; both pass the bound person.
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onPersonSelected(person); 
                }

            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onPersonRemoved(person);
                }
            }
        });
    }
}
