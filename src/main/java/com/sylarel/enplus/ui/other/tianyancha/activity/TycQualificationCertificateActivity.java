/*
 * Lists a company's qualification certificates as a paged list built on TycBaseActivity. This
 * class supplies the info type, the row holder class, the request parameters and a fixed JSON
 * string; the base class drives the list. start passes the company id and name as extras, and
 * onCreate sets the type before the base onCreate runs. Each row is drawn by a QualificationHolder
 * from the matching dataList entry. Unlike the serious-illegality and spot-check screens here, the
 * request carries a numeric id as well as the name.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.QualificationHolder;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * 【资质证书】
 */
public class TycQualificationCertificateActivity extends TycBaseActivity {

    /**
     * The id and name travel as String extras because the system creates the activity.
     */
    public static void start(BaseActivity activity, String companyId, String companyName) {
        Intent intent = new Intent(activity, TycQualificationCertificateActivity.class);
        intent.putExtra("extra_id", companyId);
        intent.putExtra("extra_name", companyName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setType runs before super.onCreate, so the type is already set while the base class's
        // onCreate executes.
        setType(TycInfoType.QUALIFICATION_CERTIFICATE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The title is set after super.initView, so this value stands over any title set during
        // that call.
        super.initView();
        titlebar.setTitle("资质证书");
    }

    @Override
    protected Class<? extends SweepViewHolder> getViewHolderClass(int viewType) {
        // viewType is not consulted, so every row uses the same holder class.
        return QualificationHolder.class;
    }

    @Override
    protected void bindHolder(SweepViewHolder holder, int position) {
        // Only a null list is guarded and position is assumed in range. With a null list the
        // holder keeps whatever it last displayed.
        if (dataList != null){
            holder.refreshView(dataList.get(position));
        }
    }

    @Override
    protected void handleItemClick(int position) {

    }

    @Override
    protected String buildParams() {
        Map<String,Object> paramMap = new HashMap<>();
        // companyId goes through FormatUtils.parseLong, so the id is sent as a number, not as the
        // extra's String. pageNum comes from the base class, so page 2 differs from page 1 only in
        // pageNum.
        paramMap.put("id", FormatUtils.parseLong(companyId));
        paramMap.put("name",companyName);
        paramMap.put("pageNum",pageNum);
        // The three-entry map is handed to JsonUtils.toUrlEncodedJson to form the request string.
        return JsonUtils.toUrlEncodedJson(paramMap);
    }

    @Override
    protected String getMockJson() {
        // Fixed JSON of the form {total, items[]}, where total 5 matches the five items. Each item
        // has certNo, id, certificateName, startDate, endDate and a detail array of title/content
        // pairs whose length varies per item. Missing dates appear as empty strings, not null.
        return "{\"total\":5,\"items\":[{\"certNo\":\"B1.B2-20100266\",\"id\":\"598838fa57708c3608080193\",\"certificateName\":\"跨地区增值电信业务许可\",\"startDate\":\"\",\"endDate\":\"2015-10-20\",\"detail\":[{\"content\":\"在线数据处理与交易处理业务、国内因特网虚拟专用网业务、因特网数据中心业务、呼叫中心业务、因特网接入服务业务、信息服务业务（不含固定网电话信息服务和互联网信息服务）\",\"title\":\"业务种类\"},{\"content\":\"北京百度网讯科技有限公司\",\"title\":\"公司名称\"},{\"content\":\"B1.B2-20100266\",\"title\":\"许可证编号\"},{\"content\":\"在线数据处理与交易处理业务：全国；国内因特网虚拟专用网业务：北京、石家庄、太原、沈阳、苏州、杭州、合肥、福州、济南、武汉、长沙、东莞、南宁、成都、西安15城市；因特网数据中心业务：北京、南京2城市；呼叫中心业务：全国；因特网接入服务业务：（网站接入）北京、江苏2省以及（不含网站接入）河北、山西、辽宁、浙江、福建、山东、河南、湖北、湖南、广东、广西、四川、陕西13省；信息服务业务（不含固定网电话信息服务和互联网信息服务）：全国\",\"title\":\"业务覆盖范围\"},{\"content\":\"2015-10-20\",\"title\":\"有效期至\"}]},{\"certNo\":\"95099\",\"id\":\"598846d757708c41d0e5d0b9\",\"certificateName\":\"电信网码号资源试用和调整审批\",\"startDate\":\"\",\"endDate\":\"\",\"detail\":[{\"content\":\"95099\",\"title\":\"号码\"},{\"content\":\"北京百度网讯科技有限公司\",\"title\":\"使用单位\"},{\"content\":\"经营呼叫中心业务\",\"title\":\"批准用途\"}]},{\"certNo\":\"10690691\",\"id\":\"5988516a57708c41d0e5d7a1\",\"certificateName\":\"电信网码号资源试用和调整审批\",\"startDate\":\"\",\"endDate\":\"\",\"detail\":[{\"content\":\"10690691\",\"title\":\"号码\"},{\"content\":\"北京百度网讯科技有限公司\",\"title\":\"使用单位\"},{\"content\":\"短消息类服务接入代码\",\"title\":\"批准用途\"}]},{\"certNo\":\"GR201611005588\",\"id\":\"599937d3a83ac4093cdf77ec\",\"certificateName\":\"高新技术企业\",\"startDate\":\"\",\"endDate\":\"\",\"detail\":[{\"content\":\"北京百度网讯科技有限公司\",\"title\":\"企业名称\"},{\"content\":\"GR201611005588\",\"title\":\"证书编号\"}]},{\"certNo\":\"甲测资字1100930\",\"id\":\"5a5872aaee90f09f548dc256\",\"certificateName\":\"国家测绘资质\",\"startDate\":\"\",\"endDate\":\"\",\"detail\":[{\"content\":\"私营企业\",\"title\":\"单位类型\"},{\"content\":\"甲级\",\"title\":\"资质等级\"},{\"content\":\"北京\",\"title\":\"行政区划分\"}]}]}";
    }
}
