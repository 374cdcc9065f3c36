/*
 * Lists rules in a RecyclerView, one item_main_rules row per RulesBean, rendered by
 * RulesViewHolder with the bean, its position and the total count. Tapping a row records the
 * rule's tenant id on the current activity and then opens RulesAttachmentActivity with the rule's
 * attachment, name and content.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.ui.main.viewholder.RulesViewHolder;
import com.sylarel.enplus.ui.rules.activity.RulesAttachmentActivity;
import com.sylarel.enplus.ui.rules.bean.RulesBean;

import java.util.List;

/**
 * 规则
 */

public class RulesAdapter extends RecyclerView.Adapter<RulesViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<RulesBean> rules;

    public RulesAdapter(Context context, List<RulesBean> rules) {
        this.context = context;
        this.rules = rules;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RulesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_main_rules, parent, false);
        RulesViewHolder holder = new RulesViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RulesViewHolder holder, int position) {
        bindRulesItem(holder, position);
    }

    public void bindRulesItem(RulesViewHolder holder, int position) {
         // Final so the click listener below keeps the bean bound at this time.
         final RulesBean rulesBean = rules.get(position);
         // The holder also gets the total count, so a row can depend on where it sits in the list.
         holder.bind(rulesBean, position, getItemCount());

         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Done before starting the next screen, so the tenant id is already in place when
                 // it opens.
                 ActivityStack.getInstance().currentActivity().setNextTenantId(rulesBean.getTenantId());
                 RulesAttachmentActivity.start(context, rulesBean.getAttr(), rulesBean.getName(), rulesBean.getContentStr());
             }
         });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return rules == null ? 0 : rules.size();
    }

}
