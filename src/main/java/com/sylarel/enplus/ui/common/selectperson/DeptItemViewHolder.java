/*
 * Binds one department or company row in a person picker. It shows the name with a member count
 * and picks one of two icons from the type code. When the options allow department selection, it
 * also shows a selection box: the box is checked when the row or its parent is selected, and a
 * click on it passes the row to the callback. refreshView expects the bean, the options and the
 * callback at argument positions 0, 1 and 2.
 */
package com.sylarel.enplus.ui.common.selectperson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.callback.PersonCallback;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

public class DeptItemViewHolder extends SweepViewHolder{
    private LinearLayout selectLayout;
    private TextView nameText;
    private ImageView logoImage, selectImage;
    @Override
    protected int getResId() {
        return R.layout.item_select_person_dept_dept;
    }

    @Override
    protected void inflateView() {
        selectLayout = (LinearLayout) view.findViewById(R.id.select_person_item_select_layout);
        nameText = (TextView) view.findViewById(R.id.select_person_item_name_txt);
        logoImage = (ImageView) view.findViewById(R.id.select_person_item_logo_img);
        selectImage = (ImageView) view.findViewById(R.id.select_person_item_select_img);
    }

    @Override
    public void refreshView(Object... objs) {
        // Null or empty arguments leave the view unchanged; otherwise each position is cast
        // directly, so a wrong type at any of the three positions throws ClassCastException.
        if(objs != null && objs.length > 0){
            PersonBean person = (PersonBean) objs[0];
            SelectPersonOptions options = (SelectPersonOptions) objs[1];
            PersonCallback callback = (PersonCallback) objs[2];
            //设置名称与总人数
            if(person.getCount() != 0){
                nameText.setText(person.getName()+" ("+person.getCount()+")");
            }else {
                nameText.setText(person.getName());
            }

            //设置图标
            if("001".equals(person.getType())){
                logoImage.setBackgroundResource(R.mipmap.a07_xr_bm);
            }else {
                logoImage.setBackgroundResource(R.mipmap.a07_xr_gs);
            }

            //设置选择
            if(options.isSelectDept()){ //支持选择部门
                selectLayout.setVisibility(View.VISIBLE);
                // Selection is inherited here: a selected parent marks this bean selected, and the
                // change is written into the bean itself, not only into the view.
                if(person.getParent() != null && person.getParent().isSelect()){
                    person.setSelect(true);
                }
                if(person.isSelect()){
                    // The tag is set before applySkinToViews so that the skin pass picks the
                    // checked or unchecked drawable for selectImage.
                    selectImage.setTag("skin:a00_04_duox2:bg");
                }else {
                    selectImage.setTag("skin:a00_04_duox1:bg");
                }
                SkinHelper.applySkinToViews(selectImage);
                // setOnClickListener replaces the earlier listener, so each bind leaves the box
                // acting on the bean bound last.
                selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row in approval only shows a toast and never reaches the callback.
                        if(person.isApproval()){
                            //审批中的数据不能选
                            ToastUtils.showToast("当前数据正在审批中,暂无法使用");
                            return;
                        }
                        if(callback != null){
                            callback.onPersonSelected(person);
                        }
                    }
                });

            }else {
                // GONE rather than INVISIBLE, so the hidden box takes no space in the row.
                selectLayout.setVisibility(View.GONE);

            }

        }
    }
}
