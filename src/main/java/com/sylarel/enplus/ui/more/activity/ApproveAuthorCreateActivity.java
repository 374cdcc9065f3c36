/*
 * Builds the create-or-edit screen for an approval delegation: a business type, the content items
 * for some types, one or more agents, and a start and end date. When it is started with a map,
 * fillFromIntent pre-fills every field from that record and keeps its id so the save updates it.
 * Each picker writes to shared fields: businessType, contentIds/contentNames, proxyId/proxyName
 * and the date text views. The confirm action in the title bar checks those fields in a fixed
 * order, posts them to saveApproveAuthor and, on success, makes an open ApproveAuthorActivity
 * reload its list.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.business_modeling.bean.BModelIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.model.activity.datasource.ModelPersonDsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproveAuthorCreateActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.approve_author_set_create_date_txt)
    TextView createDateTxt;      /*创建时间*/
    @BindView(R.id.approve_author_set_task_txt)
    TextView taskTxt;        /*授权业务*/
    @BindView(R.id.approve_author_set_agent_txt)
    TextView agentTxt;           /*代理人*/
    @BindView(R.id.approve_author_set_valid_date_txt)
    TextView validDateTxt;  /*生效日期*/
    @BindView(R.id.approve_author_set_invalid_date_txt)
    TextView invalidDateTxt;  /*失效日期*/
    @BindView(R.id.approve_author_set_task_layout)
    LinearLayout taskLayout;   /*授权业务选择布局*/
    @BindView(R.id.approve_author_set_content_layout)
    LinearLayout contentLayout;     /*授权内容选择布局*/
    @BindView(R.id.approve_author_set_agent_layout)
    LinearLayout agentLayout;   /*代理人选择布局*/
    @BindView(R.id.approve_author_set_valid_date_layout)
    LinearLayout validDateLayout;   /*生效日期选择布局*/
    @BindView(R.id.approve_author_set_invalid_date_layout)
    LinearLayout invalidDateLayout;   /*失效日期选择布局*/
    @BindView(R.id.approve_author_set_content_txt)
    TextView contentTxt;              /*授权内容*/

    /**
     * Uses 365-day years, so leap days are ignored: 86,400,000 ms per day × 365 × 100 =
     * 3,153,600,000,000 ms. Starting the product with 1000L keeps it in long arithmetic, because
     * that result would overflow an int.
     */
    private static final long HUNDRED_YEARS_MILLIS = 1000L * 60 * 60 * 24 * 365 * 100;
    /**
     * Same 365-day year as above: 31,536,000,000 ms × 20 = 630,720,000,000 ms, used as the upper
     * bound for both date pickers.
     */
    private static final long TWENTY_YEARS_MILLIS = 1000L * 60 * 60 * 24 * 365 * 20;
    /**
     * Shows the success prompt after a save.
     */
    protected PromptDialog promptDialog;
    /**
     * Holds the business-type selector from showTypeSelector. A local variable with the same name
     * in showContentDialog shadows it there.
     */
    private SelectWithTitleDialog typeDialog;
    /**
     * Index into typeList of the type highlighted in the content dialog's left list. It is reset
     * to 0 each time the dialog opens.
     */
    private int selectedIndex = 0;
    /**
     * Starts as "1" in create mode or as the record's value in edit mode. showTypeSelector changes
     * it, and loadContentList maps it to the content-list query type.
     */
    private String businessType;     /*审批任务类型 0=单据 1=所有 2=业务建模 3=即时用车*/
    /**
     * Either the proxyId of the first proxyList entry in edit mode, or the comma-joined ids from
     * the person picker. An empty value blocks the save.
     */
    private String proxyId;
    private String proxyName;
    /**
     * Filled by fillFromIntent or collectContentIds. showTypeSelector sets it to null when the
     * chosen type changes.
     */
    private String contentIds;       /*单据或者业务建模id,多个用逗号隔开*/
    private String contentNames;      /*授权内容名称*/
    /**
     * Replaced by each getApproveContentList result. Each element is a type whose getNodes() holds
     * the selectable content items.
     */
    private List<CommonDsBean> typeList;  /*审批类型选择数据*/
    /**
     * Alias of the node list for the type shown on the right. It is shared by both dialog
     * listeners, countSelected and the node adapter, so it must change together with
     * selectedIndex.
     */
    private List<CommonDsBean> nodes;    /*节点选项数据*/
    private ApproveAuthorCreateActivity.TitleAdapter titleAdapter;
    private NodeAdapter nodeAdapter;
    /**
     * Raw rows returned by the person picker. Each map's "id" and "name" are joined into proxyId
     * and proxyName.
     */
    private List<Map<String, String>> selectedAgents;
    /**
     * Mirrors the select-all state of the current type. It is reloaded from that type's
     * isAllSelect() when the left list switches.
     */
    private boolean allSelected ;
    private Map<String, Object>  approveData; /*页面传来的数据*/
    /**
     * Set to "start" or "end" by onClickView just before showDatePicker. Any value other than
     * "start" is treated as the end date.
     */
    private String dateTarget               /*选择生效日期目标,可能是开始日期或者结束日期*/;
    /**
     * Null in create mode and sent to saveApproveAuthor that way. In edit mode it holds the
     * record's "id".
     */
    private String authorId;  /*业务授权id（修改时有）*/

    public static void start(Context context){
        Intent intent=new Intent(context, ApproveAuthorCreateActivity.class);
        context.startActivity(intent);
    }

    /**
     * The map is cast to Serializable for the extra, so it must be a serializable implementation
     * such as HashMap, or the cast throws ClassCastException.
     */
    public static void start(Context context, Map<String, Object> data){
        Intent intent=new Intent(context, ApproveAuthorCreateActivity.class);
        intent.putExtra("data", (Serializable) data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_approve_author_create);
    }

    @Override
    public void initView() {
        promptDialog=new PromptDialog(this);
        titlebar.setTitle("审批授权");
        titlebar.setAction1("a00_01_yc_qd", this);

        // Shows the current time as the creation time. In edit mode fillFromIntent runs afterwards
        // and replaces it with the record's createTime.
        createDateTxt.setText(DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm"));

        fillFromIntent();
    }

    /****
     * 解析intent传过来的值
     */
    private void fillFromIntent(){
        // Without the extra, approveData stays null and the create-mode defaults below are used.
        if(getIntent().hasExtra("data")){
            approveData = (Map<String, Object>) getIntent().getSerializableExtra("data");
        }

        if(approveData != null && !approveData.isEmpty()){
            //数据回填
            authorId = StringUtils2.toStr(approveData.get("id"));    //id

            createDateTxt.setText(StringUtils2.toStr(approveData.get("createTime")));  //创建时间

            taskTxt.setText(StringUtils2.toStr(approveData.get("businessTypeName")));  //授权业务

            // Only the first proxyList entry is read back, so a record with several entries shows
            // just the first agent.
            Object plist = approveData.get("proxyList");
            if(plist != null){
                //代理人
                List<Map<String, String>> returnTypeList = (List<Map<String, String>>) plist;
                if(returnTypeList != null && returnTypeList.size()>0){
                    proxyName = returnTypeList.get(0).get("proxyName");   //代理人名字
                    proxyId = returnTypeList.get(0).get("proxyId");   //代理人id
                    agentTxt.setText( proxyName);
                }
            }

            //生效时间
            validDateTxt.setText(formatDate((String) approveData.get("startDate")));

            //失效时间
            invalidDateTxt.setText(formatDate((String) approveData.get("endDate")));

            businessType = StringUtils2.toStr(approveData.get("businessType"));   //业务类型
            // Content items apply only to types "0" and "2". For the other types the row is hidden
            // and skipped by the save check.
            if("0".equals(businessType) || "2".equals(businessType)){
                contentLayout.setVisibility(View.VISIBLE);
                List<Map<String, String>> contentList = (List<Map<String, String>>) approveData.get("formList");
                if(contentList != null && contentList.size()>0){
                    StringBuilder ids = new StringBuilder();
                    StringBuilder names = new StringBuilder();
                    for(Map<String, String> item : contentList){
                        // The separator is added before every item except the first, so forms (id
                        // 5, "A") and (id 9, "B") give ids "5,9" and names "A,B". The two strings
                        // stay aligned by position.
                        if(!"".equals(names.toString())){
                            ids.append(",");
                            names.append(",");
                        }
                        ids.append(item.get("formId"));
                        names.append(item.get("formName"));
                    }
                    contentIds = ids.toString();
                    contentNames = names.toString();
                    contentTxt.setText(contentNames);
                }
            }else{
                contentLayout.setVisibility(View.GONE);
            }




        }else{ //如果没有传回数据，则用当前时间作为默认的生效时间和失效时间
            // Create mode: both dates default to today and the type defaults to "所有业务" with code
            // "1", matching one of the labels in getTaskTypeNames.
            validDateTxt.setText(DateUtils.formatNow("yyyy-MM-dd"));
            invalidDateTxt.setText(DateUtils.formatNow("yyyy-MM-dd"));
            taskTxt.setText("所有业务");
            businessType = "1";
        }
    }

    /****
     * 格式化日期
     * @param dateStr
     * @return
     */
    private String formatDate(String dateStr){
        // A value longer than the 10 characters of yyyy-MM-dd has a time part, so it goes through
        // reformatDateAuto. Shorter values go through reformatDay. Null gives an empty string,
        // which leaves the field empty for validation.
        if(dateStr != null){
            if(dateStr.length() > 10){
                return DateUtils.reformatDateAuto(dateStr, "yyyy-MM-dd");
            }else{
                return DateUtils.reformatDay(dateStr, "yyyy-MM-dd");
            }
        }
        return "";
    }



    /*****
     * 拼装代理人的JSON
     * @return
     */
    private String buildProxyJson(){
        List<Map<String, String>> proxyList = new ArrayList<Map<String, String>>();
        // Always sends exactly one proxy entry. When several agents were picked, proxyUser and
        // proxyName carry the comma-joined lists from updateAgentIds and updateAgentNames.
        Map<String, String> proxy = new HashMap<String, String>();
        proxy.put("proxyUser", proxyId);
        proxy.put("proxyName", proxyName);
        proxy.put("proxyType", "1");
        proxy.put("mappingExpress", "");
        proxy.put("webExpress", "");
        proxyList.add(proxy);
        return JsonUtils.toUrlEncodedJson(proxyList);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Checks run in order and stop at the first missing value with a toast: type, content
            // (only if its row is visible), agent, start date, end date.
            case R.id.base_title_action_layout1:{
                if(TextUtils.isEmpty(taskTxt.getText())){
                    showToast("请选择授权业务");
                    return;
                }

                if(contentLayout.getVisibility() == View.VISIBLE){
                    if(TextUtils.isEmpty(contentTxt.getText())){
                        showToast("请选择授权内容");
                        return;
                    }
                }

                // The agent check reads proxyId rather than agentTxt, so a name shown without an
                // id still blocks the save.
                if(proxyId == null || "".equals(proxyId)){
                    showToast("请选择代理人");
                    return;
                }

                if(TextUtils.isEmpty(validDateTxt.getText())){
                    showToast("请选择生效日期");
                    return;
                }

                if(TextUtils.isEmpty(invalidDateTxt.getText())){
                    showToast("请选择失效日期");
                    return;
                }

                // The day-only texts are widened to whole days on submit: a start of D becomes "D
                // 00:00:00" and an end of D becomes "D 23:59:59", so the end day itself is
                // included.
                String startDate = validDateTxt.getText().toString();
                String endDate = invalidDateTxt.getText().toString();

                //提交
                ApiClient.getMessageApi().saveApproveAuthor(businessType, contentIds, startDate+" 00:00:00", endDate+" 23:59:59",
                        authorId, buildProxyJson())
                        .compose(new ResultTransformer<String>())
                        .subscribe(getSubscriber(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                promptDialog.successActivity();

                                //通知列表刷新
                                BaseActivity activity = ActivityStack.getInstance().findActivity(ApproveAuthorActivity.class);
                                if(activity != null){
                                    ApproveAuthorActivity approveAuthorActivity = (ApproveAuthorActivity) activity;
                                    approveAuthorActivity.clearList();
                                    approveAuthorActivity.loadData();
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg) {

                            }

                            @Override
                            public void onError(int code, Throwable e) {

                            }
                        }));
            }
                break;

            default:
                break;
        }
    }


    /****
     * 各个选择按钮的点击响应
     * @param view
     */
    @OnClick({R.id.approve_author_set_task_layout, R.id.approve_author_set_content_layout, R.id.approve_author_set_agent_layout,
            R.id.approve_author_set_valid_date_layout, R.id.approve_author_set_invalid_date_layout})
    public void onClickView(View view) {
        switch (view.getId()){
            case R.id.approve_author_set_task_layout: //授权业务
                showTypeSelector(getTaskTypeNames(), "授权业务", taskTxt);
                break;

            case R.id.approve_author_set_content_layout:  //授权内容
                loadContentList();
                break;

            case R.id.approve_author_set_agent_layout:     //代理人
                ModelPersonDsActivity.start(this, new SelectPersonOptions.Builder().build(), new BModelIntent(),
                        6003);
                break;

            case R.id.approve_author_set_valid_date_layout: //生效日期
                dateTarget = "start";
                showDatePicker();
                break;

            case R.id.approve_author_set_invalid_date_layout: //失效日期
                dateTarget = "end";
                showDatePicker();
                break;
        }
    }


    /****
     * 得到授权内容
     */
    private void loadContentList(){
        loadDialog.show();
        String type = null;
        // Maps the business type to the query type: "0" becomes "2" and "2" becomes "3". Any other
        // type leaves it null, but the content row that triggers this is hidden for those types.
        if("0".equals(businessType)){
            type = "2";   //单据对应2
        }else if("2".equals(businessType)){  //业务建模对应3
            type = "3";
        }
        ApiClient.getMessageApi().getApproveContentList(type, "2")
                .compose(new ResultTransformer<List<CommonDsBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<CommonDsBean>>() {
                    @Override
                    public void onSuccess(List<CommonDsBean> result) {
                        // Each load replaces typeList, so selection flags from an earlier opening
                        // of the dialog are not carried over. The dialog starts from the flags in
                        // the new result.
                        typeList = result;
                        showContentDialog();
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /***
     * 审批内容对话框
     */
    private void showContentDialog(){
        // Built fresh on every call. The left list shows the types in typeList, and the right list
        // shows the nodes of the selected type under a select-all header.
        final Dialog typeDialog = new Dialog(this, R.style.BaseDialog);
        View typeView = getLayoutInflater().inflate(R.layout.approve_author_create_content_layout, null);
        ListView titleListView = (ListView) typeView.findViewById(R.id.content_title_listview);
        final ListView contentListView = (ListView) typeView.findViewById(R.id.content_listview);
        TextView cancelTxt = (TextView) typeView.findViewById(R.id.flight_filter_dialog_cancel_txt);
        TextView sureTxt = (TextView) typeView.findViewById(R.id.flight_filter_dialog_sure_txt);

        SkinHelper.applySkinToViews(typeView);

        // Typically the first type starts selected and its nodes fill the right-hand list. This
        // leaves both lists empty when the result holds no type.
        titleAdapter = new ApproveAuthorCreateActivity.TitleAdapter();
        titleListView.setAdapter(titleAdapter);
        //默认选中第一个
        selectedIndex = 0;
        allSelected = false;
        if(!typeList.isEmpty()){
            typeList.get(0).setSelect(true);
        }
        nodes = typeList.isEmpty() ? null : typeList.get(0).getNodes();

        nodeAdapter = new NodeAdapter(nodes);
        contentListView.setAdapter(nodeAdapter);

        // This header row is the select-all control. Its badge shows how many nodes of the current
        // type are selected.
        final View convertView = getLayoutInflater().inflate(R.layout.approve_all_select_item, null);
        final LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.flight_filter_item_layout);
        final LinearLayout numLayout = (LinearLayout) convertView.findViewById(R.id.approve_all_select_num_layout);
        final TextView numTxt = (TextView) convertView.findViewById(R.id.approve_all_select_num_txt);
        final ImageView selectImg = (ImageView) convertView.findViewById(R.id.flight_filter_item_select_img);

        SkinHelper.applySkinToViews(convertView);

        // Because of this header, the right list's position 0 is select-all and node i sits at
        // position i+1.
        contentListView.addHeaderView(convertView);   //用来显示全选

        Window dialogWindow = typeDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        typeDialog.getWindow().setAttributes(layoutParams);
        // The dialog takes the full screen width and half the screen height, for example 960 px on
        // a 1920 px screen, and sits at the bottom.
        typeDialog.setContentView(typeView, new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(),
                (int)(ScreenUtil2.getScreenHeight()*0.5)));
        typeDialog.setCanceledOnTouchOutside(true);
        typeDialog.show();

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        });

        //收集名字和ids
        sureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both collectors walk every type, not just the visible one, so choices made under
                // other types are kept. Names must be collected in the same order as ids for
                // contentTxt to match contentIds.
                collectContentNames();
                collectContentIds();
                contentTxt.setText(contentNames);
                typeDialog.dismiss();
            }
        });

        //点击左侧title
        titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(titleAdapter != null){
                    //切换前先保存当前类型已选中的节点数量
                    CommonDsBean tmpData = typeList.get(selectedIndex);
                    tmpData.setNumber(countSelected());

                    for(CommonDsBean item : typeList){
                        item.setSelect(false);
                    }
                    typeList.get(position).setSelect(true);
                    titleAdapter.notifyDataSetChanged();

                    // Restores the badge from the count saved when that type was last left. A type
                    // that was never visited has a number of 0 unless the server set one.
                    int num = typeList.get(position).getNumber();
                    if(num > 0){
                        numLayout.setVisibility(View.VISIBLE);
                        numTxt.setText(num + "");
                    }else{
                        numLayout.setVisibility(View.GONE);
                    }

                    //全选
                    allSelected = typeList.get(position).isAllSelect();
                    if(allSelected){
                        selectImg.setImageResource(R.mipmap.a00_04_duox2);
                    }else{
                        selectImg.setImageResource(R.mipmap.a00_04_duox1);
                    }

                    // Updated last so that the save step above used the previous index.
                    selectedIndex = position;
                }

                if(nodeAdapter != null){
                    // Hides the select-all header when the new type has no nodes. The empty-list
                    // guard in the right list's click handler relies on this.
                    nodes = typeList.get(position).getNodes();

                    if(nodes == null || nodes.isEmpty()){
                        convertView.setVisibility(View.GONE);
                    }else{
                        convertView.setVisibility(View.VISIBLE);
                    }

                    nodeAdapter.setNodes(nodes);
                    nodeAdapter.notifyDataSetChanged();
                }
            }
        });


        //点击右侧listview
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(nodes == null || nodes.isEmpty()){
                    return;
                }

                // The header count decides whether positions are shifted by one.
                if(contentListView.getHeaderViewsCount()>0){
                    if(position == 0){  //全选
                        if(allSelected){
                            selectImg.setImageResource(R.mipmap.a00_04_duox1);
                            allSelected = false;
                        }else{
                            selectImg.setImageResource(R.mipmap.a00_04_duox2);
                            allSelected = true;
                        }
                        //全选
                        for(CommonDsBean item : nodes){
                            item.setSelect(allSelected);
                        }

                        //总选标志
                        typeList.get(selectedIndex).setAllSelect(allSelected);
                    }else{  //非全选
                        // The header takes position 0, so a tap at position 3 selects
                        // nodes.get(2).
                        nodes.get(position-1).setSelect();
                    }
                }else{
                    nodes.get(position).setSelect();
                }

                //刷新右侧列表
                nodeAdapter.setNodes(nodes);
                nodeAdapter.notifyDataSetChanged();

                // Recounts only the current type's nodes for the badge. Other types keep their
                // counts until the left list is switched.
                int num = countSelected();

                if(num > 0){
                    numLayout.setVisibility(View.VISIBLE);
                    numTxt.setText(num + "");
                }else{
                    numLayout.setVisibility(View.GONE);
                }
            }
        });

        View mview = typeView;
        mview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Clamps the content view to half the screen height: a 1200 px layout on a 1920 px
                // screen becomes 960 px. Shorter layouts keep their own height.
                int height = v.getHeight();
                int screenHeight = ScreenUtil2.getScreenHeight();
                if(height > screenHeight/2){
                    v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight/2));
                }else{
                    v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                }
            }
        });
    }


    /****
     * 收集选中的审批内容名称
     */
    private void collectContentNames(){
        // Joins the text of every selected node across all types with commas, for example "A,B".
        // No node selected gives "", which the save check then rejects.
        StringBuilder contentBuilder = new StringBuilder();
        boolean start = true;
        if(typeList != null && !typeList.isEmpty()){
            for(CommonDsBean item : typeList){
                List<CommonDsBean> nodes = item.getNodes();
                if(nodes != null && !nodes.isEmpty()){
                    for(CommonDsBean node : nodes){
                        if(node.isSelect()){
                            if(start){
                                contentBuilder.append(node.getText());
                                start = false;
                            }else{
                                contentBuilder.append(",").append(node.getText());
                            }
                        }
                    }
                }
            }
        }
        contentNames = contentBuilder.toString();
    }

    /***
     * 收集选中的审批内容id
     */
    private void collectContentIds(){
        // Builds the id list in the same traversal order as collectContentNames, so the i-th id
        // belongs to the i-th name.
        StringBuilder contentBuilder = new StringBuilder();
        boolean start = true;
        if(typeList != null && !typeList.isEmpty()){
            for(CommonDsBean item : typeList){
                List<CommonDsBean> nodes = item.getNodes();
                if(nodes != null && !nodes.isEmpty()){
                    for(CommonDsBean node : nodes){
                        if(node.isSelect()){
                            if(start){
                                contentBuilder.append(node.getId());
                                start = false;
                            }else{
                                contentBuilder.append(",").append(node.getId());
                            }
                        }
                    }
                }
            }
        }
        contentIds = contentBuilder.toString();
    }

    /****
     * 当前选中内容节点数量
     * @return
     */
    private int countSelected(){
        // Counts selected nodes in the list currently shown, not across all types. It returns 0
        // when that list is null or empty.
        int num = 0;
        if(nodes != null && !nodes.isEmpty()){
            for(CommonDsBean item : nodes){
                if(item.isSelect()){
                    num++;
                }
            }
        }

        return num;
    }


    /*****
     * 得到授权业务
     * @return
     */
    private String[] getTaskTypeNames(){
        // These labels are compared literally in showTypeSelector to pick the business type code,
        // and "所有业务" is also set in fillFromIntent. Changing a label here requires the same change
        // there.
        return new String[]{"所有业务", "单据", "业务建模", "即时用车"};
    }

    /*****
     * 选择类型
     * @param items
     * @param title
     * @param target  最终选择需要填入的文本框
     */
    private void showTypeSelector(String[] items, String title, TextView target){
        final String types[] = items;
        final TextView typeTarget = target;
        typeDialog = new SelectWithTitleDialog(this, title,types);
        typeDialog.setOnSelectedClickListener(new SelectWithTitleDialog.SelectItemClickListener() {
            @Override
            public void onSelectItemClickListener(int position) {
                String selectValue = types[position];
                // Runs before the new label is written, so it compares against the previous
                // choice. Picking a different type drops the chosen content. Picking the same type
                // again, or making a first choice, keeps it.
                if(!TextUtils.isEmpty(typeTarget.getText()) && !selectValue.equals(typeTarget.getText().toString())){
                    contentTxt.setText("");
                    contentIds = null;
                    contentNames = null;
                }

               // Label to code: "所有业务" is "1", "单据" is "0", "业务建模" is "2", "即时用车" is "3". The
               // content row is shown only for "0" and "2".
               if("所有业务".equals(selectValue)){
                   businessType = "1";
                   contentLayout.setVisibility(View.GONE);
               }else if("单据".equals(selectValue)){
                   businessType = "0";
                   contentLayout.setVisibility(View.VISIBLE);
               }else if("业务建模".equals(selectValue)){
                   businessType = "2";
                   contentLayout.setVisibility(View.VISIBLE);
               }else if("即时用车".equals(selectValue)){
                   businessType = "3";
                   contentLayout.setVisibility(View.GONE);
               }

                typeTarget.setText(types[position]);
            }
        });
        if(!typeDialog.isShowing()){
            typeDialog.show();
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6003 is the request code used when the person picker is started from onClickView. Only a
        // RESULT_OK reply carrying a "model_intent" changes the agent.
        if(requestCode == 6003){ //代理人
            if(resultCode == RESULT_OK){
                BModelIntent intent = (BModelIntent) data.getSerializableExtra("model_intent");
                if(intent != null){
                    selectedAgents = intent.getSelectValue();
                    // Ids are rebuilt before names, and the label is set from the rebuilt
                    // proxyName.
                    updateAgentIds();
                    updateAgentNames();
                    agentTxt.setText(proxyName);
                }
            }
        }
    }


    private void updateAgentNames(){
        if(selectedAgents != null && !selectedAgents.isEmpty()){
            StringBuilder namesBuilder = new StringBuilder();
            for(Map<String, String> sel : selectedAgents){
                namesBuilder.append(StringUtils2.toStr(sel.get("name"))).append(",");
            }

            // Each name is followed by a comma, so the last character is always a trailing comma.
            // For example "A,B," becomes "A,B". The list is non-empty here, so the builder length
            // is at least 1.
            String names = namesBuilder.substring(0, namesBuilder.length()-1);   //去掉最后的逗号
            proxyName = names;
        }
    }


    private void updateAgentIds(){
        // An empty or null selection leaves the previous proxyId and proxyName unchanged.
        if(selectedAgents != null && !selectedAgents.isEmpty()){
            StringBuilder idsBuilder = new StringBuilder();
            for(Map<String, String> sel : selectedAgents){
                idsBuilder.append(StringUtils2.toStr(sel.get("id"))).append(",");
            }

            String ids = idsBuilder.substring(0, idsBuilder.length()-1);   //去掉最后的逗号
            proxyId = ids;
        }
    }

    /*****
     * 选择日期
     */
    public void showDatePicker(){
        long  rangeMinis, rangeMaxis, selMinis;
        // A start date may range from today up to the current end date, or now + 20 years when no
        // end date is set. An end date may range from the current start date, or now - 100 years
        // when none is set, up to now + 20 years. This keeps the start from passing the end.
        if("start".equals(dateTarget)){  /*选择开始日期*/

            // An empty field opens the wheel at the current moment. Otherwise it opens at the date
            // already chosen, parsed with the same yyyy-MM-dd format that DateSetListener writes.
            if("".equals(validDateTxt.getText().toString())){
                selMinis = System.currentTimeMillis();
            }else{
                selMinis = DateUtils.parseDate(validDateTxt.getText().toString(), "yyyy-MM-dd").getTime();
            }

            // Formatting now as a day and parsing it back gives midnight today, so today is still
            // selectable even late in the day.
            rangeMinis = DateUtils.parseDate(DateUtils.formatNow("yyyy-MM-dd"), "yyyy-MM-dd").getTime();
            if("".equals(invalidDateTxt.getText().toString())){
                rangeMaxis = System.currentTimeMillis() + TWENTY_YEARS_MILLIS;
            }else{
                rangeMaxis = DateUtils.parseDate(invalidDateTxt.getText().toString(), "yyyy-MM-dd").getTime();
            }

        }else{  /*选择结束日期*/
            if("".equals(invalidDateTxt.getText().toString())){
                selMinis = System.currentTimeMillis();
            }else{
                selMinis = DateUtils.parseDate(invalidDateTxt.getText().toString(), "yyyy-MM-dd").getTime();
            }

            if("".equals(validDateTxt.getText().toString())){
                rangeMinis = System.currentTimeMillis() - HUNDRED_YEARS_MILLIS;
            }else{
                rangeMinis = DateUtils.parseDate(validDateTxt.getText().toString(), "yyyy-MM-dd").getTime();
            }

            // The end date's upper bound is always now plus TWENTY_YEARS_MILLIS, whatever the
            // start date is.
            rangeMaxis = System.currentTimeMillis() + TWENTY_YEARS_MILLIS;
        }


        // setType is called again with YEAR_MONTH_DAY before build, and the tag "year_month_day"
        // is used when showing. isAdded guards against showing the same fragment instance twice.
        DateScrollerDialog.Builder build =new DateScrollerDialog.Builder()
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setMinMilliseconds(rangeMinis)
                .setMaxMilliseconds(rangeMaxis)
                .setCurMilliseconds(selMinis)
                .setCallback(new DateSetListener());
        build.setType(Type.YEAR_MONTH_DAY);
        DateScrollerDialog dateDialog = build.build();
        if(dateDialog!=null&&!dateDialog.isAdded()){
            dateDialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

     class DateSetListener implements OnDateSetListener{

        @Override
        public void onDateSet(DateScrollerDialog dialog, long millis) {
            // Writes the date as yyyy-MM-dd, the only format showDatePicker parses back and the
            // one the save path extends with a time.
            String time = DateUtils.formatMillis(millis, "yyyy-MM-dd");

            if("start".equals(dateTarget)){  //选择开始日期
                validDateTxt.setText(time);
            }else{  //选择结束日期
                invalidDateTxt.setText(time);
            }
        }
    }


     /**
      * Shared by both adapters. Each holds the views of one item_flight_filter row and is stored
      * as the row's tag for reuse.
      */
     class ViewHolder{
        private TextView nameTxt;
        private ImageView checkImg;
        private ImageView logoImg;
        private LinearLayout itemLayout;
    }

     /**
      * Reads typeList directly instead of a copy, so changing select flags and calling
      * notifyDataSetChanged is enough to redraw the highlight.
      */
     class TitleAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return typeList == null || typeList.isEmpty() ? 0 : typeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ApproveAuthorCreateActivity.ViewHolder holder;
            if(convertView == null){
                holder = new ApproveAuthorCreateActivity.ViewHolder();
                convertView = LayoutInflater.from(ApproveAuthorCreateActivity.this).inflate(R.layout.item_flight_filter, null);
                holder.nameTxt = (TextView) convertView.findViewById(R.id.flight_filter_item_content_txt);
                holder.checkImg = (ImageView) convertView.findViewById(R.id.flight_filter_item_select_img);
                holder.logoImg = (ImageView) convertView.findViewById(R.id.flight_filter_item_logo_img);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.flight_filter_item_layout);
                convertView.setTag(holder);
            }else{
                holder = (ApproveAuthorCreateActivity.ViewHolder) convertView.getTag();
            }

            // Type rows show only a name. Their selection is shown through the selected state of
            // the text and background rather than a check icon.
            holder.checkImg.setVisibility(View.GONE);
            holder.logoImg.setVisibility(View.GONE);

            CommonDsBean itemData = typeList.get(position);

            holder.nameTxt.setText(itemData.getSelectName());

            // Sets skin tags before applySkinToViews so recycled rows are re-skinned with the same
            // text colour and background.
            holder.nameTxt.setTag("skin:Z15:textColor");
            holder.itemLayout.setTag("skin:d#skin_btn_c11:bg");

            SkinHelper.applySkinToViews(convertView);

            if(itemData.isSelect()){
                holder.nameTxt.setSelected(true);
                holder.itemLayout.setSelected(true);
            }else{
                holder.nameTxt.setSelected(false);
                holder.itemLayout.setSelected(false);
            }

            return convertView;
        }
    }

     /**
      * Keeps its own reference to the node list, so the dialog must call setNodes whenever the
      * activity's nodes field is pointed at another type.
      */
     class NodeAdapter extends BaseAdapter {

        private List<CommonDsBean> nodes;

        public NodeAdapter(List<CommonDsBean> nodes){
            this.nodes = nodes;
        }

        public void setNodes(List<CommonDsBean> nodes) {
            this.nodes = nodes;
        }

        @Override
        public int getCount() {
            return nodes == null || nodes.isEmpty() ? 0 : nodes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ApproveAuthorCreateActivity.ViewHolder holder;
            if(convertView == null){
                holder = new ApproveAuthorCreateActivity.ViewHolder();
                convertView = LayoutInflater.from(ApproveAuthorCreateActivity.this).inflate(R.layout.item_flight_filter, null);
                holder.nameTxt = (TextView) convertView.findViewById(R.id.flight_filter_item_content_txt);
                holder.checkImg = (ImageView) convertView.findViewById(R.id.flight_filter_item_select_img);
                holder.logoImg = (ImageView) convertView.findViewById(R.id.flight_filter_item_logo_img);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.flight_filter_item_layout);
                convertView.setTag(holder);
            }else{
                holder = (ApproveAuthorCreateActivity.ViewHolder) convertView.getTag();
            }

            holder.logoImg.setVisibility(View.GONE);

            CommonDsBean itemData = nodes.get(position);

            holder.nameTxt.setText(itemData.getSelectName());

            // Uses the same two check icons as the select-all header, duox2 for selected and duox1
            // for unselected.
            if(itemData.isSelect()){
                holder.checkImg.setImageResource(R.mipmap.a00_04_duox2);
            }else{
                holder.checkImg.setImageResource(R.mipmap.a00_04_duox1);
            }

            return convertView;
        }
    }
}
