/*
 * Shows a list from which the user picks one entry of a string map passed in by
 * BugChanDaoActivity, such as accounts, builds or modules. The map is split into one single-entry
 * map per row, and the tapped row's map is returned as the result, so the caller gets exactly one
 * key and its value. The type code sets the title, goes to each row's view holder and also serves
 * as the request code.
 */
package com.sylarel.enplus.ui.common.activity;

import android.app.Activity;
import android.content.Intent;

import com.sylarel.enplus.ui.common.bug.viewholder.BugChooseViewHolder;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BugChooseActivity extends BaseListActivity<Map<String,String>> {
    /**
     * Holds one of BugChanDaoActivity's three request codes.
     */
    private int commonType;
    public static void start(Activity activity, int commonType, LinkedTreeMap<String, String> dataMap) {
        Intent intent = new Intent(activity, BugChooseActivity.class);
        intent.putExtra("extra_common_type", commonType);
        intent.putExtra("extra_data", dataMap);
        // The type doubles as the request code, so the caller's onActivityResult can tell which
        // list answered.
        activity.startActivityForResult(intent,commonType);
    }

    @Override
    public void initView() {
        super.initView();
        isNeedSearch = false;
        // Without the extra, the screen acts as the account picker, since 9991 equals
        // requestCodeUser.
        commonType = getIntent().getIntExtra("extra_common_type",9991);
        if (commonType == BugChanDaoActivity.requestCodeUser) {
            titlebar.setTitleText("选择账户");
        } else if (commonType == BugChanDaoActivity.requestCodeVersion) {
            titlebar.setTitleText("选择版本");
        } else if (commonType == BugChanDaoActivity.requestCodeModule) {
            titlebar.setTitleText("选择模块");
        }
    }

    @Override
    protected void onListItemClick(int position, int type) {
        Map<String,String> data=mData.get(position);
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_common_type", type);
            // Returns the tapped single-entry row map under the "extra_data" key that
            // BugChanDaoActivity reads.
            intent.putExtra("extra_data", (Serializable) data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    protected void getData() {
        HashMap<String, String> dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("extra_data");
        if (dataMap != null) {
            List<Map<String, String>> dataList = new ArrayList<>();
            Set<String> keys = dataMap.keySet();
            // Makes one row per key in the map's iteration order; for example
            // {"7":"v2.1","8":"v2.3"} becomes [{"7":"v2.1"},{"8":"v2.3"}].
            for (String key : keys) {
                Map<String, String> map = new HashMap<>();
                map.put(key, dataMap.get(key));
                dataList.add(map);
            }
            processDataAndLayout(dataList);
        }
    }

    @Override
    protected void onMoveAction(SlideAction slideAction, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int i, int i1) {
        return BugChooseViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder sweepViewHolder, int position, int type) {
        // Passes commonType to the holder together with the row data.
        sweepViewHolder.refreshView(getItemData(position,type),commonType);
    }
}
