/*
 * Backs the grid mode of OperaArcMenu. It keeps its own copy of the button list and binds each
 * item through OperaBtnViewHolder, passing on the label flag and the selection listener it was
 * built with.
 */
package com.sylarel.enplus.ui.common.customview.operabtn;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;

public class OperaBtnAdapter extends RecyclerView.Adapter<OperaBtnViewHolder> {

    /**
     * The constructor fills this by copying the caller's list, so later changes to that list are
     * not shown; a null list leaves it empty.
     */
    private List<OperaBtnBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private boolean isDisplayTxt;
    private OnOperaBtnSelectDelegate mSelectListener;

    public OperaBtnAdapter(Context context, List<OperaBtnBean> list, boolean isDisplayTxt, OnOperaBtnSelectDelegate listener) {
        mContext = context;
        this.isDisplayTxt = isDisplayTxt;
        mSelectListener = listener;
        mLayoutInflater = LayoutInflater.from(mContext);
        if (list != null) {
            mData.addAll(list);
        }
    }

    @Override
    public OperaBtnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Skin is applied once per inflated item, not on each rebind.
        View view = mLayoutInflater.inflate(R.layout.item_model_operabtn, parent, false);
        // 设置皮肤
        SkinHelper.applySkinToViews(view);
        return new OperaBtnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OperaBtnViewHolder holder, int position) {
        holder.bindData(mData.get(position), isDisplayTxt, mSelectListener);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
