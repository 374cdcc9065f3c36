/*
 * Shows one image decoded from the file path in the extra_img_path extra and lets the user delete
 * it. Deleting only returns RESULT_OK with deleteItem set to true and closes the screen; removing
 * the file or list item is left to the caller.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

/**
 * description 查看单张扫描图片，可删除该图片（结果带 "deleteItem"）
 */
public class ImgFilterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_img_filter);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("图片");
        ImageView imageView = (ImageView) findViewById(R.id.img_filter_iv);
        // 与看图界面的转场动画同名
        imageView.setTransitionName("scanImg");
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("extra_img_path")));
        findViewById(R.id.img_filter_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("deleteItem", true);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
