/*
 * Lets the user create a new traveller record or edit an existing one, then returns it to the
 * calling screen. Callers start it through the two static helpers, which put the trip type into
 * the intent, and for editing also the passenger and a source flag. readIntent unpacks them, and
 * initView picks add or edit mode from whether a passenger arrived. Fields can be filled by hand,
 * from a scanned ID card through the OCR SDK, or from a picked phone contact. Saving validates the
 * form and calls the add or edit API; on success it sets RESULT_OK with the record and ends
 * through promptDialog.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.ocr.baidu.ocr.ui.camera.CameraActivity;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.permission.PermissionRequest;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.route.date.IdCardAgeCalculator;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 添加、编辑乘机人
 */
public class AddPassengerActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.add_passenger_scan_iv)
    ImageView scanIv;
    @BindView(R.id.add_passenger_name_edit)
    ClearableEditText nameEdit;
    @BindView(R.id.add_passenger_type_txt)
    TextView typeTxt;
    @BindView(R.id.add_passenger_number_edit)
    EditText numberEdit;
    @BindView(R.id.add_passenger_phone_edit)
    ClearableEditText phoneEdit;
    @BindView(R.id.add_passenger_type_layout)
    LinearLayout typeLayout;
    @BindView(R.id.add_passenger_memo_edit)
    EditText memoEdit;
    @BindView(R.id.add_passenger_birthday_layout)
    LinearLayout birthdayLayout;
    @BindView(R.id.add_passenger_birthday_txt)
    TextView birthdayTxt;
    @BindView(R.id.add_passenger_air_ticket_price_info_tv)
    TextView airTicektPriceInfoTv;
    /**
     * Document type code sent to the API. The selection dialog maps its four options to "000"
     * through "003", with "000" for the ID card. The code decides which number format check runs
     * on save and whether the scan button and birthday row show.
     */
    private String idType;
    /**
     * Null in add mode. Otherwise it holds the record being edited, which is updated in place and
     * sent back on a successful save.
     */
    private PassengerBean passenger;
    /**
     * Only passed through: it comes from the starting intent and is returned under the "or" extra
     * after an edit.
     */
    private boolean fromHistoryOrSearch;

    /**
     * Values compared against tripType; TYPE_FLIGHT is also the default when the intent carries no
     * trip type. The camera's request code 1001 is a separate use of the same number.
     */
    private final int TYPE_FLIGHT = 1001;
    private final int TYPE_HOTEL = 1002;
    private final int TYPE_CAR = 1003;

    private int tripType;
    private String roleName = "联系人";
    /**
     * Initial position of the birthday picker. It starts at creation time and is replaced by each
     * date the user picks.
     */
    private long birthdayMillis = System.currentTimeMillis();
    // 从当前时刻往前推100年
    private static final long MAX_AGE_MILLIS = 100 * 365L * 24 * 60 * 60 * 1000;
    /**
     * Opens the screen in add mode, since no passenger extra is set. The result comes back to the
     * caller's onActivityResult under requestCode.
     */
    public static void startWithType(Activity activity, int tripType, int requestCode) {
        Intent intent = new Intent(activity, AddPassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", tripType);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Opens the screen in edit mode for item. The extra keys here must match those read in
     * readIntent.
     */
    public static void startWithPassenger(Activity activity, int tripType, int requestCode, PassengerBean item, boolean fromHistoryOrSearch) {
        Intent intent = new Intent(activity, AddPassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", tripType);
        intent.putExtra("passenger_info", item);
        intent.putExtra("historyorsearch", fromHistoryOrSearch);
        activity.startActivityForResult(intent, requestCode);
    }



    /**
     * A missing trip type falls back to TYPE_FLIGHT, a missing passenger leaves the screen in add
     * mode, and a missing flag reads as false.
     */
    private void readIntent(){
        Intent intent = getIntent();
        tripType = intent.getIntExtra("add_passenger_trip_type", TYPE_FLIGHT);
        passenger = intent.getParcelableExtra("passenger_info");
        fromHistoryOrSearch = intent.getBooleanExtra("historyorsearch",false);
    }

    /**
     * Requests an access token for the OCR SDK asynchronously. A failure is only printed, so a
     * later recognition call reports its own error through its listener. The SDK instance is
     * released in onDestroy.
     */
    private void initOcr() {
        // 身份证识别初始化，释放代码在onDestroy中
        OCR.getInstance().
                initAccessToken( new OnResultListener<AccessToken>() {
                    @Override
                    public void onResult(AccessToken accessToken) {
                        // 调用成功，申请到了accessToken
                        handleToken(accessToken);
                    }
                    public void handleToken(AccessToken accessToken) {}

                    @Override
                    public void onError(OCRError error) {
                        // 调用失败，SDK内部初始化TOKEN时错误
                        error.printStackTrace();
                    }
                }, getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before the layout is set so that tripType and passenger are ready for
        // view setup.
        initOcr();
        readIntent();
        setContentViewId(R.layout.activity_add_passenger);
    }

    @Override
    public void initView() {
        // The role name must be resolved first, since both titles below are built from it.
        updateRoleName();

        // Add mode defaults the document type to the ID card; edit mode copies the stored record
        // into the fields instead.
        if(passenger == null){
            titlebar.setTitleText("新增" + roleName);
            typeTxt.setText("身份证");
            idType = "000";
        } else {
            titlebar.setTitleText("编辑" + roleName);
            fillFields();
        }
        // This activity is the listener for the title action, so tapping it lands in onClick,
        // where the save branch runs.
        titlebar.addAction("a00_01_yc_qd", this);

        SkinHelper.applySkinToViews(scanIv);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 限制11位手机号码
                if(s.length() > 11){
                    String limit = s.toString().substring(0, 11);
                    phoneEdit.setText(limit);
                    phoneEdit.setSelection(11);
                }
            }
        });
    }

    /**
     * Trip types without a case keep the default role name set on the field.
     */
    private void updateRoleName(){
        switch (tripType){
            case TYPE_FLIGHT:
                roleName = "乘机人";
                break;
            case TYPE_HOTEL:
                roleName = "入住人";
                break;
            case TYPE_CAR:
                roleName = "乘车人";
                break;
            // Trip type 1004 has no named constant; it is matched by its literal value.
            case 1004:
                roleName = "乘坐人";
                break;
        }
    }

    /**
     * Copies the edited record into the form. Only non-ID-card types get the birthday row shown
     * and the scan button hidden; for "000" the layout's own visibility stays.
     */
    private void fillFields(){
        nameEdit.setText(passenger.getName());
        nameEdit.setSelection(passenger.getName().length());
        numberEdit.setText(passenger.getIdNumber());
        phoneEdit.setText(passenger.getMobile());
        typeTxt.setText(passenger.getIdCardName());
        idType = passenger.getIdType();
        if(!"000".equals(idType)) {
            birthdayLayout.setVisibility(View.VISIBLE);
            birthdayTxt.setText(passenger.getBirthDay());
            scanIv.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both the four views bound here and the title action registered in initView.
     */
    @OnClick({R.id.add_passenger_type_layout, R.id.add_passenger_scan_iv,
            R.id.add_passenger_birthday_txt, R.id.add_passenger_linkman_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_passenger_linkman_iv:
                // 选择联系人
                pickContact();
                break;
            case R.id.add_passenger_type_layout:
                // 选择证件类型
                showIdTypeDialog();
                break;
            case R.id.add_passenger_scan_iv:
                // Asks the camera screen to capture the front of an ID card into the app's picture
                // file. The result returns under request code 1001.
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("outputFilePath",FileUtils.getPicFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType","IDCardFront");
                startActivityForResult(intent, 1001);
                break;
            case R.id.add_passenger_birthday_txt:
                // 生日选择
                showBirthdayPicker();
                break;
            case R.id.base_title_action_layout1:
                // 保存成员
                final String name = nameEdit.getText().toString();
                if("".equals(name)){
                    showToast("请输入姓名");
                    break;
                }
                final String idNumber = numberEdit.getText().toString();
                if("".equals(idNumber)){
                    showToast("请输入证件号码");
                    break;
                }
                // Only the ID card ("000") and type "002" get a number format check; the other two
                // types accept any non-empty number.
                if("000".equals(idType) && !StringUtils2.isIdCardNumber(idNumber)) {
                    showToast("证件号码格式不正确");
                    break;
                }
                if("002".equals(idType) && !StringUtils2.isHkMacauPermitNumber(idNumber)) {
                    showToast("证件号码格式不正确");
                    break;
                }

                final String phone = phoneEdit.getText().toString();
                if("".equals(phone)){
                    showToast("手机号码不能为空");
                    break;
                }
                if(!StringUtils2.isMobileNumber(phone)) {
                    showToast("手机号码格式不正确");
                    break;
                }
                loadDialog.show();
                // A null passenger means add mode, which creates a record; otherwise the existing
                // record is edited by its id. Both requests send the birthday text exactly as
                // displayed.
                if(passenger == null){
                    // add
                    ApiClient.getModuleApi().addPassenger("", name, idType, idNumber, phone, "000",birthdayTxt.getText().toString())
                            .compose(new ResultTransformer<PassengerBean>())
                            .subscribe(getSubscriber(new ResultCallback<PassengerBean>() {
                                @Override
                                public void onSuccess(PassengerBean data) {
                                    savePassenger(data);
                                }

                                // Wraps the single created record in a list under the "data"
                                // extra. Add results therefore reach the caller as a parcelable
                                // list, while edit results arrive as one passenger.
                                public void savePassenger(PassengerBean data){
                                    ArrayList<PassengerBean> tempData = new ArrayList<>();
                                    tempData.add(data);
                                    Intent intent = new Intent();
                                    intent.putParcelableArrayListExtra("data", tempData);
                                    setResult(RESULT_OK, intent);
                                    promptDialog.successActivity();
                                }

                                @Override
                                public void onFailed(int code, String message) {

                                }

                                @Override
                                public void onError(int code, Throwable error) {

                                }
                            }));
                } else {
                    // update
                    ApiClient.getModuleApi().editPassenger(passenger.getId(), "", name, idType, idNumber, phone, "000",birthdayTxt.getText().toString())
                            .compose(new ResultTransformer<String>())
                            .subscribe(getSubscriber(new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    updatePassenger(data);
                                }

                                // The API returns only a string, so the local record is updated
                                // from the validated form values before being returned. The
                                // birthday is trimmed here but not in the request.
                                public void updatePassenger(String data){
                                    Intent intent = new Intent();
                                    passenger.setName(name);
                                    passenger.setIdType(idType);
                                    passenger.setIdNumber(idNumber);
                                    passenger.setMobile(phone);
                                    passenger.setBirthDay(birthdayTxt.getText().toString().trim());
                                    intent.putExtra("data", passenger);
                                    intent.putExtra("or",fromHistoryOrSearch);
                                    setResult(RESULT_OK, intent);
                                    // Also broadcasts the updated record on the event bus, so
                                    // listeners beyond the caller's onActivityResult see the
                                    // change.
                                    EventBus.getDefault().post(passenger);
                                    promptDialog.successActivity();
                                }

                                @Override
                                public void onFailed(int code, String message) {

                                }

                                @Override
                                public void onError(int code, Throwable error) {

                                }
                            }));
                }

                break;

        }
    }

    /**
     * Without contact permission this only requests it under code 1002 and returns. The picker
     * opens on a later tap once the permission is granted.
     */
    private void pickContact(){
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (result != PackageManager.PERMISSION_GRANTED) {
            PermissionRequest.with(this).requestCode(1002).permissions(new String[]{Manifest.permission.READ_CONTACTS}).request();
            return;
        }
        // Restricting the pick to phone-number rows makes the returned URI point at a row that
        // carries both the number and display name columns read in readContact.
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, 1003);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results need both RESULT_OK and code 1001. The contact branch only requires
        // non-null returned data.
        if(resultCode == RESULT_OK && requestCode == 1001){
            // 证件扫描
            if(data != null){
                String contentType = data.getStringExtra("contentType");
                // The image path is rebuilt the same way it was passed to the camera as
                // outputFilePath, so it names the file the camera was told to write.
                String savePath = FileUtils.getPicFile(getApplicationContext()).getAbsolutePath();
                if(!TextUtils.isEmpty(contentType)) {
                    if("IDCardFront".equals(contentType)){
                        recognizeIdCard("front", savePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recognizeIdCard("back", savePath);
                    }
                }
            }
        } else if(requestCode == 1003){
            if(data != null){
                readContact(data);
            }
        }

    }

    /**
     * Reads the first row of the picked contact and fills the name, with the cursor at its end. It
     * then reduces the stored number through extractPhoneNumber before filling the phone field,
     * where the 11-character watcher still applies.
     */
    public void readContact(Intent data){
        Uri uri = data.getData();
        String[] projections = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(uri, projections, null, null, null);
        if(cursor != null){
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phoneEdit.setText(StringUtils2.extractPhoneNumber(phone));
            cursor.close();
        }
    }

    /**
     * 识别身份证
     *
     * @param idCardSide  身份证正反面
     * @param filePath    图片路径
     */
    private void recognizeIdCard(String idCardSide, String filePath) {
        // Runs recognition on one side of the card. The side comes from the camera's returned
        // contentType.
        loadDialog.showDialog("正在识别...");
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        // Direction detection is turned on so the SDK can read a rotated photo.
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                handleResult(result);
            }

            public void handleResult(IDCardResult result){
                // Both the result and error paths close the loading dialog. On success only the ID
                // number is copied into the form, not the name.
                closeLoadDialog();
                if (result != null) {
                    numberEdit.setText(result.getIdNumber().getWords());
                }
            }
            @Override
            public void onError(OCRError error) {
                closeLoadDialog();
                ToastUtils.showToast("身份证识别失败");
                LogUtils.logInfo(error.getMessage());
            }
        });
    }

    /**
     * Selection index 0 to 3 maps to codes "000" to "003". Only the ID card keeps the scan button
     * and hides the birthday row. The price note is shown only for the passport choice until a
     * birthday is picked.
     */
    private void showIdTypeDialog(){
        SingleSelectDialog dialog = new SingleSelectDialog(this, "身份证", "护照", "港澳通行证", "台胞证");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int index) {
                switch (index){
                    case 0:
                        scanIv.setVisibility(View.VISIBLE);
                        typeTxt.setText("身份证");
                        idType = "000";
                        birthdayLayout.setVisibility(View.GONE);
                        airTicektPriceInfoTv.setVisibility(View.GONE);
                        break;
                    case 1:
                        scanIv.setVisibility(View.GONE);
                        typeTxt.setText("护照");
                        idType = "001";
                        birthdayLayout.setVisibility(View.VISIBLE);
                        airTicektPriceInfoTv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        scanIv.setVisibility(View.GONE);
                        typeTxt.setText("港澳通行证");
                        idType = "002";
                        birthdayLayout.setVisibility(View.VISIBLE);
                        airTicektPriceInfoTv.setVisibility(View.GONE);
                        break;
                    case 3:
                        scanIv.setVisibility(View.GONE);
                        typeTxt.setText("台胞证");
                        idType = "003";
                        birthdayLayout.setVisibility(View.VISIBLE);
                        airTicektPriceInfoTv.setVisibility(View.GONE);
                        break;
                }
            }

        });
        dialog.show();
    }

    /**
     * Limits the date to between now minus MAX_AGE_MILLIS and now. That constant counts 365-day
     * years: 100 × 365 × 86,400,000 = 3,153,600,000,000 ms, which is beyond int range and so
     * relies on the long literal 365L.
     */
    public void showBirthdayPicker() {
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMilliseconds(System.currentTimeMillis() - MAX_AGE_MILLIS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(birthdayMillis)
                .setCallback(dateSetListener)
                .build();
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * Stores the picked time so the next picker opens on it and writes it as yyyy-MM-dd. For
     * flight trips it also sets the fare note from the age in whole years as of today.
     */
    private OnDateSetListener dateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millSeconds) {
            birthdayMillis = millSeconds;
            String dateStr = DateUtils.formatMillis(millSeconds, "yyyy-MM-dd");
            birthdayTxt.setText(dateStr);
            if(tripType == TYPE_FLIGHT) {
                int yearAge = IdCardAgeCalculator.yearsBetween(new Date(millSeconds), new Date());
                // Ages below 2 get the 10% infant note and ages 2 to 11 the 50% child note; a
                // yearAge of 5 shows the child note. An age of 12 or more clears and hides the
                // note.
                if(yearAge < 12) {
                    airTicektPriceInfoTv.setVisibility(View.VISIBLE);
                    if(yearAge < 2) {
                        airTicektPriceInfoTv.setText("*\t不满2周岁(以起飞日期为准)按统一航班成人票价的10%付费");
                    } else {
                        airTicektPriceInfoTv.setText("*\t2-12周岁（以起飞日期为准）的儿童按同一航班成人票价的50%付费");
                    }
                } else {
                    airTicektPriceInfoTv.setText("");
                    airTicektPriceInfoTv.setVisibility(View.GONE);
                }
            }
        }

    };
    /**
     * Frees the OCR SDK instance set up in initOcr, after the base class has run its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OCR.getInstance().release();
    }
}
