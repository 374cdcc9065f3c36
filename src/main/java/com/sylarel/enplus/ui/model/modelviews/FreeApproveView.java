/*
 * Shows a grid of approvers for a free-approval flow and lets the user add or remove them when
 * editable. Two lists hold the state: beans is what the grid shows, plus a trailing "add"
 * placeholder when editable, and originalBeans records the approvers with deletion flags and local
 * additions. Tapping the placeholder opens the single-select person picker under
 * ModelActivity.REQUEST_FREE_APPROVE, and addPersons appends people to both lists. checkApprovers,
 * getCustomListJsonStr, getUpdateListJsonStr and hasChanged read this state for validation and
 * submission.
 */
package com.sylarel.enplus.ui.model.modelviews;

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
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.NoScrollGridView;
import com.sylarel.enplus.ui.model.activity.ModelActivity;
import com.sylarel.enplus.ui.model.bean.CheckInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自由审批的视图布局
 */

public class FreeApproveView extends LinearLayout implements AdapterView.OnItemClickListener {
    public static final String DEFAULT_CODE = "000";

    private LinearLayout mainLayout;
    private TextView titleText;
    private NoScrollGridView approverGrid;
    private FreeApproveAdapter adapter;
    private TextView deleteHintText;
    private View lineView;
    private BaseActivity activity;

    /**
     * The caller's list itself, not a copy; loadData appends the placeholder to it and item clicks
     * remove from it.
     */
    private List<FreeApproveBean> beans;
    private List<FreeApproveBean> originalBeans = new ArrayList<>();     //备份原始数据(定制流程也通过这个集合来保存)
    private boolean editable;
    /**
     * True only when the trailing add placeholder was appended; the adapter is told about it.
     */
    private boolean hasAddItem = false;
    /**
     * JSON of the user IDs at construction, the baseline that hasChanged compares against.
     */
    private String initialUserIds;

    public FreeApproveView(BaseActivity activity, List<FreeApproveBean> beans, boolean editable) {
        super(activity);
        this.activity = activity;
        this.beans = beans;
        this.editable = editable;
        initViews();
        loadData();
    }

    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_model_free_approve, this);
        approverGrid = (NoScrollGridView)view.findViewById(R.id.gridview);
        deleteHintText = (TextView)view.findViewById(R.id.tv_can_delete);
        mainLayout = (LinearLayout)view.findViewById(R.id.free_approve_main_layout);
        titleText = (TextView) view.findViewById(R.id.free_approve_tv);
        lineView = view.findViewById(R.id.free_approve_line);

        approverGrid.setOnItemClickListener(this);
        SkinHelper.applySkinToViews(view);
    }

    private void loadData() {
        // The snapshot is taken before the placeholder is added, so originalBeans and
        // initialUserIds never include it.
        originalBeans.addAll(beans);
        initialUserIds = getUpdateListJsonStr();

        if (editable) {
            hasAddItem = true;
            FreeApproveBean addBean = new FreeApproveBean("add");
            beans.add(addBean);
        } else {
            deleteHintText.setVisibility(GONE);
        }

        adapter = new FreeApproveAdapter(activity, beans, hasAddItem);
        approverGrid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes beans directly, so the grid and beans must stay in the same order.
        final FreeApproveBean bean = beans.get(position);

        if (bean.getType().equals("add")) {   //添加成员
            SelectPersonOptions options = new SelectPersonOptions.Builder()
                    .setSelectType(SelectPersonType.BILL_APPROVE)
                    .setTitle("选择审批人")
                    .isSingleSelect(true)
                    .isShowBottomSelectLayout(false)
                    .setParams(getDataidMap())
                    .build();
            SelectPersonUI.start(activity, options, ModelActivity.REQUEST_FREE_APPROVE);
        } else {    //删除成员
            if (editable) {
                // Finds the clicked bean in originalBeans; both lists hold the same bean objects,
                // since loadData and addPersons add the same instances to each.
                int index = originalBeans.indexOf(bean);

                if (bean.isApproval()) {    //已审批环节不能删除

                    ToastUtils.showToast("已审批环节，不允许删除");
                } else {
                    if (bean.isCanDelete()) { //是否能删除

                        if (bean.getIsLocalData() == 0) {   //原来流程中存在的成员,做删除标记
                            originalBeans.get(index).setOpFlag("001");
                        } else {    //本地添加的从集合中删除
                            originalBeans.remove(index);
                        }

                        // The grid list drops the bean in both cases; only originalBeans keeps a
                        // flagged original member, so it is still sent in the custom-flow JSON.
                        beans.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast("该审批人员设定必须审批，不能删除");
                    }
                }
            }
        }
    }

    public void addPersons(List<PersonBean> personBeans) { //添加成员
        if (personBeans != null && personBeans.size() > 0) {
            for (PersonBean personBean : personBeans) {
                FreeApproveBean bean = new FreeApproveBean();
                bean.setData(personBean);
                // Inserts before the last element, which relies on the add placeholder being last:
                // with [A, B, add], adding C gives [A, B, C, add].
                beans.add(beans.size() - 1, bean);
                // Also recorded in originalBeans as a local addition, so both JSON builders
                // include it.
                originalBeans.add(bean);
            }

            adapter.notifyDataSetChanged();
        }
    }

    public CheckInfo checkApprovers() { //校验审批人
        CheckInfo checkInfo = new CheckInfo();

        if (editable) {
            // Only editable views are checked; a list holding just the placeholder counts as
            // having no approver.
            if (beans == null || beans.size() <= 0 || hasOnlyAddItem()) {
                checkInfo = new CheckInfo("至少选择一个审批人");
            }
        }

        return checkInfo;
    }

    private boolean hasOnlyAddItem() {
        return beans != null && beans.size() == 1 && "add".equals(beans.get(0).getType());
    }

    public String getCustomListJsonStr() {   //返回定制流程的字符串
        List<Map<String, Object>> customs = new ArrayList<>();

        // Built from originalBeans, so members flagged "001" are still sent while the placeholder
        // never is; executor and nodeName repeat userId and userName.
        for (FreeApproveBean bean : originalBeans) {
            Map<String, Object> map = new HashMap<>();
            map.put("nodeId", bean.getNodeId());
            map.put("userId", bean.getUserId());
            map.put("userName", bean.getUserName());
            map.put("opFlag", bean.getOpFlag());
            map.put("executor", bean.getUserId());
            map.put("nodeName", bean.getUserName());
            map.put("notAllowDelete", bean.getNotAllowDelete());
            map.put("isApproval", bean.getIsApproval());
            customs.add(map);
        }

        return JsonUtils.toUrlEncodedJson(customs);
    }

    public String getUpdateListJsonStr() {   //返回修改审批人接口的字符串
        String updateJsonStr = "";
        List<String> ids = new ArrayList<>();

        // Gives an empty string when there are no approvers, otherwise the URL-encoded JSON array
        // of user IDs in list order.
        if (originalBeans != null && originalBeans.size() > 0) {
            for (int i = 0; i < originalBeans.size(); i++) {
               ids.add(originalBeans.get(i).getUserId());
            }

            updateJsonStr = JsonUtils.toUrlEncodedJson(ids);
        }

        return updateJsonStr;
    }

    public boolean hasChanged() {   //用来判断修改审批人接口 判断是否有变化
        boolean hasChanged = false;

        if (initialUserIds != null && originalBeans != null) {
            String curIds = getUpdateListJsonStr();
            // Compares the serialized ID lists as strings, so a reordering or an entry added to or
            // removed from originalBeans counts as a change.
            if (!initialUserIds.equals(curIds)) {
                hasChanged = true;
            }
        }

        return hasChanged;
    }

    private Map<String, String> getDataidMap() {
        Map<String, String> map = new HashMap<>();

        if (beans != null && beans.size() > 0) {
            for (FreeApproveBean bean: beans) {
                // Every displayed bean's user ID becomes a key with an empty value, the
                // placeholder's included; the map is handed to the picker as its params.
                map.put(bean.getUserId(), "");
            }
        }

        return map;
    }

    public void hideLine() {
        if (lineView != null) {
            lineView.setVisibility(GONE);
        }
    }

}
