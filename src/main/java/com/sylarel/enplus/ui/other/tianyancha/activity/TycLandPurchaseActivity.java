/*
 * Shows a paged list of land purchase records for one company, as a thin subclass of
 * TycBaseActivity. The static launch method puts the company id and name into the intent. onCreate
 * tags the screen with TycInfoType.LAND_PURCHASE before the base setup runs. The inherited
 * companyName and pageNum fields feed the parameter string that buildParams produces for each
 * page. Every row of the inherited dataList is drawn by LandPurchaseHolder through bindHolder, and
 * getMockJson returns a fixed sample response holding a total and an items array of land records.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.holder.LandPurchaseHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * 天眼查-土地购置
 */
public class TycLandPurchaseActivity extends TycBaseActivity {

    /**
     * Starts this screen from any BaseActivity. The extras are keyed by the plain literals
     * extra_id and extra_name, so any code that reads them must use exactly the same spellings. A
     * null id or name is stored as it is.
     */
    public static void launch(BaseActivity activity, String companyId, String companyName) {
        Intent intent = new Intent(activity, TycLandPurchaseActivity.class);
        intent.putExtra("extra_id", companyId);
        intent.putExtra("extra_name", companyName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setType comes first so the value is already in place while super.onCreate runs; calling
        // it after the super call would leave the type unset for the whole of the base setup.
        setType(TycInfoType.LAND_PURCHASE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The title is set after super.initView, so it overrides any title the base class may set
        // there.
        super.initView();
        titlebar.setTitle("\u8d2d\u5730\u4fe1\u606f");

    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int viewType) {
        return LandPurchaseHolder.class;
    }

    @Override
    protected void handleItemClick(int position) {

    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // If dataList is null the holder is left untouched and keeps whatever it showed before. On
        // a non-null list, a position past the end makes List.get throw IndexOutOfBoundsException.
        if (dataList != null) {
            holder.refreshView(dataList.get(position));
        }
    }

    @Override
    protected String buildParams() {
        // HashMap keeps no fixed key order, so name and pageNum may come out in either order. A
        // null companyName is accepted by the map and handed to the encoder as a null value.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("name", companyName);
        paramsMap.put("pageNum", pageNum);
        // The page requested is whatever pageNum holds at the moment of the call, so it must
        // already be advanced before this runs to fetch the next page. The encoder's string is
        // returned unchanged.
        String json = JsonUtils.toUrlEncodedJson(paramsMap);
        return json;
    }

    @Override
    protected String getMockJson() {
        // The sample's total is 58 while its items array holds seven records, so total is not the
        // length of items. Prices, areas and volumes are decimal strings, and one maxVolume is
        // empty. createTime, updateTime, signedDate, startTime and endTime are epoch milliseconds,
        // for example 1466571606000.
        return "{\"total\":58,\"items\":[{\"adminRegion\":\"\u6d66\u53e3\u533a\",\"assignee\":\"\u91d1\u5730\u96c6\u56e2\u5357\u4eac\u7f6e\u4e1a\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"createTime\":1466571606000,\"dealPrice\":\"40500.0000\",\"elecSupervisorNo\":\"3201112014B00587\",\"endTime\":1515945600000,\"id\":859,\"linkUrl\":\"http://www.landchina.com/default.aspx?tabid=386&comname=default&wmguid=c0db3f36-f533-404a-87d9-8165f6efa9bb&recorderguid=8D155DAE-D059-4DC7-8C2C-DC27E5F161E2\",\"location\":\"\u6d66\u53e3\u533a\u6c5f\u6d66\u8857\u9053\",\"maxVolume\":\"1.80\",\"minVolume\":\"1.01\",\"parentCompany\":\"\u91d1\u5730\uff08\u96c6\u56e2\uff09\u80a1\u4efd\u6709\u9650\u516c\u53f8\",\"purpose\":\"\u5176\u4ed6\u666e\u901a\u5546\u54c1\u4f4f\u623f\u7528\u5730\",\"signedDate\":1404662400000,\"startTime\":1452787200000,\"supplyWay\":\"\u6302\u724c\u51fa\u8ba9\",\"totalArea\":\"4.451250\",\"updateTime\":1466571606000},{\"adminRegion\":\"\u5434\u4e2d\u533a\",\"assignee\":\"\u91d1\u5730\u96c6\u56e2\u4e0a\u6d77\u623f\u5730\u4ea7\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"createTime\":1466571612000,\"dealPrice\":\"42678.6433\",\"elecSupervisorNo\":\"3205062014B00082\",\"endTime\":1489680000000,\"id\":867,\"linkUrl\":\"http://www.landchina.com/default.aspx?tabid=386&comname=default&wmguid=c0db3f36-f533-404a-87d9-8165f6efa9bb&recorderguid=CF49168E-F19B-4919-A674-B7CA1E0C1668\",\"location\":\"\u5434\u4e2d\u533a\u5b9d\u5e26\u8def\u5317\u4fa7\u3001\u6708\u6d5c\u8857\u897f\u4fa7\",\"maxVolume\":\"1.80\",\"minVolume\":\"1.00\",\"parentCompany\":\"\u91d1\u5730\uff08\u96c6\u56e2\uff09\u80a1\u4efd\u6709\u9650\u516c\u53f8\",\"purpose\":\"\u5176\u4ed6\u666e\u901a\u5546\u54c1\u4f4f\u623f\u7528\u5730\",\"signedDate\":1393257600000,\"startTime\":1426521600000,\"supplyWay\":\"\u6302\u724c\u51fa\u8ba9\",\"totalArea\":\"2.633060\",\"updateTime\":1466571612000},{\"adminRegion\":\"\u5317\u4eac\u5e02\u672c\u7ea7\",\"assignee\":\"\u5317\u4eac\u91d1\u5730\u5174\u4e1a\u623f\u5730\u4ea7\u6709\u9650\u516c\u53f8\",\"createTime\":1466570936000,\"dealPrice\":\"216000.0000\",\"elecSupervisorNo\":\"1101002014B00547\",\"endTime\":1517328000000,\"id\":387,\"linkUrl\":\"http://www.landchina.com/default.aspx?tabid=386&comname=default&wmguid=c0db3f36-f533-404a-87d9-8165f6efa9bb&recorderguid=0E57A645-0FB1-4728-B1DB-78F3A491291C\",\"location\":\"\u987a\u4e49\u533a\u65b0\u57ce\u7b2c19\u8857\u533a\",\"maxVolume\":\"1.80\",\"minVolume\":\"1.00\",\"parentCompany\":\"\u91d1\u5730\uff08\u96c6\u56e2\uff09\u80a1\u4efd\u6709\u9650\u516c\u53f8\",\"purpose\":\"\u5176\u4ed6\u666e\u901a\u5546\u54c1\u4f4f\u623f\u7528\u5730\",\"signedDate\":1392739200000,\"startTime\":1422633600000,\"supplyWay\":\"\u6302\u724c\u51fa\u8ba9\",\"totalArea\":\"8.466600\",\"updateTime\":1466570936000},{\"adminRegion\":\"\u4e1c\u839e\u5e02\",\"assignee\":\"\u4e1c\u839e\u5e02\u91d1\u5730\u623f\u5730\u4ea7\u6295\u8d44\u6709\u9650\u516c\u53f8\",\"createTime\":1466571055000,\"dealPrice\":\"42020.0000\",\"elecSupervisorNo\":\"4419002013B00919\",\"endTime\":1501776000000,\"id\":522,\"linkUrl\":\"http://www.landchina.com/default.aspx?tabid=386&comname=default&wmguid=c0db3f36-f533-404a-87d9-8165f6efa9bb&recorderguid=5DE18102-5E61-48A3-B79E-A50B58E235BC\",\"location\":\"\u5858\u53a6\u9547\u6797\u6751\",\"maxVolume\":\"2.50\",\"minVolume\":\"1.00\",\"parentCompany\":\"\u91d1\u5730\uff08\u96c6\u56e2\uff09\u80a1\u4efd\u6709\u9650\u516c\u53f8\",\"purpose\":\"\u5176\u4ed6\u666e\u901a\u5546\u54c1\u4f4f\u623f\u7528\u5730\",\"signedDate\":1373299200000,\"startTime\":1407081600000,\"supplyWay\":\"\u6302\u724c\u51fa\u8ba9\",\"totalArea\":\"4.932200\",\"updateTime\":1466571055000},{\"adminRegion\":\"\u90d1\u5dde\u5e02\u672c\u7ea7\",\"assignee\":\"\u91d1\u5730\u96c6\u56e2\u6b66\u6c49\u623f\u5730\u4ea7\u5f00\u53d1\u6709\u9650\u516c\u53f8\",\"createTime\":1466571030000,\"dealPrice\":\"24016.0000\",\"elecSupervisorNo\":\"4101002013B04107-1\",\"endTime\":1467388800000,\"id\":492,\"linkUrl\":\"http://www.landchina.com/default.aspx?tabid=386&comname=default&wmguid=c0db3f36-f533-404a-87d9-8165f6efa9bb&recorderguid=BC4C7707-EFF8-4E58-9F65-97A100C2ABF0\",\"location\":\"\u94c1\u519b\u8def\u4e1c\u3001\u822a\u6d77\u4e1c\u8def\u5317\",\"maxVolume\":\"3.50\",\"minVolume\":\"1.00\",\"parentCompany\":\"\u91d1\u5730\uff08\u96c6\u56e2\uff09\u80a1\u4efd\u6709\u9650\u516c\u53f8\",\"purpose\":\"\u5176\u4ed6\u666e\u901a\u5546\u54c1\u4f4f\u623f\u7528\u5730\",\"signedDate\":1372694400000,\"startTime\":1404230400000,\"supplyWay\":\"\u6302\u724c\u51fa\u8ba9\",\"totalArea\":\"4.086600\",\"updateTime\":1466571030000},{\"adminRegion\":\"\u91d1\u534e\u5e02\u672c\u7ea7\",\"assignee\":\"\u676d\u5dde\u91d1\u5730\u81ea\u5728\u57ce\u623f\u5730\u4ea7\u53d1\u5c55\u6709\u9650\u516c\u53f8\",\"createTime\":1466570709000,\"dealPrice\":\"20428.5910\",\"elecSupervisorNo\":\"3307002012B00737\",\"endTime\":1469808000000,\"id\":155,\"linkUrl\":\"http://www.landchina.com/default.aspx?tabid=386&comname=default&wmguid=c0db3f36-f533-404a-87d9-8165f6efa9bb&recorderguid=1D96252D-D890-4BDB-BECF-FE951F0D76A8\",\"location\":\"\u516b\u4e00\u5357\u8857\u4ee5\u897f\u3001\u5170\u6eaa\u8857\u4ee5\u4e1c\u300131\u53f7\u8def\u4ee5\u5317\",\"maxVolume\":\"1.50\",\"minVolume\":\"1.20\",\"parentCompany\":\"\u91d1\u5730\uff08\u96c6\u56e2\uff09\u80a1\u4efd\u6709\u9650\u516c\u53f8\",\"purpose\":\"\u4e2d\u4f4e\u4ef7\u4f4d\u3001\u4e2d\u5c0f\u5957\u578b\u666e\u901a\u5546\u54c1\u4f4f\u623f\u7528\u5730\",\"signedDate\":1356883200000,\"startTime\":1406649600000,\"supplyWay\":\"\u6302\u724c\u51fa\u8ba9\",\"totalArea\":\"3.399100\",\"updateTime\":1466570709000},{\"adminRegion\":\"\u6b66\u6c49\u5e02\u672c\u7ea7\",\"assignee\":\"\u6b66\u6c49\u91d1\u5730\u4f1f\u76db\u623f\u5730\u4ea7\u5f00\u53d1\u6709\u9650\u516c\u53f8\",\"createTime\":1466570803000,\"dealPrice\":\"66615.0000\",\"elecSupervisorNo\":\"4201002010B05225\",\"endTime\":1367337600000,\"id\":241,\"linkUrl\":\"http://www.landchina.com/default.aspx?tabid=386&comname=default&wmguid=c0db3f36-f533-404a-87d9-8165f6efa9bb&recorderguid=8ABBA4C3-A54A-450D-80AA-CCAC685B4ED0\",\"location\":\"\u6c49\u9633\u533a\u56db\u65b0\u5730\u533a\",\"maxVolume\":\"\",\"minVolume\":\"1.50\",\"parentCompany\":\"\u91d1\u5730\uff08\u96c6\u56e2\uff09\u80a1\u4efd\u6709\u9650\u516c\u53f8\",\"purpose\":\"\u5176\u4ed6\u666e\u901a\u5546\u54c1\u4f4f\u623f\u7528\u5730\",\"signedDate\":1280678400000,\"startTime\":1304179200000,\"supplyWay\":\"\u6302\u724c\u51fa\u8ba9\",\"totalArea\":\"17.941000\",\"updateTime\":1466570803000}]}";
    }

}
