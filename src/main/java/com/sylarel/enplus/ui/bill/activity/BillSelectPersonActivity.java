/*
 * Lets the user walk down a tree of selectable people, one level per request, and returns the
 * picked entry to the caller. Each level is loaded by loadData with the current parent id. A row
 * of crumb views in pathLayout mirrors the way down, and each crumb is tagged "level,parentId"
 * from the state at the moment it was added. Tapping a row with children goes one level deeper.
 * Tapping a leaf, or choosing through the adapter, writes the choice into the BillIntent and
 * finishes with RESULT_OK. Back, the back icon and crumb taps rebuild level and currentParentId
 * from crumb tags, then reload.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.ui.bill.adapter.SelectPersonAdapter;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.bill.bean.BillSelectPersonBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.List;

/**
 * @description 多级选择人员
 *
 */

public class BillSelectPersonActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SelectPersonAdapter.OnPersonSelectListener{

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;
    @BindView(R.id.title_sure_iv)
    ImageView sureIv;
    @BindView(R.id.title_title_txt)
    TextView titleTv;

    @BindView(R.id.common_search_edit)
    ClearableEditText searchEt;
    @BindView(R.id.bill_common_ds_listview)
    ListView listview;
    @BindView(R.id.bill_common_ds_path_layout)
    LinearLayout pathLayout;


    @BindView(R.id.bill_common_content_refresh)
    PullToRefreshLayout contentRefreshLayout;
    @BindView(R.id.bill_common_search_refresh)
    PullToRefreshLayout searchRefreshLayout;
    @BindView(R.id.data_error_layout)
    DataErrorView dataErrorLayout;


    private LayoutInflater inflater;

    /**
     * Depth of the shown level, 0 at the top. After each navigation step it equals the number of
     * crumbs minus one.
     */
    private int level;
    /**
     * Parent whose children are listed. "0" is what initData and the root crumb use for the top
     * level.
     */
    private String currentParentId= "0";
    private SelectPersonAdapter adapter;
    private List<BillSelectPersonBean> persons;
    private BillIntent billIntent;
    /**
     * Passed unchanged to the request, and stays null when the extra is absent.
     */
    private String choiceRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater=LayoutInflater.from(this);
        setContentViewId(R.layout.activity_bill_common_ds);
    }

    @Override
    public void initView() {
        contentRefreshLayout.setCanLoadMore(false);
        contentRefreshLayout.setCanRefresh(false);
        searchRefreshLayout.setCanRefresh(false);
        searchRefreshLayout.setCanLoadMore(false);
        titlebar.hide();

        Intent intent=getIntent();
        // Only the title has a fallback when this extra is missing, because loadData and
        // returnSelection call billIntent directly.
        billIntent= (BillIntent) intent.getSerializableExtra("bill_intent");
        if(intent.hasExtra("choiceRule")){
            choiceRule=intent.getStringExtra("choiceRule");
        }
        if(billIntent!=null){
            titleTv.setText("选择"+billIntent.getFieldName());
        }else {
            titleTv.setText("选择内容");
        }
        listview.setOnItemClickListener(this);
        SkinHelper.applySkinToViews(rootLayout);
    }

    @Override
    public void initData() {
        super.initData();
        // Resetting level and parent before addPathItem(null) gives the root crumb the tag "0,0".
        level=0;
        currentParentId="0";
        loadData(currentParentId);
        addPathItem(null);
        updatePathStyles();
    }

    @OnClick({R.id.title_back_iv, R.id.title_cancel_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv://后退或关闭
                goBackLevel();
                break;
            case R.id.title_cancel_iv://直接关闭
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when it moved up a level, so onBackPressed falls through to the default
     * handler otherwise. Example: with crumbs "0,0", "1,12", "2,34" at level 2, the last crumb is
     * removed and "1,12" becomes last. currentParentId then becomes "12" and level drops to 1
     * before the reload. At level 0 it finishes and returns false, so onBackPressed also calls the
     * default handler.
     */
    private boolean goBackLevel(){
        if(level>0){
            pathLayout.removeViewAt(pathLayout.getChildCount()-1);
            View view=pathLayout.getChildAt(pathLayout.getChildCount()-1);
            String tag= (String) view.getTag();
            if(tag!=null) {
                // Only the parent id is read from the tag; level is decremented rather than
                // parsed.
                currentParentId = tag.split(",")[1];
                level--;
                loadData(currentParentId);
                updateCancelVisibility();
                updatePathStyles();
                return true;
            }
        }else {
            finish();
        }
        return false;
    }

    /**
     * Each call issues a new request. Rows of the previous level stay until the response arrives,
     * and are then replaced, or cleared on failure.
     */
    private void loadData(final String parentId){
        showLoadDialog(OperationState.LOAD);
        ApiClient.getAccountApi().getBillSelectPersonList(billIntent.getFormId(),billIntent.getFieldKey(),parentId,billIntent.getRelevanceField(),choiceRule)
                .compose(new ResultTransformer<List<BillSelectPersonBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<BillSelectPersonBean>>() {
                    @Override
                    public void onSuccess(List<BillSelectPersonBean> data) {
                        onDataLoaded(data);
                    }

                    public void onDataLoaded(List<BillSelectPersonBean> data){
                        if(data!=null){
                            dataErrorLayout.hide();
                            // Once set, persons is the instance the adapter holds, so it is
                            // refilled in place for notifyDataSetChanged to show the new rows.
                            if(persons!=null){
                                persons.clear();
                                persons.addAll(data);
                            }else{
                                persons=data;
                            }
                            if(adapter==null){
                                // The adapter is built once, so it keeps the parentId of the first
                                // load, and later levels only refresh its rows.
                                adapter=new SelectPersonAdapter(BillSelectPersonActivity.this,persons,parentId);
                                adapter.setOnPersonSelectListener(BillSelectPersonActivity.this);
                                listview.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // Only a null list reaches the no-data state here; an empty list takes
                            // the success path and simply shows no rows.
                            dataErrorView.setNodata();
                        }
                    }

                    // Failure and error clear the rows, since they belong to the previous level,
                    // and keep the path; the page shows the error.
                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        clearRows();
                    }

                    @Override
                    public void onError(int errCode, Throwable throwable) {
                        clearRows();
                    }
                },2));
    }

    /**
     * persons and adapter are set together on the first successful load, so a non-null persons
     * means adapter exists. Before that there is nothing to clear.
     */
    private void clearRows(){
        if(persons!=null){
            persons.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null bean adds the root crumb, labelled with the page title; otherwise the crumb shows the
     * bean's text. Callers must update level and currentParentId first, because the tag captures
     * them here.
     */
    private void addPathItem(final BillSelectPersonBean bean){

        if(bean!=null){
            View item=inflater.inflate(R.layout.view_multi_level_title,null);
            TextView nameTv= (TextView) item.findViewById(R.id.name_tv);
            nameTv.setText(bean.getText());
            item.setTag(buildPathTag());
            pathLayout.addView(item);
            SkinHelper.applySkinToViews(nameTv);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag= (String) v.getTag();
                    if(tag!=null){
                        try{
                            // Example: tag "1,12" gives level 1 and parent "12". With three
                            // crumbs, the crumb at index 2 is removed, leaving two, the last of
                            // which is the one tapped.
                            String[] s=tag.split(",");
                            // If parsing throws NumberFormatException, the click is only logged,
                            // and level and parent keep their old values.
                            level= NumberParser.toInt(s[0]);
                            currentParentId=s[1];
                            //全部删除要显示的id之后的item
                            if(pathLayout.getChildCount()>level+1){
                                while (pathLayout.getChildCount()>level+1){
                                    pathLayout.removeViewAt(level+1);
                                }
                            }
                            loadData(currentParentId);
                            updatePathStyles();
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                    }
                }
            });
        }else{
            View item=inflater.inflate(R.layout.view_multi_level_title,null);
            TextView nameTv= (TextView) item.findViewById(R.id.name_tv);
            nameTv.setText(titleTv.getText());
            item.setTag(buildPathTag());
            pathLayout.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Root crumb: every crumb after index 0 is dropped and the top level is
                    // reloaded.
                    while (pathLayout.getChildCount()>1){
                        pathLayout.removeViewAt(1);
                    }
                    level=0;
                    currentParentId="0";
                    loadData(currentParentId);
                    updateCancelVisibility();
                    updatePathStyles();
                }
            });
        }
        updateCancelVisibility();
        updatePathStyles();
    }

    /**
     * Produces "level,parentId", for example "2,34". Readers split on commas and take index 1, so
     * an id comes back whole only if it contains no comma.
     */
    private String buildPathTag(){
        StringBuilder sbd=new StringBuilder();
        sbd.append(level).append(",").append(currentParentId);
        return sbd.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes persons directly, which matches the rows because the adapter was built
        // on this same list.
        BillSelectPersonBean bean=persons.get(position);
        // Parent and level change before addPathItem so the new crumb records the new level; for
        // example, from level 0 a tap on id "12" yields crumb "1,12".
        if(bean.isHasChildren()){//多级，下一级
            currentParentId=bean.getId();
            level++;
            addPathItem(bean);
            loadData(bean.getId());
            updateCancelVisibility();
            updatePathStyles();
        }else{
            returnSelection(bean);
        }
        // Runs in both branches, including after returnSelection has called finish.
        setNextTenantId(bean.getTenantId());

    }

    @Override
    public void onPersonSelected(BillSelectPersonBean bean) {
        returnSelection(bean);
    }

    /**
     * 返回选择结果
     */
    private void returnSelection(BillSelectPersonBean bean){
        // The BillIntent read from the launching intent is updated and sent back under the same
        // "bill_intent" key.
        billIntent.setFieldValue(bean.getText());
        billIntent.setFieldId(bean.getId());
        Intent intent=new Intent();
        intent.putExtra("bill_intent",billIntent);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Only the last crumb hides its arrow icon. Its text gets skin tag Z16 when it is the only
     * crumb and Z15 otherwise, while earlier crumbs get Z16. SkinHelper then applies the skin to
     * each crumb's text and icon.
     */
    private void updatePathStyles(){
        if(pathLayout!=null){
            int num=pathLayout.getChildCount();
            for(int i=0;i<num;i++){
                View v=pathLayout.getChildAt(i);
                TextView nameTv= (TextView) v.findViewById(R.id.name_tv);
                ImageView tagIv= (ImageView) v.findViewById(R.id.tag_iv);
                if(nameTv!=null){
                    if(i==num-1){
                        tagIv.setVisibility(View.GONE);
                        if(num==1){
                            nameTv.setTag("skin:Z16:textColor");
                        }else{
                            nameTv.setTag("skin:Z15:textColor");
                        }
                    }else{
                        tagIv.setVisibility(View.VISIBLE);
                        nameTv.setTag("skin:Z16:textColor");
                    }
                    SkinHelper.applySkinToViews(nameTv,tagIv);
                }
            }
        }
    }

    private void updateCancelVisibility(){
        // The cancel icon, which closes the page outright, shows only below the top level.
        if(level>0){
            cancelIv.setVisibility(View.VISIBLE);
        }else{
            cancelIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if(!goBackLevel()){
            super.onBackPressed();
        }
    }
}
