/*
 * Shows one ring chart per ModelResourceBean. Each row is a ResourceChartView built in code rather
 * than inflated. Binding wraps the bean in a new RingConfig and hands it to that view.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.ui.model.bean.ModelResourceBean;
import com.sylarel.enplus.ui.model.bean.RingConfig;
import com.sylarel.enplus.ui.model.customview.ResourceChartView;

import java.util.List;

public class ResourceChartAdapter extends RecyclerView.Adapter{

    private Context context;
    private LayoutInflater inflater;
    private List<ModelResourceBean> resourceList;

    public ResourceChartAdapter(Context context, List<ModelResourceBean> resourceList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.resourceList = resourceList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ResourceChartView chartView = new ResourceChartView(context);
        // The view has no XML parent to supply layout params, so it is given full width and a
        // height that wraps its content.
        chartView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ResourceChartHolder holder = new ResourceChartHolder(chartView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResourceChartHolder holder2 = (ResourceChartHolder) holder;
        holder2.bindChart(position, resourceList.get(position));
    }

    @Override
    public int getItemCount() {
        return resourceList != null ? resourceList.size() : 0;
    }

    class ResourceChartHolder extends RecyclerView.ViewHolder{

        public ResourceChartHolder(View itemView) {
            super(itemView);
        }

        public void bindChart(int position, ModelResourceBean resourceBean){
            // A fresh RingConfig is built on every bind, so a recycled view always draws the newly
            // bound bean.
            RingConfig config = new RingConfig(resourceBean);
            ((ResourceChartView) itemView).setRingConfig(config);
        }
    }
}
