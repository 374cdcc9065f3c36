/*
 * Shows and edits an address field made of a province/city/district choice plus a free-text
 * detailed address. initData and setMappingValue fill the view from a map value and keep that map
 * as the baseline hasChanged compares against, while getMapValue turns the current entries back
 * into a map for submission. initView starts a background thread that loads the region lists.
 * Tapping the city row waits for the district list on another thread, then posts to handler so
 * that getCityValue builds the picker on the thread that created the view. The car icon, shown for
 * a complete read-only address, locates the user, geocodes the destination and opens the car
 * rental screen.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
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
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.pub.TripType;
import com.sylarel.enplus.ui.common.bean.TripDialogBean;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.AddressCityBean;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.tools.AddressViewUtils;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址
 *
 */
public class BModelAddressView extends BModelFieldView implements GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.model_field_city_tv)
    TextView cityTv;
    @BindView(R.id.model_field_city_value_tv)
    TextView cityValueTv;
    @BindView(R.id.model_field_star_tv1)
    TextView starTv1;
    @BindView(R.id.model_field_star_tv2)
    TextView starTv2;
    @BindView(R.id.model_field_city_tag_iv)
    ImageView tagIv;
    @BindView(R.id.model_field_address_et)
    MutilEditText addressEt;
    @BindView(R.id.model_field_address_car_icon)
    ImageView carImg;
    private Activity activity;

    private GeocodeSearch geocodeSearch;
    private RequestInfoBean requestInfo;

    /**
     * Region ids stay null until a value or a picker choice sets them; a null provinceId together
     * with an empty address text means nothing was entered.
     */
    private String provinceId;
    private String cityId;
    private String districtId;

    /**
     * Names start as "" so the display text and the car-icon check do not see null before a value
     * is loaded.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String address = "";


    private List<AddressCityBean> provinceItems;
    private List<List<AddressCityBean>> cityItems;
    /**
     * Written by the loader thread from initView and read by the polling thread in loadCityPicker,
     * hence volatile; a null or empty list means not loaded yet.
     */
    private volatile List<List<List<AddressCityBean>>> districtItems;

    /**
     * Baseline for hasChanged, replaced only when fillAddress runs with isOriginal true.
     */
    private Map<String, String> originalValue;

    public BModelAddressView(BViewContainer container, BModelDataProvider provider) {
        super(container, provider);
        activity = container.getActivity();
    }


    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_address;
    }


    /**
     * 布局初始化
     */
    @Override
    public void initView() {
        //不能编辑隐藏图标
        if (!container.isEditRight()) {
            tagIv.setVisibility(View.GONE);
            addressEt.setCanEdit(false);
        }

        //必填字段星号样式
        if(container.isEditRight() && container.getFieldBean().isNotNull()){
            // Stars are shown only when the field is both editable and required, so read-only
            // required fields show none.
            starTv1.setVisibility(View.VISIBLE);
            starTv2.setVisibility(View.VISIBLE);
        }

        //加载城市列表
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The option lists are read only after getCityListToJson returns, and
                // districtItems is the last, volatile assignment, so a thread that sees it
                // non-empty also sees the province and city lists set.
                AddressViewUtils.getInstance().getCityListToJson();
                provinceItems = AddressViewUtils.getInstance().getOptions1Items();
                cityItems = AddressViewUtils.getInstance().getOptions2Items();
                districtItems = AddressViewUtils.getInstance().getOptions3Items();
            }
        }.start();
    }


    @Override
    protected void initData() {
        cityTv.setText(container.getFieldBean().getAppFieldName());
        // isOriginal true makes the incoming data value the baseline for hasChanged.
        fillAddress(container.getDataObj(), true);
    }

    private void fillAddress(Object o, boolean isOriginal){
        // Only values of type LinkedTreeMap are read. Any other value leaves the view and originalValue as
        // they are.
        if (o instanceof LinkedTreeMap) {
            Map<String, String> map = (Map<String, String>) o;

            // An empty map keeps the previous names. Names, ids and address are read here.
            if (!map.isEmpty()) {
                // Ids are kept as given and may be null, while names and the address pass through
                // StringUtils2.toStr.
                provinceId = map.get("provinceId");
                cityId = map.get("cityId");
                districtId = map.get("districtId");
                provinceName = StringUtils2.toStr(map.get("provinceName"));
                cityName = StringUtils2.toStr(map.get("cityName"));
                districtName = StringUtils2.toStr(map.get("districtName"));
                address = StringUtils2.toStr(map.get("address"));

                StringBuilder valueSB = new StringBuilder();
                valueSB.append(provinceName).append(",");
                valueSB.append(cityName).append(",");
                valueSB.append(districtName);
                // Shown as "province,city,district".
                cityValueTv.setText(valueSB.toString());
                addressEt.setText(address);
            }
            //有地址信息的可查看状态显示打车图标
            if(!map.isEmpty() && !container.isEditRight() &&
                    ! "".equals(provinceName) && ! "".equals(cityName) &&
                    ! "".equals(districtName) && ! "".equals(address) ) {
                // Shown only in read-only mode, and only when all three names and the address are
                // non-empty.
                carImg.setVisibility(View.VISIBLE);
            }


            //更换地址默认值后更新原始值
            if(isOriginal){
                // The map itself becomes the baseline, not a copy of it.
                originalValue = map;
            }
        }
    }

    /**
     * 此项值修改之后不检测必填
     */
    public boolean isSkipCheck() {
        // Always false, so changing this field never skips the required check.
        return false;
    }




    /**
     * 值有更新
     */
    @Override
    public boolean hasChanged() {
        boolean result = false;

        Map<String, String> currents = getMapValue();

        // Only the three ids and the address are compared, never the names; for example, original
        // {cityId "10", address "A"} against current {cityId "10", address "B"} gives true. A null
        // map on one side only, as when every entry is cleared, also counts as a change.
        if(null == originalValue && null == currents){
            result = false;
        } else if(null == originalValue || null == currents){
            result = true;
        }else{
            String provinceIdOld = StringUtils2.toStr(originalValue.get("provinceId"));
            String cityIdOld = StringUtils2.toStr(originalValue.get("cityId"));
            String districtIdOld = StringUtils2.toStr(originalValue.get("districtId"));
            String addressOld = StringUtils2.toStr(originalValue.get("address"));

            String provinceIdNew = StringUtils2.toStr(currents.get("provinceId"));
            String cityIdNew = StringUtils2.toStr(currents.get("cityId"));
            String districtIdNew = StringUtils2.toStr(currents.get("districtId"));
            String addressNew = StringUtils2.toStr(currents.get("address"));

            if (!(provinceIdOld.equals(provinceIdNew) && cityIdOld.equals(cityIdNew) &&
                    districtIdOld.equals(districtIdNew) && addressOld.equals(addressNew))) {
                result = true;
            }
        }


        return result;
    }

    /**
     * 必填校验
     */
    @Override
    public CheckInfo getCheckInfo() {
        // Checked only for required fields. An empty region text is reported before an empty
        // address, so at most one message comes back; otherwise a CheckInfo with no message is
        // returned.
        if(container.getFieldBean().isNotNull()){
            if(TextUtils.isEmpty(cityValueTv.getText())  ){
                return new CheckInfo("请选择城市");
            }else if(TextUtils.isEmpty(addressEt.getText())){
                return new CheckInfo("请填写详细地址");
            }
        }
        return new CheckInfo();
    }

    @Override
    public Map<String, Object> getSubmitData() {
        Map<String, Object> submitMap = null;

        // Null under the same test getMapValue uses, so when a map is built it is never null and
        // goes under the field's key.
        if(TextUtils.isEmpty(addressEt.getText()) && null == provinceId){

        }else{
            submitMap = new HashMap<>();
            submitMap.put(container.getFieldBean().getField(), getMapValue());
        }

        return submitMap;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        // This field contributes an empty SubmitBusinessData.
        return new SubmitBusinessData();
    }

    private Map<String, String> getMapValue(){

        Map<String, String> map = null;

        // Returns null when nothing was entered. Otherwise the ids are always put, even when null,
        // and the address only when its text is non-empty.
        if(TextUtils.isEmpty(addressEt.getText()) && null == provinceId){

        }else{
            map = new HashMap<>();

            // Names are added only while the region text shows something.
            if(!TextUtils.isEmpty(cityValueTv.getText())){
                // Names come from the stored fields, not from the shown text, where the picker
                // collapses repeated names.
                map.put("provinceName", provinceName);
                map.put("cityName", cityName);
                map.put("districtName", districtName);
            }


            map.put("provinceId", provinceId);
            map.put("cityId", cityId);
            map.put("districtId", districtId);
            if(!TextUtils.isEmpty(addressEt.getText())){
                map.put("address", addressEt.getText().toString());
            }
        }

        return map;
    }


    /**
     * 只填充为空的地址子项，比如某项没有地址，但多行文本有内容
     */
    public void fillEmptyAddress(Object o) {
        // Read-only fields are never filled.
        if(container.isEditRight()){

            Map<String, String> map = getMapValue();
            if(null == map){
                map = new HashMap<>();
            }

            String provinceIdNew = StringUtils2.toStr(map.get("provinceId"));
            String cityIdNew = StringUtils2.toStr(map.get("cityId"));
            String districtIdNew = StringUtils2.toStr(map.get("districtId"));
            String addressNew = StringUtils2.toStr(map.get("address"));

            // If any one of the ids or the address is empty, fillAddress replaces every part with
            // the values in o, not only the empty ones; an o that is not a LinkedTreeMap changes
            // nothing.
            boolean isChange = "".equals(provinceIdNew) || "".equals(cityIdNew) ||
                    "".equals(districtIdNew)|| "".equals(addressNew);

            if(isChange){
                // isOriginal false leaves the earlier baseline in originalValue, so hasChanged
                // compares the filled value against it.
                fillAddress(o, false);
            }
        }
    }


    @OnClick({R.id.model_field_city_layout,
            R.id.model_field_address_car_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.model_field_city_layout://城市
                // The picker opens only for editable fields.
                if (container.isEditRight()) {
                    loadCityPicker();
                }
                break;
            case R.id.model_field_address_car_icon://叫车
                boolean hasTrip = false;
                // A CAR trip entry in the session's trip dialogs is needed before locating;
                // without one, a toast is shown instead.
                List<TripDialogBean> tripList = SessionHolder.getTripDialogs();
                if (null != tripList && !tripList.isEmpty()) {
                    for (TripDialogBean tripDialogBean : tripList) {
                        if (tripDialogBean.getTripType() == TripType.CAR) {
                            hasTrip = true;
                            break;
                        }
                    }
                }
                if (hasTrip) {
                    getLocationCity();
                } else {
                    container.getActivity().showToast("当前未启用资源，无法直接打车，请联系企业管理员。");
                }
                break;
        }
    }

    /**
     * 获取定位的城市
     */
    private void getLocationCity() {
        // The loading dialog opened here is closed by either location callback.
        container.getActivity().getLoadDialog().showDialog("正在定位...");
        requestInfo = new RequestInfoBean();
        final UserInfo info = SessionHolder.getCurrentUserOrEmpty();
        requestInfo.setPassengerName(info.getName());
        requestInfo.setPassengerPhone(info.getMobileNo());
        requestInfo.setPassengerId(info.getId());

        final StringBuilder addressBuilder = new StringBuilder();
        // The destination text is the shown region text followed directly by the detailed address,
        // with no separator. It serves as both end address and end name and is geocoded later.
        addressBuilder.append(StringUtils2.toStr(cityValueTv.getText().toString())).append(StringUtils2.toStr(addressEt.getText().toString()));

        requestInfo.setEndAddress(addressBuilder.toString());//设置目的地地址
        requestInfo.setEndName(addressBuilder.toString());//设置目的地名称
        // The destination city is the stored cityName; the located city goes to setCityName on
        // success.
        requestInfo.setCity(cityName);//设置目的地城市
        requestInfo.setCarType("0");

        new LocationTools(activity).requestLocation(new LocationTools.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                container.getActivity().closeLoadDialog();
                // Start coordinates come from the device location; destination coordinates are
                // added afterwards by onGeocodeSearched.
                requestInfo.setFlat(location.getLatitude() + "");
                requestInfo.setFlng(location.getLongitude() + "");
                requestInfo.setStartAddress(location.getAddress());//设置当前位置地址
                requestInfo.setStartName(location.getAddress());//设置当前位置名称
                requestInfo.setCityName(location.getCity());//设置当前位置城市
                geocodeAddress(addressBuilder.toString());
            }

            @Override
            public void onLocationFailed() {
                container.getActivity().closeLoadDialog();
                // Without a location, the rental screen still opens, with only the passenger and
                // destination text filled.
                CarRentalActivity.start(activity, null, requestInfo);
            }
        });
    }

    /**
     * 地址转经纬度
     */
    public void geocodeAddress(String address) {
        // A new GeocodeSearch is created on each call, and its result comes back to this view
        // through onGeocodeSearched.
        geocodeSearch = new GeocodeSearch(container.getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        // The same text is passed as both the place name and the city of the query.
        GeocodeQuery query = new GeocodeQuery(address, address);
        geocodeSearch.getFromLocationNameAsyn(query);
    }


    /**
     * 加载城市选择器
     */
    private void loadCityPicker(){
        container.getActivity().showLoadDialog(OperationState.LOAD);
        // 等待城市列表加载完成后显示
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Checks districtItems repeatedly until the loader thread has filled it. It then
                // closes the dialog and posts message 0, so getCityValue runs through handler
                // rather than on this thread.
                boolean load = true;
                while(load){
                    if(null == districtItems || districtItems.size() <= 0){
                    } else {
                        container.getActivity().getLoadDialog().dismiss();
                        load = false;
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }.start();
    }

    /**
     *
     * 获取城市值
     */
    private void getCityValue() {
        //条件选择器
        OptionsPickerView cityPicker = new OptionsPickerView.Builder(container.getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1, option2 and options3 index the province list, that province's city
                // list and that city's district list.
                String opt1tx = provinceItems.get(options1).getEnCityName();
                String opt2tx = cityItems.get(options1).get(option2).getEnCityName();
                String opt3tx = districtItems.get(options1).get(option2).get(options3).getEnCityName();

                // Repeated names are collapsed for display: province "A", city "B", district "B"
                // shows "A,B", and all three equal to "A" shows "A". The stored names keep all
                // three.
                if (opt1tx != null && opt1tx.equals(opt2tx) && opt2tx.equals(opt3tx)) {
                    cityValueTv.setText(opt1tx);
                } else if (opt2tx != null && opt2tx.equals(opt3tx)) {
                    cityValueTv.setText(opt1tx+","+opt2tx);
                } else {
                    cityValueTv.setText(opt1tx+","+opt2tx+","+opt3tx);
                }

                provinceId = provinceItems.get(options1).getEnCityCode();
                cityId = cityItems.get(options1).get(option2).getEnCityCode();
                districtId = districtItems.get(options1).get(option2).get(options3).getEnCityCode();
                provinceName = opt1tx;
                cityName = opt2tx;
                districtName = opt3tx;
            }
        }).setTitleText("所在地区")
                .setSubCalSize(14)
                .setTitleSize(14)
                .setTitleColor(Color.WHITE)
                .setSubmitColor(0xFFFFFFFF)
                .setCancelColor(0xFFFFFFFF)
                .setTitleBgColor(0xFF677EA3)
                .setTextColorCenter(activity.getResources().getColor(R.color.black))
                .setSelectOptions(1, 1, 1)
                .build();
        // The picker gets as many levels as there are loaded lists; loadCityPicker waits for
        // districtItems, so normally all three are set.
        if (provinceItems != null && cityItems != null && districtItems != null) {
            cityPicker.setPicker(provinceItems, cityItems, districtItems);
        } else if (provinceItems != null && cityItems != null) {
            cityPicker.setPicker(provinceItems, cityItems);
        } else if (provinceItems != null) {
            cityPicker.setPicker(provinceItems);
        }
        cityPicker.show();
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this view; message 0 is the only one acted on.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getCityValue();
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Reverse geocoding is never requested here, so this callback does nothing.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        container.getActivity().closeLoadDialog();
        // Only result code 1000 with at least one match sets the destination coordinates, taken
        // from the first match; any other outcome shows a toast.
        if (i == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    !geocodeResult.getGeocodeAddressList().isEmpty()) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);

                requestInfo.setTlat(address.getLatLonPoint().getLatitude() + "");//设置目的地纬度
                requestInfo.setTlng(address.getLatLonPoint().getLongitude() + "");//设置目的地经度
            } else {
                ToastUtils.showToast("地址转经伟度失败");
            }
        } else {
            ToastUtils.showToast("地址转经伟度失败");
        }
        // The rental screen opens whether or not geocoding succeeded.
        CarRentalActivity.start(activity, null, requestInfo);
    }

    @Override
    public void setMappingValue(Object o) {
        // A newly mapped value becomes the baseline for hasChanged.
        super.setMappingValue(o);
        fillAddress(o, true);
    }

}
