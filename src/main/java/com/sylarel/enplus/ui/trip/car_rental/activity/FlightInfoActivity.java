/*
 * Lets the user search flights by number for a chosen departure date and returns the picked flight
 * to the caller. start passes the date and the result key and launches for a result. The header
 * shows the date and weekday, and FlightTimeDialog can change it. Each edit in the search box is
 * normalized and pushed into searchSubject. After 500 ms without a new edit, a text longer than
 * two characters calls getFlightList, whose results create or refresh a single FlightInfoAdapter.
 * Picking a row puts the flight under the caller's key, sets RESULT_OK and finishes.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.trip.car_rental.adapter.FlightInfoAdapter;
import com.sylarel.enplus.ui.trip.car_rental.bean.FlightInfoBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.FlightTimeBean;
import com.sylarel.enplus.ui.trip.car_rental.widget.FlightTimeDialog;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 航班信息页面
 */
public class FlightInfoActivity extends BaseActivity implements FlightInfoAdapter.OnFlightSelectListener {

    @BindView(R.id.flight_info_search_et)
    EditText searchEt;
    @BindView(R.id.flight_info_time_tv)
    TextView timeTv;
    @BindView(R.id.flight_info_content_rv)
    RecyclerView contentRv;

    /**
     * Read from the extras and replaced by the dialog. It drives both the header text and the date
     * sent with each search.
     */
    private Date flightDate;            // 起飞日期
    private FlightTimeDialog timeDialog;

    private FlightInfoAdapter flightAdapter;
    /**
     * The caller chooses this key, and onFlightSelected stores the chosen flight under it.
     */
    private String extraName;          // 返回数据标签

    /**
     * Receives every query text. initData debounces it and searches only texts of three or more
     * characters.
     */
    private PublishSubject<String> searchSubject = PublishSubject.create();

    public static void start(BaseActivity activity, Date flightDate, int requestCode, String extraName){
        Intent intent = new Intent(activity, FlightInfoActivity.class);
        intent.putExtra("flightDate", flightDate);
        // The key "mExtraName" must match the one read in readIntentExtras.
        intent.putExtra("mExtraName", extraName);
        activity.startActivityForResult(intent, requestCode);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        flightDate = (Date) intent.getSerializableExtra("flightDate");
        extraName = intent.getStringExtra("mExtraName");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentViewId(R.layout.activity_flight_info);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("航班信息");
        timeTv.setText(buildTimeText());
        // PublishSubject does not replay, so only texts typed after initData subscribes ever reach
        // the search.
        searchEt.addTextChangedListener(searchWatcher);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        contentRv.setLayoutManager(llm);
    }

    private SpannableStringBuilder buildTimeText(){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only the weekday is coloured, over its whole length. The result reads as the date, two
        // spaces, the weekday, two spaces and the local departure-time note.
        String dayStr = DateUtils.weekdayName(flightDate);
        SpannableString daySpan = new SpannableString(dayStr);
        daySpan.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.color_4068a6)), 0, dayStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String dateStr = DateUtils.formatDate(flightDate, "yyyy年MM月dd日");
        builder.append(dateStr).append("  ").append(daySpan)
                .append("  ").append("（当地起飞时间）");

        return builder;
    }

    @Override
    public void initData() {
        super.initData();
        // debounce emits only the last text after 500 ms of quiet. For example, typing "CA1" and
        // then "CA12" within 500 ms searches only "CA12", 500 ms after the last keystroke.
        mCompositeSubscription.add(searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String flightNo) {
                        // Needs at least three characters. Shorter texts never search, and
                        // afterTextChanged empties the list for them instead.
                        if (flightNo.length() > 2){
                            search(flightNo);
                        }
                    }

                    void search(String flightNo){
                        searchFlights(flightNo);
                    }
                })
                .subscribe());
    }

    private void searchFlights(String flightNumber){
        loadDialog.show();
        // The date is sent as yyyy-MM-dd, so changing flightDate through the dialog changes what
        // the next search asks for.
        ApiClient.getModuleApi().getFlightList(flightNumber,
                DateUtils.formatDate(flightDate, "yyyy-MM-dd"), 200)
                .compose(new ResultTransformer<List<FlightInfoBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<FlightInfoBean>>() {
                    @Override
                    public void onSuccess(List<FlightInfoBean> data) {
                        showFlights(data);
                    }

                    void showFlights(List<FlightInfoBean> data){
                        // The adapter is created on the first successful result and reused
                        // afterwards, so the select listener is set only once.
                        if (flightAdapter == null){
                            flightAdapter = new FlightInfoAdapter(FlightInfoActivity.this, data);
                            flightAdapter.setOnFlightSelectListener(FlightInfoActivity.this);
                            contentRv.setAdapter(flightAdapter);
                        } else {
                            flightAdapter.setData(data);
                        }
                    }

                    // Failures and errors leave the current list as it is.
                    @Override
                    public void onFailed(int resultCode, String msg) {

                    }

                    @Override
                    public void onError(int httpCode, Throwable e) {

                    }
                }));
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!StringUtils2.isNormalized(s.toString())){
                // Changing the Editable inside afterTextChanged calls the watcher again with the
                // normalized text. Both calls then push the same string, and the debounce
                // collapses them into one.
                StringUtils2.normalize(s);
                // Normalizing can change the length, so the cursor is put back at the end.
                searchEt.setSelection(s.length());
            }
            searchSubject.onNext(s.toString());
            // The list is cleared at once for short texts, without waiting for the debounce.
            if (s.length() <= 2 && flightAdapter != null){
                flightAdapter.setData(null);
            }
        }
    };

    @OnClick(R.id.flight_info_time_tv)
    public void onViewClicked() {
        // The dialog is built once and reused. Choosing a time updates flightDate and the header
        // but does not rerun the search, so the new date applies from the next search on.
        if (timeDialog == null){
            timeDialog = new FlightTimeDialog(this);
            timeDialog.setOnFlightTimeSelectedListener(new FlightTimeDialog.OnFlightTimeSelectedListener() {
                @Override
                public void onFlightTimeChosen(FlightTimeBean bean) {
                    flightDate = bean.getTime();
                    timeTv.setText(buildTimeText());
                }
            });
        }

        timeDialog.show();
    }

    @Override
    public void onFlightSelected(FlightInfoBean flightInfo) {
        Intent intent = new Intent();
        // The result goes under the key the caller passed to start, so the caller must read it
        // with that same key.
        intent.putExtra(extraName, flightInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
