/*
 * Lets the user pick a car-rental address and returns it to the caller as the EXTRA_ADDRESS
 * result. A caller launches it through start with an address type, an optional city and a city
 * type. onCreate reads those extras, initView wires the lists and a debounced keyword stream, and
 * initData settles the city (given, located or fallback) and shows the saved landmarks for it.
 * Typing feeds searchAddress, which switches between the landmark history and server results held
 * in the shared addresses list. Picking a result or a history landmark sets RESULT_OK and
 * finishes; location landmarks are saved into the history first.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectCityUI;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityType;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.recyclerview.DividerItemDecoration;
import com.sylarel.enplus.ui.trip.car_rental.adapter.AddressAdapter;
import com.sylarel.enplus.ui.trip.car_rental.bean.AddressBean;
import com.sylarel.enplus.ui.trip.hotel.adapter.LandmarkAdapter;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkBean;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkDataManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 获取地址
 */
public class GetAddressActivity extends BaseActivity implements AddressAdapter.AddressItemListener, LandmarkAdapter.OnLandmarkClickListener {

    /**
     * Key under which both pick handlers put the chosen AddressBean into the result Intent.
     */
    public static final String EXTRA_ADDRESS = "extra_address";

    @BindView(R.id.get_address_back_layout)     LinearLayout   backLayout;
    @BindView(R.id.get_address_back_img)        ImageView      backImg;
    @BindView(R.id.get_address_city_tv)         TextView       cityTv;
    @BindView(R.id.get_address_key_word_et)     ClearableEditText keyWordEt;
    @BindView(R.id.activity_flight_content)     LinearLayout    contentLayout;
    @BindView(R.id.get_address_content_rv)      RecyclerView    contentRv;
    @BindView(R.id.get_address_history_rv)      RecyclerView    historyRv;
    @BindView(R.id.get_address_history_layout)  LinearLayout    historyLayout;
    @BindView(R.id.get_address_search_layout)   LinearLayout    searchLayout;

    AddressAdapter addressAdapter;
    private LandmarkAdapter landmarkAdapter;
    /**
     * Sent when the city picker is launched and compared in onActivityResult, where the method
     * parameter of the same name shadows it, hence this.requestCode there.
     */
    public final int requestCode = 1001;  //选择城市请求码
    /**
     * This same list instance is handed to addressAdapter, so searchAddress refills it in place
     * with clear and addAll and then notifies the adapter; assigning a new list would leave the
     * adapter showing the old one.
     */
    List<AddressBean> addresses = new LinkedList<>();
    private CityDataManager cityManager;

    private CityType cityType;
    /**
     * Null until a city arrives from the intent, the location lookup, the fallback or the city
     * picker; searchAddress and the history lookups read its English name.
     */
    private CityBean city;        //获取地址所在的城市
    private String addressType;

    /**
     * Receives every edited keyword from KeyWordTextWatcher; initView debounces it before
     * searching.
     */
    private PublishSubject<String> keyWordSubject = PublishSubject.create();

    /**
     * The extra keys used here must match those read back in readIntent; the picked address
     * returns to the caller's onActivityResult under EXTRA_ADDRESS with the given requestCode.
     */
    public static void start(Activity activity, String addressType, CityBean city, CityType type, int requestCode){
        Intent intent = new Intent(activity, GetAddressActivity.class);
        intent.putExtra("address_type", addressType);
        intent.putExtra("city", city);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    private void readIntent(){
        Intent intent = getIntent();
        addressType = intent.getStringExtra("address_type");
        city = intent.getParcelableExtra("city");
        cityType = (CityType)intent.getSerializableExtra("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setContentViewId(R.layout.activity_get_address);
    }

    @Override
    public void initView() {
        titlebar.hide();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        contentRv.setLayoutManager(manager);
        contentRv.addItemDecoration(new DividerItemDecoration(this));
        historyRv.addItemDecoration(new DividerItemDecoration(this));
        addressAdapter = new AddressAdapter(this, addresses);
        addressAdapter.setAddressItemListener(this);
        contentRv.setAdapter(addressAdapter);

        // debounce emits a keyword only after 500 ms pass with no newer one, so quickly typing
        // "abc" triggers one search for "abc" rather than three. Results are observed on the main
        // thread because searchAddress updates views. The subscription is kept in
        // mCompositeSubscription with the activity's other subscriptions.
        mCompositeSubscription.add(keyWordSubject.debounce(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        searchKeyWord(s);
                    }
                    private void searchKeyWord(String keyWord) {
                        searchAddress(keyWord);
                    }
                }).subscribe());

        keyWordEt.addTextChangedListener(new KeyWordTextWatcher());
    }

    /**
     * With saved landmarks, shows the history panel, hides the search results and builds a fresh
     * LandmarkAdapter on each call. A null or empty list only hides the history panel and leaves
     * the visibility of contentRv as it was.
     */
    private void showLandmarkHistory(List<LandmarkBean> landmarks) {
        if (landmarks != null && !landmarks.isEmpty()) {
            historyLayout.setVisibility(View.VISIBLE);
            contentRv.setVisibility(View.GONE);
            historyRv.setLayoutFrozen(true);
            historyRv.setLayoutManager(new LinearLayoutManager(this));
            landmarkAdapter = new LandmarkAdapter(landmarks, this);
            landmarkAdapter.setKeyword("");
            historyRv.setAdapter(landmarkAdapter);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.get_address_city_tv, R.id.get_address_back_layout, R.id.get_address_close_page_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_address_city_tv:  //点击城市
                // The chosen city comes back in onActivityResult under "extra_city", tagged with
                // this activity's requestCode.
                SelectCityUI.start(this, cityType, requestCode);   //跳选择城市页面
                break;
            // The close icon and the back area both finish without setting a result, so the caller
            // receives RESULT_CANCELED.
            case R.id.get_address_close_page_iv:
            case R.id.get_address_back_layout:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // A city passed in the intent is used directly; otherwise the device location is requested
        // while the load dialog is shown.
        if (city != null) {
            cityTv.setText(city.getEnCityName());
            showLandmarkHistory(LandmarkDataManager.getCarLandmarkByCity(city.getEnCityName()));
        } else {
            loadDialog.show();
            LocationTools lt = new LocationTools(this);
            lt.requestLocation(new LocationTools.LocationCallback() {
                @Override
                public void onLocationSuccess(AMapLocation location) {
                    closeLoadDialog();
                    if (location.getCity() != null && !"".equals(location.getCity())) {
                        // The located city name is matched against the stored cities of cityType;
                        // an empty name or a failed match falls back to useDefaultCity.
                        city = CityDataManager.getInstance().getCityByName(cityType, location.getCity());
                        if (city == null) {
                            useDefaultCity();
                            return;
                        }
                        cityTv.setText(city.getEnCityName());
                        showLandmarkHistory(LandmarkDataManager.getCarLandmarkByCity(city.getEnCityName()));
                    } else {
                        useDefaultCity();
                    }
                }
                @Override
                public void onLocationFailed() {
                    showToast("获取定位城市失败");
                    closeLoadDialog();
                    // The fallback, here and in the success branch, only sets the city label; no
                    // landmark history is loaded for the fallback city.
                    useDefaultCity();
                }
            });
        }
    }

    /**
     * Tries the last-used city of cityType, then a fixed city name, and throws if both lookups
     * return null, so this path never leaves city null. The manager is fetched on first use and
     * cached in cityManager.
     */
    private void useDefaultCity() {
        if (cityManager == null) {
            cityManager = CityDataManager.getInstance();
        }
        city = cityManager.getCityByLast(cityType);
        if (city == null) {
            city = cityManager.getCityByName(cityType, "北京");   //默认城市北京
        }
        if (city == null) {
            throw new RuntimeException("city can not be null !");
        }
        cityTv.setText(city.getEnCityName());
    }

    /**
     *  选择城市回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other requests; when a city is picked, the label
        // and the history switch to it.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            city = data.getParcelableExtra("extra_city");
            cityTv.setText(city.getEnCityName());

            showLandmarkHistory(LandmarkDataManager.getCarLandmarkByCity(city.getEnCityName()));
        }
    }

    @Override
    public void onAddressPicked(AddressBean address) {
        // Only addresses flagged as location landmarks are saved to the car landmark history,
        // stamped with the current time and tagged with the current city's English name when a
        // city is known.
        if (address.isLocationLandmark()) {
            LandmarkBean landmark = new LandmarkBean();
            landmark.setName(address.getDisplayname());
            landmark.setAddress(address.getAddress());
            landmark.setLat(String.valueOf(address.getLat()));
            landmark.setLon(String.valueOf(address.getLng()));
            landmark.setDistrict(address.getArea());
            landmark.setAddOrUpdateTime(System.currentTimeMillis());
            if (city != null) {
                landmark.setCity(city.getEnCityName());
            }
            landmark.setType("car");
            LandmarkDataManager.saveLandmark(landmark);
        }

        // The result is set before finish so that the caller receives it.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLandmarkClick (LandmarkBean landmark){
        // Rebuilds an AddressBean from the saved landmark's fields so that the caller gets the
        // same result type as from a search pick; the landmark is not saved again here.
        AddressBean address = new AddressBean();
        address.setCity(landmark.getCity());
        address.setLat(landmark.getDoubleLat());
        address.setLng(landmark.getDoubleLon());
        address.setDisplayname(landmark.getName());
        address.setAddress(landmark.getAddress());
        address.setArea(landmark.getDistrict());

        Intent intent = new Intent();
        intent.putExtra(GetAddressActivity.EXTRA_ADDRESS, address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    class KeyWordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // If filterIllegalInput changes the Editable, Android calls afterTextChanged again
            // with the filtered text. The cursor is moved to the end because the edit can leave it
            // inside the text. Both calls emit a value, and the debounce keeps only the last one.
            if (!StringUtils2.isLegalInput(editable.toString())) {
                StringUtils2.filterIllegalInput(editable);
                keyWordEt.setSelection(editable.length());
            }

            // Every edit is emitted, including clearing the field; an empty value later brings
            // back the history view.
            keyWordSubject.onNext(editable.toString());
        }
    }

    private void searchAddress(String s) {
        // An empty keyword shows the city's saved landmarks instead of querying the server.
        if (TextUtils.isEmpty(s)){
            showLandmarkHistory(LandmarkDataManager.getCarLandmarkByCity(city.getEnCityName()));
        } else {
            // The city sent is the label text, which every path in this class sets to the city's
            // English name.
            ApiClient.getModuleApi().searchCarAddress(addressType, "YOUR_PARTNER_ID", cityTv.getText().toString(), s)
                    .compose(new ResultTransformer<List<AddressBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<AddressBean>>() {
                        @Override
                        public void onSuccess(List<AddressBean> addressBeans) {
                            showAddresses(addressBeans);
                        }

                        public void showAddresses(List<AddressBean> addressBeans) {
                            // Old results are cleared first, so a null reply leaves an empty list
                            // plus the retry warning rather than stale entries.
                            addresses.clear();
                            if(addressBeans != null){
                                addresses.addAll(addressBeans);
                                dataErrorView.hide();
                            } else {
                                dataErrorView.setRetryWarn(1006);
                            }
                            addressAdapter.notifyDataSetChanged();
                            // Any successful reply, even a null one, brings the result list
                            // forward and hides the history panel.
                            contentRv.setVisibility(View.VISIBLE);
                            historyLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // Failures and errors only update the error view; the current list and
                            // panels stay as they were.
                            dataErrorView.setRetryWarn(code);
                        }

                        @Override
                        public void onError(int code, Throwable error) {
                            dataErrorView.setRetryWarn(code);
                        }
                    }, 2));
        }
    }
}
