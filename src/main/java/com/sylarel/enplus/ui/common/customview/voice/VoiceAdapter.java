/*
 * Binds a list of VoiceResult entries to RecyclerView rows, inflating each row from the voice item
 * layout, applying the skin once at creation, and leaving the filling to VoiceViewHolder.setData.
 * The list is held by reference, not copied, so its owner appends to it and then calls
 * notifyDataSetChanged.
 */
package com.sylarel.enplus.ui.common.customview.voice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.main.bean.VoiceResult;

import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceViewHolder> {

    private Context mContext;
    private List<VoiceResult> mDatas ;
    private LayoutInflater mLayoutInflater;

    public VoiceAdapter(Context context , List<VoiceResult> datas){
        this.mContext = context;
        this.mDatas = datas ;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public VoiceViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
        // With no parent passed, the root view's layout_* attributes are not applied, so the row
        // uses RecyclerView's default layout params.
        View view = mLayoutInflater.inflate(R.layout.item_voice_layout,null);
        SkinHelper.applySkinToViews(view);
        return new VoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder (VoiceViewHolder holder, int position){
        VoiceResult voiceResult = mDatas.get(position);
        holder.setData(mContext,voiceResult);
    }

    @Override
    public int getItemCount () {
        // A null list shows as zero rows instead of throwing.
        return mDatas!=null ? mDatas.size() : 0;
    }
}
