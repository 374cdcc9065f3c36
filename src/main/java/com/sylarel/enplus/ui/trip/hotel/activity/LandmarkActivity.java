/*
 * Lets the user pick a landmark in a given city and returns it to the caller as an activity
 * result. Typed text is filtered, pushed into queryStream and debounced for 500 ms before
 * searchLandmarks queries the server; empty text shows the saved history instead. Choosing a row,
 * or pressing Enter (which wraps the typed text in a new LandmarkBean), goes through
 * onLandmarkClick, which may save the landmark and then finishes with RESULT_OK. The history list
 * is loaded in initData from the landmarks saved for the city.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.more.view.EditTextWithDel;
import com.sylarel.enplus.ui.trip.hotel.adapter.LandmarkAdapter;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkBean;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkDataManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 选择地标页面
 */
public class LandmarkActivity extends BaseActivity implements LandmarkAdapter.OnLandmarkClickListener {
    @BindView(R.id.landmark_search_et)
    EditTextWithDel searchEt;
    @BindView(R.id.landmark_back_iv)
    ImageView backIv;
    @BindView(R.id.landmark_search_result_rv)
    RecyclerView searchResultRv;
    @BindView(R.id.landmark_history_rv)
    RecyclerView historyRv;
    @BindView(R.id.landmark_history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    private String city;

    /**
     * Every text change is emitted here, and the subscription built in initData turns the emitted
     * strings into searches.
     */
    private PublishSubject<String> queryStream = PublishSubject.create();

    private LandmarkAdapter searchAdapter;
    private LandmarkAdapter historyAdapter;

    /**
     * The caller reads the chosen LandmarkBean from the result intent under this key.
     */
    public static String EXTRA_LANDMARK = "extra_landmark";
    private String lat;
    private String lon;


    /**
     * Started for a result, so the caller must handle onActivityResult with requestCode; lat and
     * lon stay strings all the way to the search call.
     */
    public static void start(BaseActivity activity, String city, String lat, String lon, int requestCode) {
        Intent intent = new Intent(activity, LandmarkActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Missing extras leave these null, and they are passed unchanged to the search and history
     * lookups.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        lat = intent.getStringExtra("lat");
        lon = intent.getStringExtra("lon");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentViewId(R.layout.activity_landmark);
    }

    @Override
    public void initView() {
        titlebar.hide();
        searchEt.addTextChangedListener(textWatcher);
        searchEt.setOnKeyListener(keyListener);
        InputMethodManager inputMethodManager = (InputMethodManager) LandmarkActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the user can type at once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);//弹出软键盘

        SkinHelper.applySkinToViews(titleLayout, backIv, searchEt);
    }

    @Override
    public void initData() {
        super.initData();
        // Debounce passes on only the last text after 500 ms without changes, so typing "a", "ab",
        // "abc" quickly gives one search for "abc"; results are observed on the main thread
        // because searchLandmarks changes views.
        mCompositeSubscription.add(queryStream
        .debounce(500, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                searchLandmarks(s);
            }
        })
        .subscribe());

        // History is read once per initData from the landmarks stored for this city.
        List<LandmarkBean> landmarks = LandmarkDataManager.getHotelLandmarkByCity(city);
        showHistory(landmarks);
    }

    @OnClick({R.id.landmark_back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.landmark_back_iv:
                finish();
                break;
        }
    }

    private void searchLandmarks(final String keyword) {
        // Empty text sends no request and switches back to the history list.
        if (TextUtils.isEmpty(keyword)) {
            historyLayout.setVisibility(View.VISIBLE);
            searchResultRv.setVisibility(View.GONE);
            return;
        }

        historyLayout.setVisibility(View.GONE);
        searchResultRv.setVisibility(View.VISIBLE);
        loadDialog.show();

        ApiClient.getModuleApi().searchLandmarks(city, keyword, lat, lon).compose(new ResultTransformer<List<LandmarkBean>>())
            .subscribe(getSubscriber(new ResultCallback<List<LandmarkBean>>() {
                @Override
                public void onSuccess(List<LandmarkBean> landmarks) {
                    // The adapter is built by showSearchResults only for a non-empty list, so
                    // after an empty first result this branch runs again; later results replace
                    // the data and keyword in the same adapter.
                    if (searchAdapter == null) {
                        showSearchResults(landmarks, keyword);
                    } else {
                        searchAdapter.setKeyword(keyword);
                        searchAdapter.replaceLandmarks(landmarks);
                    }

                }

                @Override
                public void onFailed(int errorCode, String msg) {

                }

                @Override
                public void onError(int httpCode, Throwable t) {

                }
            }));
    }

    //展示最近搜索地标
    private void showHistory(List<LandmarkBean> landmarks) {
        // With no saved landmarks the history views are left untouched.
        if (landmarks != null && !landmarks.isEmpty()) {
            historyLayout.setVisibility(View.VISIBLE);
            historyRv.setLayoutFrozen(true);
            historyRv.setLayoutManager(new LinearLayoutManager(this));

            historyAdapter = new LandmarkAdapter(landmarks, this);
            historyAdapter.setKeyword("");
            historyRv.setAdapter(historyAdapter);
        }
    }

    //展示搜索结果
    private void showSearchResults(List<LandmarkBean> landmarks, final String keyword) {
        if (landmarks != null && !landmarks.isEmpty()) {
            searchResultRv.setLayoutFrozen(true);
            searchResultRv.setLayoutManager(new LinearLayoutManager(this));

            searchAdapter = new LandmarkAdapter(landmarks, this);
            searchAdapter.setKeyword(keyword);
            searchResultRv.setAdapter(searchAdapter);
        }
    }

    @Override
    public void onLandmarkClick(LandmarkBean landmark) {
        // Only location landmarks are saved to history, stamped with the current time, the city
        // and type "hotel"; others are returned without saving.
        if(landmark.isLocationLandmark()){
            landmark.setAddOrUpdateTime(System.currentTimeMillis());
            landmark.setCity(city);
            landmark.setType("hotel");
            LandmarkDataManager.saveLandmark(landmark);
        }
        Intent intent = new Intent();
        // For the Enter path this bean carries only a name.
        intent.putExtra(EXTRA_LANDMARK, landmark);
        setResult(RESULT_OK, intent);

        finish();
    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isEnter = false;
            // Any key event with the Enter key code returns the typed text as a landmark and
            // consumes the event; other keys return false and pass through.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                hideKeyboard(searchEt);
                String text = searchEt.getText().toString();
                // Invalid text is replaced by its filtered form, with the cursor moved to the end.
                if (!StringUtils2.isValidText(text)) {
                    String filter = StringUtils2.filterText(text);
                    searchEt.setText(filter);
                    searchEt.setSelection(filter.length());
                }
                isEnter = true;
                // The bean is built from the text after filtering, so the result holds the cleaned
                // name.
                LandmarkBean bean = new LandmarkBean();
                bean.setName(searchEt.getText().toString());
                onLandmarkClick(bean);
            }
            return isEnter;
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering changes s in place, which re-enters afterTextChanged, so the filtered text
            // is also emitted; debounce keeps only the latest value.
            if (!StringUtils2.isValidText(s.toString())) {
                StringUtils2.filterEditable(s);
                searchEt.setSelection(s.length());
            }
            queryStream.onNext(s.toString());
        }
    };
}
