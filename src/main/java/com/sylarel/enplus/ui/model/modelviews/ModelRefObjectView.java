/*
 * Shows one form field's related records as a title row and a short list. The title row holds the
 * field's name and a row count, and the list shows at most three rows, each drawn by
 * ManageReleanceHolder through a BaseSweepAdapter. setViewValue stores the rows in dataList. The
 * inner delegate, row clicks, the title click and getSubmitData all read that list. initListeners
 * feeds the container's data object through setViewValue, so the views must be bound before it
 * runs. Tapping a row opens that record's detail screen, and tapping the title opens a screen with
 * every row.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.RefObjectListActivity;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.holder.ManageReleanceHolder;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联对象
 */
public class ModelRefObjectView extends ModelFieldView implements SweepMoveDelegate{


    @BindView(R.id.model_ref_object_name_tv)
    TextView nameTv;
    @BindView(R.id.model_ref_object_number_tv)
    TextView numberTv;
    @BindView(R.id.model_ref_object_listview)
    ScrollListView listview;

    private BaseSweepAdapter adapter;
    /**
     * Rows held by this view. Null until setViewValue first runs and never null after it, since
     * that method replaces a null with an empty list.
     */
    private List<Map<String, Object>> dataList;

    @BindView(R.id.model_ref_object_title_layout)
    LinearLayout titleLayout;
    public ModelRefObjectView(ViewContainer container, ModelDataProvider dataProvider) {
        super(container, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_ref_object;
    }

    @Override
    public void initLayout() {
        nameTv.setText(container.getFieldBean().getAppFieldName());
    }

    @Override
    public void setViewValue(Object obj) {
        // 业务数据的数据处理
        if(obj != null && obj instanceof ArrayList) {
            // Only an ArrayList argument replaces the rows, and the rows are read from the
            // argument. Any other value keeps the current rows.
            dataList = (List<Map<String, Object>>) obj;
        }

        // An empty list takes the place of missing rows, so the count, the adapter and the title
        // screen get an empty list instead of null.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        // For example, 5 rows set the count text to "5条", show the list and hide bottomLine. No
        // rows clear the text and hide the list.
        if(dataList.size() > 0) {
            bottomLine.setVisibility(View.GONE);
            numberTv.setText(dataList.size() + "条");
            listview.setVisibility(View.VISIBLE);
        } else {
            numberTv.setText("");
            listview.setVisibility(View.GONE);
        }

        // A new adapter is built on every call and wraps the same dataList object. The delegate
        // limits how many rows it draws.
        adapter = new BaseSweepAdapter(container.getActivity(), dataList, new RefObjectAdapterDelegate());
        // Registers this view so that onItemClick, onItemLong and operationAction receive the
        // list's row events.
        adapter.setSweepMoveDelegate(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // Loads the starting rows from the container's data object. A value that is not an
        // ArrayList leaves an empty list.
        setViewValue(container.getDataObj());
    }

    @Override
    public boolean checkValid() {
        return false;
    }

    @Override
    public CheckInfo getCheckInfo() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // With no rows this returns null rather than an empty map. With 2 rows and field key "k",
        // it returns {k: [row1, row2]}.
        if(dataList != null && dataList.size() > 0) {
            Map<String, Object> submitDataMap = new HashMap<>();
            submitDataMap.put(container.getFieldBean().getField(), dataList);
            return submitDataMap;
        }
        return null;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean collectDataBean = getBaseCollectBean();
        // Starts from the base collect bean and adds only an instruction string to it.
        collectDataBean.setCollectInstructions("字段设置的控件不支持");
        return collectDataBean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return null;
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    /**
     * Reads the outer view's dataList directly and uses one holder class for every row.
     */
    class RefObjectAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return ManageReleanceHolder.class;
        }

        @Override
        public int getDataCount() {
            // Caps the drawn rows at three: 5 rows give 3, 2 rows give 2, and null gives 0. The
            // full list is reached through the title click.
            return dataList == null ? 0 : dataList.size() > 3 ? 3 : dataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            ModelFieldBean fieldBean = container.getFieldBean();
            // Hands the row map and the field's showContent to the holder, with fixed values for
            // the other three arguments.
            viewHolder.refreshView(dataList.get(position), fieldBean.getShowContent(), "5", null, "false");
        }
    }

    @Override
    public void operationAction(SlideAction action, int position) {

    }

    @Override
    public void onItemClick(int position) {
        // Positions come from the capped adapter, so they are always within dataList. The row's
        // "id" value, turned into a string, opens the record in DETAIL mode.
        String id = StringUtils2.objectToString(dataList.get(position).get("id"));
        ModelActIntent intent = new ModelActIntent.Builder().setDataId(id).setModelType(ModelType.DETAIL).build();
        BusinessModelActivity.launch(container.getActivity(), intent);
    }

    @Override
    public void onItemLong(int position) {

    }

    @OnClick(R.id.model_ref_object_title_layout)
    public void onViewClicked() {
        // Passes the field name, its showContent and the whole uncapped dataList to the list
        // screen.
        ModelIntent intent = new ModelIntent();
        intent.setFieldName(container.getFieldBean().getAppFieldName());
        intent.putItemMap(ModelKey.DETAIL_REF_SHOW_CONTENT, container.getFieldBean().getShowContent());
        intent.putItemMap(ModelKey.REF_OBJECT_DATA, dataList);
        RefObjectListActivity.start(container.getActivity(), intent);
    }
}
