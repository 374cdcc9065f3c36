/*
 * Shows up to eight model classifications and routes each tap to one of three screens. A
 * classification with an information board opens ModelBoardActivity, passing "1" for classify
 * models and "2" for the others. Without a board, classify models open ModelObjectClassifyActivity
 * and the others open ModelObjectListActivity, both by id.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.main.viewholder.BillClassifyViewHolder;
import com.sylarel.enplus.ui.model.activity.ModelBoardActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectClassifyActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectListActivity;
import com.sylarel.enplus.ui.model.bean.ModelBaseClassifyBean;

import java.util.List;

/**
 * 模型菜单栏的适配器
 */
public class MainModelAdapter extends RecyclerView.Adapter<BillClassifyViewHolder>{

    private Context context;
    private List<ModelBaseClassifyBean> classifies;
    private boolean enabled;
    private LayoutInflater inflater;

    public MainModelAdapter(Context context, List<ModelBaseClassifyBean> models) {
        this.context = context;
        this.classifies = models;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public BillClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_bill, parent, false);
        return new BillClassifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BillClassifyViewHolder holder, final int position) {
        // Captured as final for the listener; each bind replaces the holder's listener, so a
        // recycled row acts on its new item.
        final ModelBaseClassifyBean classifyBean = classifies.get(position);
        holder.bind(classifyBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 模型首页两种操作
                if(classifyBean.isClassify()) { // 分类模型 跳转到信息看板或对象分类列表
                    // Example: isClassify true and hasBoard false goes to
                    // ModelObjectClassifyActivity.launch with the id.
                    if(classifyBean.isHasBoard()) {
                        ModelBoardActivity.start(context,classifyBean.getName(),classifyBean.getId(),"1");
                    }else {
                        ModelObjectClassifyActivity.launch(context,classifyBean.getId());
                    }
                }else { // 非分类模型 跳转到信息看板或对象列表
                    if(classifyBean.isHasBoard()) {
                        // The same board screen as the classify case, told apart only by the last
                        // argument.
                        ModelBoardActivity.start(context,classifyBean.getName(),classifyBean.getId(),"2");
                    }else {
                        ModelObjectListActivity.start(context,classifyBean.getId());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at eight, and null counts as empty. Example: 10 classifications show
        // 8 rows and 3 show 3.
        return classifies == null ? 0 : classifies.size() > 8 ? 8 : classifies.size();
    }
}
