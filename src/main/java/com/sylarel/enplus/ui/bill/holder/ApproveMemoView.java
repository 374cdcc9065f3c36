/*
 * A compound view for entering an approval remark, either as free text or as a signature picture.
 * The sign icon starts BillSignActivity for a result. showSignPic switches to signature mode: it
 * hides the text box and shows the picture. The delete icon switches back to text mode.
 * getMemoText builds the remark to submit from whichever mode is currently visible.
 */
package com.sylarel.enplus.ui.bill.holder;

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

public class ApproveMemoView extends LinearLayout implements View.OnClickListener{

    private EditText  memoEdit;
    private ImageView signImg;
    private ImageView deleteImg;
    private LinearLayout signPicLayout;
    private ImageView signPicImg;
    /**
     * Used to inflate the layout and to start the signing screen, so the signature result comes
     * back to this activity's onActivityResult.
     */
    private BaseActivity activity;


    public ApproveMemoView(BaseActivity act) {
        super(act);
        this.activity = act;
        initView();
    }


    private void initView(){
        View view = activity.getLayoutInflater().inflate(R.layout.view_bill_approve,this);
        memoEdit = view.findViewById(R.id.bill_approve_view_memo_edit);
        signImg = view.findViewById(R.id.iv_sign);
        deleteImg = view.findViewById(R.id.iv_del);
        signPicImg = view.findViewById(R.id.iv_sign_pic);
        signPicLayout = view.findViewById(R.id.layout_sign_pic);
        SkinHelper.applySkinToViews(view);

        signImg.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_sign:
                //签名
                Intent intent = new Intent();
                intent.setClass(activity, BillSignActivity.class);
                // Request code 10012 identifies this result in the activity's onActivityResult.
                activity.startActivityForResult(intent, 10012);
                break;
            // Deleting only switches the visibility back; text typed earlier is kept, because
            // memoEdit was hidden, not cleared.
            case R.id.iv_del:
                signImg.setVisibility(View.VISIBLE);
                deleteImg.setVisibility(View.GONE);
                memoEdit.setVisibility(View.VISIBLE);
                signPicLayout.setVisibility(View.GONE);
                break;
        }

    }

    public void setApproveMemoEdit(String content){
        // Null or empty content leaves the current text as it is instead of clearing it.
        if(content == null || "".equals(content)){
            return;
        }
        memoEdit.setText(content);
    }

    /**
     * Priority order: signature visible gives "[img]" plus the given path (for "/a/s.png",
     * "[img]/a/s.png"); otherwise non-empty typed text; otherwise the default text 同意.
     */
    public String getMemoText(String CurrentPicLoaclence){
        String content = "";
        //有签名
        if(signPicLayout.getVisibility() != View.GONE){
            content = "[img]" + CurrentPicLoaclence;
            return  content;
        }

        if(memoEdit != null){
            content = memoEdit.getText().toString();
            if(!"".equals(content)){
                return content;
            }
        }
        return "同意";
    }


    /**
     * content is handed to Glide for display only and is not stored, so the caller of getMemoText
     * must supply the path again.
     */
    public void showSignPic(String content){
        signImg.setVisibility(View.GONE);
        deleteImg.setVisibility(View.VISIBLE);
        memoEdit.setVisibility(View.GONE);
        signPicLayout.setVisibility(View.VISIBLE);
        GlideImageUtils.loadImage(SessionHolder.context, content, signPicImg);
    }
}
