/*
 * Lets the user pick related records for a form field, either from preset rows passed in the
 * intent or from server pages of 20 fetched through getAssociatedData with an optional search
 * condition. onCreate reads the field, the already chosen ids, the preset rows, the multi-select
 * flag and a query string from the incoming ModelIntent, and initView, getData, item clicks and
 * the click handlers all branch on those values. Multi-select mode needs the flag set and no
 * preset rows. In that mode taps toggle an "isSelect" string flag on each row map, and the confirm
 * action returns every flagged row; otherwise a tap returns one record at once. Results go back
 * under "model_intent" with RESULT_OK.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.bean.AssociatedDsBean;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.holder.RelevanceSweepViewHolder;
import com.sylarel.enplus.ui.model.listener.ObjectResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelMatchActivity extends BaseListActivity<Map<String,Object>> implements View.OnClickListener,ObjectResultCallback{

    private ModelIntent modelIntent ;//intent中存储的对象
    private ModelFieldBean fieldBean ;
    private LinearLayout allSelectLayout ;//"全选"布局
    private ImageView allSelectCheckIv ;//"全选"按钮
    private boolean allSelected ;//是否为"全选"状态
    /**
     * When non-empty, these rows replace the server fetch, turn multi-select mode off and are the
     * list the delete action removes from.
     */
    private List<Map<String, Object>> presetData; // 预设数据

    // 表单上已经有的数据,用于单选与多选时去除数据，不在讲已有数据重新添加一次
    private String selectedId ;

    // 查询参数
    private String conditionStr = null ;

    // 多选标识
    private boolean multiSelect ;

    /**
     * The extras are read before super.onCreate, and initView and getData later read fieldBean,
     * multiSelect and presetData. multiSelect and allSelected start false and stay so unless
     * "isMult" says otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        multiSelect = false ;
        allSelected = false ;

        if(getIntent().hasExtra("intent")){
            modelIntent = (ModelIntent)getIntent().getSerializableExtra("intent");
            fieldBean = (ModelFieldBean)modelIntent.getItemObj();
            selectedId = (String)modelIntent.getItemMapValue("selectId") ;

            if(modelIntent.isItemMapKey("data")){
                presetData = (List<Map<String, Object>>)modelIntent.getItemMapValue("data") ;
            }

            //获取是否为多选字段
            if(modelIntent.isItemMapKey("isMult")){
                // The stored value is unboxed by a cast, so the "isMult" entry must hold a
                // Boolean.
                multiSelect = (boolean)modelIntent.getItemMapValue("isMult") ;
            }

            // 查询参数
            if(modelIntent.isItemMapKey("conditionStr")){
                conditionStr = StringUtils2.toSafeString(modelIntent.getItemMapValue("conditionStr")) ;
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The confirm action and the select-all bar are only added in multi-select mode. With preset
     * rows the list instead allows deletion, and a tap returns one row.
     */
    @Override
    public void initView() {
        super.initView();
        titlebar.setTitle(fieldBean.getAppFieldName()) ;
        contentLv.setDividerHeight(0);
        searchLv.setDividerHeight(0);

        //添加操作
        if(multiSelect && (presetData ==null || presetData.size() <= 0)){
            titlebar.addAction("a00_01_yc_qd", this);
        }

        //如果为多选添加"全选"布局
        if(multiSelect && (presetData ==null || presetData.size() <= 0) && bottonLayout.getChildCount() <= 0){
            // Inflating with bottonLayout as root attaches the layout and returns bottonLayout, so
            // the lookups below search inside it.
            View view = LayoutInflater.from(this).inflate(R.layout.view_relevance_look_allselect_layout,bottonLayout);
            bottonLayout.setGravity(Gravity.BOTTOM);
            allSelectLayout = (LinearLayout)view.findViewById(R.id.relevance_look_allselect_layout);
            allSelectCheckIv = (ImageView)view.findViewById(R.id.relevance_list_item_check_iv);
            allSelected = false ;
            allSelectCheckIv.setBackgroundResource(R.mipmap.a00_04_duox1);
            allSelectLayout.setOnClickListener(this);
        }
    }

    /**
     * Preset rows are shown directly, with no request. Otherwise page pageNo is fetched with page
     * size "20", the field's relation settings, the already chosen ids, the search condition, the
     * field's filter string and the query string.
     */
    @Override
    protected void getData() {
        if(presetData !=null && presetData.size() > 0){
           processDataAndLayout(presetData);
        }else{
            // The load dialog is skipped while isHasRefresh or isHasLoadMore is set.
            if(!isHasRefresh && !isHasLoadMore){
                showLoadDialog(OperationState.LOAD);
            }
            ApiClient.getUserApi().getAssociatedData("" + pageNo, "20", fieldBean.getRelationData(), fieldBean.getRelationRange(), selectedId, buildSearchCondition(), fieldBean.getDataFiltrationStr(),conditionStr)
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback<AssociatedDsBean>() {
                        @Override
                        public void onSuccess(AssociatedDsBean bean) {
                            handleRecords(bean);
                        }

                        public void handleRecords(AssociatedDsBean bean){
                            if(bean != null){
                                dataErrorView.hide();
                                // Every fetched row starts unchecked with isSelect "false", the
                                // string form that onResult and onClick compare against.
                                clearSelection(bean.getRecords());
                                processDataAndLayout(bean.getRecords());
                                // The bottom bar is shown when this page has records and hidden
                                // only when nothing is listed.
                                if(bean.getRecords()!=null && bean.getRecords().size()>0){
                                    bottonLayout.setVisibility(View.VISIBLE);
                                }else if (mData == null || mData.size()<=0){
                                    bottonLayout.setVisibility(View.GONE);
                                }
                            }else{
                                // A null body still calls finishRefresh and finishLoadMore, so the
                                // list's indicators stop.
                                finishRefresh();
                                finishLoadMore();
                                if (mData == null || mData.size()<=0){
                                    bottonLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // processDataAndLayout gets the error code here instead of rows. The
                            // bottom bar is hidden only when nothing is listed yet, so rows from
                            // earlier pages keep their bar.
                            processDataAndLayout(code);
                            if (mData == null || mData.size()<=0){
                                bottonLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int code, Throwable t) {
                            processDataAndLayout(code);
                            if (mData == null || mData.size()<=0){
                                bottonLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 2));
        }

    }

    /**
     * Each search change reloads through getData, which reads searchStr via buildSearchCondition.
     */
    @Override
    protected void searchChange() {
        super.searchChange();
        getData();
    }

    /**
     * Changes the record maps in place. Null or empty lists are left alone.
     */
    private void clearSelection(List<Map<String, Object>> records) {
        if(records==null||records.isEmpty()){
            return;
        }

        for(int i=0,j=records.size();i<j;++i){
            records.get(i).put("isSelect","false");
        }
    }

    // 多个关联字段查询时，组装为一个查询字段
    private String buildSearchCondition(){
        // Returns null when there is no field config or no search text, so the request then
        // carries no content condition.
        if(fieldBean==null||fieldBean.getShowContent()==null||"".equals(searchStr)||searchStr==null){
            return null;
        }

        List<Map<String, Object>> fields = fieldBean.getShowContent(); // 显示字段

        List<Map<String,String>> contentCondition = new ArrayList<>(); // 字段搜索参数集合

        int size = fields.size();

        // 设置动态参数最大个数为4
        if(size>4){
            size = 4;
        }

        // For example, with six display fields and searchStr "abc", the loop yields four entries
        // such as {nameVariable: first field name, value: "abc", fieldType: its type}. There is
        // one entry per field, and each holds the same search value.
        for(int i=0;i<size;++i){
            Map<String, Object> field = fields.get(i);
            Map<String, String> param = new HashMap<>();

            param.put("nameVariable",StringUtils2.toSafeString(field.get("field")));
            param.put("value",searchStr);
            param.put("fieldType",StringUtils2.toSafeString(field.get("fieldType"))); // 字段类型

            contentCondition.add(param);

            if(i>=3){
                break;
            }
        }

        // The list of conditions is sent as URL-encoded JSON in a single request parameter.
        return JsonUtils.toUrlEncodedJson(contentCondition);
    }

    /**
     * In multi-select mode a tap only toggles the row through onResult. Otherwise the tapped row
     * is returned at once and the screen closes.
     */
    @Override
    protected void onListItemClick(int position, int type) {
        if(multiSelect && (presetData ==null || presetData.size() <= 0)){
            onResult(getItemData(position,type));
        }else{
            if(modelIntent != null){
                Map<String,Object> map = (Map<String,Object>) getItemData(position,type);

                // 判断选中数据是否已经存在，如果已经存在就提示
                if(selectedId !=null && !"".equals(selectedId) && ("," + selectedId + ",").contains("," + StringUtils2.toSafeString(map.get("id")) + ",")){
                    ToastUtils.showToast("请勿选择重复的数据");
                    return;
                }

                List<Map<String, Object>> fields = fieldBean.getShowContent(); // 显示字段

                int size = fields.size();

                // 设置动态参数最大个数为4
                if(size>4){
                    size = 4;
                }

                Map<String, Object> result = new HashMap<>(); // 映射
                List<Map<String,Object>> results = new ArrayList<>();

                for(int i=0;i<size;++i){
                    Map<String, Object> field = fields.get(i);
                    // Each display field's "field" name is both the lookup key in the row and the
                    // key in the result, and values are stored as strings.
                    Object val = map.get(field.get("field")); // 获取字段的映射值

                    String value = StringUtils2.toSafeString(val);

                    result.put(StringUtils2.toSafeString(field.get("field")),value); // 将字段属性获取

                    //存储关系中站内关联字段get值
                    modelIntent.putItemMap(i+"", StringUtils2.toSafeString(field.get("field")));
                }

                // The chosen row goes back as a one-element list, the same list-of-maps shape the
                // confirm action returns in multi-select mode.
                result.put("id",StringUtils2.toSafeString(map.get("id"))); // 保存关联主数据id值
                results.add(result);

                modelIntent.setItemObj(results) ;
                Intent intent = new Intent() ;
                intent.putExtra("model_intent",modelIntent);
                setResult(RESULT_OK,intent);
                finish() ;
            }
        }
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {
        // Only the DELETE action is handled, and only while preset data exists. position indexes presetData
        // directly.
        if(action.getAction() == ComEditAction.DELETE){
            if(presetData !=null && !presetData.isEmpty()){
                presetData.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return RelevanceSweepViewHolder.class;
    }

    /**
     * hasPreSetData and the multi-select flag tell the holder how to draw the row. This activity
     * is passed in as the ObjectResultCallback.
     */
    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        boolean hasPreSetData = presetData != null && presetData.size() > 0;
        if(multiSelect && (presetData ==null || presetData.size() <= 0)){
            holder.refreshView(getItemData(position,type),fieldBean,hasPreSetData,true,this, "3");
        }else{
            holder.refreshView(getItemData(position,type),fieldBean,hasPreSetData,false,this, "3");
        }
    }

    /**
     * Flips the row's isSelect flag. Any value other than "true", including a missing key, becomes
     * "true", and "true" becomes "false".
     */
    @Override
    public void onResult(Object obj) {
        if(obj != null){
            Map<String,Object> map = (Map<String,Object>)obj ;
            if("true".equals(map.get("isSelect"))){
                map.put("isSelect","false") ;
            }else{
                map.put("isSelect","true") ;
            }
            // CONTENT_TYPE is the main list. Any other value means the search list, so only the
            // adapter of the list on screen is refreshed.
            if(curType == CONTENT_TYPE){
                mAdapter.notifyDataSetChanged();
            }else{
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //标题右侧"确定"按钮点击事件
            case R.id.base_title_action_layout1:
                // Only the list on screen is scanned, so rows checked in the other list are not
                // returned.
                List<Map<String,Object>> list = new ArrayList<>() ;
                if(curType == CONTENT_TYPE){
                   if(mData != null && !mData.isEmpty()){
                       for(Map<String,Object> map : mData){
                           if("true".equals(map.get("isSelect"))){
                               list.add(map) ;
                           }
                       }
                   }
                }else{
                    if(mSearchData != null && !mSearchData.isEmpty()){
                        for(Map<String,Object> map : mSearchData){
                            if("true".equals(map.get("isSelect"))){
                                list.add(map) ;
                            }
                        }
                    }
                }
                // An empty choice shows a toast and keeps the screen open.
                if(list.size() <= 0){
                    ToastUtils.showToast("请至少选择一条") ;
                }else{
                    modelIntent.setItemObj(list);
                    Intent intent = new Intent() ;
                    intent.putExtra("model_intent",modelIntent);
                    setResult(RESULT_OK,intent);
                    finish() ;
                }
                break;

            case R.id.relevance_look_allselect_layout:
                // Select-all flips allSelected, swaps the check icon and writes the new state to
                // every row of the list on screen.
                if(allSelected){
                    allSelected = false ;
                    allSelectCheckIv.setBackgroundResource(R.mipmap.a00_04_duox1);
                    setAllSelectState("false");
                }else{
                    allSelected = true ;
                    allSelectCheckIv.setBackgroundResource(R.mipmap.a00_04_duox2);
                    setAllSelectState("true");
                }

                if(curType == CONTENT_TYPE){
                    mAdapter.notifyDataSetChanged();
                }else{
                    mSearchAdapter.notifyDataSetChanged();
                }
            break;

            default:break;
        }
    }

    /**
     * 设置全选状态
     */
    private void setAllSelectState(String state){
        if(curType == CONTENT_TYPE){
            if(mData != null && mData.size() > 0){
                for(Map<String,Object> map : mData){
                    map.put("isSelect",state);
                }
            }
        }else{
            if(mSearchData != null && mSearchData.size() > 0){
                for(Map<String,Object> map : mSearchData){
                    map.put("isSelect",state);
                }
            }
        }
    }
}
