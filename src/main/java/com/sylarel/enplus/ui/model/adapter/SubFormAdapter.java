/*
 * ListView adapter for sub-form rows, where each row is a map of field values. Every getView call
 * builds a fresh item view through createItemView. The holder type is chosen from the container's
 * edit right and whether the in-progress field's related date is shown. Holders that listen to
 * scroll state are kept in a set: reclaimView removes them, and leaving slide mode notifies them
 * all and then clears the set. The model info and field list are read once from the provider at
 * construction.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.chat.ui.listener.IScrollStateListener;
import com.sylarel.enplus.ui.chat.ui.listener.IViewReclaimer;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideViewHolder;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.selectperson.SelectPersonBaseView;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.holder.ModelFieldSubHolder;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.SubHolderType;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubFormAdapter extends BaseAdapter implements IViewReclaimer{

    private Context context;
    private List<Map<String, Object>> rows;
    private LayoutInflater inflater;
    private ViewContainer viewContainer;
    /**
     * Holders built by buildView that implement IScrollStateListener. As a HashSet, it keeps a
     * holder that is added twice only once.
     */
    private Set<IScrollStateListener> listeners;
    private boolean slideMode;
    private String keyword;
    private ModelInfo modelInfo;
    private List<ModelFieldBean> fields;
    private SweepMoveDelegate sweepDelegate;

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    public SubFormAdapter(Context context, List<Map<String, Object>> rows, ViewContainer viewContainer, ModelDataProvider dataProvider){
        this.context = context;
        this.rows = rows;
        this.inflater = LayoutInflater.from(context);
        this.viewContainer = viewContainer;
        listeners = new HashSet<>();

        // Read once, so later changes in the provider are not seen by this adapter.
        this.modelInfo = dataProvider.getModelInfo();
        this.fields = dataProvider.getFieldList();
    }

    public void setRows(List<Map<String, Object>> rows){
        // Only swaps the reference; notifyDataSetChanged is not called here.
        this.rows = rows;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return rows != null ? rows.size() : 0;
    }

    public Map<String, Object> getItemData(int position){
        // No null or range check, so rows must be non-null and the position must be in range.
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent, true);
    }

    public View buildView(int layoutPosition, View convertView, ViewGroup parent, boolean isRefresh){
        // convertView is not reused. Each call creates a new holder and a new view.
        View view = createItemView(layoutPosition);
        ModelFieldSubHolder holder = (ModelFieldSubHolder) view.getTag();
        holder.setPosition(layoutPosition);
        // The holder is new, so when keyword is null it simply never receives one.
        if(keyword != null){
            holder.setParams2(keyword);
        }
        // With isRefresh false, the row data is not filled in; only the position and keyword are
        // set.
        if(isRefresh){
            holder.refreshView(getItemData(layoutPosition), viewContainer.getFieldBean().getShowContent(), isNameTagged(), layoutPosition);
        }

        if(holder instanceof IScrollStateListener){
            listeners.add(holder);
        }
        SkinHelper.applySkinToViews(view);
        return view;
    }

    @Override
    public void reclaimView(View reclaimView) {
        if(reclaimView != null){
            // The tag set in createItemView is read back here. It must be a SelectPersonBaseView,
            // or the cast throws ClassCastException.
            SelectPersonBaseView holder = (SelectPersonBaseView) reclaimView.getTag();
            if(holder != null){
                holder.reclaim();
                listeners.remove(holder);
            }
        }
    }

    public void setSlideMode(boolean slide){
        // True only on a change from sliding to fixed. Example: slideMode true and slide false
        // gives true. A false-to-false call notifies nobody.
        boolean isToFix = slideMode && !slide;
        this.slideMode = slide;
        //当从左右滑动状态修改为固定状态
        if(isToFix){
            for(IScrollStateListener listener : listeners){
                listener.onImmutable();
            }
            // Cleared after notifying. Views built afterwards are re-added by buildView.
            listeners.clear();
        }
    }

    public boolean isSlideMode(){
        return slideMode;
    }

    public View createItemView(int position){
        SlideViewHolder holder = null;
        try {
            // curIndex stays -1 for both NOPROGRESS types. The two in-progress branches replace it
            // with the field bean's in-progress index.
            SubHolderType subHolderType = SubHolderType.EDIT_NOPROGRESS;
            int curIndex = -1;
            // Six types in all, from edit right times three cases. Example: no edit right, in
            // progress, date field not shown gives NOEDIT_NOCONNDATE, with the index taken from
            // the field bean.
            if(!viewContainer.isEditRight()){//没有编辑权限
                if(viewContainer.getFieldBean().isSubInProgress() && isFieldShown(viewContainer.getFieldBean().getSubInProgressField())){//允许关联日程 且 关联日程字段可见
                    subHolderType = SubHolderType.NOEDIT_CONNDATE;
                    curIndex = viewContainer.getFieldBean().getSubInProgressIndex();
                }else if(viewContainer.getFieldBean().isSubInProgress() && !isFieldShown(viewContainer.getFieldBean().getSubInProgressField())){//允许关联日程 但 关联日程字段不可见
                    subHolderType = SubHolderType.NOEDIT_NOCONNDATE;
                    curIndex = viewContainer.getFieldBean().getSubInProgressIndex();
                }else{//不允许关联日程
                    subHolderType = SubHolderType.NOEDIT_NOPROGRESS;
                }
            }else{//有编辑权限
                if(viewContainer.getFieldBean().isSubInProgress() && isFieldShown(viewContainer.getFieldBean().getSubInProgressField())){//允许关联日程 且 关联日程字段可见
                    subHolderType = SubHolderType.EDIT_CONNDATE;
                    curIndex = viewContainer.getFieldBean().getSubInProgressIndex();
                }else if(viewContainer.getFieldBean().isSubInProgress() && !isFieldShown(viewContainer.getFieldBean().getSubInProgressField())){//允许关联日程 但 关联日程字段不可见
                    subHolderType = SubHolderType.EDIT_NOCONNDATE;
                    curIndex = viewContainer.getFieldBean().getSubInProgressIndex();
                }else{//不允许关联日程
                    subHolderType = SubHolderType.EDIT_NOPROGRESS;
                }
            }
            holder = new ModelFieldSubHolder(context, modelInfo, fields, subHolderType, curIndex);
            // The edit right is passed to the holder as the string "true" or "false".
            holder.setParams(viewContainer.isEditRight() ? "true" : "false");//配置是否有编辑权限
            holder.setAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = holder.getView(inflater);
        // The holder is kept as the view's tag so buildView and reclaimView can read it back.
        view.setTag(holder);
        holder.setContext(view.getContext());
        return view;
    }


    /**
     * Looks up the field named by fieldParam, then that field's related-date field. It returns
     * true only if some showContent entry has a "field" value equal to the related field's name. A
     * null modelInfo, an unknown field, an empty showContent or a missing related field all give
     * false.
     */
    private boolean isFieldShown(String fieldParam){
        if(modelInfo == null){
            return false;
        }
        ModelBaseInfo fieldInfo = modelInfo.getFieldInfo(fieldParam);
        if(fieldInfo == null){
            return false;
        }
        ModelFieldBean fieldBean = fieldInfo.getFieldBean();
        ModelBaseInfo relatedDateInfo = modelInfo.getFieldInfoById(fieldBean.getRelatedDate());
        List<Map<String, Object>> condition = viewContainer.getFieldBean().getShowContent();
        if(condition == null || condition.isEmpty()){
            return false;
        }
        for(Map<String, Object> map : condition){
            if(relatedDateInfo != null && relatedDateInfo.getFieldBean().getField().equals(map.get("field"))){
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a "name" field exists and its field bean has text-add-tag enabled.
     */
    private boolean isNameTagged(){
        if(modelInfo == null){
            return false;
        }
        ModelBaseInfo fieldInfo = modelInfo.getFieldInfo("name");
        return fieldInfo != null ? fieldInfo.getFieldBean().isTextAddTag() : false;
    }

    public void setSweepDelegate(SweepMoveDelegate sweepDelegate){
        this.sweepDelegate = sweepDelegate;
    }


}
