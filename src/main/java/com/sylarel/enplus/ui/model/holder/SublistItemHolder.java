/*
 * Binds a sub-table row: a round head image loaded from the field bean's URL, up to four text
 * lines read from the record map under the bean's default keys, and a right-side delete action on
 * the swipe view when the caller asks for one. refreshView expects the record map first, an
 * optional ViewContainer holding the field bean second, and an optional flag third.
 */
package com.sylarel.enplus.ui.model.holder;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.glide.GlideCircleTransform;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.BillPayeeAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.pub.ListFieldLogicHelper;

import java.util.Map;

/**
 * description: 子表列表item
 */
public class SublistItemHolder extends SweepViewHolder {

    private ImageView           headImage;
    private TextView item1Text;
    private TextView item2Text;
    private TextView item3Text;
    private TextView item4Text;

    private ListFieldLogicHelper fieldLogicHelper = new ListFieldLogicHelper();

    @Override
    protected int getResId() {
        return R.layout.item_bmodel_sublist;
    }

    @Override
    protected void inflateView() {
        headImage = view.findViewById(R.id.sublist_item_head_iv);
        item1Text = view.findViewById(R.id.sublist_item_item1_tv);
        item2Text = view.findViewById(R.id.sublist_item_item2_tv);
        item3Text = view.findViewById(R.id.sublist_item_item3_tv);
        item4Text = view.findViewById(R.id.sublist_item_item4_tv);
        // The skin is applied once at inflation, not on each bind.
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        if (data.length > 0) {
            // With only one argument the map is read but nothing is bound.
            Map<String, Object> infoMap = (Map<String, Object>) data[0];
            if (data.length > 1) {
                ViewContainer wrapper = (ViewContainer) data[1];
                ModelFieldBean extraBean = wrapper.getFieldBean();
                // Glide loads the image as a circle, and a failed load shows the fallback mipmap.
                Glide.with(context).load(extraBean.getImgUrl()).apply(new RequestOptions().error(R.mipmap.a14_big_9).transform(new GlideCircleTransform(context))).into(headImage);

                // A non-null key array must have at least four elements; a null key hides its
                // line, and a null array leaves all four lines unchanged.
                String[] keys = extraBean.getDefaultKeys();
                if (keys != null) {
                    if (keys[0] != null) {
                        // The helper turns the raw map value into display text using the key and
                        // the field bean; the result may be a SpannableString.
                        bindText(item1Text, fieldLogicHelper.getDetailFieldTxtValue(keys[0], infoMap.get(keys[0]), extraBean));
                    } else {
                        item1Text.setVisibility(View.GONE);
                    }

                    if (keys[1] != null) {
                        bindText(item2Text, fieldLogicHelper.getDetailFieldTxtValue(keys[1], infoMap.get(keys[1]), extraBean));
                    } else {
                        item2Text.setVisibility(View.GONE);
                    }

                    if (keys[2] != null) {
                        bindText(item3Text, fieldLogicHelper.getDetailFieldTxtValue(keys[2], infoMap.get(keys[2]), extraBean));
                    } else {
                        item3Text.setVisibility(View.GONE);
                    }

                    if (keys[3] != null) {
                        bindText(item4Text, fieldLogicHelper.getDetailFieldTxtValue(keys[3], infoMap.get(keys[3]), extraBean));
                    } else {
                        item4Text.setVisibility(View.GONE);
                    }
                }

                // Only a third argument that is present, non-null and true adds the right swipe
                // DELETE action. Any other value clears the actions, so a reused row does
                // not keep a previous row's action.
                if (data.length > 2 && data[2] != null && (boolean)data[2]) {
                    BillPayeeAction action = new BillPayeeAction();
                    action.setAction(BillPayeeAction.DELETE);
                    sweepView.addRightAction(action);
                } else {
                    sweepView.clearAction();
                }
            }
        }
    }

    /**
     * 设置TextView数据的支持方法
     * SpannableString：处理多样性文本，可用size大小，字体颜色，可单独处理
     * @param mTextView
     * @param str_value
     */
    private void bindText(TextView mTextView, Object str_value) {
        // Only SpannableString and String results are written; null or any other type leaves the
        // text view unchanged.
        if(str_value != null) {
            if(str_value instanceof SpannableString) {
                // A SpannableString is set directly to keep its spans, since converting it to text
                // would drop its styling.
                mTextView.setText((SpannableString)str_value);
            }
            else if(str_value instanceof String) {
                mTextView.setText(StringUtils2.toDisplayText(str_value));
            }
        }
    }

}
