/*
 * Binds one person row in a swipeable person-picker list used when adding signers. refreshView
 * takes a positional argument array: the person, the selection options, a callback, a map of
 * already chosen people keyed by id, and a change listener. It fills in the name, post, avatar and
 * an extra-assignment label. For people in the map it shows a tag that can be toggled by tapping
 * it, and it greys out ids in the options' filter set. It also wires the avatar and phone taps.
 * The checkbox drawables are loaded once in inflateView and reused on every refresh.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.chat.ui.activity.ChatUserInfoActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.callback.PersonCallback;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Map;

public class AddSignSelectPersonHolder extends SweepViewHolder {


    /**
     * Receives a chosen person whose otherType was just flipped by a tap on the status tag, so the
     * owner can act on the change.
     */
    public interface PersonChangeListener{
        void onPersonChanged(PersonBean person);
    }

    private LinearLayout infoLayout;
    private ImageView logoImg;
    private TextView nameTxt;
    private TextView addPostTxt;
    private TextView postTxt;
    private ImageView selectImg;

    private ImageView alphaImg;

    private LinearLayout phoneLayout;

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private Drawable enableSelectDrawable;

    private RelativeLayout statusLayout;
    private TextView   tagTxt;

    /**
     * Layout whose child views inflateView looks up through the inherited view field.
     */
    @Override
    protected int getResId() {
        return R.layout.item_addsign_select_person_user;
    }

    @Override
    protected void inflateView() {

        phoneLayout = view.findViewById(R.id.select_person_item_phone_layout);
        infoLayout = view.findViewById(R.id.select_person_item_info_layout);
        logoImg = view.findViewById(R.id.select_person_item_logo_img);
        selectImg = view.findViewById(R.id.select_person_item_select_img);

        nameTxt = view.findViewById(R.id.select_person_item_name_txt);
        addPostTxt = view.findViewById(R.id.select_person_item_addpost_tv);
        postTxt = view.findViewById(R.id.select_person_item_post_txt);

        alphaImg = view.findViewById(R.id.select_person_item_alpha_iv);

        statusLayout = view.findViewById(R.id.add_sign_status_layout);
        tagTxt = view.findViewById(R.id.add_sign_item_tag_tv);

        // Skin drawables are resolved once per holder rather than on each refresh.
        selectedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox2");
        unselectedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox1");
        enableSelectDrawable = SkinHelper.getMipmapDrawable("icon_enable_select");

    }

    @Override
    public void refreshView(Object... args) {
        // Returns without touching any view when there are no arguments; otherwise positions 0 to
        // 4 are read and cast by index, so callers must pass all five in this order.
        if (args == null || args.length <= 0) {
            return;
        }
        final PersonBean bean = (PersonBean) args[0];
        final SelectPersonOptions options = (SelectPersonOptions) args[1];
        final PersonCallback personCallback = (PersonCallback) args[2];
        Map<String, PersonBean> map = (Map<String, PersonBean>) args[3];
        final PersonChangeListener changeListener = (PersonChangeListener) args[4];

        //人员信息
        nameTxt.setText(bean.getName());

        //兼职 借调
        if("001".equals(bean.getReTypeId())){
            //借调
            addPostTxt.setVisibility(View.VISIBLE);
            addPostTxt.setText("借调");
        }else if("002".equals(bean.getReTypeId())){
            //兼岗
            addPostTxt.setVisibility(View.VISIBLE);
            addPostTxt.setText("兼岗");
        }else{
            // Any other reTypeId, null included, hides the label; because rows are reused, this
            // branch is what clears a label left over from the previous person.
            addPostTxt.setVisibility(View.GONE);
        }
        // Passes the user's logo, a default mipmap and the name to the helper, which picks what to
        // draw into logoImg.
        GlideImageUtils.loadImageOrText(SessionHolder.context, bean.getUserLogo(), R.mipmap.a00_03_ger, bean.getName(), logoImg);
        postTxt.setText(bean.getPostName());

        // Only people already in the chosen map show the status tag, and the tag reflects the
        // map's entry (selectedPerson), not bean.
        if(map.containsKey(bean.getId())){
            statusLayout.setVisibility(View.VISIBLE);
            final PersonBean selectedPerson = map.get(bean.getId());

            // otherType "000" gives the decision tag with a filled background; every other value,
            // null included, gives the participation tag with an outlined style. The tag string
            // only takes effect after applySkinToViews.
            if("000".equals(selectedPerson.getOtherType())){
                tagTxt.setTag("skin:d#skin_shape_a1_10_bg:bg|skin:Z18:textColor");
                tagTxt.setText("决策");
            }else{
                tagTxt.setTag("skin:d#skin_shape_c11_stroke_a1_10_bg:bg|skin:A1:textColor");
                tagTxt.setText("参与");
            }
            SkinHelper.applySkinToViews(tagTxt);

            // Each tap flips selectedPerson between "000" and "001" (any non-"000" value becomes
            // "000"), changes the object held in the map, and hands it to changeListener. The
            // listener is replaced on every refresh, so it always refers to this row's person.
            statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //修改
                    if("000".equals(selectedPerson.getOtherType())){
                        selectedPerson.setOtherType("001");
                    }else{
                        selectedPerson.setOtherType("000");
                    }
                    changeListener.onPersonChanged(selectedPerson);
                    SkinHelper.applySkinToViews(tagTxt);
                }
            });

        }else{
            // A GONE view cannot be tapped, so the old click listener left on statusLayout does
            // not fire.
            statusLayout.setVisibility(View.GONE);
        }
        // Ids in the options' filter set get the grey overlay and no checkbox; all other rows show
        // the checkbox as selected or unselected from bean.isSelect().
        if(options.getFilterSelect().contains(bean.getId())){
            //置灰
            alphaImg.setVisibility(View.VISIBLE);
            selectImg.setVisibility(View.GONE);
        }else{
            //不置灰
            alphaImg.setVisibility(View.GONE);
            selectImg.setVisibility(View.VISIBLE);
            //设置图标
            if(bean.isSelect()){
                selectImg.setImageDrawable(selectedDrawable);
            }else{
                selectImg.setImageDrawable(unselectedDrawable);
            }
        }

        // Opens the chat user-info screen for this person's id, using the app-wide context.
        logoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserInfoActivity.start(SessionHolder.context, bean.getId());
            }
        });

        // The phone button shows only when the options allow mobile display and the person allows
        // the phone to be shown; the else branch clears the listener so a reused row cannot dial
        // the previous person.
        if(options.isDisplayMobile() && bean.isShowPhone()){
            phoneLayout.setVisibility(View.VISIBLE);
            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.callPhone(SessionHolder.context,bean.getMobileNo());
                }
            });
        }else{
            phoneLayout.setVisibility(View.GONE);
            phoneLayout.setOnClickListener(null);
        }

    }
}
