/*
 * Shows a grid of chosen notice recipients followed by a trailing add entry, and reports the
 * choice as ids or JSON. The constructor inflates the layout, then initData appends the add entry
 * and takes the starting JSON before the adapter is attached. Tapping the add entry opens the
 * person picker with the current ids filtered out, and tapping any other entry removes it.
 * addNotices inserts new people before the add entry, and isChanged compares the current id JSON
 * with the starting one.
 */
package com.sylarel.enplus.ui.model.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.bill.adapter.BillNoticeAdapter;
import com.sylarel.enplus.ui.bill.bean.BillNoticeBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeSelectView extends LinearLayout implements AdapterView.OnItemClickListener{

    private BaseActivity activity;

    private NoScrollGridView gridView;
    private BillNoticeAdapter adapter;
    private List<BillNoticeBean> notices;//集合包括了添加按钮
    /**
     * The baseline id JSON taken in initData. isChanged compares against it as a string, so
     * reordering the same people also counts as a change.
     */
    private String initialJson;

    private View lineView;//分隔线控件


    public NoticeSelectView(BaseActivity activity, List<BillNoticeBean> notices) {
        super(activity);
        this.activity = activity;
        this.notices = notices;
        initView();
        initData();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_model_notice, this);
        gridView = (NoScrollGridView) view.findViewById(R.id.gridview);
        lineView = view.findViewById(R.id.view_line);
        gridView.setOnItemClickListener(this);
        SkinHelper.applySkinToViews(view);
    }

    private void initData() {
        // A null list is replaced. Otherwise the caller's own list gets the add entry appended and
        // is changed by later adds and removals.
        if (notices == null) {
            notices = new ArrayList<>();
        }
        notices.add(new BillNoticeBean("add"));
        // Taken after the "add" entry is appended, so the baseline is built from the same list
        // shape that isChanged later compares against.
        initialJson = getUpdateListJsonStr();
        adapter = new BillNoticeAdapter(activity, notices);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only entries whose type is "add" open the picker. The current ids go in as the filter
        // string, and 10013 is passed to SelectPersonUI.start as the request code.
        if (notices.get(position).getType().equals("add")) {
            //最后一个为添加通知人
            String filterStr = getSelectedIds();
            SelectPersonOptions options = new SelectPersonOptions.Builder()
                    .setSelectType(SelectPersonType.BILL_NOTICES)
                    .setTitle("选择通知人")
                    .setFilterSelect(filterStr)
                    .build();
            SelectPersonUI.start(activity,options,10013);
        } else {//删除该通知人
            // Removing an entry shifts the later ones left, so the add entry stays last, which
            // getSelectedIds and addNotices rely on.
            notices.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    //将选择的通知人更新到ui
    public void addNotices(List<BillNoticeBean> listSelectPerson) {
        // Inserting at size - 1 keeps the add entry last: [A, add] plus new [B, C] becomes [A, B,
        // C, add].
        notices.addAll(notices.size() - 1,listSelectPerson);
        adapter.notifyDataSetChanged();
    }

    /* 获取当前通知人的用户id，逗号分隔 */
    public String getSelectedIds() {
        String selectedIds = "";
        if (notices != null && notices.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // The loop stops one short of the end to skip the add entry, and every id except the
            // one at size - 2 is followed by a comma. [A, B, add] gives "A,B", and a list holding
            // only the add entry gives "".
            for (int i = 0 ; i < notices.size() - 1; i ++) {
                sb.append(notices.get(i).getId());
                if (i != notices.size() - 2 ) {
                    sb.append(",");
                }
            }
            selectedIds = sb.toString();
        }

        return selectedIds;
    }

    public String getUploadData() {
        String selectedIds = getSelectedIds();
        String retValue = null;
        // With no one chosen this returns null instead of a JSON body. Otherwise the ids string
        // goes under the noticeUserIds key.
        if(selectedIds == null || "".equals(selectedIds)){
            retValue = null;
        } else {
            Map<String,Object> data = new HashMap<String, Object>();
            data.put("noticeUserIds",getSelectedIds());
            retValue = JsonUtils.toUrlEncodedJson(data);
        }
        return retValue;
    }

    public boolean isChanged() {
        boolean isChanged = false;
        //比较开始和现在的 object jsonArray
        if (initialJson != null && notices != null) {
            String nowJson = getUpdateListJsonStr();
            // This is a plain string comparison, so removing someone and adding them back at the
            // end changes the order and reads as changed.
            if(!initialJson.equals(nowJson)) {
                isChanged = true;
            }
        }
        return isChanged;
    }


    /* 获取更改的 整合版 */
    public String getUpdateListJsonStr() {
        String json = "";
        List<String> noticeCcIds = null;
        if (notices != null && notices.size() > 0) {
            noticeCcIds = new ArrayList<>();
            BillNoticeBean bill;
            for(int i = 0 ; i < notices.size() ;i ++) {
                bill = notices.get(i);
                // Only entries whose type is not "add" are collected, and a null or empty list
                // yields "".
                if (!"add".equals(bill.getType())) {
                    noticeCcIds.add(bill.getId());
                }
            }
            json = JsonUtils.toUrlEncodedJson(noticeCcIds);
        }
        return json;
    }

    public void hideLine() {
        // findViewById returns null when the inflated layout has no view_line, and in that case
        // this does nothing.
        if (lineView != null) {
            lineView.setVisibility(View.GONE);
        }
    }

}
