/*
 * Lets the user switch the session to another organization and then to that organization's first
 * department. The organizations come from SessionHolder and are shown in a list. A qualifying
 * click calls switchOrg, whose successful response is saved as the logged-in user.
 * switchToFirstDepartment then runs, which either finishes straight away when the new user has no
 * departments or sends a department switch and saves that response too. The calls are chained in
 * that order, and each step keeps the stored account and password.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.bean.DepartmentBean;
import com.sylarel.enplus.ui.main.bean.OrgBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.more.adapter.OrgAdapter;

import java.util.List;

/**
 * @describe 机构切换
 */
public class OrgChangeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.common_list_lv)
    ListView listview;
    private OrgAdapter adapter;
    private List<OrgBean> orgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_company_change);
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("机构切换");
        listview.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The list comes from the session, not from a request, and the adapter shows it as given.
        orgs = SessionHolder.getOrgList();
        adapter = new OrgAdapter(this, orgs);
        listview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrgBean org = adapter.getOrg(position);
        // Only organizations whose isDefault value equals "001" start a switch; a click on any
        // other row does nothing.
        if ("001".equals(org.getIsDefault())) {
            switchOrg(org.getId());
        }
    }


    /**
     * 切换机构
     */
    private void switchOrg(String orgId) {
        // Account and password are captured before the request so they can be stored again
        // together with the UserInfo the server returns.
        final String account = SessionHolder.getCurrentUserOrEmpty().getAccount();
        final String password = SessionHolder.getCurrentUserOrEmpty().getPassword();
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getMessageApi().changeOrg(orgId)
                .compose(new ResultTransformer<UserInfo>())
                .subscribe(getSubscriber(new ResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        saveUserInfo(userInfo);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    private void saveUserInfo(UserInfo userInfo) {
                        SessionHolder.saveLoginUser(userInfo, account, password);
                        // The department step starts only after the new org's user has been saved,
                        // so it reads the department list of that new user.
                        switchToFirstDepartment();
                    }
                }));


    }

    /**
     * 自动切换到部门
     */
    private void switchToFirstDepartment() {
        // These are read from the session just saved by switchOrg, so saveLoginUser keeps the same
        // credentials a second time.
        final String account = SessionHolder.getCurrentUserOrEmpty().getAccount();
        final String password = SessionHolder.getCurrentUserOrEmpty().getPassword();
        showLoadDialog(OperationState.PROCESS);
        List<DepartmentBean> list = SessionHolder.getCurrentUserOrEmpty().getDepatementList();
        // With no departments, no department request is sent: the org switch alone is done.
        if (list == null || list.isEmpty()) {
            setResult(RESULT_OK);
            promptDialog.successActivity();
            return;
        }
        // Always the first department in the list; the user gets no choice here.
        String departmentId = list.get(0).getId();
        ApiClient.getMessageApi().switchDept(departmentId)
                .compose(new ResultTransformer<UserInfo>())
                .subscribe(getSubscriber(new ResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        saveUserInfo(userInfo);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    private void saveUserInfo(UserInfo userInfo) {
                        SessionHolder.saveLoginUser(userInfo, account, password);
                        // With departments, RESULT_OK is set only after both the org switch and
                        // the department switch succeed.
                        setResult(RESULT_OK);
                        promptDialog.successActivity();
                    }
                }));
    }
}
