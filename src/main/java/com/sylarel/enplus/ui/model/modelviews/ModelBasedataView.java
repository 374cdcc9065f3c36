/*
 * Shows a form field whose value is a list of related records, each a map, in a list with swipe
 * actions. setViewValue copies the container's data object into dataList and builds a
 * BaseSweepAdapter whose delegate reads that field on every refresh. Tapping a row saves its index
 * in clickedPosition and opens BaseDataModelActivity for a result, and onIntentResult parses the
 * returned map and replaces that row or appends it. A DELETE slide action removes a row,
 * checkValid compares dataList with the container's original list, and getSubmitData hands the
 * list back under the field's name.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.business_modeling.holder.BusinessItemHolder;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelBasedataView extends ModelFieldView implements View.OnClickListener,SweepMoveDelegate {


    @BindView(R.id.model_releance_name_tv)
    TextView keyNameTv;
    @BindView(R.id.model_releance_add_layout)
    LinearLayout addLayout;
    @BindView(R.id.model_releance_add_iv)
    ImageView addImg;
    @BindView(R.id.model_releance_listview)
    ScrollListView listView;
    @BindView(R.id.model_basedata_bottom_line)
    View bottomLine;

    /**
     * Sent with startActivityForResult in onItemClick and matched in onIntentResult; results
     * carrying any other code leave dataList untouched.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * A copy of the container's list, or null when there is no value, so adds and removes here
     * never alter the original that checkValid compares against.
     */
    private List<Map<String,Object>> dataList; //当前适配器数据源
    private BaseSweepAdapter adapter;
    /**
     * Stays 0 until a row is tapped; an index at or past the end of dataList makes onIntentResult
     * append instead of replace.
     */
    private int clickedPosition = 0; //触发事件的数据源下标

    public ModelBasedataView(ViewContainer container, ModelDataProvider dataProvider) {
        super(container, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_basedata;
    }

    @Override
    public void initLayout() {

    }

    @Override
    protected void initListeners() {
        // initLayout does nothing, so the list is first filled here, after the label is set, by
        // passing the container's own data to setViewValue.
        keyNameTv.setText(container.getFieldBean().getAppFieldName());
        addLayout.setOnClickListener(this);
        setViewValue(container.getDataObj());
    }

    @Override
    public void setViewValue(Object value) {
        // An empty string stands for no value; dataList then keeps whatever it held before, which
        // is null on the first call.
        if (!"".equals(container.getDataObj())){
            dataList = value == null ? null : new ArrayList<Map<String, Object>>((List<Map<String, Object>>)value);
            if (dataList != null && dataList.size() > 0){
                // Only ever made visible here; a list with no rows keeps the line's layout
                // default.
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

        // Without edit rights the add area is hidden, so rows can only be opened, not added from
        // this field.
        if (!container.isEditRight()){
            addLayout.setVisibility(View.GONE);
        }

        // A new adapter is built on each call; its delegate reads the dataList field itself, so a
        // list created later in onIntentResult is still seen after notifyDataSetChanged.
        adapter = new BaseSweepAdapter<>(container.getActivity(),dataList,new BasedataAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);
    }

    /**
     * 当前数据与原始数据是否不同
     */
    @Override
    public boolean checkValid() {
        // The original value is read fresh from the container each time, and an empty string is
        // treated as no list.
        List<Map<String,Object>> originValue = null;
        if (!"".equals(container.getDataObj())){
            originValue = (List<Map<String, Object>>)container.getDataObj();
        }
        // Example: original null or empty and one row added gives true; original two rows and both
        // deleted gives true at the next branch.
        if ((originValue == null || originValue.size() <= 0) && dataList != null && dataList.size() > 0){
            return true;
        } else if ((dataList == null || dataList.size() <= 0) && originValue != null && originValue.size() > 0){
            return true;
        }else {
            // Otherwise the two lists are compared as JSON text, so both null gives false, and the
            // same rows in another order count as a change.
            return !JsonUtils.toJson(originValue).equals(JsonUtils.toJson(dataList));
        }
    }

    @Override
    public CheckInfo getCheckInfo() {
        return new CheckInfo();
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // Returns null, not an empty map, when there are no rows, so an emptied list adds nothing
        // for this field.
        Map<String,Object> map = null;
        if (dataList != null && dataList.size() > 0){
            map = new HashMap<>();
            map.put(container.getFieldBean().getField(),dataList);
        }
        return map;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean collectDataBean = getBaseCollectBean();
        // This field type is not offered for data collection, so only a fixed instruction text is
        // set on the base bean.
        collectDataBean.setCollectInstructions("字段设置的控件不支持");
        return collectDataBean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onIntentResult(int requestCode, ModelIntent modelIntent) {
        super.onIntentResult(requestCode, modelIntent);
        if (requestCode == REQUEST_CODE){
            // The returned item is turned into a string and parsed as a JSON object into a map.
            Map<String,Object> result = JsonUtils.fromJson(String.valueOf(modelIntent.getItemObj()),Map.class);
            // The first result creates the list, whatever clickedPosition holds.
            if(dataList == null){
                dataList = new ArrayList<>();
                dataList.add(result);
            } else{
                // Example: with three rows and clickedPosition 1, row 1 is removed and the result
                // inserted at 1, so the size stays 3; with clickedPosition 3 the result is
                // appended as a fourth row.
                if (clickedPosition >= dataList.size()){
                    dataList.add(result);
                } else {
                    dataList.remove(clickedPosition);
                    dataList.add(clickedPosition,result);
                }
            }

            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            // A result always leaves at least one row, so the divider line is shown.
            if (dataList != null && dataList.size() > 0){
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Supplies the adapter with one row type, BusinessItemHolder, and a count of 0 while dataList
     * is null.
     */
    class BasedataAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return BusinessItemHolder.class;
        }

        @Override
        public int getDataCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            // Edit rights go to the holder as the string "true" or "false", together with the
            // field's area object type.
            viewHolder.refreshView(dataList.get(position),container.isEditRight() ? "true" : "false",container.getFieldBean().getAreaObjType());
        }
    }

    /**
     * Opens the tapped row in BaseDataModelActivity, editable only when the model type is EDIT or
     * NEW.
     */
    @Override
    public void onItemClick(int position) {
        Map<String,Object> source = dataList.get(position);
        ModelIntent intent = getBaseIntent();
        intent.putItemMap("objTypeId",container.getFieldBean().getAreaObjTypeId());
        intent.putItemMap("data",source);
        if (container.getModelType() == ModelType.EDIT || container.getModelType() == ModelType.NEW){
            intent.putItemMap("canEdit",true);
        } else {
            intent.putItemMap("canEdit",false);
        }
        // Saved before the activity starts so onIntentResult knows which row to replace; it is not
        // reset afterwards.
        clickedPosition = position;
        Intent intentTo = new Intent(container.getActivity(),BaseDataModelActivity.class);
        intentTo.putExtra("intent",intent);
        container.getActivity().startActivityForResult(intentTo,REQUEST_CODE);
    }

    @Override
    public void onItemLong(int position) {

    }

    /**
     * 关联数据列表item操作实现
     * @param action 操作
     * @param position 下标
     */
    @Override
    public void operationAction(SlideAction action, int position) {
        switch (action.getAction()){
            // Only the DELETE action is handled. Any other action is ignored.
            case ComEditAction.DELETE:base_deleteAC(position);break;
        }
    }

    /**
     * 删除关联数据
     * @param position
     */
    private void base_deleteAC(final int position){
        // After the removal and adapter refresh the row disappears, and checkValid then sees the
        // shorter list.
        dataList.remove(position);
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
