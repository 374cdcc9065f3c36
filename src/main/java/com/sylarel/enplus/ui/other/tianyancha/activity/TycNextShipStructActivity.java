/*
 * Shows one level of a company's share structure tree: the node's name as a header and its direct
 * children in a list below it. The node arrives in the intent as a Serializable ChildrenBean, and
 * its children list is the one field that both the activity and the adapter delegate read. Tapping
 * a child that has children of its own launches another instance of this activity for that child,
 * so each deeper level pushes one more screen onto the back stack. Tapping the header name or the
 * icon hides or shows the list.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.ChildrenBean;
import com.sylarel.enplus.ui.other.tianyancha.holder.SharePartnerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 股权结构（子集）
 */
public class TycNextShipStructActivity extends BaseActivity implements SweepMoveDelegate {

    @BindView(R.id.content_lv)
    ScrollListView contentLv;
    @BindView(R.id.company_name_text)
    TextView      companyNameText;
    @BindView(R.id.expand_iv)
    ImageView     expandIv;

    private ChildrenBean       parentBean;
    private BaseSweepAdapter   adapter;
    /**
     * Starts as an empty list, but initView replaces it with the node's own children list, which
     * may be null. The delegate's null checks cover that case.
     */
    private List<ChildrenBean> childList = new ArrayList<>();

    public static void launch(Activity activity, ChildrenBean bean) {
        Intent intent = new Intent(activity, TycNextShipStructActivity.class);
        intent.putExtra("partner_children", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.next_ship_struct_activity);
    }

    @Override
    public void initView() {
        titlebar.setTitle("\u80a1\u6743\u7ed3\u6784");
        // The key must match the one used in launch. Without the extra, parentBean is null and the
        // next line throws NullPointerException.
        parentBean = (ChildrenBean) getIntent().getSerializableExtra("partner_children");

        companyNameText.setText(parentBean.getName());
        childList = parentBean.getChildren();

        // The delegate reads the childList field directly rather than a copy, so reassigning the
        // field later changes what it reports without the adapter being notified.
        adapter = new BaseSweepAdapter<>(this, childList, new ShipStructAdapterDelegate());
        // Registers this activity for the SweepMoveDelegate callbacks onItemClick, onItemLong and
        // operationAction.
        adapter.setSweepMoveDelegate(this);
        contentLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void operationAction(SlideAction action, int tag) {

    }

    @Override
    public void onItemClick(int position) {
        // A leaf node does nothing on tap. A node with children opens a fresh instance of this
        // screen, so a deep tree can stack many of them.
        ChildrenBean bean = childList.get(position);
        boolean expand = bean.hasChildren();
        if (expand) {
            TycNextShipStructActivity.launch(TycNextShipStructActivity.this, bean);
        }
    }

    @Override
    public void onItemLong(int position) {

    }

    @OnClick({R.id.company_name_text, R.id.expand_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.expand_iv:
            case R.id.company_name_text:
                // Both views share one toggle: a visible list is hidden and a hidden one is shown,
                // each with its own icon. The icon therefore matches the list's state only as long
                // as nothing else changes the list's visibility.
                if (contentLv.getVisibility() == View.VISIBLE) {
                    contentLv.setVisibility(View.GONE);
                    expandIv.setBackgroundResource(R.mipmap.a15_jia);
                } else {
                    contentLv.setVisibility(View.VISIBLE);
                    expandIv.setBackgroundResource(R.mipmap.a15_jian);
                }
                break;
        }
    }

    private class ShipStructAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            // One view type, matching the single holder class returned below.
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return SharePartnerHolder.class;
        }

        @Override
        public int getDataCount() {
            // A missing or empty children list yields zero rows.
            return childList == null ? 0 : childList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if (childList != null) {
                holder.refreshView(childList.get(position));
            }
        }
    }
}
