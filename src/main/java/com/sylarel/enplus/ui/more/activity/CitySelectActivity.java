/*
 * Lets the user pick a city from a list fetched from the server, sorted by index letter, with a
 * side letter bar for jumping and a search box for filtering. initData requests the list. On a
 * non-empty result, buildCityItems turns each city into a SortItem, and setupCityList sorts the
 * items and installs the adapter and the letter bar. Typed text goes through searchWatcher into
 * searchSubject, which debounces it and calls filterCities on the main thread. A tap maps the
 * chosen item back to its city by name and returns it, plus extras echoed from the launching
 * intent, as the activity result.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.SideLetterBar;
import com.sylarel.enplus.ui.more.adapter.PinyinSortAdapter;
import com.sylarel.enplus.ui.more.bean.SelectCityBean;
import com.sylarel.enplus.ui.more.view.IndexComparator;
import com.sylarel.enplus.ui.more.view.SortItem;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 开户城市选择
 *
 */
public class CitySelectActivity extends BaseActivity{

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.bank_select_content_lv) ListView contentLv;

    @BindView(R.id.side_letter_bar)
    SideLetterBar mLetterBar;
    @BindView(R.id.tv_letter_overlay)
    TextView overlayTv;


    private PinyinSortAdapter cityAdapter;
    /**
     * Full, unfiltered item list built once from the server result; filterCities reads it as its
     * source, and setupCityList sorts it in place.
     */
    private List<SortItem> cityItems = new ArrayList<>();

    /**
     * Raw server result, kept so that a tapped item's name can be mapped back to its bean; it
     * stays null until the request succeeds.
     */
    private List<SelectCityBean> cities;
    /**
     * The "params" extra from the launching intent, handed back unchanged in the result when it
     * was present.
     */
    private String extraParams;

    /**
     * Sublist key and index from the launching intent; both are returned only when the index was
     * supplied.
     */
    private String sublistKey;
    private String sublistIndex;

    /**
     * Receives every text after each edit and feeds the debounced filter pipeline subscribed in
     * initData.
     */
    private PublishSubject<String> searchSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_pingying_sort);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("开户城市");
        searchEdit.addTextChangedListener(searchWatcher);
        contentLv.setOnItemClickListener(new CityItemClickListener());
        // Extras are read here so the click listener can echo them back; each is null when the
        // caller did not supply it.
        extraParams = getIntent().getStringExtra("params");
        sublistKey = getIntent().getStringExtra("extra_sublist_key");
        sublistIndex = getIntent().getStringExtra("extra_sublist_index");
    }

    @Override
    public void initData() {
        super.initData();
        showLoadDialog(OperationState.LOAD);
        ApiClient.getMessageApi().getCityList()
                .compose(new ResultTransformer<List<SelectCityBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<SelectCityBean>>() {
                    @Override
                    public void onSuccess(List<SelectCityBean> result) {
                        cities = result;
                        // A null or empty list shows the no-data state and hides the whole list
                        // area, so no items are built and cityAdapter is never created.
                        if(result == null || result.isEmpty()){
                            dataErrorView.setNodata();
                            rootLayout.setVisibility(View.GONE);
                            return;
                        }
                        dataErrorView.hide();
                        rootLayout.setVisibility(View.VISIBLE);
                        buildCityItems(cities);
                        setupCityList();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // On failure or error only the list area is hidden; no adapter is created.
                        rootLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        rootLayout.setVisibility(View.GONE);
                    }
                }, 2));
        // debounce forwards a value only after 500 ms without newer text, so typing "bei" quickly
        // yields one filter call for "bei" instead of three; results are observed on the main
        // thread because filterCities updates the adapter.
        searchSubject.debounce(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        filterCities(s);
                    }
                }).subscribe();
    }


    private void setupCityList(){

        rootLayout.setVisibility(View.VISIBLE);
        mLetterBar.setVisibility(View.VISIBLE);
        // Items are sorted with IndexComparator before the adapter is built, so the adapter gets
        // them in comparator order.
        Collections.sort(cityItems, new IndexComparator());
        cityAdapter = new PinyinSortAdapter(this, cityItems);
        contentLv.setAdapter(cityAdapter);
        mLetterBar.setOverlay(overlayTv);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the touched letter to a list position, and the list scrolls
                // there.
                int position = cityAdapter.getPositionForKey(letter);
                contentLv.setSelection(position);
            }
        });
    }

    /**
     * Appends one SortItem per city with its name and pinyin; an index is set only when fletter is
     * exactly one character A–Z, so "B" gets index "B" while "b" or "#" gets none.
     */
    private void buildCityItems(List<SelectCityBean> allCities){
        List<String> indexItems = new ArrayList<>();
        for (SelectCityBean city : allCities) {
            SortItem item = new SortItem();
            item.setName(city.getName());
            item.setPinyin(city.getPiny());
            String firstLetter = city.getFletter();
            if(firstLetter.matches("[A-Z]")){
                item.setIndex(firstLetter.toUpperCase());
                if(!indexItems.contains(firstLetter)){
                    indexItems.add(firstLetter);
                }
            }
            cityItems.add(item);
        }
        Collections.sort(indexItems);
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
            // If StringUtils2 finds illegal characters, they are removed from the Editable in
            // place and the cursor moves to the end; editing s here fires this watcher again, and
            // the debounce collapses the repeated values.
            if(!StringUtils2.isLegalText(s.toString())){
                StringUtils2.filterIllegalText(s);
                searchEdit.setSelection(s.length());
            }
            searchSubject.onNext(s.toString());
        }
    };

    /**
     * Returns early when no items were built, which also keeps the unset adapter untouched.
     * Otherwise it keeps items whose name contains the key anywhere, or whose pinyin starts with
     * it, ignoring case: key "shang" keeps pinyin "shanghai", but "hai" keeps it only if the name
     * contains "hai".
     */
    private void filterCities(String key){
        if(cityItems == null || cityItems.isEmpty()) return;
        List<SortItem>  infos = new ArrayList<>();
        if(TextUtils.isEmpty(key)){
            infos = cityItems;
        }else{
            for (SortItem item : cityItems) {
                if(item.getName().toUpperCase().indexOf(key.toString().toUpperCase()) != -1 ||
                        item.getPinyin().toUpperCase().startsWith(key.toString().toUpperCase())){
                    infos.add(item);
                }
            }
        }
        // With an empty key, infos is cityItems itself, so this sorts the full list in place
        // before handing it to the adapter.
        Collections.sort(infos, new IndexComparator());
        cityAdapter.updateItems(infos);
    }


    class CityItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The item is taken from the adapter, so the position refers to the currently filtered
            // list.
            SortItem item = cityAdapter.getItemAt(position);
            // Lookup is by name against the fetched cities; with duplicate names the first match
            // is returned, and null is returned when nothing matches.
            SelectCityBean cityBean = findCityByName(item.getName());
            intent.putExtra("city_extra", cityBean);
            if(extraParams != null){
                intent.putExtra("params", extraParams);
            }
            // Both sublist extras are sent when the index is non-null, even if the key itself is
            // null.
            if(sublistIndex != null){
                intent.putExtra("extra_sublist_key", sublistKey);
                intent.putExtra("extra_sublist_index", sublistIndex);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Linear scan over cities that stops at the first bean whose name equals the given one.
     */
    private SelectCityBean findCityByName(String name){
        SelectCityBean cityBean = null;
        for (SelectCityBean city : cities) {
            if(name.equals(city.getName())){
                cityBean = city;
                break;
            }
        }
        return cityBean;
    }
}
