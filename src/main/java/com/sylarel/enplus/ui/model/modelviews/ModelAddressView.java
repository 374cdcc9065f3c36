/*
 * Edits and shows an address as a province, city and district choice plus a detail text, and
 * submits it as a map of names, ids and address. In read-only mode it offers a car icon that opens
 * car rental toward that address. fillAddress copies an incoming map into the name and id fields
 * and the views, and a picker selection overwrites the same fields, which getMapValue,
 * getSubmitData and checkValid then read. Region lists load on a background thread, and a city-row
 * tap waits on a second thread before handler shows the picker on the main thread. The car flow
 * chains location, geocoding and CarRentalActivity through requestInfo.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.TripType;
import com.sylarel.enplus.ui.common.bean.TripDialogBean;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.AddressCityBean;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.AddressViewUtils;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址字段
 */
public class ModelAddressView extends ModelFieldView implements GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.model_field_city_tv)
    TextView cityTv;

    @BindView(R.id.model_field_address_et)
    MutilEditText addressEt;

    @BindView(R.id.model_field_address_car_icon)
    ImageView carImg;

    @BindView(R.id.model_field_city_value_tv)
    TextView cityValueTv;

    @BindView(R.id.model_field_city_tag_iv)
    ImageView tagIv;

    /**
     * Required marks, made visible only when the field is editable and set as not null.
     */
    @BindView(R.id.model_field_star_tv1)
    TextView starTv1;

    @BindView(R.id.model_field_star_tv2)
    TextView starTv2;


    /**
     * Saved value that checkValid compares against. Null means there was no saved address.
     */
    private Map<String,String> oldMapValue;

    /**
     * Region codes. They start null, and getMapValue and getSubmitData treat a null provinceId
     * together with empty detail text as no value. fillAddress on a non-empty map sets all three
     * from objToStr.
     */
    private String provinceId;//省
    private String cityId;//市
    private String districtId;//区

    /**
     * Names start as empty strings rather than null, so the car-icon check and getMapValue have a
     * value before the first fill or pick.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String address = "";
    private GeocodeSearch geocodeSearch;
    private Activity activity;

    /**
     * Built fresh in getLocationCity, then completed by the location callback and
     * onGeocodeSearched before it is handed to CarRentalActivity.
     */
    private RequestInfoBean requestInfo;//打开租车页面需要的实体
    /**
     * 选项1
     */
    private List<AddressCityBean> options1Items;
    /**
     * 选项2
     */
    private List<List<AddressCityBean>> options2Items;
    /**
     * 选项3
     */
    private volatile List<List<List<AddressCityBean>>> options3Items;

    public ModelAddressView(ViewContainer container, ModelDataProvider modelDataProvider) {
        super(container, modelDataProvider);
        // The activity is cached for the picker, the location tool and starting the rental screen.
        activity = container.getActivity();
    }
    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_address;
    }

    @Override
    public void initLayout() {
        // Without edit rights the picker tag is hidden and the detail text is locked. onClick
        // checks the same right before opening the picker.
        if (!container.isEditRight()) {
            tagIv.setVisibility(View.GONE);
            addressEt.setCanEdit(false);
        }

        if(container.isEditRight() && container.getFieldBean().isNotNull()){
            starTv1.setVisibility(View.VISIBLE);
            starTv2.setVisibility(View.VISIBLE);
        }

        // Region lists load only outside DETAIL and DETAIL_SUB. The loader thread fills the three
        // option lists from AddressViewUtils.
        if (container.getModelType() != ModelType.DETAIL && container.getModelType() != ModelType.DETAIL_SUB ) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // 加载省市区数据
                    AddressViewUtils.getInstance().getCityListToJson();
                    // options3Items is written last, and because it is volatile, a thread that
                    // sees it set also sees the two lists written before it.
                    options1Items = AddressViewUtils.getInstance().getOptions1Items();
                    options2Items = AddressViewUtils.getInstance().getOptions2Items();
                    options3Items = AddressViewUtils.getInstance().getOptions3Items();
                }
            }.start();

        }
    }

    @Override
    protected void initListeners() {
        cityTv.setText(container.getFieldBean().getAppFieldName());
        // With isSetOld, the initial data also becomes oldMapValue, the baseline for checkValid.
        fillAddress(container.getDataObj(), container.getFieldBean().isSetOld());
    }

    @Override
    public void setViewValue(Object v) {
        fillAddress(v, false);
    }

    private void fillAddress(Object v, boolean isOld){
        // Only LinkedTreeMap and LinkedHashMap values are read. Null, a plain HashMap or any other
        // type leaves the fields, views and oldMapValue as they were.
        if (v instanceof LinkedTreeMap || v instanceof LinkedHashMap) {
            Map map = (Map) v;
            // An empty map changes nothing shown, but it still reaches the isOld step below.
            if (!map.isEmpty()) {
                provinceName = StringUtils2.objToStr(map.get("provinceName"));
                cityName = StringUtils2.objToStr(map.get("cityName"));
                districtName = StringUtils2.objToStr(map.get("districtName"));
                address = StringUtils2.objToStr(map.get("address"));
                provinceId = StringUtils2.objToStr(map.get("provinceId"));
                cityId = StringUtils2.objToStr(map.get("cityId"));
                districtId = StringUtils2.objToStr(map.get("districtId"));
                // The city line is always written as three comma-separated names, e.g.
                // Guangdong,Shenzhen,Nanshan.
                cityValueTv.setText(provinceName + "," + cityName + "," + districtName);
                addressEt.setText(address);
            }

            //非编辑状态展示用车图标
            if (!map.isEmpty() && !container.isEditRight() && !("".equals(provinceName)) && !("".equals(cityName)) && !("".equals(districtName)) && !("".equals(address))) {
                // The icon appears only in read-only mode and only when all four parts are
                // non-empty; for example, an address with no district name shows no icon.
                carImg.setVisibility(View.VISIBLE);
            }

            // The same map instance is kept as the old value for checkValid.
            if (isOld) {
                oldMapValue = map;
            }
        }
    }

    @Override
    public void setOldData(Object v) {
        // Only a LinkedTreeMap is kept as the old value. Any other value, including a
        // LinkedHashMap that fillAddress would accept, resets it to null, so the next checkValid
        // compares against nothing.
        super.setOldData(v);
        if (v != null && v instanceof LinkedTreeMap) {
            oldMapValue = (Map<String,String>) v;
        } else {
            oldMapValue = null;
        }
    }

    @Override
    public void onIntentResult(int action, ModelIntent modelIntent) {
        super.onIntentResult(action, modelIntent);

    }

    @Override
    public boolean checkValid() {
        // A sub-table field on a tab that is not current reports no change.
        if(container.getFieldBean().isTabSubField() && !currentTab){
            return false;
        }

        Map<String, String> map = getMapValue();
        // Both absent means unchanged, and exactly one absent means changed. Otherwise only the
        // three region ids are compared, so editing the detail text alone returns false. For
        // example, old ids 44, 4403, 440305 against new ids 44, 4403, 440306 differ in the
        // district and return true.
        if (oldMapValue == null && map == null) {
            return false;
        } else if (oldMapValue == null || map == null) {
            return true;
        } else {
            String old_provinceId = StringUtils2.objToStr(oldMapValue.get("provinceId"));
            String old_cityId = StringUtils2.objToStr(oldMapValue.get("cityId"));
            String old_districtId = StringUtils2.objToStr(oldMapValue.get("districtId"));
            String old_districtId2 = StringUtils2.objToStr(oldMapValue.get("districtId"));
            String provinceId = StringUtils2.objToStr(map.get("provinceId"));
            String cityId = StringUtils2.objToStr(map.get("cityId"));
            String districtId = StringUtils2.objToStr(map.get("districtId"));
            String districtId2 = StringUtils2.objToStr(map.get("districtId"));
            if (!old_provinceId.equals(provinceId) || !old_cityId.equals(cityId) || !old_districtId.equals(districtId) || !old_districtId2.equals(districtId2)) {
                return true;
            } else {
                return false;
            }
        }

    }

    @Override
    public CheckInfo getCheckInfo() {
        //子表非当前tab
        if(container.getFieldBean().isTabSubField() && !currentTab){
            return new CheckInfo();
        }

        // The check reads the displayed texts, not the id fields, so city text set by fillAddress
        // or by the picker satisfies it.
        if (container.getFieldBean().isNotNull()) {
            if (TextUtils.isEmpty(cityValueTv.getText())) {
                return new CheckInfo("请选择城市");
            }
            if (TextUtils.isEmpty(addressEt.getText())) {
                return new CheckInfo("请填写详细地址");
            }

        }

        return new CheckInfo();
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // An inactive tab of a sub-table contributes no submit data.
        if (container.getFieldBean().isTabSubField()) {
            if(!currentTab){
                return null;
            }
        }

        // This is the same test as in getMapValue, so the value put below is never null; it is
        // stored under the field's tab main key.
        if (!TextUtils.isEmpty(addressEt.getText()) || provinceId != null) {
            Map<String, Object> data = new HashMap<>();
            data.put(container.getFieldBean().getTabMainFieldKey(), getMapValue());
            return data;
        } else {
            return null;
        }

    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        return getBaseCollectBean();
    }

    public void refreshAddressIfPresent(Object object) {
        // Mapped addresses are applied only when the field is visible and editable; rightVisible
        // is inherited.
        if (rightVisible && container.isEditRight()) {
            if (object instanceof Map) {
                String province = StringUtils2.objToStr(((Map) object).get("provinceId"));
                String city = StringUtils2.objToStr(((Map) object).get("cityId"));
                String district = StringUtils2.objToStr(((Map) object).get("districtId"));
                String address = StringUtils2.objToStr(((Map) object).get("address"));
                // A map whose three ids and address are all empty is ignored. This keeps the
                // current entry instead of filling in empty strings and showing ",," on the city
                // row.
                if ("".equals(province) && "".equals(city) && "".equals(district) && "".equals(address)) {

                } else {
                    fillAddress(object, false);
                }
            }
        }
    }


    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    private Map<String, String> getMapValue (){
        // No detail text and no filled or picked province means no value, which checkValid and
        // getSubmitData treat as absent.
        if(TextUtils.isEmpty(addressEt.getText()) && provinceId == null){
            return null;
        }

        // Names go in only when the city row shows text. The ids are put even when null, and the
        // address only when the detail text is non-empty.
        Map<String, String> map = new HashMap<>();

        //省市区
        if(!TextUtils.isEmpty(cityValueTv.getText())){
            // Names come from the stored fields, not from the displayed text. The picker collapses
            // repeated names, so Shanghai,Shanghai,Shanghai shows as Shanghai in the text.
            map.put("provinceName", provinceName);
            map.put("cityName", cityName);
            map.put("districtName", districtName);
        }

        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("districtId", districtId);

        //地址
        if(!TextUtils.isEmpty(addressEt.getText())){
            map.put("address", addressEt.getText().toString());
        }
        return map;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    @OnClick({R.id.model_field_city_layout, R.id.model_field_address_car_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.model_field_city_layout:
                //选择地址
                if (container.isEditRight()) {
                    initBottomLine();
                }
                break;
            case R.id.model_field_address_car_icon:
                //是否有打车功能
                boolean hasTrip = false;
                // The car flow runs only if the session's trip dialogs include one of type CAR.
                // Otherwise a toast says the resource is not enabled.
                List<TripDialogBean> tripDialogBeanList = SessionHolder.getTripDialogs();
                if(tripDialogBeanList != null && !tripDialogBeanList.isEmpty()){
                    for(TripDialogBean tripDialogBean : tripDialogBeanList){
                        if(tripDialogBean.getTripType() == TripType.CAR){
                            hasTrip = true;
                            break;
                        }
                    }
                }
                if(hasTrip){
                    getLocationCity();
                }else{
                    container.getActivity().showToast("当前未启用资源，无法直接打车，请联系企业管理员。");
                }
                break;
        }
    }


    private void getLocationCity() {
        // The loading dialog opened here is closed in onLocationFailed or in onGeocodeSearched.
        container.getActivity().getLoadDialog().showDialog("正在定位...");
        requestInfo = new RequestInfoBean();
        //进入打车页面前先组装好目的地和乘客信息
        UserInfo info = SessionHolder.getCurrentUserOrEmpty();
        requestInfo.setPassengerName(info.getName());
        requestInfo.setPassengerPhone(info.getMobileNo());
        requestInfo.setPassengerId(info.getId());
        StringBuilder addressText = new StringBuilder();
        // The destination text is the city row text followed directly by the detail text. For
        // example, Guangdong,Shenzhen,Nanshan and Keyuan Road 1 give
        // Guangdong,Shenzhen,NanshanKeyuan Road 1. The same text is later the geocoding query.
        addressText.append(StringUtils2.objToStr(cityValueTv.getText().toString())).append(StringUtils2.objToStr(addressEt.getText().toString()));
        requestInfo.setEndAddress(addressText.toString());
        requestInfo.setEndName(addressText.toString());
        requestInfo.setCity(cityName);
        requestInfo.setCarType("0");

        new LocationTools(activity).requestLocation(new LocationTools.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                // Start coordinates and names come from the current location, and then the
                // destination text built above is geocoded.
                requestInfo.setFlat(location.getLatitude()+"");
                requestInfo.setFlng(location.getLongitude()+"");
                requestInfo.setStartAddress(location.getAddress());
                requestInfo.setStartName(location.getAddress());
                requestInfo.setCityName(location.getCity());
                geocodeAddress(addressText.toString());
            }

            @Override
            public void onLocationFailed() {
                container.getActivity().closeLoadDialog();
                // Without a location the rental screen still opens, with the destination text but
                // no start or destination coordinates.
                CarRentalActivity.start(activity, null, requestInfo);
            }
        });
    }

    /**
     * 地址转经纬度
     *
     * @param address 地址名称
     */
    public void geocodeAddress(String address) {
        geocodeSearch = new GeocodeSearch(container.getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        // The same text is passed as both the location name and the city filter of the query, and
        // the result comes back in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(address, address);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // The dialog is closed before the result is checked, so it closes on both success and
        // failure.
        container.getActivity().closeLoadDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && !geocodeResult.getGeocodeAddressList().isEmpty()) {
                // Only the first match is used, and its formatted address replaces the
                // concatenated destination text.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                requestInfo.setTlat(address.getLatLonPoint().getLatitude()+"");
                requestInfo.setTlng(address.getLatLonPoint().getLongitude()+"");
                requestInfo.setEndAddress(address.getFormatAddress());
                requestInfo.setEndName(address.getFormatAddress());
            }else {
                container.getActivity().getPromptDialog().alert("地址转经伟度失败");
            }
        } else {
            container.getActivity().getPromptDialog().alert("地址转经伟度失败");
        }
        // The rental screen opens in every case. After a failed geocode, requestInfo keeps the
        // concatenated text and has no destination coordinates.
        CarRentalActivity.start(activity, null, requestInfo);
    }

    /**
     * 等待省市区数据加载完成后弹出选择器
     */
    private void initBottomLine() {
        // A worker thread polls options3Items until the loader started in initLayout has filled
        // it. It then dismisses the dialog and posts message 0, so the picker is built on
        // handler's thread.
        container.getActivity().showLoadDialog(OperationState.LOAD);
        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean carry = true;
                while(carry){
                    if (options3Items != null && options3Items.size() > 0) {
                        container.getActivity().getLoadDialog().dismiss();
                        handler.sendEmptyMessage(0);
                        carry = false;
                    }

                }
            }
        }.start();
    }

    /**
     * Builds a region picker whose selection writes the display text, the ids and the names, then
     * feeds it as many list levels as are loaded.
     */
    private void getCityValue() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = options1Items.get(options1).getEnCityName();
                // The selected indexes walk the nested lists. For example, (2,0,3) reads
                // options1Items[2], options2Items[2][0] and options3Items[2][0][3].
                String city = options2Items.get(options1).get(options2).getEnCityName();
                String district = options3Items.get(options1).get(options2).get(options3).getEnCityName();

                //同名的级别只显示一次

                if (province != null && (province.equals(city) && city.equals(district))) {
                    // Equal names collapse: if all three are equal one name is shown, and if only
                    // the city equals the district two are shown. For example,
                    // Shanghai,Shanghai,Huangpu shows in full, while Tianjin,Heping,Heping shows
                    // as Tianjin,Heping.
                    cityValueTv.setText(province);
                } else if (city != null && (city.equals(district))) {
                    cityValueTv.setText(province + "," + city);
                } else {
                    cityValueTv.setText(province + "," + city + "," + district);
                }

                // Ids and names are stored from the full selection, not from the collapsed text,
                // so getMapValue and checkValid see all three levels.
                provinceId = options1Items.get(options1).getEnCityCode();
                cityId = options2Items.get(options1).get(options2).getEnCityCode();
                districtId = options3Items.get(options1).get(options2).get(options3).getEnCityCode();
                provinceName = province;
                cityName = city;
                districtName = district;
            }
        }).setTitleText("所在地区")
                .setSubCalSize(14).setTitleSize(14)
                .setTitleColor(0xFFFFFFFF).setSubmitColor(0xFFFFFFFF).setCancelColor(0xFFFFFFFF)
                .setTitleBgColor(0xFF677EA3).setTextColorCenter(activity.getResources().getColor(R.color.black))
                .setSelectOptions(1, 1, 1)
                .build();

        // With all three lists present the picker has three levels. Otherwise it falls back to two
        // or one level, and gets no data if options1Items is missing.
        if (options1Items == null || options2Items == null || options3Items == null) {
            if (options1Items != null && options2Items != null) {
                pvOptions.setPicker(options1Items, options2Items);
            } else if (options1Items != null) {
                pvOptions.setPicker(options1Items);
            }
        } else {
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        pvOptions.show();
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs this view, and
     * getCityValue runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getCityValue();

                    break;
            }

        }
    };

    @Override
    public void setMappingValue(Object object) {
        // A mapped value is shown like any other fill, but it does not become the old value.
        super.setMappingValue(object);
        fillAddress(object,false);
    }
}
