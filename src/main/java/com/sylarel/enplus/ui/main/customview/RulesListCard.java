/*
 * A main-screen card that lists at most three rules fetched from the enterprise API. initViews
 * binds a sweep adapter to the shared list rules, and it must run before loadData, which uses
 * both. loadData hides the title, fetches the rules, replaces the list contents in place and
 * notifies the adapter. The adapter delegate reads that same list and shows at most three rows.
 * Tapping the card header opens the rule classification screen, and tapping a row opens that
 * rule's attachment screen.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.viewholder.RulesSweepViewHolder;
import com.sylarel.enplus.ui.rules.activity.RulesAttachmentActivity;
import com.sylarel.enplus.ui.rules.activity.RulesClassifyActivity;
import com.sylarel.enplus.ui.rules.bean.RulesBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class RulesListCard extends MenuItemView implements SweepMoveDelegate {

    private ScrollListView listView;
    private List<RulesBean> rules;
    private BaseSweepAdapter adapter;

    public RulesListCard(BaseActivity activity, MainMenuDataBean dataBean, MainMenuCallback listener) {
        super(activity, MainMenuType.RULES, dataBean, listener);
        setContentRid(R.layout.view_main_list);
    }

    @Override
    void onItemClicked() {
        RulesClassifyActivity.start(activity);
    }

    @Override
    void initViews() {
        listView = (ScrollListView) contentView.findViewById(R.id.main_view_slideLv);
        rules = new ArrayList<>();
        // The adapter holds this exact list instance, so loadData must clear and refill it in
        // place. Assigning a new list to the field would leave the adapter showing the old one.
        adapter = new BaseSweepAdapter<>(activity, rules, new RuleAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);
    }

    @Override
    void loadData() {
        // The title line stays hidden until a successful response makes it visible again.
        titleLine.setVisibility(View.GONE);
        showLoading();
        ApiClient.getEnterpriseApi().getRulesList(null, 1, 3, null)
                .compose(new ResultTransformer<List<RulesBean>>())
                .subscribe(new Subscriber<BaseData<List<RulesBean>>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        // The listener hears onLoadFinished only on normal completion. On error,
                        // only the loading indicator is hidden.
                        if (listener != null)
                            listener.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(BaseData<List<RulesBean>> data) {
                        handleData(data);
                    }

                    private void handleData(BaseData<List<RulesBean>> data) {
                        // A failed response or a null payload marks the card as having no data and
                        // leaves the current rows unchanged.
                        if (data.isSuccess() && data.getRspData() != null) {
                            titleLine.setVisibility(View.VISIBLE);
                            List<RulesBean> rulesBeans = data.getRspData();
                            if (rulesBeans != null) {
                                rules.clear();
                                rules.addAll(rulesBeans);
                                adapter.notifyDataSetChanged();
                            }
                            // A successful but empty list still shows the title line, yet marks
                            // the card as having no data.
                            if (rulesBeans.size() > 0) {
                                setDataTag(true);
                            } else {
                                setDataTag(false);
                            }
                        } else {
                            setDataTag(false);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes rules directly. Because getDataCount caps rows at three, it falls
        // between 0 and 2.
        RulesBean ruleBean = rules.get(position);
        // Before the screen opens, the tenant of the tapped rule is set on whichever activity is
        // currently on top of the stack. The screen is started from the application context rather
        // than from this card's activity.
        ActivityStack.getInstance().currentActivity().setNextTenantId(ruleBean.getTenantId());
        RulesAttachmentActivity.start(SessionHolder.context, ruleBean.getAttr(), ruleBean.getName(),ruleBean.getContentStr());
    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {

    }

    /**
     * Supplies the sweep adapter with one view type, its row holder, the row count and row
     * binding, all backed by rules.
     */
    class RuleAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return RulesSweepViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // The count is the smaller of the list size and three: 5 rules give 3, 2 give 2, and a
            // null list gives 0.
            int count = 3;
            if (rules == null ){
                count = 0;
            }else if (rules.size() <= 3) {
                count = rules.size();
            }
            return count;
        }

        @Override
        public void refreshView(int position, SweepViewHolder sweepViewHolder) {
            // Passes the whole rule bean to the holder, which fills in the row.
            if (rules != null)
                sweepViewHolder.refreshView(rules.get(position));
        }
    }

}
