/*
 * Lists sign records in a RecyclerView and hands each row's binding to SignRecordViewHolder along
 * with the current listener. The adapter keeps its own list: the constructor and setRecords copy
 * the given elements into it. Later changes to the caller's list therefore appear only after
 * setRecords. getRecord lets callers fetch a record by the position reported to them.
 */
package com.sylarel.enplus.ui.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.attendance.adapter2.SignRecordViewHolder;
import com.sylarel.enplus.ui.attendance.bean.SignRecordBean.AttInfoBean.RecordsBean;

import java.util.ArrayList;
import java.util.List;

public class SignRecordAdapter extends RecyclerView.Adapter {

    public interface SignRecordListener {
        void onRecordClick(int position);
        void onRecordAction(String message);
    }

    private Context context;
    private LayoutInflater inflater;

    private SignRecordListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SignRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(SignRecordListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter owns this list, and it is never reassigned. A null argument to the constructor
     * or to setRecords leaves it empty.
     */
    private List<RecordsBean> records = new ArrayList<>();

    public SignRecordAdapter(Context context, List<RecordsBean> records) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        if (records != null) {
            this.records.addAll(records);
        }
    }

    public void setRecords(List<RecordsBean> records) {
        this.records.clear();
        if (records != null) {
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    public SignRecordViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sign_record, parent, false);
        // Fixed params replace whatever the inflate step produced, making each row fill the width
        // and wrap its content in height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        // The skin is applied once when the row is created, not on each rebind.
        SkinHelper.applySkinToViews(view);
        return new SignRecordViewHolder(view);
    }

    public void bindHolder(SignRecordViewHolder holder, int position) {
        RecordsBean bean = records.get(position);
        // The listener is passed on every bind, so rows bound before setListener get the new
        // listener only when they are bound again.
        holder.bind(bean, listener);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public RecordsBean getRecord(int position) {
        // Indexes the owned copy, so the position must be valid for the latest setRecords data.
        return records.get(position);
    }
}
