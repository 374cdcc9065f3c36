/*
 * ListView adapter for picking a process node when rejecting a document: each row shows a node's
 * display name, and the row whose node id equals selectedNodeId is put into the selected state.
 * setSelectedNodeId stores a choice and redraws the list; getSelectedNodeId reads it back for the
 * caller.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;

import java.util.List;

/**
 *
 * 单据拒绝 流程节点选择界面 流程节点列表适配器
 *
 */
public class RejectNoteAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RejectNoteBean> notes;
    /**
     * Starts as an empty string and is compared by equals with each bean's node id; null marks no
     * row.
     */
    private String selectedNodeId = "";//选择流程节点

    @Override
    public Object getItem(int position) {
        return getNote(position);
    }

    public RejectNoteAdapter(Context context, List<RejectNoteBean> notes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    public RejectNoteBean getNote(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置选择输入重新指定节点
     *
     * @param nodeId 节点id
     */
    public void setSelectedNodeId(String nodeId) {
        this.selectedNodeId = nodeId;
        // The redraw clears the selected state on the previously chosen row and sets it on the new
        // one.
        notifyDataSetChanged();
    }

    public String getSelectedNodeId() {
        return selectedNodeId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteHolder holder;
        if (convertView == null) {
            holder = new NoteHolder();
            convertView = inflater.inflate(R.layout.item_reject_note, null);
            holder.noteTxt = convertView.findViewById(R.id.reject_note_dialog_tv);
            convertView.setTag(holder);
        } else {
            holder = (NoteHolder) convertView.getTag();
        }

        RejectNoteBean bean = getNote(position);

        holder.noteTxt.setText(bean.getDisplayName());
        // Both branches set the state because rows are recycled; setSelected switches any
        // state-list background or text colour on the view.
        if (selectedNodeId != null && selectedNodeId.equals(bean.getNodeId())){
            holder.noteTxt.setSelected(true);
        } else {
            holder.noteTxt.setSelected(false);
        }

        return convertView;
    }

    class NoteHolder {
        private TextView noteTxt;
    }

}
