/*
 * Shows image paths in a three-column grid where items can be dragged into a new order, then
 * returns the list to the caller. onCreate reads the list from the intent before setting the
 * layout, and initView wires the grid, the adapter and the drag helper to that one list.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.recyclerview.AdapterTouchCallback;
import com.sylarel.enplus.ui.company_circle.adapter.SortImageAdapter;

import java.util.ArrayList;

/**
 * <p>文 件 名:  SortImgActivity</>
 * <p>描    述: *排序</>
 */
public class SortImgActivity extends BaseActivity{

    @BindView(R.id.sort_img_rv)
    RecyclerView mSortImgRv;

    SortImageAdapter imgAdapter;

    /**
     * The same list object goes to the adapter and back to the caller, so the order returned is
     * whatever order the adapter leaves in it.
     */
    ArrayList<String> imgPaths;

    public static void start(Activity context, ArrayList<String> imgPaths, int requestCode) {
        Intent intent = new Intent(context, SortImgActivity.class);
        // The key matches ShowImgActivity's EXTRA_IMG_PATHS, which it also uses to read the sorted
        // result.
        intent.putStringArrayListExtra("extra_img_paths", imgPaths);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imgPaths = getIntent().getStringArrayListExtra("extra_img_paths");

        setContentViewId(R.layout.activity_sort_img);
    }
    @Override
    public void initView() {
        titlebar.setTitleText("排序");
        // Only this confirm action sets RESULT_OK; leaving by back returns no OK result, so the
        // caller keeps its old order.
        titlebar.addRightAction("a00_01_yc_qd", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("extra_img_paths", imgPaths);
                setResult(RESULT_OK, intent);
                SortImgActivity.this.finish();
            }
        });


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mSortImgRv.setLayoutManager(gridLayoutManager);
        imgAdapter = new SortImageAdapter(this, imgPaths);
        mSortImgRv.setAdapter(imgAdapter);
        // AdapterTouchCallback receives the adapter, and ItemTouchHelper passes drag gestures on
        // the grid to it.
        AdapterTouchCallback adapterTouchCallback = new AdapterTouchCallback(imgAdapter);
        new ItemTouchHelper(adapterTouchCallback).attachToRecyclerView(mSortImgRv);
    }

}
