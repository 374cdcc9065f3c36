/*
 * Shows a two-entry menu, vacation and overtime, and loads the vacation settings list from the
 * enterprise API so it can be passed to whichever screen the user opens. initItems fills itemList,
 * which the adapter is built over. The request in initData stores its result in setList through
 * saveSetList. onItemClick then starts MyVacationActivity or OvetTimeActivity with that list. If
 * the tap comes before the request succeeds, or if the request fails, null is passed on.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.NoScrollListView;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.vacation.adapter.VacationTypeAdapter;
import com.sylarel.enplus.ui.vacation.bean.VacationItemBean;
import com.sylarel.enplus.ui.vacation.bean.VacationSetBean;

import java.util.ArrayList;
import java.util.List;

public class HrInformationActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.my_vacation_list_lv)
    NoScrollListView listView;
    /**
     * Vacation settings from the server. This field is null until the settings request succeeds,
     * and it is handed to both child screens.
     */
    private ArrayList<VacationSetBean> setList;
    private List<VacationItemBean> itemList;

    /**
     * 打开页面方法
     * @param activity
     */
    public static void start(Context activity){
        Intent intent = new Intent(activity,HrInformationActivity.class);
        // The flag lets start be called with a non-Activity Context, such as the application
        // context, which Android otherwise does not accept for starting an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("人事信息");
        itemList = new ArrayList<>();
        // itemList is filled before the adapter is created over it on the next lines.
        initItems();

        listView.setAdapter(new VacationTypeAdapter(this,itemList));
        listView.setOnItemClickListener(this);

    }

    /**
     * Adds the entries in display order: vacation at index 0 and overtime at index 1. onItemClick
     * matches on the vacation entry's name string, so both must use the same text.
     */
    private void initItems() {
        VacationItemBean vacation = new VacationItemBean();
        vacation.setName("假期");
        vacation.setResourceId(R.mipmap.vacation_icon);
        itemList.add(vacation);

        VacationItemBean over = new VacationItemBean();
        over.setName("加班");
        over.setResourceId(R.mipmap.a10_jiab);
        itemList.add(over);

    }

    @Override
    public void initData() {
        super.initData();
        showLoadDialog(OperationState.LOAD);
        ApiClient.getEnterpriseApi().getVacationSettings()
                .compose(new ResultTransformer<ArrayList<VacationSetBean>>())
                .subscribe(getSubscriber(new ResultCallback<ArrayList<VacationSetBean>>() {
                    @Override
                    public void onSuccess(ArrayList<VacationSetBean> result) {
                        saveSetList(result);
                    }

                    // Failures and errors are not handled, so setList keeps its previous value,
                    // which is null on first load.
                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable t) {

                    }
                }, 0));
    }

    private void saveSetList(ArrayList<VacationSetBean> list){
        setList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is also used by MyVacationActivity, OvetTimeActivity and
        // VacationRecordActivity, and each binds my_vacation_list_lv from it.
        setContentViewId(R.layout.activity_my_vacation);


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The branch compares the row's name, not its position, so every row that is not the
        // vacation entry opens the overtime screen.
        if("假期".equals(itemList.get(position).getName())) {
            MyVacationActivity.start(HrInformationActivity.this, setList);
        }else{
            OvetTimeActivity.start(HrInformationActivity.this,setList);
        }
    }
}
