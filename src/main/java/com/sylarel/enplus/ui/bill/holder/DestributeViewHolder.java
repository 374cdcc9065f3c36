/*
 * Holds one person row in the RecyclerView that lists the people chosen for a bill step. The
 * constructor finds the child views and skins them once. bind fills the name, rank, avatar and a
 * role tag from a DestributeData, and shows the delete icon only for deletable items. It also
 * wires two taps to the adapter's listener. bind keeps the data so that DestributeTouchCallback
 * can read it through getDestributeData and refuse drags on items that cannot be deleted.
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
import com.sylarel.enplus.ui.bill.adapter.DestributeAdapter;
import com.sylarel.enplus.ui.bill.bean.DestributeData;

/**
 * 描述：拟办人 或 人员指定
 */

public class DestributeViewHolder extends RecyclerView.ViewHolder
{
    private ImageView headImage;
    private ImageView deleteImage;
    private TextView nameText;
    private TextView postText;
    private TextView tagText;
    private LinearLayout contentLayout;
    /**
     * Holds the last bound item, and is null until bind is first called.
     */
    private DestributeData destributeData;

    public DestributeViewHolder(View itemView)
    {
        super(itemView);

        headImage = (ImageView) itemView.findViewById(R.id.destribute_item_head_iv);
        deleteImage = (ImageView) itemView.findViewById(R.id.destribute_item_delete_iv);
        nameText = (TextView) itemView.findViewById(R.id.destribute_item_name_tv);
        postText = (TextView) itemView.findViewById(R.id.destribute_item_post_tv);
        tagText = (TextView) itemView.findViewById(R.id.destribute_item_tag_tv);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.destribute_item_content_layout);

        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(final DestributeData data, final DestributeAdapter.OnDestributeListener listener)
    {
        this.destributeData = data;

        nameText.setText(data.getName());
        postText.setText(data.getRankName());

        GlideImageUtils.loadAvatarOrText(SessionHolder.context,data.getUserLogo(),data.getName(),headImage);
        // A propose type of "000" gives the deciding tag (决策). Any other value gives the
        // participating tag (参与), and so does null, because the literal is compared first and a
        // null type does not throw.
        if ("000".equals(data.getProposeType()))
        {
            tagText.setTag("skin:d#skin_shape_a1_10_bg:bg|skin:Z18:textColor");
            tagText.setText("决策");
        }
        else
        {
            tagText.setTag("skin:d#skin_shape_c11_stroke_a1_10_bg:bg|skin:A1:textColor");
            tagText.setText("参与");
        }
        // The tag string set just above names the skin background and text colour. The skin is
        // applied again after each change so that a recycled row picks up the style of its current
        // item.
        SkinHelper.applySkinToViews(tagText);

        // Deletability also governs dragging, because DestributeTouchCallback reads the same flag.
        if(data.isCanDelete())
        {
            deleteImage.setVisibility(View.VISIBLE);
        }else{
            deleteImage.setVisibility(View.GONE);
        }


        // Both listeners are replaced on every bind and capture this call's data, so a recycled
        // row reports its current item. When the listener is null, the taps do nothing.
        deleteImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onAccept(data);
                }
            }
        });


        // Tapping the row body reports the item through onReject, while the delete icon above
        // reports it through onAccept.
        contentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onReject(data);
                }
            }
        });
    }

    public DestributeData getDestributeData()
    {
        return destributeData;
    }
}
