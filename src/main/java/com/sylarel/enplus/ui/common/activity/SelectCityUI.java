/*
 * Lets the user pick a city of a given CityType and returns it to the calling activity. initView
 * loads the history, hot and full city lists from CityDataManager, then builds a list whose header
 * holds the history and hot grids, plus an A–Z letter bar and a search box. Typed text goes
 * through searchWatcher into searchSubject, and initData debounces it before updateSearchResult
 * swaps the full list for the result list. The current city, taken from SessionHolder or from a
 * location request, is put at the front of the history. Picking a city from any list goes through
 * selectCity, which saves a history record and finishes with the city as the result.
 */
package com.sylarel.enplus.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.adapter.CityGridAdapter;
import com.sylarel.enplus.ui.common.adapter.CityListAdapter;
import com.sylarel.enplus.ui.common.adapter.CitySearchResultAdapter;
import com.sylarel.enplus.ui.common.adapter.HotCityAdapter;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityHistoryBean;
import com.sylarel.enplus.ui.common.bean.CityType;
import com.sylarel.enplus.ui.common.customview.SideLetterBar;
import com.sylarel.enplus.ui.more.view.EditTextWithDel;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Description: 选择城市Activity
 */
public class SelectCityUI extends BaseActivity {

    /**
     * Opens the picker for a result. The CityType decides which lists CityDataManager returns, and
     * initView reads it back under "extra_type".
     */
    public static void start(Activity activity, CityType cityType, int requestCode) {
        Intent intent = new Intent(activity, SelectCityUI.class);
        intent.putExtra("extra_type", cityType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Also passes a city to compare against. initView reads it only for AIR_GO and AIR_BACK, and
     * selectCity then refuses a city with the same English city code.
     */
    public static void start(Activity activity, CityType cityType, CityBean cityBean, int requestCode) {
        Intent intent = new Intent(activity, SelectCityUI.class);
        intent.putExtra("extra_type", cityType);
        intent.putExtra("compare_city", cityBean);
        activity.startActivityForResult(intent, requestCode);
    }

    private static final String TAG = SelectPersonUI.class.getSimpleName();

    /**
     * 页面控件
     */
    private LinearLayout titleLayout;
    private ImageView backIcon;
    private LinearLayout headerView; // 头部历史、热门城市列表
    private LinearLayout historyLayout; // 历史城市区域
    private GridView historyGrid;
    private LinearLayout hotLayout; // 热门城市区域
    private GridView hotGrid;
    private ListView allCityList;//所有的城市列表
    private ListView searchResultList;//搜索结果列表
    private SideLetterBar letterBar;//A-Z滑动的索引条
    private EditTextWithDel searchEdit; //搜索
    private ViewGroup emptyView;

    /**
     * Adapter
     */
    private HotCityAdapter historyAdapter;
    private CityGridAdapter hotAdapter;
    private CityListAdapter allCityAdapter;
    private CitySearchResultAdapter searchAdapter;

    /**
     * 数据源
     */
    private List<CityBean> hotCities;
    private List<CityBean> historyCities;
    private List<CityBean> allCities;
    private CityType cityType;
    private CityDataManager cityDataManager;

    /**
     * Null unless the type is AIR_GO or AIR_BACK and the caller passed one; while it is null,
     * selectCity accepts any city.
     */
    private CityBean compareCity;

    /**
     * Carries each search text from searchWatcher to the debounced chain set up in initData.
     */
    private PublishSubject<String> searchSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewId(R.layout.activity_city_list);
    }

    @Override
    public void initView() {
        cityType = (CityType) getIntent().getSerializableExtra("extra_type");
        if (cityType == CityType.AIR_BACK || cityType == CityType.AIR_GO) {
            compareCity = getIntent().getParcelableExtra("compare_city");
        }

        // Must run before the views are built, because it fills the three lists and creates
        // allCityAdapter and searchAdapter, which the list views below receive.
        loadCityData();

        titlebar.hide();

        // 头部
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_city_picker_header, null);
        historyLayout = (LinearLayout) headerView.findViewById(R.id.history_city_layout);
        // Null or empty history hides the section; addLocationToHistory can later set up the grid
        // and show it.
        if (historyCities != null && !historyCities.isEmpty()) {
            historyGrid = (GridView)headerView.findViewById(R.id.gridview_history_city);
            historyAdapter = new HotCityAdapter(this, historyCities);
            historyGrid.setAdapter(historyAdapter);
            historyGrid.setOnItemClickListener(new HistoryItemClickListener());
        } else {
            historyLayout.setVisibility(View.GONE);
        }

        hotLayout = (LinearLayout) headerView.findViewById(R.id.hot_city_layout);
        if (hotCities != null && !hotCities.isEmpty()) {
            hotGrid = (GridView)headerView.findViewById(R.id.gridview_hot_city);
            hotAdapter = new CityGridAdapter(this, hotCities);
            hotGrid.setAdapter(hotAdapter);
            hotGrid.setOnItemClickListener(new HotItemClickListener());
        } else {
            hotLayout.setVisibility(View.GONE);
        }

        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        backIcon = (ImageView) findViewById(R.id.back_iv);

        allCityList = (ListView) findViewById(R.id.listview_all_city);
        // The header is added before setAdapter; older Android versions of ListView reject headers
        // added after an adapter is set.
        allCityList.addHeaderView(headerView);
        allCityList.setAdapter(allCityAdapter);

        TextView tvLetterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        letterBar.setOverlay(tvLetterOverlay);
        letterBar.setOnLetterChangedListener(new LetterChangedListener());

        // 搜索
        searchEdit = (EditTextWithDel) findViewById(R.id.common_search_edit);
        // Each edit passes through searchWatcher into searchSubject, so results only appear after
        // the debounce in initData.
        searchEdit.addTextChangedListener(searchWatcher);

        emptyView = (ViewGroup)findViewById(R.id.empty_view);
        searchResultList = (ListView)findViewById(R.id.listview_search_result);
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new SearchResultClickListener());

        SkinHelper.applySkinToViews(titleLayout, backIcon);

        // 自动定位
        locateCurrentCity();
    }

    @Override
    public void initData() {
        super.initData();

        // Debounce drops any text followed by another within 500 ms. For example, typing "Be" and
        // then "Ber" 200 ms later searches only "Ber", 500 ms after the last key. Results are
        // observed on the main thread because updateSearchResult changes views.
        searchSubject.debounce(500, TimeUnit.MILLISECONDS).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                              @Override
                              public void call(String s) {
                                  updateSearchResult(s);
                              }
                          }
                ).subscribe();
    }

    /**
     * 加载城市信息
     */
    private void loadCityData() {
        // One cityType selects the history, hot and full lists, so each picker type keeps its own
        // history.
        cityDataManager = CityDataManager.getInstance();
        historyCities = cityDataManager.getHistoryCities(cityType);
        hotCities = cityDataManager.getHotCities(cityType);
        allCities = cityDataManager.getCities(cityType);

        allCityAdapter = new CityListAdapter(this, allCities);
        allCityAdapter.setOnCityClickListener(new CityListAdapter.CityClickListener() {
            @Override
            public void onCityClick(CityBean city) {
                selectCity(city);
            }

            @Override
            public void onLocateClick() {
                // Sets code 111 with no city while the request is pending. A failure sets 666, and
                // a success goes through onLocated.
                allCityAdapter.setSelectedCity(111, null);
                LocationTools locationTools = new LocationTools(SelectCityUI.this);
                locationTools.requestLocation(new LocationTools.LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation amapLocation) {
                        onLocated(amapLocation);
                    }

                    @Override
                    public void onLocationFailed() {
                        allCityAdapter.setSelectedCity(666, null);
                    }
                });
            }
        });

        // 搜索结果列表
        searchAdapter = new CitySearchResultAdapter(this, null);
    }

    private void locateCurrentCity() {
        // A city already held in SessionHolder is looked up by name without a location request.
        // Otherwise the device is located, and a failed request leaves the history unchanged.
        if (SessionHolder.getCityBean() != null) {
            CityBean cityBean = findCityByName(SessionHolder.getCityBean().getCityName());
            addLocationToHistory(cityBean);
        } else {
            // 没有当前城市时自行定位
            LocationTools locationTools = new LocationTools(this);
            locationTools.requestLocation(new LocationTools.LocationCallback() {
                @Override
                public void onLocationSuccess(AMapLocation location) {
                    String cityName =location.getCity();
                    CityBean cityBean = findCityByName(cityName);
                    addLocationToHistory(cityBean);
                }

                @Override
                public void onLocationFailed() {

                }
            });

        }
    }

    private void onLocated(AMapLocation amapLocation) {
        // 城市和区划名称
        String cityName = extractCityName(amapLocation.getCity(), amapLocation.getDistrict());

        // The looked-up name comes from extractCityName, not straight from the location result.
        CityBean cityBean = findCityByName(cityName);
        if (cityBean == null)
            allCityAdapter.setSelectedCity(666, null);
        // This call runs only when a city was found, so after a miss the adapter keeps 666.
        else
            allCityAdapter.setSelectedCity(888, cityBean);
    }

    /**
     * 更新搜索结果
     */
    private void updateSearchResult(String content) {
        // Empty text restores the full list and the letter bar. Any other text hides them and
        // shows the result list, with the empty view covering the no-match case.
        if (TextUtils.isEmpty(content)) {
            emptyView.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
            allCityList.setVisibility(View.VISIBLE);
            letterBar.setVisibility(View.VISIBLE);
        } else {
            searchResultList.setVisibility(View.VISIBLE);
            allCityList.setVisibility(View.GONE);
            letterBar.setVisibility(View.GONE);
            List<CityBean> results = searchCities(content);
            if (results == null || results.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                searchAdapter.updateCities(results);
            }
        }
    }

    /**
     * 搜索城市
     */
    private List<CityBean> searchCities(String content) {
        // Matching is a case-sensitive substring test on the English name, in allCities order. No
        // match gives an empty list, not null.
        List<CityBean> retCities = new LinkedList<>();
        for (CityBean city : allCities) {
            if (city.getEnCityName().contains(content)) {
                retCities.add(city);
            }
        }

        return retCities;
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
            // Text that StringUtils2.isValidText rejects is handed to StringUtils2.filterText and
            // the cursor is moved to the end. The text as it stands after this step is what gets
            // searched.
            if (!StringUtils2.isValidText(s.toString())) {
                StringUtils2.filterText(s);
                searchEdit.setSelection(s.length());
            }
            searchSubject.onNext(s.toString());
        }
    };

    /**
     * 将当前位置添加到历史城市
     */
    private void addLocationToHistory(CityBean locationCity) {
        // A null city, such as a name with no match in allCities, leaves the history untouched.
        if (locationCity != null) {
            // Removing an entry with the same English name first keeps the located city from being
            // listed twice.
            removeHistoryCity(locationCity.getEnCityName());
            locationCity.setLocation(true);
            historyCities.add(0, locationCity);
            // Caps the list at 8. With 8 entries, the new head makes 9, and the entry at index 1,
            // just behind it, is dropped.
            if (historyCities.size() > 8) {
                historyCities.remove(1);
            }
            // A hidden layout means initView never set up the history grid, so the grid, adapter
            // and click listener are created here before the section is shown. Otherwise the
            // existing adapter just redraws.
            if (historyLayout.getVisibility() == View.GONE) {
                historyGrid = (GridView)headerView.findViewById(R.id.gridview_history_city);

                historyAdapter = new HotCityAdapter(this, historyCities);
                historyGrid.setAdapter(historyAdapter);
                historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectCity(historyAdapter.getCity(position));
                    }
                });
                historyLayout.setVisibility(View.VISIBLE);
            } else if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        }


    }

    class HotItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectCity(hotAdapter.getCity(position));

        }
    }

    class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectCity(historyAdapter.getCity(position));
        }
    }

    class SearchResultClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectCity(searchAdapter.getCity(position));
        }
    }

    class LetterChangedListener implements SideLetterBar.OnLetterChangedListener {
        @Override
        public void onLetterChanged(String letter) {
            // For example, a letter whose first city sits at adapter position 5 scrolls the list
            // to position 6.
            int position = allCityAdapter.getPositionForLetter(letter) + 1; //1为头部item
            allCityList.setSelection(position);
        }
    }

    /**
     * 选择城市回调
     */
    private void selectCity(CityBean city) {
        // A matching code only shows a toast and keeps the page open.
        if (compareCity != null && compareCity.getEnCityCode().equals(city.getEnCityCode())) {
            showToast("机票往返城市不能相同");
        } else {
            // The record stores the id as a long, the partner code, the city code and the current
            // time in milliseconds as a string. It is saved under the current cityType, so the
            // next picker of that type can list it in history.
            CityHistoryBean historyBean = new CityHistoryBean();
            historyBean.setId(NumberParser.toLong(city.getId()));
            historyBean.setPartnerCode(city.getPartnerCode());
            historyBean.setCityCode(city.getCityCode());
            historyBean.setCreateTime(System.currentTimeMillis() + "");
            cityDataManager.setHistoryCity(historyBean, cityType);

            // The caller receives the chosen city under "extra_city" with RESULT_OK in
            // onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("extra_city", city);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * 根据城市名称查找城市对象
     */
    private CityBean findCityByName(String cityName) {
        // Returns the first city in allCities whose English name appears inside cityName, or null.
        // Because the test is containment, an input that adds a suffix to a stored name still
        // matches that city.
        CityBean retCity = null;

        for (CityBean bean : allCities) {
            if (cityName.contains(bean.getEnCityName())) {
                retCity = bean;
                break;
            }
        }
        return retCity;
    }

    /**
     * 删除已存在的历史城市
     */
    private boolean removeHistoryCity(String cityName) {
        boolean findFlag = false;

        // The loop breaks right after remove, so iteration never continues over the changed list,
        // which would throw ConcurrentModificationException. Only the first match is removed.
        for (CityBean bean : historyCities) {
            if (cityName.equals(bean.getEnCityName())) {
                historyCities.remove(bean);
                findFlag = true;
                break;
            }
        }

        return findFlag;
    }

    /**
     * Closes without setting a result, so the caller gets RESULT_CANCELED.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * If the district contains "县", the district minus its last character is used; otherwise the
     * city minus its last character is used. For example, city "杭州市" with district "西湖区" gives
     * "杭州".
     */
    private String extractCityName(String city, String district) {
        if ( district.contains("县")) {
            return district.substring(0, district.length() - 1);
        } else {
            return city.substring(0, city.length() - 1);
        }
    }
}
