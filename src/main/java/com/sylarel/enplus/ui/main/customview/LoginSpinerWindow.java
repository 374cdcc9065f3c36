/*
 * Drop-down popup listing saved login records. setRecords fills a private list and a
 * LoginRecordAdapter; a row click reports that record's account to the LoginListener and closes
 * the popup. A delete from the adapter removes the record from the database DAO and from the list,
 * which is taken from the application's DaoSession when the window is built. Every dismissal,
 * including the one after a selection, is reported through onDismissed.
 */
package com.sylarel.enplus.ui.main.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.db.LoginRecordBeanDao;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.main.adapter.LoginRecordAdapter;
import com.sylarel.enplus.ui.main.bean.LoginRecordBean;

import java.util.ArrayList;
import java.util.List;

public class LoginSpinerWindow extends PopupWindow implements AdapterView.OnItemClickListener,LoginRecordAdapter.OnLoginRecordDeleteListener{

    private Context context;
    private LayoutInflater inflater;
    private ListView listView;
    private LoginRecordAdapter adapter;
    private LoginListener listener;
    private LoginRecordBeanDao dao;
    private List<LoginRecordBean> records = new ArrayList<>();

    public LoginSpinerWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView(){
        dao = BaseApplication.getDaoSession().getLoginRecordBeanDao();
        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.window_login_spiner,null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background drawable is set so the focusable popup can be closed by touching outside
        // it; transparency keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new DismissListener());
        listView = (ListView) contentView.findViewById(R.id.login_spiner_listview);
        listView.setOnItemClickListener(this);
    }

    public void setRecords(List<LoginRecordBean> records) {
        // The list is cleared and refilled rather than replaced, so the positions used by
        // onItemClick and onDelete index into this window's own list.
        this.records.clear();
        this.records.addAll(records);
        adapter = new LoginRecordAdapter(context,records);
        adapter.setDeleteListener(this);
        listView.setAdapter(adapter);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    class DismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            if(listener != null){
                listener.onDismissed();
            }
        }
    }

    public interface LoginListener{
        void onAccountSelected(String account);
        void onDismissed();
        void onRecordsEmpty();
    }

    // 列表点击
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if(listener != null){
            // onAccountSelected runs before dismiss, so the listener sees the selection before
            // onDismissed; a null account goes through safeString.
            LoginRecordBean record = records.get(position);
            listener.onAccountSelected(StringUtils2.safeString(record.getAccount()));
        }
        dismiss();
    }

    // 删除某个记录
    @Override
    public void onDelete(int position) {
        // The database row is deleted before the list entry; onRecordsEmpty fires only when this
        // removal leaves the list empty and a listener is set.
        LoginRecordBean record = records.get(position);
        dao.delete(record);
        records.remove(position);
        if(records.size() == 0 && listener != null){
            listener.onRecordsEmpty();
        }
    }
}
