/*
 * Shows a bill's notified people as a grid whose last tile is the "add" placeholder appended in
 * initData. Tapping the placeholder opens the person picker with the ids already chosen filtered
 * out; tapping any other tile removes that person. addNotices inserts newly chosen people before
 * the placeholder. getSelectedIds, getUploadData, getUpdateListJsonStr and isNoticeChanged read
 * the list back, excluding the placeholder.
 */
package com.sylarel.enplus.ui.bill.holder;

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

/**
 * 单据通知人
 */

public class BillNoticeView extends LinearLayout implements AdapterView.OnItemClickListener {

    private NoScrollGridView noticeGrid;
    private BillNoticeAdapter adapter;
    private BaseActivity activity;
    private List<BillNoticeBean> noticeBeans;
    private String initialJson;
    /**
     * mList is kept itself, not copied, so the caller's list receives the placeholder. A null list
     * is replaced by a new one in initData.
     */
    public BillNoticeView(BaseActivity context, List<BillNoticeBean> mList) {
        super(context);
        this.activity = context;
        this.noticeBeans = mList;
        initViews();
        initData();
    }

    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_bill_notice,this);
        noticeGrid = (NoScrollGridView) view.findViewById(R.id.gridview);
        SkinHelper.applySkinToViews(view);
        noticeGrid.setOnItemClickListener(this);
        SkinHelper.applySkinToViews(view);
    }

    private void initData() {
        if(noticeBeans == null){
            noticeBeans = new ArrayList<>();
        }
        BillNoticeBean bean = new BillNoticeBean("add");
        noticeBeans.add(bean);
        // The snapshot is taken after the placeholder is added, so an empty list gives the same
        // string that isNoticeChanged compares against later.
        initialJson = getUpdateListJsonStr();
        adapter = new BillNoticeAdapter(activity,noticeBeans);
        noticeGrid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tag = noticeBeans.get(position).getType();
        if(tag.equals("add")){
            String selectedIds = getSelectedIds();
            SelectPersonOptions options = new SelectPersonOptions.Builder().setSelectType(SelectPersonType.BILL_NOTICES)
                    .setTitle("选择通知人")
                    .setFilterSelect(selectedIds)
                    .build();
            // Request code 10013 identifies this picker launch.
            SelectPersonUI.start(activity,options,10013);
        }else{
            // Any tile other than the placeholder is removed at once, with no confirmation.
            noticeBeans.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    public void addNotices(List<BillNoticeBean> list){
        // Inserting at size()-1 keeps the placeholder last. With two people and the placeholder,
        // new people start at index 2.
        noticeBeans.addAll(noticeBeans.size()-1,list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取通知人id 以逗号分割
     */
    public String getSelectedIds(){
        // Skips the last element, the placeholder, and puts commas between the rest. With [A, B,
        // add] the loop runs for i 0 and 1 and yields "A,B"; with only the placeholder the result
        // is "".
        StringBuilder builder = new StringBuilder();
        String idStr = "";
        if(noticeBeans != null && noticeBeans.size()>0){
            for(int i =0; i< noticeBeans.size()-1; i++){
                BillNoticeBean bean = noticeBeans.get(i);
                builder.append(bean.getId());
                if(i != noticeBeans.size() -2){
                    builder.append(",");
                }
            }
            idStr = builder.toString();
        }
        return idStr;
    }

    public String getUploadData() {
        String idStr = getSelectedIds();
        // Returns null rather than an empty payload when nobody is selected.
        if(idStr!= null && !"".equals(idStr)){
            Map<String, String> params = new HashMap<>();
            params.put("noticeUserIds", idStr);
          return JsonUtils.toUrlEncodedJson(params);
        }
        return null;
    }

    /**
     * 编辑状态是否已修改
     */
    public boolean isNoticeChanged(){
        // Compares the ordered id list with the snapshot taken in initData. Removing a person and
        // adding them back counts as a change whenever their position differs.
        if(initialJson != null && noticeBeans != null){
            String newJson = getUpdateListJsonStr();
            if(!initialJson.equals(newJson)){ //不相同 已经修改
                return true;
            }
        }
        return false;
    }

    public String getUpdateListJsonStr(){
        String json = "";
        // Collects the ids of every non-placeholder tile in list order. Unlike getSelectedIds, it
        // filters by type instead of by position.
        if(noticeBeans != null && noticeBeans.size()>0){
            List<String> ids = new ArrayList<>();
            for(int i =0; i<noticeBeans.size(); i++){
                BillNoticeBean bean = noticeBeans.get(i);
                if(!"add".equals(bean.getType())){
                    ids.add(bean.getId());
                }
            }
            json = JsonUtils.toUrlEncodedJson(ids);
        }
        return json;
    }

}
