/*
 * Lets the user pick one related object for a form field from server pages of 20 returned by
 * getRelationObjects. onCreate takes the field and the already chosen ids from the "intent" extra
 * before the base setup runs. getData hands rows or error codes to processDataAndLayout. A tap
 * builds one map of the field's display values plus the row id and returns it as "model_intent"
 * with RESULT_OK.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.PageModelObjectCommonBean;
import com.sylarel.enplus.ui.model.holder.RelevanceSweepViewHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelOneActivity extends BaseListActivity<Map<String,Object>>{

    private ModelIntent modelIntent ;//intent中存储的对象
    private ModelFieldBean fieldBean ;

    // 表单上已经有的数据,用于单选时去除数据，不在讲已有数据重新添加一次
    private String selectedId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the "intent" extra, modelIntent stays null and onListItemClick ignores taps.
        if(getIntent().hasExtra("intent")){
            modelIntent = (ModelIntent)getIntent().getSerializableExtra("intent");
            fieldBean = (ModelFieldBean)modelIntent.getItemObj();
            selectedId = (String)modelIntent.getItemMapValue("selectId") ;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        titlebar.setTitle(fieldBean.getAppFieldName()) ;
    }

    @Override
    protected void getData() {
        if(!isHasRefresh && !isHasLoadMore){
            showLoadDialog(OperationState.LOAD);
        }

        ApiClient.getUserApi().getRelationObjects(fieldBean.getRelationData(),""+pageNo,"20",fieldBean.getRelationRange())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<PageModelObjectCommonBean>() {
                    @Override
                    public void onSuccess(PageModelObjectCommonBean bean) {
                        handlePageBean(bean);
                    }

                    public void handlePageBean(PageModelObjectCommonBean bean) {
                        // A null body leaves the list as it was.
                        if(bean != null){
                            processDataAndLayout(bean.getRecords());
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        processDataAndLayout(code);
                    }
                },2));

    }

    @Override
    protected void onListItemClick(int position, int type) {
        if(modelIntent != null){
            Map<String,Object> map = (Map<String,Object>) getItemData(position,type);

            // 判断选中数据是否已经存在，如果已经存在就提示
            if(selectedId !=null && !"".equals(selectedId) && Arrays.asList(selectedId.trim().split("\\s*,\\s*")).contains(StringUtils2.toSafeString(map.get("id")))){
               showToast("请勿选择重复的数据");
               return;
            }

            List<Map<String, Object>> fields = fieldBean.getShowContent(); // 显示字段

            int size = fields.size();

            // 设置动态参数最大个数为4
            if(size>4){
                size = 4;
            }

            Map<String, Object> result = new HashMap<>(); // 映射

            for(int i=0;i<size;++i){
                Map<String, Object> field = fields.get(i);
                Object value = map.get(field.get("field")); // 获取字段的映射值

                // The display values keep their original objects here, while the id below is
                // turned into a string.
                result.put(StringUtils2.toSafeString(field.get("field")),value); // 将字段属性获取

                //存储关系中站内关联字段get值
                modelIntent.putItemMap(i+"", StringUtils2.toSafeString(field.get("field")));
            }
            result.put("id",StringUtils2.toSafeString(map.get("id"))); // 保存关联主数据id值

            // The result is a single map, not a list.
            modelIntent.setItemObj(result) ;
            Intent intent = new Intent() ;
            intent.putExtra("model_intent",modelIntent);
            setResult(RESULT_OK,intent);
            finish() ;
        }
    }

    /**
     * Sliding actions do nothing on this screen.
     */
    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return RelevanceSweepViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        holder.refreshView(getItemData(position,type),fieldBean);
    }

}
