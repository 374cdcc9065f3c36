/*
 * Shows the task search screen: the title bar is hidden and one TaskSearchListFragment fills the
 * task_list_fragment container.
 */
package com.sylarel.enplus.ui.task.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.task.fragment.TaskSearchListFragment;

/**
 * 任务搜索结果列表页面
 */

public class TaskSearchListActivity extends BaseActivity{

    private TaskSearchListFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_task_search_list);
    }

    @Override
    public void initView() {
        titlebar.hideTitleBar();
        if(searchFragment == null){
            searchFragment = new TaskSearchListFragment();
            searchFragment.setContainerId(R.id.task_list_fragment);
        }
        switchContent(searchFragment);

    }

    @Override
    public BaseFragment switchContent(BaseFragment to) {
        // Switches made through this overload are not added to the back stack.
        return switchContent(to, false);
    }

    @Override
    protected BaseFragment switchContent(BaseFragment to, boolean addToBackStack) {
        // Replaces whatever is in the target container rather than adding on top. The commit
        // allows state loss, so a switch after the state is saved does not throw; any exception
        // from the commit is logged rather than rethrown, and the fragment is returned either way.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(to.getContainerId(), to);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logVerbose(e.toString() + e.getMessage());
        }
        return to;
    }
}
