/*
 * Lists the departments stored in SessionHolder and switches to a tapped one through the server.
 * When the switch succeeds, the returned user is saved with the account and password captured
 * before the request, RESULT_OK is set and a success prompt is shown. The failure and error
 * callbacks have empty bodies.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.bean.DepartmentBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.adapter.DepartmentAdapter;

import java.util.List;

/**
 * 部门切换
 *
 */
public class DepartmentChangeActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.common_list_lv)
    ListView listview;

    private DepartmentAdapter adapter;

    private List<DepartmentBean> departments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_department_change_activity);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("部门切换");
        listview.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // The adapter is backed by the session department list, and onItemClick reads entries back
        // through adapter.getDepartment.
        departments = SessionHolder.getDepartmentList();
        adapter = new DepartmentAdapter(this, departments);
        listview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DepartmentBean departmentBean = adapter.getDepartment(position);
        // A switch is requested only when getDefaultDept returns exactly "001"; a tap on any other
        // department does nothing.
        if("001".equals(departmentBean.getDefaultDept())){
            changeDepartment(departmentBean.getId());
        }
    }

    private void changeDepartment(String departmentId){
        loadDialog.show();
        // Credentials are captured before the request, so the user returned by the switch is
        // re-saved with the account and password in effect when it started.
        final String account = SessionHolder.getCurrentUserOrEmpty().getAccount();
        final String password = SessionHolder.getCurrentUserOrEmpty().getPassword();
        ApiClient.getMessageApi().switchDept(departmentId)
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
                        // The returned UserInfo replaces the stored login user, which reuses the
                        // captured credentials.
                        SessionHolder.saveLoginUser(changedUser, account, password);

                        setResult(RESULT_OK);
                        promptDialog.successActivity();
                    }
        }));
    }
}
