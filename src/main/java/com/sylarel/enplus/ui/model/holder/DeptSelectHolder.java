/*
 * Binds one department row in a sweepable list. It shows the department's "name" and, in
 * multi-select mode, a check icon whose skin shows whether the row's id is in the selected map.
 * inflateView applies the skin to the name view once. refreshView sets the icon tag and applies
 * the skin again on every bind.
 */
package com.sylarel.enplus.ui.model.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Map;

public class DeptSelectHolder extends SweepViewHolder {

  private TextView nameView;
  private ImageView selectIcon;

  @Override
  protected int getResId() {
    return R.layout.item_model_request_dept;
  }

  @Override
  protected void inflateView() {
    nameView = (TextView) view.findViewById(R.id.dept_item_tv);
    selectIcon = (ImageView) view.findViewById(R.id.dept_select_iv);

    SkinHelper.applySkinToViews(nameView);
  }

  @Override
  public void refreshView(Object... params) {
    // params must carry three entries: [0] the row map, [1] a map of selected ids, and [2] a
    // Boolean single-select flag. Fewer than three throws on indexing.
    if(params != null && params.length > 0) {
      Map<String, Object> data = (Map<String, Object>) params[0];
      nameView.setText(StringUtils2.toStr(data.get("name")));

      Map<String,Object> dataMap = (Map<String, Object>) params[1];
      // In single-select mode the check icon is hidden and the selected map is not consulted.
      boolean isSingle = (boolean) params[2];
      if(isSingle){
        selectIcon.setVisibility(View.GONE);

      }else{
        selectIcon.setVisibility(View.VISIBLE);
        // Membership is tested on the row's "id" converted to text, so the selected map must be
        // keyed by those strings.
        if(dataMap.containsKey(StringUtils2.toStr(data.get("id")))){
          selectIcon.setTag("skin:a00_04_duox2:bg");
        }else{
          selectIcon.setTag("skin:a00_04_duox1:bg");
        }
        // SkinHelper reads the tag set just above, so the tag has to be set before this call for
        // the right background to appear.
        SkinHelper.applySkinToViews(selectIcon);
      }
    }
  }

}
