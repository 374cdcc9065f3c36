/*
 * Lists the tenants stored in SessionHolder, and a tap asks the server to switch to that tenant.
 * On success, the MainActivity found on the activity stack gets the new tenant id, and the
 * returned user is saved with the existing account and password. Refresh and tenant-changed events
 * are then posted on the event bus, RESULT_OK is set and a success prompt is shown. The failure
 * and error callbacks have empty bodies.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.TenantChangedEvent;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.TenantBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.more.adapter.TenantAdapter;

import java.util.List;

/**
 * 企业切换
 *
 */

public class CompanyChangeActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.common_list_lv)
    ListView listview;

    private TenantAdapter adapter;

    private List<TenantBean> tenants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_company_change);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("企业切换");
        listview.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter shows the session tenant list, and onItemClick maps positions back through
        // adapter.getTenant.
        tenants = SessionHolder.getTenantList();
        adapter = new TenantAdapter(this, tenants);
        listview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TenantBean tenantBean = adapter.getTenant(position);
        switchCompany(tenantBean.getId());
    }

    /**
     * tenantId is final because the success callback uses it to update MainActivity.
     */
    private void switchCompany(final String tenantId){
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getMessageApi().switchTenant(tenantId)
            .compose(new ResultTransformer<UserInfo>())
            .subscribe(getSubscriber(new ResultCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo result) {
                    applyUserInfo(result);
                }

                @Override
                public void onFailed(int code, String message) {

                }

                @Override
                public void onError(int code, Throwable e) {

                }

                private void applyUserInfo(UserInfo changedUser){
                    // Both the current and the next tenant id on MainActivity are set to the id
                    // that was switched to.
                    BaseActivity mainActivity = ActivityStack.getInstance().findActivity(MainActivity.class);
                    mainActivity.setTenantId(tenantId);
                    mainActivity.setNextTenantId(tenantId);
                    // Account and password are read from the stored user before it is overwritten,
                    // so the new user record keeps the same credentials.
                    SessionHolder.saveLoginUser(changedUser, SessionHolder.getCurrentUserOrEmpty().getAccount(), SessionHolder.getCurrentUserOrEmpty().getPassword());
                    // The events are posted after the save, so a subscriber that reads
                    // SessionHolder on receipt sees the switched user.
                    EventBus.getInstance().post(new EventMessage(MainMenuType.REFRESH_VIEW));
                    EventBus.getInstance().post(new TenantChangedEvent());
                    setResult(RESULT_OK);
                    promptDialog.successActivity(OperationState.PROCESS.getSuccessMessage());

                }
            }));

    }
}
