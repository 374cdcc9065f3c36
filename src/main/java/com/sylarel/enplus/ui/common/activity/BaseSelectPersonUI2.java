/*
 * Drives a screen for picking people and departments from a tree that is browsed one level at a
 * time, with a separate paged keyword-search list. Subclasses supply loadData and loadSearchData.
 * filterData and filterSearchData take a fetched page, mark the items already picked and fill
 * mData or mSearchData for the two BaseSweepAdapter lists. Picks live in mSelectData and are
 * mirrored as removable chips in selectLayout through mSelectView, both keyed by item id. A
 * breadcrumb row in pathLayout, backed by selectPathData, records the departments opened so far;
 * back, the root crumb and each crumb trim it and reload that level, while selectedSize and
 * mDataSize drive the bottom select-all state.
 */
package com.sylarel.enplus.ui.common.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.callback.PersonCallback;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.common.customview.MaxWidthHorizontalScrollView;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.selectperson.DeptItemViewHolder;
import com.sylarel.enplus.ui.common.selectperson.UserItemViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSelectPersonUI2 extends BaseBottomSelectActivity implements View.OnClickListener{

    /**
     * Layout used by onCreate. A subclass may return another layout, but it must still contain
     * every view id bound below.
     */
    protected int getLayoutId(){
        return R.layout.activity_select_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(getLayoutId());
    }

    @BindView(R.id.title_root_layout)
    RelativeLayout rootLayout;

    @BindView(R.id.title_back_iv)
    ImageView backIv;

    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;

    @BindView(R.id.title_title_txt)
    protected TextView titleTxt;

    @BindView(R.id.title_sure_iv)
    ImageView sureIv;

    @BindView(R.id.v_title_line)
    protected View vTitleLine;

    /**
     * Breadcrumb row; child 0 is the root crumb that initView adds, and each later child matches
     * one entry of selectPathData.
     */
    @BindView(R.id.select_person_path_layout)
    LinearLayout pathLayout;

    /**
     * Row of chips for the current picks, inside scrollView; its children are tracked by id in
     * mSelectView.
     */
    @BindView(R.id.select_person_select_layout)
    LinearLayout selectLayout;

    @BindView(R.id.select_person_scroll)
    MaxWidthHorizontalScrollView scrollView;

    @BindView(R.id.select_person_search_edit)
    EditText searchEdit;

    @BindView(R.id.item_select_contact_team)
    LinearLayout selectContactTeamLayout;

    @BindView(R.id.data_content_errorLayout)
    DataErrorView contentErrorLayout;

    @BindView(R.id.select_person_data_layout)
    protected LinearLayout dataLayout;

    @BindView(R.id.select_person_content_lv)
    protected ListView contentLv;

    @BindView(R.id.select_person_content_refresh)
    protected PullToRefreshLayout contentRefresh;

    @BindView(R.id.select_person_search_lv)
    protected ListView searchLv;

    @BindView(R.id.select_person_search_refresh)
    protected PullToRefreshLayout searchRefresh;

    /**
     * Adapter for the browse list over mData; its rows come from the delegate returned by
     * getListAdapterDelegate.
     */
    protected BaseSweepAdapter mAdapter;

    /**
     * Values for curType: CONTENT_TYPE while the search box is empty, SEARCH_TYPE while it holds
     * text. selectAll and PersonSelectListener use it to choose which list and adapter to act on.
     */
    protected final int CONTENT_TYPE = 1;

    protected final int SEARCH_TYPE = 2;

    protected int curType = CONTENT_TYPE;

    /**
     * Read from the "extra_options" intent extra in initView; initData and the click handlers read
     * it, so it must be set before they run.
     */
    protected SelectPersonOptions options;

    protected List<PersonBean> mData;

    protected List<PersonBean> mSearchData;

    protected BaseSweepAdapter mSearchAdapter;

    /**
     * Previous pick in single-select mode; it is cancelled before a new pick is made, and
     * isSelectData also sets it when a loaded row matches a pick. It is null until then, which
     * cancelSelect accepts.
     */
    private PersonBean lastBean;

    /**
     * Departments opened so far, root excluded; entry i matches pathLayout child i + 1 because
     * child 0 is the root crumb.
     */
    private List<PersonBean> selectPathData = new ArrayList<>();


    private LayoutInflater mLayoutInflater;

    /**
     * Mirror of the bottom select-all state. While it is true, selectPerson skips its all-picked
     * check, and cancelSelect clears it.
     */
    private boolean isSelectAll;

    /**
     * Set by filterData when the page holds a user, or a department while departments are
     * selectable; decides whether the bottom bar is shown.
     */
    private boolean canShowBottomLayout;

    /**
     * Department whose children are shown, null at the root; load-more and clearing the search
     * reload it.
     */
    protected PersonBean curBean;

    // 已选择的数据集合
    protected Map<String, PersonBean> mSelectData = new LinkedHashMap<>();

    // 已选择的视图集合
    private Map<String, View> mSelectView = new LinkedHashMap<>();

    // 当前记录的id
    protected String mRecordId = "0";

    // 当前记录的type
    protected String mRecordType = "000";

    // 分页
    protected int pageNo = 1;

    /**
     * Page counter for search results, reset to 1 for each new query and raised by
     * SearchRefreshListener.
     */
    protected int searchPageNo = 1;

    /**
     * Set by the load-more listeners so that the next filterData or filterSearchData call appends
     * instead of replacing; both reset it to false when done.
     */
    protected boolean isLoadMore = false;


    @Override
    public void initView() {
        // Options are read first because showAdditionalView below reads them.
        options = (SelectPersonOptions)getIntent().getSerializableExtra("extra_options");
        titlebar.hide();
        mLayoutInflater= getLayoutInflater();

        searchEdit.addTextChangedListener(searchWatcher);
        showAdditionalView();
        initViewAndData();
        // Creates the fixed root crumb at pathLayout index 0 before processPath styles the row.
        addPathView(null);
        processPath();
    }

    protected abstract void initViewAndData();

    @Override
    public void initData() {
        super.initData();
        // Preselected people become chips and map entries before any page loads, so filterData can
        // mark them when their rows arrive.
        if (options.isHasSelectPerson()){
            AutoAddSelectUser(options.getSelectPerson());
        }
        mData = new ArrayList<>();
        mAdapter = new BaseSweepAdapter(this, mData, getListAdapterDelegate());
        mAdapter.setSweepMoveDelegate(new ContentMoveListener());
        contentLv.setAdapter(mAdapter);

        mSearchData = new ArrayList<>();
        mSearchAdapter = new BaseSweepAdapter(this, mSearchData, getSearchAdapterDelegate());
        mSearchAdapter.setSweepMoveDelegate(new SearchMoveListener());
        searchLv.setAdapter(mSearchAdapter);

        // Both lists page only by pulling up for more; pull-down refresh is switched off for each.
        contentRefresh.setCanLoadMore(true);
        contentRefresh.setCanRefresh(false);
        contentRefresh.setHeaderView(new PullRefreshHeader(this));
        contentRefresh.setFooterView(new PullRefreshFoot(this));
        contentRefresh.setRefreshListener(new ContentRefreshListener());

        searchRefresh.setCanLoadMore(true);
        searchRefresh.setCanRefresh(false);
        searchRefresh.setHeaderView(new PullRefreshHeader(this));
        searchRefresh.setFooterView(new PullRefreshFoot(this));
        searchRefresh.setRefreshListener(new SearchRefreshListener());
        // Loads the top level; null means no department is open.
        loadData(null);
    }

    /**
     * Overridable hooks so a subclass can supply other row delegates for the browse and search
     * lists.
     */
    protected SweepAdapterDelegate getListAdapterDelegate(){
        return new ListSweepDelegate();
    }

    protected SweepAdapterDelegate getSearchAdapterDelegate (){
        return new SearchSweepDelegate();
    }

    /**
     * Binds browse rows: users get UserItemViewHolder and every other item gets
     * DeptItemViewHolder. Each bind passes a fresh PersonSelectListener for selection callbacks.
     */
    class ListSweepDelegate implements SweepAdapterDelegate{
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return mData.get(position).isUserType() ? UserItemViewHolder.class : DeptItemViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            viewHolder.refreshView(mData.get(position),options,new PersonSelectListener());
        }
    }

    @Override
    @OnClick(value = { R.id.title_back_iv, R.id.title_cancel_iv, R.id.title_sure_iv, R.id.item_select_contact_team})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_iv:
                handleBackOperation();
                break;

            case R.id.title_cancel_iv:
                finish();
                break;

            case R.id.title_sure_iv:
                // Confirm needs at least one pick; only then does control reach handleResult,
                // which the subclass implements.
                if (mSelectData.size()>0){
                    handleResult();
                }else{
                    showToast("请至少选择一个成员");
                }
                break;
            case R.id.item_select_contact_team:
                jumpToExistContactActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Empty by default. Subclasses override it to react to the contact-team row, which
     * showAdditionalView shows only when the options allow it.
     */
    protected void jumpToExistContactActivity(){

    }

    @Override
    protected void selectAll(boolean isSelect) {
        isSelectAll = isSelect;
        if (curType == CONTENT_TYPE){
            int count = mData.size();
            if(isSelect){
                for (int i=0;i<count;i++){
                    if (!mSelectData.containsKey(mData.get(i).getId()) && !options.getFilterSelect().contains(mData.get(i).getId())) {
                        if (mData.get(i).isUserType()){
                            selectPerson(mData.get(i));
                        }else {
                            if (options.isSelectDept()){
                                selectPerson(mData.get(i));
                            }
                        }
                    }
                }
            }else{
                for (int i=0;i<count;i++){
                    if (mData.get(i).isUserType()){
                        cancelSelect(mData.get(i));
                    }else {
                        if (options.isSelectDept()){
                            cancelSelect(mData.get(i));
                        }
                    }

                }
            }

        }else{
            int count = mSearchData.size();
            if(isSelect){
                for (int i=0;i<count;i++){
                    if (!mSelectData.containsKey(mSearchData.get(i).getId()) && !options.getFilterSelect().contains(mSearchData.get(i).getId())) {
                        if (mSearchData.get(i).isUserType()){
                            selectPerson(mSearchData.get(i));
                        }else {
                            if (options.isSelectDept()){
                                selectPerson(mSearchData.get(i));
                            }
                        }
                    }
                }
            }else{
                for (int i=0;i<count;i++){
                    if (mSearchData.get(i).isUserType()){
                        cancelSelect(mSearchData.get(i));
                    }else {
                        if (options.isSelectDept()){
                            cancelSelect(mSearchData.get(i));
                        }
                    }

                }
            }
            mSearchAdapter.notifyDataSetChanged();
        }
        mAdapter.notifyDataSetChanged();
        setBottomSelectedCount(mSelectData.size());
    }



    private void cancelSelect(PersonBean bean){
        // Unpicks one item by clearing its flag, its map entry and its chip. A picked parent is
        // unpicked too, so a department picked by selecting all its children does not stay picked
        // once one of them is removed. The selectedSize++ undoes the decrement the recursive call
        // makes for the parent, which is not a row of this list. A null bean skips to the
        // bookkeeping below, so single-select can pass a null lastBean.
        boolean wasSelected = false;
        if (bean!=null){
            wasSelected = bean.isSelect();
            bean.setSelect(false);
            String id = bean.getId();
            mSelectData.remove(id);
            View view = mSelectView.get(id);
            selectLayout.removeView(view);
            mSelectView.remove(id);

            final PersonBean parent = bean.getParent();
            if (parent!=null && parent.isSelect()){
                cancelSelect(parent);
                selectedSize++;
            }
        }

        // Any unpick ends the select-all state, both in the field and in the bottom bar.
        if (isSelectAll){
            isSelectAll = !isSelectAll;
            setIsSelectedAll(false);
        }
        // The count drops only if the bean was actually picked, so cancelling an unpicked row
        // leaves it unchanged.
        if (wasSelected) {
            selectedSize--;
        }
        setBottomSelectedCount(mSelectData.size());
    }

    @Override
    public void onBackPressed() {
        // Back first climbs one breadcrumb level. Only at the root, where handleBackOperation has
        // called finish() and returns false, does the default back handling run.
        if (!handleBackOperation()){
            super.onBackPressed();
        }
    }

    class ContentRefreshListener implements BaseRefreshListener{

        @Override
        public void refresh() {

        }

        @Override
        public void loadMore() {
            // Load-more on the browse list: switches to append mode and asks for the next page of
            // the open department.
            isLoadMore = true;
            pageNo++;
            loadData(curBean);
        }
    }

    class SearchRefreshListener implements BaseRefreshListener{

        @Override
        public void refresh() {

        }

        @Override
        public void loadMore() {
            // Load-more on the search list: switches to append mode and asks for the next page of
            // the current query.
            isLoadMore = true;
            searchPageNo++;
            loadSearchData();
        }
    }

    /**
     * 内容列表项的点击处理
     */
    class ContentMoveListener implements SweepMoveDelegate{

        @Override
        public void onItemClick(int position) {
            PersonBean bean = mData.get(position);
            if(bean.isUserType()){

                if ( options.getFilterSelect().contains(bean.getId())) {
                    return;
                }
                if (bean.isSelect()){
                    cancelSelect(bean);
                }else {
                    if (options.isSingleSelect()) {
                        cancelSelect(lastBean);
                        lastBean = bean;
                    }
                    selectPerson(bean);
                }
                mAdapter.notifyDataSetChanged();
            }else{
                addPath(bean);
                pageNo = 1;
                curBean = bean;
                loadData(bean);
            }
            switchCancelBtn();
            processPath();
            setNextTenantId(bean.getTenantId());
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }

        @Override
        public void onItemLong(int position) {

        }

        @Override
        public void operationAction(SlideAction operationItem, int position) {

        }
    }

    class SearchMoveListener implements SweepMoveDelegate{

        @Override
        public void onItemClick(int position) {
            PersonBean bean = mSearchData.get(position);
            if(bean.isUserType()){
                if ( options.getFilterSelect().contains(bean.getId())) {
                    return;
                }
                if (isParentLevelSelected(bean)) {
                    showToast("该用户隶属的部门已经被选择");
                }else{
                    if (bean.isSelect()){
                        String id = "";
                        // Finds the map key whose value carries this bean's id, so the entry is
                        // removed by its stored key.
                        for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
                            if (bean.getId().equals(entry.getValue().getId())) {
                                id = entry.getKey();
                                break;
                            }
                        }
                        mSelectData.remove(id);
                        View view = mSelectView.get(id);
                        selectLayout.removeView(view);
                        mSelectView.remove(id);
                    }else{
                        if (options.isSingleSelect()) {
                            cancelSelect(lastBean);
                            lastBean = bean;
                        }
                        addUserView(bean);
                        mSelectData.put(bean.getId(), bean);
                    }
                    setBottomSelectedCount(mSelectData.size());
                    // Flipped last, because both branches above read the old value.
                    bean.setSelect(!bean.isSelect());
                    mSearchAdapter.notifyDataSetChanged();
                }
            }
            setNextTenantId(bean.getTenantId());
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }

        @Override
        public void onItemLong(int position) {

        }

        @Override
        public void operationAction(SlideAction operationItem, int position) {

        }
    }


    /**
     * True when every row counted in mDataSize is picked; filterData, selectPerson and
     * cancelSelect keep both counters.
     */
    private boolean judgeSeletedAll(){
        return selectedSize == mDataSize;
    }

    /**
     * Picked rows of the open level, including preselected rows and rows picked by cascade; it is
     * compared with mDataSize.
     */
    private int selectedSize;

    /**
     * Rows loaded for the open level, summed across load-more pages: a first page of 20 sets 20,
     * and a following page of 5 makes 25.
     */
    private int mDataSize;

    /**
     * 当选择到某个选项时的处理方式
     * @param bean
     */
    private void selectPerson(PersonBean bean) {
        // A positive getSelectMaxNum caps the picks. With a cap of 3 and 3 already picked, a toast
        // is shown and nothing changes; a value of 0 or less means no cap.
        if (options.getSelectMaxNum() > 0 && mSelectData.size() >= options.getSelectMaxNum()) {
            // 设置最多选择人数
            ToastUtils.showToast("最多可选" + options.getSelectMaxNum() + "个");
        } else {
            bean.setSelect(true);
            mSelectData.put(bean.getId(), bean);
            addUserView(bean);
            selectedSize++;
        }
        setBottomSelectedCount(mSelectData.size());
        // When this pick brings the picked count up to the loaded count, the bar switches to
        // select-all, and if departments are selectable the parent department is picked too. The
        // recursive call adds 1 for the parent, so selectedSize is set back to mDataSize. Example:
        // with 3 rows loaded, the third pick gives 3 >= 3 and the open department joins the picks.
        if (!isSelectAll && selectedSize >= mDataSize) {
            isSelectAll = true;
            setIsSelectedAll(true);
            if (options.isSelectDept()) {
                final PersonBean parent = bean.getParent();
                if (parent != null && !mSelectData.containsKey(parent.getId())) {
                    selectPerson(parent);
                    selectedSize = mDataSize;
                }
            }
        }
    }

    /**
     * 显示额外的界面
     */
    private void showAdditionalView(){
        // The contact-team row and the bottom bar follow the options here; filterData and
        // filterSearchData later set the bar for each page.
        selectContactTeamLayout.setVisibility(options.isShowExitContacts()?View.VISIBLE:View.GONE);
        setBottomVisiable(options.isShowBottomSelectLayout());
    }

    private void addPath(PersonBean bean){
        // Users never become crumbs, and a null bean is ignored.
        if (bean == null || bean.isUserType()) {
            return;
        }
        // The view is added before the list grows, so addPathView tags it with the index the bean
        // is about to get.
        addPathView(bean);
        selectPathData.add(bean);
    }

    /**
     * 末尾点击用户视图，将其从选择的集合中去除
     * @param bean
     */
    private void addUserView(final PersonBean bean){
        final View view = mLayoutInflater.inflate(R.layout.view_select_person_select_user, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.select_person_select_user_img);
        // Users show an avatar, or a text fallback from the name. Other items show one icon for
        // type "001" and another for every other type.
        if (bean.isUserType()) {
            GlideImageUtils.loadAvatarOrText(SessionHolder.context, bean.getUserLogo(), bean.getName(), iv);
        }else{
            if ("001".equals(bean.getType())){
                GlideImageUtils.loadImageDefault(SessionHolder.context, R.mipmap.a07_xr_bm, iv);
            }else{
                GlideImageUtils.loadImageDefault(SessionHolder.context, R.mipmap.a07_xr_gs, iv);
            }
        }
        // The tag carries the id, so the click handler can find the map entries without holding
        // the bean.
        view.setTag(bean.getId());
        selectLayout.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a chip drops the pick from both maps, then recomputes every row flag in
                // the search and browse lists from mSelectData so the rows match. selectedSize is
                // not changed here.
                final String tag = (String) v.getTag();
                View removeSelect = mSelectView.get(tag);
                selectLayout.removeView(removeSelect);
                mSelectView.remove(tag);
                mSelectData.remove(tag);
                filterSearchData();
                filterData();
                setBottomSelectedCount(mSelectData.size());
            }
        });
        // Registered by id so that later removals find this view; scrolling right keeps the newest
        // chip visible.
        mSelectView.put(bean.getId(), view);
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * 添加路径导航视图
     * @param bean
     */
    private void addPathView(final PersonBean bean) {
        // A department crumb shows the name, is tagged with its coming index in selectPathData and
        // is skinned at once. A null bean builds the untagged root crumb labelled 联系人 instead.
        if (bean != null) {
            final View view = mLayoutInflater.inflate(R.layout.view_multi_level_title, null);
            final TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            final ImageView arrowIv = (ImageView) view.findViewById(R.id.tag_iv);
            nameTv.setText(bean.getName());
            view.setTag("" + selectPathData.size());
            pathLayout.addView(view);
            //换肤
            SkinHelper.applySkinToViews(nameTv, arrowIv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicking a crumb reopens that department and drops every deeper crumb.
                    // Example: root, A (tag 0), B (tag 1) and C (tag 2) give 4 children. Clicking
                    // A gives index 0, so the loop removes the view at 2 until 2 children remain
                    // and drops entry 1 each time, leaving selectPathData as [A].
                    String tag = (String) v.getTag();
                    try {
                        int index = Integer.parseInt(tag);
                        PersonBean curBean = selectPathData.get(index);
                        pageNo = 1;
                        BaseSelectPersonUI2.this.curBean = curBean;
                        loadData(curBean);
                        while (pathLayout.getChildCount() > index + 2) {
                            pathLayout.removeViewAt(index + 2);
                            selectPathData.remove(index + 1);
                        }
                        switchCancelBtn();
                        processPath();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            });

        } else {
            final View view = mLayoutInflater.inflate(R.layout.view_multi_level_title, null);
            final TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            nameTv.setText("联系人");
            pathLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The root crumb resets the record id and type, paging and the open
                    // department, reloads the top level and removes every crumb after itself.
                    mRecordId = "0";
                    mRecordType = "000";
                    pageNo = 1;
                    curBean = null;
                    loadData(null);
                    while (pathLayout.getChildCount() > 1) {
                        pathLayout.removeViewAt(1);
                    }
                    selectPathData.clear();
                    switchCancelBtn();
                    processPath();
                }
            });
        }
    }


    /**
     * Each edit switches mode. Text starts a fresh search from page 1. An empty box returns to
     * browsing: it reloads the open department from page 1, shows the browse layout, hides the
     * error view, and empties and hides the search list.
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(!"".equals(s.toString())){
                searchTxt = s.toString();
                curType = SEARCH_TYPE;
                searchPageNo = 1;
                isLoadMore = false;
                loadSearchData();
            }else{
                searchTxt = null;
                curType = CONTENT_TYPE;
                pageNo = 1;
                mData.clear();
                loadData(curBean);
                dataLayout.setVisibility(View.VISIBLE);
                dataErrorView.hide();
                mSearchData.clear();
                mSearchAdapter.notifyDataSetChanged();
                searchLv.setVisibility(View.GONE);
            }

        }
    };
    /**
     * Current query for loadSearchData; null while browsing.
     */
    protected String searchTxt;


    /**
     * Merges one fetched page of the children of bean into the browse list. A null list shows the
     * no-data view and is handled as an empty list without touching mDataSize; otherwise mDataSize
     * is set, or grown when appending. Each item gets bean as its parent, which selectPerson and
     * cancelSelect use for cascading.
     */
    protected void filterData(PersonBean bean,List<PersonBean> list){
        isSelectAll = false;
        // A first page recounts picks from zero, while a load-more page adds to the existing
        // count.
        if (!isLoadMore) {
            selectedSize = 0;
        }
        canShowBottomLayout = false;
        if (list==null){
            contentErrorLayout.setNodata();
            list = new ArrayList<>();
        }else{
            mDataSize = isLoadMore ? mDataSize + list.size() : list.size();
            contentErrorLayout.hide();
        }

        for (PersonBean item : list) {
            item.setParent(bean);
            // If the opened department is itself picked, each child not yet picked is picked as
            // well, which counts it. A child already in mSelectData is only marked and counted.
            if (bean!=null && bean.isSelect() && !isSelectData(item)){
                selectPerson(item);
            }else if (isSelectData(item)){
                item.setSelect(true);
                selectedSize++;
            }
            // The bottom bar is worth showing once any row can be picked: a user, or a department
            // while departments are selectable.
            if (!canShowBottomLayout){
                if (item.isUserType()){
                    canShowBottomLayout = true;
                }else{
                    if (options.isSelectDept()){
                        canShowBottomLayout = true;
                    }
                }
            }
        }

        // Single-select never shows the bottom bar.
        if (options.isSingleSelect()) {
            setBottomVisiable(false);
        }else {
            setBottomVisiable(canShowBottomLayout);
        }

        // Fewer than 20 rows means the last page was reached, so pulling up for more is turned
        // off; exactly 20 leaves it on.
        if (list.size() < 20){
            contentRefresh.setCanLoadMore(false);
        }else{
            contentRefresh.setCanLoadMore(true);
        }
        if (!isLoadMore) {
            mData.clear();
        }

        mData.addAll(list);
        // Select-all is recomputed from the counters; an empty first page leaves both at 0 and so
        // sets it.
        isSelectAll = selectedSize >= mDataSize;
        setIsSelectedAll(isSelectAll);
        mAdapter.notifyDataSetChanged();
        // Append mode lasts for one page only.
        isLoadMore = false;
    }

    /**
     * Recomputes each browse row flag from mSelectData after a chip is removed; the counters are
     * left as they are.
     */
    protected void filterData(){
        if (mData == null || mData.isEmpty()) {
            return;
        }
        for (PersonBean bean : mData) {
            bean.setSelect(isSelectData(bean));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Merges one fetched search page into mSearchData; the bottom bar stays hidden for all search
     * results.
     */
    protected void filterSearchData(List<PersonBean> list){
        setBottomVisiable(false);
        // An empty or null page returns here. A new query clears mSearchData, and the load-more
        // state is reset.
        if (list == null || list.isEmpty()) {
            if (!isLoadMore) {
                mSearchData.clear();
                mSearchAdapter.notifyDataSetChanged();
            }
            isLoadMore = false;
            return;
        }

        // A result counts as picked if it is picked itself or if its levelCode contains the id of
        // any pick.
        for (PersonBean item : list) {
            if(isSelfOrParentSelected(item)){
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
        }

        // Same 20-row page rule as the browse list.
        if (list.size() < 20){
            searchRefresh.setCanLoadMore(false);
        }else{
            searchRefresh.setCanLoadMore(true);
        }
        if (!isLoadMore) {
            mSearchData.clear();
        }
        mSearchData.addAll(list);
        mSearchAdapter.notifyDataSetChanged();
        isLoadMore = false;
    }

    /**
     * Refreshes the search row flags after a chip is removed, using the same self-or-ancestor
     * rule.
     */
    protected void filterSearchData(){
        if (mSearchData == null || mSearchData.isEmpty()) {
            return;
        }

        for (PersonBean item : mSearchData) {
            if(isSelfOrParentSelected(item)){
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
        }

        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 自动添加已选择过的人员
     * @param users
     */
    private void AutoAddSelectUser(List<PersonBean> users){
        // Only chips and map entries are added here. Row flags and selectedSize are set later,
        // when filterData meets these items and isSelectData matches them by equals.
        if(users!=null && !users.isEmpty()){
            for (PersonBean user: users) {
                addUserView(user);
                mSelectData.put(user.getId(), user);
            }
        }
    }

    /**
     * True when the id of any pick occurs in the bean's levelCode string, checked with
     * String.contains; search clicks use it to refuse a user under a picked department.
     */
    private boolean isParentLevelSelected(PersonBean bean) {
        for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
            PersonBean selectBean = entry.getValue();
            if (bean.getLevelCode().contains(selectBean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by PersonBean.equals against every pick. In single-select a match also becomes
     * lastBean, so a preselected person is cancelled when another one is picked.
     */
    private boolean isSelectData(PersonBean bean){
        for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
            PersonBean selectBean = entry.getValue();
            if(bean.equals(selectBean)){
                if (options.isSingleSelect()) {
                    lastBean = bean;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the equals match of isSelectData with the levelCode check of isParentLevelSelected,
     * without touching lastBean.
     */
    private boolean isSelfOrParentSelected(PersonBean bean) {
        for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
            PersonBean selectBean = entry.getValue();
            if (bean.equals(selectBean) || bean.getLevelCode().contains(selectBean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list of the picks in the order they were added, since LinkedHashMap keeps
     * insertion order.
     */
    protected ArrayList<PersonBean> getSelectPerson(){
        ArrayList<PersonBean> list = new ArrayList<>();
        if (mSelectData != null) {
            for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
                PersonBean selectBean = entry.getValue();
                list.add(selectBean);
            }
        }
        return list;
    }

    /**
     * Restyles the crumb row after any change. Every crumb except the last shows its arrow; the
     * last hides it and gets a different skin tag from the others, unless it is the only crumb.
     * Views without a name_tv are skipped, and SkinHelper applies the colours the tags name.
     */
    private void processPath(){
        if(pathLayout!=null){
            final int length = pathLayout.getChildCount();
            for (int i = 0; i < length; i++) {
                final View includeView = pathLayout.getChildAt(i);
                final TextView nameTv = (TextView) includeView.findViewById(R.id.name_tv);
                final ImageView arrowIv = (ImageView) includeView.findViewById(R.id.tag_iv);
                if (nameTv != null) {
                    if (i == length - 1) {
                        arrowIv.setVisibility(View.GONE);
                        if (length == 1){
                            nameTv.setTag("skin:Z16:textColor");
                        }else{
                            nameTv.setTag("skin:Z15:textColor");
                        }

                    } else {
                        arrowIv.setVisibility(View.VISIBLE);
                        nameTv.setTag("skin:Z16:textColor");
                    }
                    //换肤
                    SkinHelper.applySkinToViews(nameTv, arrowIv);
                }

            }
        }
    }

    //处理返回键操作
    private boolean handleBackOperation() {
        // Climbs one level when a department is open and returns true. Example: selectPathData [A,
        // B] with 3 crumbs; removeViewAt(2) drops the crumb for B, the list becomes [A], and A
        // reloads from page 1. If no crumb is left it reloads the top level; if none was open it
        // finishes the activity and returns false.
        boolean isSuper;
        if(selectPathData!=null && selectPathData.size()>0){
            final int length = selectPathData.size();
            pathLayout.removeViewAt(length);
            selectPathData.remove(length - 1);
            if(selectPathData.size()>0 ){
                PersonBean curItem = selectPathData.get(selectPathData.size() - 1);
                pageNo = 1;
                curBean = curItem;
                loadData(curItem);
            }else{
                pageNo = 1;
                curBean = null;
                loadData(null);
            }

            switchCancelBtn();
            processPath();
            isSuper = true;
        }else{
            finish();
            isSuper = false;
        }
        return isSuper;
    }

    private void switchCancelBtn(){
        // The cancel icon, which finishes the activity, is visible only while a department is
        // open.
        if(selectPathData!=null && selectPathData.size()>0){
            cancelIv.setVisibility(View.VISIBLE);
        }else{
            cancelIv.setVisibility(View.GONE);
        }
    }

    /**
     * 点击确定按钮后的事件处理
     */
    protected abstract void handleResult();

    /**
     * Loads the children of the given department, or the top level for null; pageNo and isLoadMore
     * are already set for the requested page.
     */
    protected abstract void loadData(PersonBean personBean);

    /**
     * Loads results for searchTxt; searchPageNo and isLoadMore are already set.
     */
    protected abstract void loadSearchData();

    protected abstract String getRootTxt();

    /**
     * Row callback from the view holders: it toggles the pick through the same cancelSelect and
     * selectPerson paths that selectAll uses, then refreshes the adapter of the active mode.
     */
    public class PersonSelectListener implements PersonCallback {

        @Override
        public void onPersonSelected(PersonBean personBean) {
            if (personBean.isSelect()){
                cancelSelect(personBean);
            }else{
                selectPerson(personBean);
            }
            if (curType == CONTENT_TYPE){
                mAdapter.notifyDataSetChanged();
            }else{
                mSearchAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Search counterpart of ListSweepDelegate, working over mSearchData.
     */
    class SearchSweepDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return mSearchData.get(position).isUserType() ? UserItemViewHolder.class : DeptItemViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return mSearchData == null ? 0 : mSearchData.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            viewHolder.refreshView(mSearchData.get(position),options,new PersonSelectListener());
        }
    }

    /**
     * Same logic as SearchMoveListener, packaged as a plain ListView item-click listener.
     */
    class SearchItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
            PersonBean bean = mSearchData.get(position);
            if(bean.isUserType()){
                if ( options.getFilterSelect().contains(bean.getId())) {
                    return;
                }
                if (isParentLevelSelected(bean)) {
                    showToast("该用户隶属的部门已经被选择");
                }else{
                    if (bean.isSelect()){
                        String id = "";
                        for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
                            if (bean.getId().equals(entry.getValue().getId())) {
                                id = entry.getKey();
                                break;
                            }
                        }
                        mSelectData.remove(id);
                        View removeSelect = mSelectView.get(id);
                        selectLayout.removeView(removeSelect);
                        mSelectView.remove(id);
                    }else{
                        if (options.isSingleSelect()) {
                            cancelSelect(lastBean);
                            lastBean = bean;
                        }
                        addUserView(bean);
                        mSelectData.put(bean.getId(), bean);
                    }
                    setBottomSelectedCount(mSelectData.size());
                    bean.setSelect(!bean.isSelect());
                    mSearchAdapter.notifyDataSetChanged();
                }
            }
            setNextTenantId(bean.getTenantId());
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * Same logic as ContentMoveListener, packaged as a plain ListView item-click listener.
     */
    class ContentItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PersonBean bean = mData.get(position);
            if(bean.isUserType()){

                if ( options.getFilterSelect().contains(bean.getId())) {
                    return;
                }
                if (bean.isSelect()){
                    cancelSelect(bean);
                }else {
                    if (options.isSingleSelect()) {
                        cancelSelect(lastBean);
                        lastBean = bean;
                    }
                    selectPerson(bean);
                }
                mAdapter.notifyDataSetChanged();

            }else{
                addPath(bean);
                pageNo = 1;
                curBean = bean;
                loadData(bean);
            }
            switchCancelBtn();
            processPath();
            setNextTenantId(bean.getTenantId());
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }

}
