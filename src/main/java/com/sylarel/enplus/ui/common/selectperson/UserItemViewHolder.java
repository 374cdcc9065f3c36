/*
 * Binds one person row in a person picker. The row shows the name, a label chosen by the re-type
 * code, an avatar, the post name and a selection mark. Tapping the avatar opens the person's
 * profile, and, when the options allow, tapping the phone area dials the person's mobile number.
 * refreshView takes the bean, the options and the callback as its first three arguments. The
 * check-mark drawables are loaded once in inflateView and reused on every bind.
 */
package com.sylarel.enplus.ui.common.selectperson;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.chat.ui.activity.ChatUserInfoActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.callback.PersonCallback;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

public class UserItemViewHolder extends SweepViewHolder{
    private LinearLayout phoneLayout, infoLayout;
    private RelativeLayout signStatusLayout; //加签状态
    private ImageView logoImage, selectImage, alphaImage;
    private TextView nameText, postText, addPostText, tagText;
    private Drawable selectedDrawable; //选中图
    private Drawable unselectedDrawable; //未选中图
    private Drawable disabledDrawable;

    @Override
    protected int getResId() {
        return R.layout.item_select_person_user;
    }

    @Override
    protected void inflateView() {
        phoneLayout = (LinearLayout) view.findViewById(R.id.select_person_item_phone_layout);
        infoLayout = (LinearLayout) view.findViewById(R.id.select_person_item_info_layout);
        logoImage = (ImageView) view.findViewById(R.id.select_person_item_logo_img);
        selectImage = (ImageView) view.findViewById(R.id.select_person_item_select_img);
        nameText = (TextView) view.findViewById(R.id.select_person_item_name_txt);
        addPostText = (TextView) view.findViewById(R.id.select_person_item_addpost_tv);
        postText = (TextView) view.findViewById(R.id.select_person_item_post_txt);
        alphaImage = (ImageView) view.findViewById(R.id.select_person_item_alpha_iv);
        signStatusLayout = (RelativeLayout) view.findViewById(R.id.add_sign_status_layout);
        tagText = (TextView) view.findViewById(R.id.add_sign_item_tag_tv);
        // Fetched once per holder, so each bind only swaps drawables instead of looking up skin
        // resources again.
        selectedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox2");
        unselectedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox1");
        disabledDrawable = SkinHelper.getMipmapDrawable("a00_04_duox3");
    }

    @Override
    public void refreshView(Object... objs) {
        if(objs != null && objs.length > 0){
            final PersonBean person = (PersonBean) objs[0];
            SelectPersonOptions options = (SelectPersonOptions) objs[1];
            PersonCallback callback = (PersonCallback) objs[2];

            nameText.setText(person.getName());
            // Only the two known codes show a label; any other value, including null, hides
            // addPostText, so a label from an earlier bind of this view does not remain.
            if("001".equals(person.getReTypeId())){
                addPostText.setVisibility(View.VISIBLE);
                addPostText.setText("借调");
            }else if("002".equals(person.getReTypeId())){
                addPostText.setVisibility(View.VISIBLE);
                addPostText.setText("兼岗");
            }else {
                addPostText.setVisibility(View.GONE);
            }
            GlideImageUtils.loadImageOrText(SessionHolder.context, person.getUserLogo(), R.mipmap.a00_03_ger, person.getName(), logoImage);
            postText.setText(person.getPostName());
            if(options.isDisplayAddSign()){
            }
            // An id in the options' filter collection gets the overlay image and no check mark;
            // any other person shows the check mark, filled or empty according to isSelect.
            if(options.getFilterSelect().contains(person.getId())){
                alphaImage.setVisibility(View.VISIBLE);
                selectImage.setVisibility(View.GONE);
            }else {
                alphaImage.setVisibility(View.GONE);
                selectImage.setVisibility(View.VISIBLE);
                if(person.isSelect()){
                    selectImage.setImageDrawable(selectedDrawable);
                }else {
                    selectImage.setImageDrawable(unselectedDrawable);
                }
            }

            // The tap opens the profile from whatever activity ActivityStack reports as current;
            // if there is none, the tap does nothing.
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ActivityStack.getInstance().currentActivity() != null){
                        ChatUserInfoActivity.start(ActivityStack.getInstance().currentActivity(), person.getId());
                    }
                }
            });
            // The mobile number is read from the bean when the tap happens, not at bind time.
            if(options.isDisplayMobile()){ //显示拨号按钮
                phoneLayout.setVisibility(View.VISIBLE);
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.callPhone(SessionHolder.context, person.getMobileNo());
                    }
                });
            }
        }

    }
}
