/*
 * Shows the approval input, where the user either types an approval memo or attaches a signature
 * picture, and the two modes exclude each other. The view's visibility states are the only record
 * of which mode is active. Tapping the sign icon starts BillSignActivity for a result on the host
 * activity. showSignPic switches to picture mode, and the delete icon switches back to memo mode.
 * getApproveValue reads the picture layout's visibility to choose what to submit.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.bill.activity.BillSignActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.activity.ModelActivity;

/**
 * 签字审批由此view 统一处理
 * 审批意见输入 或者图片签字两种，签字后不能输入意见
 */
public class ApproveView extends LinearLayout implements View.OnClickListener {
    /**
     * 审批意见录入
     */
    private EditText memoEdit;
    /**
     * 点击进行签字图片
     */
    private ImageView signIcon;
    /**
     * 点击删除签字图片
     */
    private ImageView delIcon;
    /**
     * 展示签字图片布局
     */
    private LinearLayout signPicLayout;
    /**
     * 展示签字图片
     */
    private ImageView signPicImg;
    /**
     * Separator line, which hideLine removes.
     */
    private View line;

    private BaseActivity activity;


    public ApproveView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout to this view, so root is this view
        // and the lookups below search its children.
        View root = activity.getLayoutInflater().inflate(R.layout.view_model_approve,this);
        
        memoEdit = (EditText) root.findViewById(R.id.bill_approve_view_memo_edit);
        signIcon = (ImageView) root.findViewById(R.id.iv_sign);
        delIcon = (ImageView) root.findViewById(R.id.iv_del);
        signPicImg = (ImageView) root.findViewById(R.id.iv_sign_pic);
        signPicLayout = (LinearLayout) root.findViewById(R.id.layout_sign_pic);
        line = root.findViewById(R.id.view_line);

        signIcon.setOnClickListener(this);
        delIcon.setOnClickListener(this);
        // Runs after every child is found, so the skin covers the whole inflated tree.
        SkinHelper.applySkinToViews(root);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_sign: //进行签字
                Intent intent = new Intent();
                intent.setClass(activity,BillSignActivity.class);
                // The result goes to the host activity's onActivityResult under
                // ModelActivity.REQUEST_SIGN_PIC, not to this view.
                activity.startActivityForResult(intent, ModelActivity.REQUEST_SIGN_PIC);
                break;
            // Only visibility is restored; the loaded image stays in signPicImg but is hidden, so
            // getApproveValue falls back to the memo.
            case R.id.iv_del:
                signIcon.setVisibility(VISIBLE);
                delIcon.setVisibility(GONE);
                memoEdit.setVisibility(VISIBLE);
                signPicLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * A null or empty memo leaves any text already typed unchanged.
     */
    public void setApproveMemoEdit(String memo){
        if(memo!=null&&!"".equals(memo)){
            memoEdit.setText(memo);
        }
    }

    /**
     * The caller supplies filePath because the view does not keep the path given to showSignPic.
     * Example: in picture mode with "/x.png" the result is "[img]/x.png"; in memo mode an empty
     * memo gives "同意", otherwise the memo text.
     */
    public String getApproveValue(String filePath){
        String value = "同意";
        if(signPicLayout.getVisibility()!=View.GONE){
            value = "[img]"+filePath;
        }else{
            if(memoEdit!=null){
                String temp = memoEdit.getText().toString();
                if(!"".equals(temp)){
                    value = temp;
                }
            }
        }
        return value;
    }

    /**
     * Hides the memo edit, so no memo can be entered while a signature is shown.
     */
    public void showSignPic(String filePath){
        signIcon.setVisibility(GONE);
        delIcon.setVisibility(VISIBLE);
        memoEdit.setVisibility(GONE);
        signPicLayout.setVisibility(VISIBLE);
        GlideImageUtils.loadImage(SessionHolder.context,filePath,signPicImg);
    }

    public void hideLine(){
        if(line!=null){
            line.setVisibility(GONE);
        }
    }
}
