/*
 * Shows a list of referenced objects passed in a ModelIntent, and tapping a row opens its business
 * detail. initView takes the title from the field name and reads the display-column config and the
 * rows from the intent's item map. It gives them to a BaseSweepAdapter with the inner delegate,
 * and registers this activity as the move delegate that gets clicks. Slide actions and long
 * presses do nothing.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.holder.ManageReleanceHolder;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.List;
import java.util.Map;

public class RefObjectListActivity extends BaseActivity implements SweepMoveDelegate{

    @BindView(R.id.ref_object_list_listview)
    ListView listview;

    private List<Map<String, Object>> detailShowContent;
    private List<Map<String, Object>> items;

    private ModelIntent modelIntent;
    private BaseSweepAdapter adapter;

    public static void start(Context context, ModelIntent modelIntent) {
        Intent intent = new Intent(context, RefObjectListActivity.class);
        intent.putExtra("model_intent", modelIntent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_ref_object_list);
    }

    @Override
    public void initView() {
        // The cast and the title call assume the "model_intent" extra is present.
        modelIntent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        titlebar.setTitleText(modelIntent.getFieldName());
        detailShowContent = (List<Map<String, Object>>) modelIntent.getItemMapValue(ModelKey.DETAIL_REF_SHOW_CONTENT);
        items = (List<Map<String, Object>>) modelIntent.getItemMapValue(ModelKey.REF_OBJECT_DATA);
        adapter = new BaseSweepAdapter(this, items, new RefObjectAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listview.setAdapter(adapter);
    }

    @Override
    public void operationAction(SlideAction action, int position) {

    }

    @Override
    public void onItemClick(int position) {
         // The row's "id" is converted with StringUtils2.toStr; the detail is opened with only a
         // data id and no template id.
         String dataId = StringUtils2.toStr(items.get(position).get("id"));
         BusinessModelActivity.launch(this, new ModelActIntent.Builder().setDataId(dataId).setModelType(ModelType.DETAIL).build());
    }

    @Override
    public void onItemLong(int position) {

    }

    /**
     * Gives the adapter one view type, ManageReleanceHolder, and a count of 0 when items is null,
     * so the list then shows empty.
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
            return items == null ? 0 : items.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            Map<String, Object> modelDetaiData = items.get(position);
            // Each row gets its own map plus the shared column config, with the fixed arguments
            // "5", null and "false".
            holder.refreshView(modelDetaiData, detailShowContent, "5", null, "false");
        }
    }
}
