/*
 * Lets the user pick the passenger for a ride, then returns that passenger to the caller as the
 * result and closes. A passenger comes from the name and mobile fields, a search screen, a phone
 * contact, the signed-in user, or a list of up to ten past passengers loaded newest first from the
 * local DAO. All choices end in returnPassenger, which may store the passenger in history,
 * trimming the oldest entry when the list is full. The in-memory passengerHistory list backs both
 * the adapter and the delete and clear handlers, so each change to stored rows is mirrored in that
 * list before the adapter is refreshed.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.PassengerBeanDao;
import com.sylarel.enplus.pub.permission.PermissionRequest;
import com.sylarel.enplus.pub.permission.annotation.PermissionDenied;
import com.sylarel.enplus.pub.permission.annotation.PermissionGranted;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.airplane.activity.PassengerActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.car_rental.passenger.PassengerViewHolder;

import java.util.List;

/**
 * 更换乘车人 Activity
 */
public class TaxiPassengerActivity extends BaseActivity implements SweepMoveDelegate{

    /**
     * Key under which returnPassenger puts the chosen PassengerBean in the result Intent; the
     * caller reads it from there.
     */
    public static final String EXTRA_PASSENGER = "extra_passenger";

    private final int searchRequestCode = 1001;
    private final int permissionRequestCode = 1002;
    private final int contactRequestCode = 1003;

    @BindView(R.id.taxi_passenger_content_sv)
    SlideScrollView contentSv;
    @BindView(R.id.taxi_passenger_name_et)
    ClearableEditText nameEt;
    @BindView(R.id.taxi_passenger_mobile_et)
    ClearableEditText mobileEt;
    @BindView(R.id.taxi_passenger_history_lv)
    ScrollListView historyLv;
    @BindView(R.id.taxi_passenger_history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.item_taxi_passenger_head_portrait_iv)
    ImageView headPortraitIv;
    @BindView(R.id.item_taxi_passenger_name_tv)
    TextView nameTv;
    @BindView(R.id.item_taxi_passenger_mobile_tv)
    TextView mobileTv;
    @BindView(R.id.taxi_passenger_history_clear_tv)
    TextView clearHisTv;

    /**
     * Newest-first history, at most ten entries as loaded. It stays null until initData runs, and
     * removals here must match the rows removed from the DAO.
     */
    private List<PassengerBean> passengerHistory;
    /**
     * Stays null when the history was empty at load, since no adapter is created in that case.
     */
    private BaseSweepAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_taxi_passenger);
        // Binding follows the layout call so that the @BindView ids can be found in the inflated
        // views.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("更换乘车人");
        titlebar.addRightAction("a00_01_yc_qd", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitManualPassenger();
            }
        });

        // A passenger passed in by the caller pre-fills both fields, and the selection puts the
        // cursor at the end of the name.
        PassengerBean currentPassenger = getIntent().getParcelableExtra("selectPassenger");
        if (currentPassenger != null) {
            nameEt.setText(currentPassenger.getName());
            nameEt.setSelection(currentPassenger.getName().length());
            mobileEt.setText(currentPassenger.getMobile());
        }
    }

    @Override
    public void initData() {
        super.initData();
        UserInfo currentUser = SessionHolder.getCurrentUserOrEmpty();
        nameTv.setText("自已");
        mobileTv.setText(currentUser.getMobileNo());
        GlideImageUtils.loadAvatarOrText(this, currentUser.getUserLogo(), currentUser.getName(), headPortraitIv);

        // Sorting descending by AddOrUpdateTime and limiting to 10 gives the ten most recently
        // used passengers, newest at index 0.
        passengerHistory = BaseApplication.getDaoSession().getPassengerBeanDao().queryBuilder()
                        .orderDesc(PassengerBeanDao.Properties.AddOrUpdateTime)
                        .limit(10)
                        .list();
        // With no history the clear button is hidden and no adapter is set, so the clear dialog
        // can only open when the list and adapter exist.
        if (passengerHistory == null || passengerHistory.isEmpty()) {
            clearHisTv.setVisibility(View.GONE);
        } else {
            historyAdapter = new BaseSweepAdapter<>(this, passengerHistory, new PassengerAdapterDelegate());
            // The activity itself receives item taps and slide actions through onItemClick and
            // operationAction.
            historyAdapter.setSweepMoveDelegate(this);
            historyLv.setAdapter(historyAdapter);
        }
    }

    @OnClick({R.id.taxi_passenger_search_layout, R.id.taxi_passenger_linkman_iv, R.id.taxi_passenger_history_clear_tv, R.id.item_taxi_passenger_head_content_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.taxi_passenger_search_layout:
                PassengerActivity.startChangePassenger(TaxiPassengerActivity.this, SessionHolder.getCurrentUserOrEmpty().getUserId(), searchRequestCode);
                break;
            case R.id.taxi_passenger_linkman_iv:
                openContactPicker();
                break;
            case R.id.taxi_passenger_history_clear_tv:
                showClearHistoryDialog();
                break;
            case R.id.item_taxi_passenger_head_content_layout:
                // Choosing oneself builds a new bean from the session user and passes false, so
                // the user never enters the history.
                PassengerBean currentPassenger = new PassengerBean();
                UserInfo currentUser = SessionHolder.getCurrentUserOrEmpty();
                currentPassenger.setMobile(currentUser.getMobileNo());
                currentPassenger.setName(currentUser.getName());
                returnPassenger(currentPassenger, false);
                break;
        }
    }

    /**
     * 显示清除历史记录确认对话框
     */
    private void showClearHistoryDialog() {
        BaseCommonDialog dialog = new BaseCommonDialog(TaxiPassengerActivity.this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("确定清除所有历史乘车人记录?","取消","确定");
        dialog.setCancelListener(null,false);
        dialog.setSureListener(null,false);
        // The clearing work is done in cancelDialogAction; sureDialogAction has an empty body.
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object obj) {

            }

            @Override
            public void cancelDialogAction(Object obj) {
                // The stored rows are deleted first, then the shared list is emptied and the
                // adapter refreshed, so the screen matches the database.
                BaseApplication.getDaoSession().getPassengerBeanDao().deleteAll();
                passengerHistory.clear();
                historyAdapter.notifyDataSetChanged();
                clearHisTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 手动输入乘车人提交
     */
    private void submitManualPassenger() {
        // The name is checked before the mobile, so only the first empty field is reported, and
        // nothing is returned until both are filled.
        String name = nameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入乘车人姓名");
            return;
        }
        String mobile = mobileEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入乘车人手机号码");
            return;
        }
        PassengerBean passenger = new PassengerBean();
        passenger.setName(name);
        passenger.setMobile(mobile);
        passenger.setAddOrUpdateTime(System.currentTimeMillis());
        //当前乘车人是自己的话不存入历史
        if (name.equals(SessionHolder.getCurrentUserOrEmpty().getName())) {
            returnPassenger(passenger, false);
        } else {
            returnPassenger(passenger, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled search or contact pick leaves the
        // screen as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == searchRequestCode) {
                // The search screen returns its choice under "data". If that is null,
                // returnPassenger does nothing and this screen stays open.
                PassengerBean changePassenger = data.getParcelableExtra("data");
                returnPassenger(changePassenger, true);
            } else if (requestCode == this.contactRequestCode && data != null) {
                // A picked contact only fills the two fields; the user still has to confirm
                // through the title bar action.
                readContact(data);
            }
        }
    }

    /**
     * 选择/输入乘车人结束，返回结果
     */
    private void returnPassenger(PassengerBean passenger, boolean isSave) {
        // A null passenger is ignored, with no result set and no finish.
        if (passenger != null) {
            if (isSave) {
                // Saving stamps the current time, which moves this passenger to the top of the
                // next history load.
                passenger.setAddOrUpdateTime(System.currentTimeMillis());
                if (passengerHistory != null && passengerHistory.size() >= 10 && !passengerHistory.contains(passenger)) {//乘车人历史数据维持在10条以内
                    // Index 9 is the tenth entry. With ten or more entries, it goes to the DAO
                    // before a passenger not yet in history is stored, per the ten-entry cap above.
                    PassengerBean historyBean = passengerHistory.get(9);
                    // The list is ordered newest first, so the entry evicted here is the oldest
                    // one shown. Example: with 10 stored and a new passenger, the oldest row is
                    // deleted and the new one inserted, leaving 10. insertOrReplace overwrites a
                    // row with the same key instead of adding a duplicate.
                    BaseApplication.getDaoSession().getPassengerBeanDao().delete(historyBean);
                }
                //存入历史记录
                BaseApplication.getDaoSession().getPassengerBeanDao().insertOrReplace(passenger);
            }
            //返回所选乘车人
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PASSENGER, passenger);
            // The result is set before finish so the caller receives the passenger with RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 打开手机通讯录
     */
    private void openContactPicker() {
        // Without the contacts permission only the request is made; the picker then opens from
        // onContactsPermissionGranted.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED){
            requestContactPermission();
        } else {
            // This picker intent is also built in onContactsPermissionGranted, so the two must be
            // changed together.
            Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, this.contactRequestCode);
        }
    }

    /**
     * 请求读取通讯录权限
     */
    private void requestContactPermission() {
        // The permission outcome is delivered to the method annotated with the matching
        // requestCode, either onContactsPermissionGranted or onContactsPermissionDenied.
        PermissionRequest.with(this).requestCode(permissionRequestCode).permissions(new String[]{Manifest.permission.READ_CONTACTS}).request();
    }

    /**
     * 读取通讯录权限通过回调方法
     */
    @PermissionGranted(requestCode = permissionRequestCode)
    public void onContactsPermissionGranted() {
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, contactRequestCode);
        LogUtils.logVerbose("授权成功");
    }

    /**
     * 读取通讯录权限不通过回调方法
     */
    @PermissionDenied(requestCode = permissionRequestCode)
    public void onContactsPermissionDenied() {
        // On denial only a log line is written, and the screen stays unchanged.
        LogUtils.logVerbose("授权失败");
    }

    /**
     * 读取通讯录
     */
    public void readContact(Intent intent) {
        Uri uri = intent.getData();
        // The projection asks for the phone number column and the display name of the picked phone
        // entry.
        String[] contacts = new String[] {"data1","display_name"};
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, contacts, null, null, null);
        String phoneNumber;
        String contactName;
        if (cursor != null) {
            // Only the first row of the cursor is read, and the cursor is closed after both fields
            // are filled.
            cursor.moveToFirst();
            contactName = cursor.getString(cursor.getColumnIndex("display_name"));
            nameEt.setText(contactName);
            phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
            mobileEt.setText(StringUtils2.formatMobile(phoneNumber));
            cursor.close();
        }
    }

    /**
     * Adapts passengerHistory to the sweep list. It reads the live list on each call, so removals
     * show up after notifyDataSetChanged.
     */
    class PassengerAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return PassengerViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // A null history counts as zero rows instead of failing.
            return passengerHistory == null ? 0 : passengerHistory.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder  viewHolder) {
            // Each row is drawn by a PassengerViewHolder from the bean at the same position.
            viewHolder.refreshView(passengerHistory.get(position));
        }
    }

    @Override
    public void onItemClick(int position) {
        // Tapping a history row returns it and saves it again with a new time, so it comes first
        // on the next load.
        returnPassenger(passengerHistory.get(position), true);
    }

    @Override
    public void onItemLong(int position) {
    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // Only the delete action is handled. Any other slide action does nothing.
        if (action.getAction() == ComEditAction.DELETE) {
            if (passengerHistory != null && !passengerHistory.isEmpty()) {
                // The bean is read before the list removal, because removing first would shift a
                // different entry into this position.
                PassengerBean bean = passengerHistory.get(position);
                //从本地数据库中移除
                BaseApplication.getDaoSession().getPassengerBeanDao().delete(bean);
                passengerHistory.remove(position);
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
            }
            // The clear button is hidden once the last history entry has been removed.
            if (passengerHistory.isEmpty()) {
                clearHisTv.setVisibility(View.GONE);
            }
        }
    }
}
