/*
 * Edits a free-flow approver list shown as a grid and keeps two lists. approveBeans drives the
 * grid and may end with an "add" placeholder. approveList holds the approvers sent back, including
 * server entries marked deleted. initData copies the incoming approvers into approveList and
 * snapshots their ids before any placeholder is added. Either allowAdd or allowDelete adds the
 * placeholder, which opens a single-select person picker. Removal is unrestricted under allowAdd;
 * under allowDelete alone it obeys the approval and must-approve rules. getCustomListJsonStr,
 * getUpdateListJsonStr and validateApprovers read the state back.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.adapter.FreeApproveAdapter;
import com.sylarel.enplus.ui.bill.bean.FreeApproveBean;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自由流
 */

public class FreeApproveView extends LinearLayout implements AdapterView.OnItemClickListener {
    private NoScrollGridView approveGrid;
    private TextView approveTxt;
    private LinearLayout mainLayout;
    private View lineView;
    private FreeApproveAdapter adapter;
    private BaseActivity activity;
    private TextView deleteTxt;
    private List<FreeApproveBean> approveBeans;
    private List<FreeApproveBean> approveList = new ArrayList<>(); //请求返回审批人列表
    /**
     * Set to true only when initData appends the placeholder; passed on to the adapter.
     */
    private boolean addShown=false;
    private boolean allowDelete;
    private boolean allowAdd;
    public final static String DEFAULT_OP_CODE = "000";
    private String initialJson;
    /**
     * mList is kept as approveBeans without copying, so the caller's list receives the
     * placeholder.
     */
    public FreeApproveView(BaseActivity context, List<FreeApproveBean> mList,boolean allowDelete,boolean allowAdd) {
        super(context);
        this.activity = context;
        this.approveBeans = mList;
        this.allowAdd = allowAdd;
        this.allowDelete = allowDelete;

        initViews();
        initData();
    }

    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_bill_free_approve, this);
        approveGrid = (NoScrollGridView) view.findViewById(R.id.gridview);
        deleteTxt = (TextView) view.findViewById(R.id.tv_can_delete);
        mainLayout = (LinearLayout) view.findViewById(R.id.free_approve_main_layout);
        approveTxt = (TextView) view.findViewById(R.id.free_approve_tv);
        lineView = view.findViewById(R.id.free_approve_line);
        SkinHelper.applySkinToViews(view);
        approveGrid.setOnItemClickListener(this);
    }

    public void refreshSkin() {
        // Switches to a transparent background and another text colour tag, hides the divider and
        // turns on the adapter highlight.
        mainLayout.setTag("skin:transparent:bg");
        approveTxt.setTag("skin:Z24:textColor");
        SkinHelper.applySkinToViews(mainLayout, approveTxt);
        lineView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setHighlighted(true);
        }
    }

    private void initData() {
        // approveList is filled before the placeholder is appended, so it holds only real
        // approvers and the snapshot covers only them.
        approveList.addAll(approveBeans);
        initialJson = getUpdateListJsonStr();
      if(allowAdd || allowDelete){
          addShown=true;
          FreeApproveBean bean = new FreeApproveBean("add");
          approveBeans.add(bean);
      }else{
          deleteTxt.setVisibility(GONE);
      }
        adapter = new FreeApproveAdapter(activity, approveBeans,addShown);
        approveGrid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tag = approveBeans.get(position).getType();
        FreeApproveBean bean =  approveBeans.get(position);
        if (tag.equals("add")) {
            // The picker is single select and receives getDataidMap, which is keyed by the user
            // ids already in the grid.
            SelectPersonOptions options = new SelectPersonOptions.Builder().setSelectType(SelectPersonType.BILL_APPROVE)
                    .setTitle("选择审批人").isSingleSelect(true).isShowBottomSelectLayout(false).setParams(getDataidMap()).build();
            SelectPersonUI.start(activity, options, 10011);
        } else {
            // With allowAdd, the tile is removed from both lists at the same position. This
            // requires approveList and approveBeans to share the same order up to the placeholder.
            if(allowAdd){
                approveBeans.remove(position);
                approveList.remove(position);
                adapter.notifyDataSetChanged();
            }else if(allowDelete){ //除支持添加之外的默认支持删除
                // The checks run in order: already approved, then must-approve. Only a tile
                // passing both is removed. Server entries (isLocalData 0) stay in approveList with
                // opFlag "001", while locally added ones are dropped.
                int location = approveList.indexOf(bean);
                if(bean.isApproval()){
                    ToastUtils.showToast("已审批环节，不允许删除");
                }else if(!bean.isCanDelete()){
                    ToastUtils.showToast("该审批人员设定必须审批，不能删除");
                }else{
                    if(bean.getIsLocalData() == 0){
                        approveList.get(location).setOpFlag("001"); //删除
                    }else{
                        approveList.remove(location);
                    }
                    approveBeans.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void addPersons(List<PersonBean> persons) {
        // Each person becomes a bean inserted just before the last grid element, which is the
        // placeholder when one exists, and is appended to approveList. A null or empty list does
        // nothing.
        if(persons!= null && persons.size() > 0) {
            for (PersonBean person : persons) {
                FreeApproveBean bean = new FreeApproveBean();
                bean.setData(person);
                approveBeans.add(approveBeans.size() - 1, bean);
                approveList.add(bean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public BillCheckInfo validateApprovers() {
        // Passes when adding is not allowed, or when the grid holds anything besides the lone
        // placeholder. With allowAdd and a grid of just [add], it returns the error info.
        if(allowAdd == false || (approveBeans != null && approveBeans.size() > 0 && !hasOnlyAddItem()) ){
            return new BillCheckInfo();
        }else{
           return new BillCheckInfo("至少选择一个审批人");
        }
    }

    //只有添加人员
    private boolean hasOnlyAddItem(){
        return approveBeans != null && approveBeans.size() == 1 && "add".equals(approveBeans.get(0).getType());
    }

    public String getCustomListJsonStr(){
        // Builds one map per approveList entry, including entries flagged "001". executor and
        // nodeName repeat userId and userName.
        List<Map<String,Object>> temp = new ArrayList<>();
        for(FreeApproveBean bean : approveList){
            Map<String,Object> map = new HashMap<>();
            map.put("nodeId",bean.getNodeId());
            map.put("userId",bean.getUserId());
            map.put("userName",bean.getUserName());
            map.put("opFlag",bean.getOpFlag());
            map.put("executor",bean.getUserId());
            map.put("nodeName",bean.getUserName());
            map.put("notAllowDelete",bean.getNotAllowDelete()); //必须审批 不能删除审批人员
            map.put("isApproval",bean.getIsApproval());
            temp.add(map);
        }
      return JsonUtils.toUrlEncodedJson(temp);
    }

    /**
     * 编辑状态下 更新接口 生成json字符串
     */
    public String getUpdateListJsonStr(){
        // Lists approveList ids in order; an empty list gives "". Entries flagged "001" are still
        // in approveList, so their ids still appear here.
        String jsonStr = "";
        if(approveList != null && approveList.size()>0){
            List<String> ids = new ArrayList<>();
            for(int i = 0; i <approveList.size(); i++){
                ids.add(approveList.get(i).getUserId());
            }
            jsonStr = JsonUtils.toUrlEncodedJson(ids);
        }
        return jsonStr;
    }

    //编辑状态下 是否需要更新审批人
    public boolean isApproveChanged(){
        // True when the current id JSON differs from the snapshot taken in initData.
        if(initialJson!= null && approveList!= null){
            String newUpdateStr = getUpdateListJsonStr();
           if(!initialJson.equals(newUpdateStr)) {
               return true;
           }
        }
        return false;
    }

    private Map<String, String> getDataidMap() {
        // Keys are the user ids of every grid element, including the placeholder; all values are
        // empty.
        Map<String, String> map = new HashMap<>();
        if(approveBeans!= null && approveBeans.size()>0){
            for(FreeApproveBean bean : approveBeans){
                map.put(bean.getUserId(),"");
            }
        }
        return map;
    }

}
