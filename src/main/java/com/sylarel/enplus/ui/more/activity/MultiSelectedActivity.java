/*
 * Lets the user pick several options for a RemindBean and returns the list to the caller through
 * the activity result. The bean comes in as a parcelable extra, and its task type decides the
 * options: type 1 gets three resource options, and any other type gets seven weekday options.
 * initData builds the items with their initial selection from the bean and hands them to
 * MultiSelectAdapter. The confirm button returns the items, and the back button finishes without
 * setting a result.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.more.adapter.MultiSelectAdapter;
import com.sylarel.enplus.ui.more.bean.MultiSelectBean;
import com.sylarel.enplus.ui.more.bean.RemindBean;

import java.util.ArrayList;

/**
 * @describe 多选的页面
 */
public class MultiSelectedActivity extends BaseScreenActivity {

    @BindView(R.id.multi_select_rv)
    RecyclerView multiSelectRv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.title_sure_iv)
    ImageView rightImg;
    @BindView(R.id.title_back_iv)
    ImageView backImg;

    private RemindBean remindBean;
    private MultiSelectAdapter adapter;
    /**
     * The same list object is given to the adapter and later put into the result intent.
     */
    private ArrayList<MultiSelectBean> items = new ArrayList<>();

    /**
     * The caller receives the result in onActivityResult under requestCode; the picked items come
     * back in the "extra_selected_bean" extra.
     */
    public static void openForResult(Activity activity, RemindBean remindBean, int requestCode) {
        Intent intent = new Intent(activity, MultiSelectedActivity.class);
        intent.putExtra("extra_remind_bean", remindBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remindBean is read before setContentViewId, and initView and initData both dereference
        // it, so it has to be set before they run.
        remindBean = getIntent().getParcelableExtra("extra_remind_bean");
        setContentViewId(R.layout.activity_multi_select);
    }

    @Override
    public void initView() {
        titlebar.hideTitleBar();
        if (1 == remindBean.getTaskType()) {
            titleTv.setText("资源类型");
        } else {
            titleTv.setText("重复周期");
        }
        // The tag names a skin resource and its target attribute, and SkinHelper applies it to the
        // confirm image.
        rightImg.setTag("skin:a00_01_yc_qd:src");
        SkinHelper.applySkinToViews(rightImg);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MultiSelectBean> selectedItems = adapter.getSelectedItems();
                // Only task type 1 requires at least one selection; for the weekday variant an
                // empty selection is still accepted and returned.
                if (selectedItems == null || selectedItems.isEmpty()) {
                    if (1 == remindBean.getTaskType()) {
                        showToast("请选择资源类型");
                        return;
                    }
                }
                Intent intent = new Intent();
                // The whole items list is returned, not only selectedItems, so the caller gets
                // every option together with its selection flag.
                intent.putParcelableArrayListExtra("extra_selected_bean", items);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        if (1 == remindBean.getTaskType()) {
            // Each resource option is preselected when travelType contains its index as text; for
            // example, a travelType of "0,2" preselects the first and third options.
            items.add(new MultiSelectBean(0, "机票", remindBean.getTravelType().contains("0")));
            items.add(new MultiSelectBean(1, "酒店", remindBean.getTravelType().contains("1")));
            items.add(new MultiSelectBean(2, "用车", remindBean.getTravelType().contains("2")));
        } else {
            // Each weekday is preselected when the bean's matching day field equals 1, with ids 0
            // to 6 running from Monday to Sunday.
            items.add(new MultiSelectBean(0, "每周一", 1 == remindBean.getMon()));
            items.add(new MultiSelectBean(1, "每周二", 1 == remindBean.getTue()));
            items.add(new MultiSelectBean(2, "每周三", 1 == remindBean.getWed()));
            items.add(new MultiSelectBean(3, "每周四", 1 == remindBean.getThu()));
            items.add(new MultiSelectBean(4, "每周五", 1 == remindBean.getFri()));
            items.add(new MultiSelectBean(5, "每周六", 1 == remindBean.getSat()));
            items.add(new MultiSelectBean(6, "每周日", 1 == remindBean.getSun()));
        }

        adapter = new MultiSelectAdapter(this, items);
        multiSelectRv.setLayoutManager(new LinearLayoutManager(this));
        multiSelectRv.setAdapter(adapter);
    }
}
