/*
 * Edits a name. start opens the screen for a result with the current name, initView puts it in the
 * field, and save returns the trimmed text under the same extra key. A blank name keeps the screen
 * open and shows a toast.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

/**
 * description 修改附件（导出的 PDF）名称，结果放在 "extra_attachment_name"
 */
public class ModifyAttachmentNameActivity extends BaseActivity {

    /**
     * One key serves for both input and result, so callers read the new name with the key they
     * sent.
     */
    private static final String EXTRA_ATTACHMENT_NAME = "extra_attachment_name";

    private EditText nameEt;

    /**
     * requestCode comes back in the caller's onActivityResult.
     */
    public static void start(Activity context, String name, int requestCode) {
        Intent intent = new Intent(context, ModifyAttachmentNameActivity.class);
        intent.putExtra(EXTRA_ATTACHMENT_NAME, name);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_modify_attachment_name);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("修改名称");
        nameEt = (EditText) findViewById(R.id.attachment_name_et);
        nameEt.setText(getIntent().getStringExtra(EXTRA_ATTACHMENT_NAME));
        findViewById(R.id.attachment_name_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so two spaces count as empty and " a.pdf " comes back as "a.pdf".
                String name = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("名称不能为空");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_ATTACHMENT_NAME, name);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
