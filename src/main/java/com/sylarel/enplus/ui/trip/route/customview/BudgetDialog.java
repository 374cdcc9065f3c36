/*
 * Shows a bottom-anchored dialog listing budget entries built from a table-shaped map, where
 * "cols" names the fields and "rows" holds the records. onCreate inflates the layout and sizes the
 * window to the screen height minus 60dp. It then turns each row into a name/price/id map through
 * loadItems and hands that list to BudgetItemAdapter. Tapping an entry passes that same map to the
 * listener, as a single or multi selection depending on multiChoice, and closes the dialog. The
 * listener is called without a null check, so setListener has to run before any entry can be
 * tapped.
 */
package com.sylarel.enplus.ui.trip.route.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.trip.route.adapter.BudgetItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BudgetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView listView;

    ImageView closeIcon;
    TextView titleView;

    private LayoutInflater inflater;
    /**
     * Expected to hold "cols" (maps with a "field" key) and "rows" (maps keyed by those fields
     * plus "amount" and "id"); null leaves the list empty.
     */
    private Map<String, List<Map<String, String>>> result;
    private int success;

    private BudgetItemAdapter adapter;
    private List<Map<String, String>> items;

    /**
     * Only selects which listener callback receives the tapped entry; the list and adapter are the
     * same in both modes.
     */
    private boolean multiChoice;
    public BudgetItemListener listener;

    private LinearLayout.LayoutParams layoutParams;
    private Context context;
    private String title;

    public BudgetDialog(@NonNull Context context, int success, Map<String, List<Map<String, String>>> result, String title) {
        super(context, R.style.BaseDialog);
        inflater = LayoutInflater.from(context);
        this.success = success;
        this.result = result;
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View netLayout = inflater.inflate(R.layout.activity_budget_layout, null);
        listView = (ListView) netLayout.findViewById(R.id.activity_budget_listview);
        closeIcon = (ImageView) netLayout.findViewById(R.id.activity_budget_icon);
        titleView = (TextView) netLayout.findViewById(R.id.activity_budget_title);
        SkinHelper.applySkinToViews(netLayout);
        // Leaves 60dp above the dialog, e.g. a 1920px screen at density 3 gives 1920 - 180 =
        // 1740px.
        int winHeight = ScreenUtil2.getScreenHeight() - ScreenUtil2.dpToPx(60f);

        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        // This content is replaced by netLayout at the end of onCreate; the views found above and
        // wired below all belong to netLayout.
        win.setContentView(R.layout.activity_budget_layout);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = winHeight;
        win.setAttributes(lp);

        titleView.setText(title);
        // Must precede the adapter creation, because loadItems is what assigns the items list the
        // adapter and onItemClick both use.
        loadItems();
        adapter = new BudgetItemAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        closeIcon.setOnClickListener(this);
        setContentView(netLayout);
    }


    /**
     * Flattens each row into a map the adapter can show: every non-amount column value is joined
     * with "/" in column order as "name", and amount and id are copied over. E.g. cols type, city,
     * amount with row {type: Hotel, city: Paris, amount: 300, id: 7} gives name "Hotel/Paris",
     * price "300", id "7". A row lacking a listed field contributes the text "null", since
     * StringBuilder appends a null String that way.
     */
    private void loadItems() {
        items = new ArrayList<>();

        if (result != null) {
            List<Map<String, String>> cols = result.get("cols");
            List<Map<String, String>> rows = result.get("rows");

            for (Map<String, String> map: rows) {
                // Join every non-amount column of the row with "/"
                StringBuilder builder = new StringBuilder();
                Map<String, String> itemMap = new HashMap<>();
                for (int j = 0; j < cols.size(); j++) {
                    String key = cols.get(j).get("field");
                    if (!"amount".equals(key)) {
                        builder.append(map.get(key)).append("/");
                    }
                }
                if (builder.toString() != null) {
                    // Drops the trailing "/" left by the last appended column.
                    itemMap.put("name", builder.toString().substring(0, builder.toString().length() - 1));
                }
                itemMap.put("price", StringUtils2.valueOf(map.get("amount")));
                itemMap.put("id", StringUtils2.valueOf(map.get("id")));
                items.add(itemMap);
            }
        }
    }

    /**
     * Both the ButterKnife binding and the listener set in onCreate route here; only the close
     * icon id is handled, and it just closes the dialog.
     */
    @OnClick(R.id.activity_budget_icon)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_budget_icon:
                dismiss();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes the same items list that was given to the adapter.
        Map<String, String> map = this.items.get(position);
        if (multiChoice) {
            listener.onMultiSelect(map);
        } else {
            listener.onSelect(map);
        }
        // Closes after the callback in both modes, so one dialog reports at most one tap.
        dismiss();
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    public interface BudgetItemListener {
        void onSelect(Map<String, String> item);
        void onMultiSelect(Map<String, String> item);
    }


    public void setListener(BudgetItemListener listener){
        this.listener = listener;
    }
}
