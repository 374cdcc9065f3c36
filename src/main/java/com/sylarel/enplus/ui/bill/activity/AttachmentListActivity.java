/*
 * Lists a bill's attachments in two sections: an image grid and a list of other files. Each
 * section is hidden when the AttachmentIntent from the "data" extra has no such data. If both
 * sections end up hidden, the error view shows code 1006; otherwise it is hidden. Tapping an image
 * opens PreviewImageUI on the whole image list at that position. Tapping another file wraps that
 * single entry in a fresh AttachmentIntent for AttachmentDetailActivity.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.adapter.ImageListAdapter;
import com.sylarel.enplus.ui.bill.adapter.OtherAttachmentAdapter;
import com.sylarel.enplus.ui.bill.bean.AttachmentIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.common.customview.ScrollGridView;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

import java.io.Serializable;

/**
 * 附件列表
 */

public class AttachmentListActivity extends BaseActivity {

	@BindView(R.id.attachment_list_img_gv)
	ScrollGridView imgGv;
	@BindView(R.id.attachment_list_other_lv)
	ScrollListView otherLv;
	@BindView(R.id.attachment_list_img_layout)
	LinearLayout imgLayout;
	@BindView(R.id.attachment_list_other_layout)
	LinearLayout otherLayout;

	private ImageListAdapter imgAdapter;
	private OtherAttachmentAdapter otherAdapter;
	private AttachmentIntent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewId(R.layout.activity_attachment_list);
	}

	@Override
	public void initView() {
		titlebar.setTitleText("附件");

		intent = (AttachmentIntent) getIntent().getSerializableExtra("data");
		// Without the extra nothing is configured: both sections keep their layout visibility and
		// the error view is left as it is.
		if (intent == null)
			return;
		
		if (intent.isHasImgData()) {
			imgAdapter = new ImageListAdapter(this, intent.getImgData());
			imgGv.setAdapter(imgAdapter);
			imgGv.setOnItemClickListener(new ImageItemClickListener());
		}else {
			imgLayout.setVisibility(View.GONE);
		}
		
		if (intent.isHasOtherData()) {
			otherAdapter = new OtherAttachmentAdapter(this, intent.getOtherData(), true);
			otherLv.setAdapter(otherAdapter);
			otherLv.setOnItemClickListener(new OtherItemClickListener());
		}else {
			otherLayout.setVisibility(View.GONE);
		}

		// Reads back the visibility set by the two branches above, so both data flags being false
		// means both sections are GONE.
		if (imgLayout.getVisibility() == View.GONE && otherLayout.getVisibility() == View.GONE) {
			dataErrorView.setRetryWarn(1006);
		} else {
			dataErrorView.hide();
		}
	}
	
	/**
	 * 查看附件
	 */
	class OtherItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AttachmentIntent info = new AttachmentIntent();
			// The detail screen reads only the other-map of its AttachmentIntent, so only this
			// position's entry is copied over.
			info.setOtherMap(intent.getOtherData(position));

			// detail
			Intent skip = new Intent();
			skip.setClass(AttachmentListActivity.this,AttachmentDetailActivity.class);
			skip.putExtra("data", info);
			startActivity(skip);
		}
	}

	/**
	 * 查看影像
	 */
	class ImageItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(AttachmentListActivity.this,PreviewImageUI.class);
			// The local Intent shadows the field, so the activity's AttachmentIntent is reached
			// through AttachmentListActivity.this; the cast selects the Serializable overload of
			// putExtra.
			intent.putExtra("data", (Serializable) AttachmentListActivity.this.intent.getImgData());
			intent.putExtra("selectInt", position);
			intent.putExtra("look",true);
			startActivity(intent);
		}
	}
}
