/*
 * Browses rules categories as a drill-down tree with a breadcrumb bar. path holds the categories
 * entered, and pathLayout holds a root crumb at index 0 plus one crumb per entry, so it always has
 * path.size() + 1 children. Each navigation step (row tap, crumb tap, back) changes both together
 * and then reloads the rows for the new current level through loadClassifies. A row without
 * children leaves the tree and opens RulesListActivity for that category.
 */
package com.sylarel.enplus.ui.rules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.rules.adapter.RulesClassifyAdapter;
import com.sylarel.enplus.ui.rules.bean.RulesClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class RulesClassifyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    public static void start(Context context){
        Intent intent = new Intent(context,RulesClassifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;
    @BindView(R.id.title_title_txt)
    TextView  titleTxt;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.rules_classify_path_layout)
    LinearLayout pathLayout;
    @BindView(R.id.rules_classify_data_layout)
    LinearLayout dataLayout;
    @BindView(R.id.rules_classify_content_lv)
    ListView listview;

    private LayoutInflater inflater;
    private List<RulesClassifyBean> classifies;
    /**
     * Categories entered from the root, in order; entry i pairs with crumb view i + 1 in
     * pathLayout.
     */
    private List<RulesClassifyBean> path;

    private RulesClassifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_rules_classify);
    }

    @Override
    public void initView() {
        titlebar.hideActionBar();
        titleTxt.setText("文档管理");
        inflater = getLayoutInflater();
        classifies = new ArrayList<>();
        path = new ArrayList<>();
        adapter = new RulesClassifyAdapter(this,classifies);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        // The root crumb is added first so it sits at index 0, and each later crumb's view index
        // is its path index plus one.
        addPathItem((RulesClassifyBean) null);
        refreshPathStyles();
    }

    @Override
    public void initData() {
        super.initData();
        // "0" is the id that both the first load and the root crumb use for the top level.
        loadClassifies("0");
    }

    /**
     * Shows the load dialog and fetches the children of category id. A non-null result replaces
     * the contents of classifies in place, and the adapter holds that same list object, so
     * notifyDataSetChanged is enough to show it.
     */
    private void loadClassifies(String id){
        loadDialog.show();
        ApiClient.getEnterpriseApi().getRulesClassifyList(id)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<RulesClassifyBean>>() {
                    @Override
                    public void onSuccess(List<RulesClassifyBean> beans) {
                        // A null list shows the no-data view without touching classifies.
                        if(beans != null){
                            dataErrorView.hide();
                            classifies.clear();
                            classifies.addAll(beans);
                        }else {
                            dataErrorView.setNodata();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // Failure and error clear the rows, since they belong to the previous level, and keep the path.
                    @Override
                    public void onFailed(int code, String message) {
                        clearRows();
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        clearRows();
                    }
                }, 2));
    }

    /**
     * Back steps up one level, or closes the screen at the root; cancel always closes the screen
     * at once.
     */
    @OnClick(value = {R.id.title_back_iv,R.id.title_cancel_iv})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back_iv:
                goBack();
                break;
            case R.id.title_cancel_iv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RulesClassifyBean item = classifies.get(position) ;
        // addPathItem runs before path.add so the crumb's tag records the index the item is about
        // to take in path; with path [A], the crumb for B gets tag "1" and B becomes path[1].
        if(item.isHasChildren()){
            addPathItem(item);
            path.add(item);
            updateCancelVisibility();
            refreshPathStyles();
            loadClassifies(item.getId());
        }else {
            // A leaf passes its tenant id to setNextTenantId and opens RulesListActivity with its
            // id; path and crumbs stay unchanged.
            setNextTenantId(item.getTenantId());
            RulesListActivity.start(this,item.getId());
        }
    }

    /**
     * Adds one crumb view to pathLayout; a null bean makes the root crumb, which resets to the top
     * level when tapped.
     */
    private void addPathItem(RulesClassifyBean bean){
        if(bean != null){
            final View convertView = inflater.inflate(R.layout.view_multi_level_title,null);
            TextView textView = (TextView) convertView.findViewById(R.id.name_tv);
            textView.setText(bean.getName());
            convertView.setTag("" + path.size());
            pathLayout.addView(convertView);
            refreshPathStyles();
            SkinHelper.applySkinToViews(textView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    // The tag is the crumb's path index; a tap loads that level and drops every
                    // deeper crumb and path entry in pairs. With path [A, B, C] and crumbs [root,
                    // A, B, C], tapping B (tag "1") removes child 3 and path[2], leaving path [A,
                    // B] and crumbs [root, A, B].
                    try {
                        int index = NumberParser.toInt(tag);
                        RulesClassifyBean obj = path.get(index);
                        loadClassifies(obj.getId());
                        while (pathLayout.getChildCount() > index + 2){
                            pathLayout.removeViewAt(index + 2);
                            path.remove(index + 1);
                        }
                        updateCancelVisibility();
                        refreshPathStyles();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            View convertView = inflater.inflate(R.layout.view_multi_level_title,null);
            TextView textView = (TextView) convertView.findViewById(R.id.name_tv);
            textView.setText("文档管理");
            pathLayout.addView(convertView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadClassifies("0");
                    // Keeps only the root crumb at index 0 and clears path to match.
                    while (pathLayout.getChildCount() > 1){
                        pathLayout.removeViewAt(1);
                    }
                    path.clear();
                    updateCancelVisibility();
                    refreshPathStyles();
                }
            });
        }
    }

    /**
     * Restyles every crumb: all but the last show their tag_iv image, and the last hides it. The
     * last name gets one skin tag when it is the only crumb and another when deeper crumbs precede
     * it, and SkinHelper applies the tags again on each pass.
     */
    private void refreshPathStyles(){
        if(pathLayout != null){
            int count = pathLayout.getChildCount();
            View view ;
            TextView nameTv ;
            ImageView tagIv ;
            for(int i = 0; i < count; i ++){
                view = pathLayout.getChildAt(i);
                nameTv = (TextView) view.findViewById(R.id.name_tv);
                tagIv = (ImageView) view.findViewById(R.id.tag_iv);
                if( i== count - 1){
                    tagIv.setVisibility(View.GONE);
                    if(count == 1){
                        nameTv.setTag("skin:Z16:textColor");
                    }else {
                        nameTv.setTag("skin:Z15:textColor");
                    }
                }else {
                    tagIv.setVisibility(View.VISIBLE);
                    nameTv.setTag("skin:Z16:textColor");
                }
                SkinHelper.applySkinToViews(nameTv,tagIv);
            }
        }
    }

    /**
     * Removes the last crumb and the last path entry, then reloads the new deepest level or the
     * top level. With path [A, B] and crumbs [root, A, B], index 2 removes crumb B and path[1],
     * then A's children load. With an empty path it finishes the activity instead, and the return
     * value reports which case happened.
     */
    private boolean goBack(){
        boolean state ;
        if(path != null && path.size() > 0){
            int index = path.size();
            pathLayout.removeViewAt(index);
            path.remove(index - 1);
            if(path.size() > 0){
                loadClassifies(path.get(path.size() - 1).getId());
            }else {
                loadClassifies("0");
            }
            updateCancelVisibility();
            refreshPathStyles();
            state = true;
        }else {
            finish();
            state = false;
        }
        return state;
    }

    /**
     * Empties the rows and shows the no-data view; path and crumbs are left as they are.
     */
    private void clearRows(){
        classifies.clear();
        dataErrorView.setNodata();
        adapter.notifyDataSetChanged();
    }

    /**
     * The cancel icon shows only below the root, where back would step up instead of closing.
     */
    private void updateCancelVisibility(){
        if(path != null && path.size() > 0){
            cancelIv.setVisibility(View.VISIBLE);
        }else{
            cancelIv.setVisibility(View.GONE);
        }
    }

}
