/*
 * Collects a reason text and, when note entries are supplied, one selected node from a grid, then
 * hands the node id, user id and text to an OnRejectListener. The constructor only stores its
 * inputs. initView runs on first creation to inflate the layout, label it with rejectLabel and
 * preselect the first entry. Grid taps move the selection through the adapter. The confirm row
 * refuses empty text before calling the listener and closing.
 */
package com.sylarel.enplus.ui.bill.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.adapter.RejectNoteAdapter;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;

import java.util.List;

/**
 * 驳回意见dialog
 */

public class RejectDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener{
    private Context context;
    private LinearLayout cancelLayout;
    private LinearLayout sureLayout;
    private EditText contentEdit;
    private GridView noteGrid;
    private OnRejectListener rejectListener;
    private RejectNoteAdapter noteAdapter;
    private List<RejectNoteBean> noteList;
    /**
     * Only the value "3" changes behaviour; then the user id of the selected entry is tracked as
     * well.
     */
    private String noteType;
    private String rejectLabel;
    /**
     * Stays null unless noteType is "3", and is passed to the listener as it is.
     */
    private String selectedUserId;
    private TextView titleView;

    /**
     * With no note list the grid is hidden and the reported node id is an empty string.
     */
    public RejectDialog(Context context) {
        this(context,null, null);

    }

    public RejectDialog(Context context, List<RejectNoteBean> noteList, String rejectLabel) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.noteList = noteList;
        this.rejectLabel = rejectLabel;

        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_reject, null);
        setContentView(layoutView);
        SkinHelper.applySkinToViews(layoutView);
        cancelLayout = (LinearLayout)layoutView.findViewById(R.id.reject_dialog_cancel_layout);
        sureLayout = (LinearLayout)layoutView.findViewById(R.id.reject_dialog_sure_layout);
        contentEdit = (EditText)layoutView.findViewById(R.id.reject_dialog_content_edit);
        noteGrid = (GridView)layoutView.findViewById(R.id.reject_dialog_note_lv);
        titleView = (TextView)layoutView.findViewById(R.id.reject_title_tv);

        cancelLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
        titleView.setText(rejectLabel);
        contentEdit.setHint("请输入"+rejectLabel+"事由在100字以内");
        if (noteList != null && noteList.size() > 0) {
            noteAdapter = new RejectNoteAdapter(context, noteList);
            noteGrid.setAdapter(noteAdapter);
            noteGrid.setOnItemClickListener(this);
            // The first entry is selected up front, so confirming without tapping the grid still
            // reports a node id.
            noteAdapter.setSelectedNodeId(noteList.get(0).getNodeId());
            // noteType is read here, so setNoteType must be called before the dialog is first
            // shown for the first entry's user id to be recorded.
            if (noteType != null && "3".equals(noteType)) {
                selectedUserId = noteList.get(0).getUserId();
            }
        } else {
            noteGrid.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reject_dialog_cancel_layout:
                dismiss();
                break;

            case R.id.reject_dialog_sure_layout:
                String content = contentEdit.getText().toString();

                // Only an exactly empty string is refused; text made only of spaces passes. The
                // dialog stays open after the toast.
                if ("".equals(content)) {
                    ToastUtils.showToast("请输入"+rejectLabel+"意见");
                    break;
                }
                if (rejectListener != null) {
                    rejectListener.onReject(getSelectedNodeId(),selectedUserId,content);
                }
                // Dismissal follows the callback, and also happens when no listener is set.
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes noteList directly, because the adapter was built from this same list.
        RejectNoteBean bean = noteList.get(i);
        if (noteType != null && "3".equals(noteType)) {
            selectedUserId = bean.getUserId();
        }
        // Only the adapter holds the current selection; getSelectedNodeId reads it back from there
        // on confirm.
        noteAdapter.setSelectedNodeId(bean.getNodeId());
    }

    /**
     * 设置通知类型，为"3"时记录所选节点的用户id
     * @param noteType 通知类型
     */
    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public void setRejectListener(OnRejectListener listener) {
        this.rejectListener = listener;
    }

    /**
     * 获取选中的节点id
     */
    private String getSelectedNodeId() {

        // Returns an empty string, not null, when no grid was set up, for example when noteList
        // was null or empty.
        return noteList != null && noteAdapter != null ? noteAdapter.getSelectedNodeId() : "";
    }

    public interface OnRejectListener {
        void onReject(String nodeId,String userId, String content);
    }
}
