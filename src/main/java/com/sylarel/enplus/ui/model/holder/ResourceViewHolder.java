/*
 * Displays one resource row with its name, creator and time, and opens that resource's detail
 * screen when tapped. bind stores the bean and the context that the click listener reads, so a tap
 * before the first bind finds no bean.
 */
package com.sylarel.enplus.ui.model.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ResourceBean;
import com.sylarel.enplus.ui.model.pub.ModelType;

public class ResourceViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ResourceBean resourceBean;
    private View lineView; // 线, 只有最后一条要隐藏这条

    private TextView createNameText; // 创建者
    private TextView dateText; // 资源时间
    private TextView contentText; // 资源内容

    public ResourceViewHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.item_content_tv);
        createNameText = itemView.findViewById(R.id.item_create_name_tv);
        dateText = itemView.findViewById(R.id.item_date_tv);
        lineView = itemView.findViewById(R.id.item_line);

        SkinHelper.applySkinToViews(itemView);
        itemView.setOnClickListener(new ItemClickListener());
    }

    public void bind(ResourceBean bean, Context context, boolean endLine){
        this.context = context;
        resourceBean = bean;

        contentText.setText(bean.getName());
        // The creator is shown with a leading dash, so a creator X appears as "-X".
        createNameText.setText("-" + bean.getCreateName());
        dateText.setText(bean.getTimeHHmm());

        // Both branches set visibility because recycled holders keep the divider state of an
        // earlier row.
        if(endLine){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 点击查看资源详情
            ModelActIntent intent = new ModelActIntent.Builder()
                    .setDataId(resourceBean.getId())
                    .setModelType(ModelType.DETAIL)
                    .build();
            // Opens the detail mode for the bean's id, using the context passed in the latest
            // bind.
            BusinessModelActivity.launch(context, intent);
        }
    }

}
