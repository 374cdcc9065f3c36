/*
 * Shows one company's credit profile. The page is opened with a company name, requests the full
 * record for that name, and fills the header, contact and registration views from the returned
 * bean. The bean's staff list feeds a single-type list adapter. Its classification groups feed a
 * RecyclerView whose item taps open detail pages for the loaded company id, gated by each item's
 * permission flag. Phone, email and website taps go to helper classes. The address is geocoded
 * through the AMap search API before a map page opens, and a title-bar refresh action repeats the
 * request with the request flag set to "0".
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.ui.activity.MessageMapActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.WebActivity;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.other.tianyancha.adapter.EnterClassifyAdapter;
import com.sylarel.enplus.ui.other.tianyancha.listener.EnterItemListener;
import com.sylarel.enplus.ui.other.tianyancha.bean.CompanyTotalBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.EnterClassifyBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.EnterItemBean;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.format.TycActivityLauncher;
import com.sylarel.enplus.ui.other.tianyancha.holder.CompanyUserHolder;
import com.sylarel.enplus.ui.other.tianyancha.customview.TycInvoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描    述：天眼查企业征信信息首页
 */

public class TycCompanyInfoActivity extends BaseActivity implements EnterItemListener{
    /**
     * Header views, all filled in showCompanyInfo from keys of the loaded record.
     */
    @BindView(R.id.company_info_score_tv)
    TextView scoreTv;                       // 综合评分
    @BindView(R.id.company_info_logo_iv)
    ImageView logoIv;                       // 企业logo
    @BindView(R.id.company_info_name_tv)
    TextView nameTv;                        // 企业名称
    @BindView(R.id.company_info_type_tv)
    TextView typeTv;                        // 企业工商状态
    @BindView(R.id.company_info_date_tv)
    TextView dateTv;                        // 更新时间

    /**
     * Besides showing text, each of these four contact views is a click target in onClick, which
     * reads the value again from companyTotal rather than from the view's text.
     */
    @BindView(R.id.company_info_phone_tv)
    TextView phoneTv;                       // 企业电话
    @BindView(R.id.company_info_email_tv)
    TextView emailTv;                       // 企业邮箱
    @BindView(R.id.company_info_address_tv)
    TextView addressTv;                     // 企业地址
    @BindView(R.id.company_info_url_tv)
    TextView urlTv;                         // 企业网址

    /**
     * Registration rows, numbered in layout order; showCompanyInfo maps each to one record key,
     * for example infoTv5 to base and infoTv12 to the combined fromTime and toTime range.
     */
    @BindView(R.id.company_info_info_tv1)
    TextView infoTv1;                       // 法定代表人
    @BindView(R.id.company_info_info_tv2)
    TextView infoTv2;                       // 成立日期
    @BindView(R.id.company_info_info_tv3)
    TextView infoTv3;                       // 机构类型
    @BindView(R.id.company_info_info_tv4)
    TextView infoTv4;                       // 企业标签
    @BindView(R.id.company_info_info_tv5)
    TextView infoTv5;
    @BindView(R.id.company_info_info_tv6)
    TextView infoTv6;                       // 登记机关
    @BindView(R.id.company_info_info_tv7)
    TextView infoTv7;                       // 核准时间
    @BindView(R.id.company_info_info_tv8)
    TextView infoTv8;                       // 注册号
    @BindView(R.id.company_info_info_tv9)
    TextView infoTv9;                       // 所属行业
    @BindView(R.id.company_info_info_tv10)
    TextView infoTv10;                      // 社保人数
    @BindView(R.id.company_info_info_tv11)
    TextView infoTv11;                      // 人员规模
    @BindView(R.id.company_info_info_tv12)
    TextView infoTv12;                      // 营业期限
    @BindView(R.id.company_info_info_tv13)
    TextView infoTv13;                      // 企业性质
    @BindView(R.id.company_info_info_tv14)
    TextView infoTv14;                      // 曾用名
    @BindView(R.id.company_info_info_tv15)
    TextView infoTv15;                      // 经营范围

    @BindView(R.id.company_info_user_lv)
    ScrollListView userLv;                  // 主要人员列表
    /**
     * Rebuilt on every successful load; it gets rows through StaffListDelegate, which reads the
     * staffList field at call time rather than a copy.
     */
    private BaseSweepAdapter staffAdapter;
    private List<Map<String,Object>> staffList;     // 主要人员列表

    @BindView(R.id.company_info_enter_rv)
    RecyclerView enterRv;
    /**
     * Built in showCompanyInfo with this activity as its EnterItemListener, so item taps arrive in
     * onEnterItemClick.
     */
    private EnterClassifyAdapter enterAdapter;
    private List<EnterClassifyBean> classifyList;

    /**
     * Hidden on failure, on error or on a null result, and made visible only by a non-null result,
     * so page content appears only after a successful load.
     */
    @BindView(R.id.company_info_root_layout)
    LinearLayout rootLayout;

    @BindView(R.id.company_info_invoice_title)
    TextView companyInvoiceTv;



    /**
     * Null until the first successful load; showCompanyInfo and every branch of onClick read
     * values from it with getResultValue.
     */
    private CompanyTotalBean companyTotal;  // 企业征信信息
    private String companyName;             // 企业名称
    /**
     * Taken from the record's id key in showCompanyInfo and handed to detail pages in
     * onEnterItemClick; it stays null until a load succeeds.
     */
    private String companyId;              // 企业id

    // 请求标记，点击刷新时为0，否则为1
    private String dataFlag = "1";

    /**
     * The name travels under the extra key extra_name, which initView reads back, so the two keys
     * must stay identical.
     */
    public static void start(BaseActivity activity, String companyName) {
        Intent intent = new Intent(activity, TycCompanyInfoActivity.class);
        intent.putExtra("extra_name", companyName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_tyc_company_info);
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("企业征信信息结果");
        // companyName must be set before initData runs, because buildRequestParams puts it into
        // the request body; if the extra is absent it is null.
        companyName = getIntent().getStringExtra("extra_name");
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the loading dialog, then sends the request: the first argument goes as written,
        // dataFlag carries the current refresh flag, and the body is built from companyName.
        showLoadDialog(OperationState.LOAD);
        ApiClient.getMessageApi().getCompanyTotal("365",dataFlag,buildRequestParams())
                .compose(new ResultTransformer<CompanyTotalBean>())
                .subscribe(getSubscriber(new ResultCallback<CompanyTotalBean>() {
                    @Override
                    public void onSuccess(CompanyTotalBean result) {
                        // Any response that reaches onSuccess hides the error view first, even
                        // when the result then turns out to be null.
                        dataErrorView.hide();
                        if(result != null){
                            rootLayout.setVisibility(View.VISIBLE);
                            // The refresh action is attached only here, after a successful load,
                            // so a page that never loaded gets no refresh button from this code.
                            titlebar.addRightAction("a00_01_yc_zccy", new RefreshClickListener());

                            // These fields are assigned before showCompanyInfo because it, and the
                            // adapters it builds, read the fields rather than taking parameters.
                            companyTotal = result;
                            staffList = companyTotal.getStaffList();
                            classifyList = companyTotal.getClassifyData();
                            showCompanyInfo();
                        }else{
                            // A null result puts a retry warning into the error view and hides the
                            // content.
                            dataErrorView.setRetryWarn(1006);
                            rootLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // These callbacks only hide the content and do not touch dataErrorView
                        // here.
                        rootLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        rootLayout.setVisibility(View.GONE);
                    }
                },2));
    }


    /**
     * 展示企业征信信息
     */
    private void showCompanyInfo() {
        // Saved for onEnterItemClick, which passes it on to each detail page.
        companyId = companyTotal.getResultValue("id");
        GlideImageUtils.loadAvatarByName(this,companyTotal.getResultValue("logo"),companyName,logoIv);

        nameTv.setText(companyName);

        try{
            // percentileScore is scaled down by 100: "8523" gives 85.23, and "8500" gives 85.0,
            // whose text "85.0" is then passed to stripDecimal. Any exception here leaves the
            // score view as it was while the rest of the page still fills.
            double score = NumberParser.toDouble(companyTotal.getResultValue("percentileScore")) / 100.0;
            scoreTv.setText(FormatUtils.stripDecimal(score + ""));
        }catch (Exception e){

        }

        // One status string sets both the label text and, through StatusColorMapper, its text
        // colour resource.
        String statusType = companyTotal.getResultValue("regStatus");
        typeTv.setText(statusType);
        typeTv.setTextColor(getResources().getColor(StatusColorMapper.getStatusColor(statusType)));
        dateTv.setText("更新时间：" + FormatUtils.formatDate(companyTotal.getResultValue("updatetime")));

        phoneTv.setText(companyTotal.getResultValue("phoneNumber"));
        emailTv.setText(companyTotal.getResultValue("email"));
        addressTv.setText(companyTotal.getResultValue("regLocation"));
        // websiteList is shown as it comes and is also the address that the url branch of onClick
        // opens.
        urlTv.setText(companyTotal.getResultValue("websiteList"));

        infoTv1.setText(companyTotal.getResultValue("legalPersonName"));
        infoTv2.setText(FormatUtils.formatDate(companyTotal.getResultValue("estiblishTime")));
        infoTv3.setText(companyTotal.getResultValue("companyOrgType"));
        infoTv4.setText(companyTotal.getResultValue("tags"));
        infoTv5.setText(companyTotal.getResultValue("base"));
        infoTv6.setText(companyTotal.getResultValue("regInstitute"));
        infoTv7.setText(FormatUtils.formatDate(companyTotal.getResultValue("approvedTime")));
        infoTv8.setText(companyTotal.getResultValue("regNumber"));
        infoTv9.setText(companyTotal.getResultValue("industry"));
        // The social staff count passes through stripDecimal before display, like the score.
        infoTv10.setText(FormatUtils.stripDecimal(companyTotal.getResultValue("socialStaffNum")));
        infoTv11.setText(companyTotal.getResultValue("staffNumRange"));
        // The business term is two formatted dates joined by 至, so a start date S and end date E
        // show as S至E.
        infoTv12.setText(FormatUtils.formatDate(companyTotal.getResultValue("fromTime"))
                + "至" + FormatUtils.formatDate(companyTotal.getResultValue("toTime")));
        infoTv13.setText(companyTotal.getResultValue("property3"));
        infoTv14.setText(companyTotal.getResultValue("alias"));
        infoTv15.setText(companyTotal.getResultValue("businessScope"));

        /**
         * 主要人员
         */
        staffAdapter = new BaseSweepAdapter<>(this,staffList,new StaffListDelegate());
        // A new adapter replaces any earlier one, so a refresh rebuilds the staff list from the
        // new staffList.
        userLv.setAdapter(staffAdapter);

        /**
         * 企业分类信息
         */
        enterRv.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is passed as the listener, which routes item taps to
        // onEnterItemClick.
        enterAdapter = new EnterClassifyAdapter(this,classifyList,this);
        enterRv.setAdapter(enterAdapter);
    }

    /**
     * Adapter callbacks for the staff list: one view type, one CompanyUserHolder per row, and each
     * row bound to the map at its index.
     */
    class StaffListDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return CompanyUserHolder.class;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows, so a record without staff renders an empty list.
            return staffList == null ? 0 : staffList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            // Guards the same null case during binding.
            if(staffList != null){
                holder.refreshView(staffList.get(position));
            }
        }
    }

    /**
     * 分类条目点击
     */
    @Override
    public void onEnterItemClick(EnterItemBean bean) {
        // Only items flagged with permission open a page. The item's onlyCode goes to
        // TycActivityLauncher together with companyId and companyName, and other items show a
        // toast.
        if(bean.isPower()){
            TycActivityLauncher.launch(this,bean.getOnlyCode(),companyId,companyName);
        }else{
            showToast("没有查验权限，请联系管理员");
        }

    }

    /**
     * 假数据
     */
    private List<EnterClassifyBean> buildClassifyList() {
        List<EnterClassifyBean> list = new ArrayList<>();
        EnterClassifyBean classifyBean;
        EnterItemBean itemBean;

        classifyBean = new EnterClassifyBean();
        classifyBean.setName("公司背景");
        List<EnterItemBean> detailList = new ArrayList<>();

        itemBean = new EnterItemBean();
        itemBean.setName("股东信息");
        itemBean.setOnlyCode("368");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("股权结构");
        itemBean.setOnlyCode("453");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("关系图谱");
        itemBean.setOnlyCode("454");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("对外投资");
        itemBean.setOnlyCode("369");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("变更记录");
        itemBean.setOnlyCode("370");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("分支机构");
        itemBean.setOnlyCode("372");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("公司年报");
        itemBean.setOnlyCode("371");
        detailList.add(itemBean);

        classifyBean.setNodes(detailList);
        list.add(classifyBean);

        classifyBean = new EnterClassifyBean();
        classifyBean.setName("风险信息");
        detailList = new ArrayList<>();

        itemBean = new EnterItemBean();
        itemBean.setName("法律诉讼");
        itemBean.setOnlyCode("384");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("法院公告");
        itemBean.setOnlyCode("385");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("失信信息");
        itemBean.setOnlyCode("387");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("被执行人");
        itemBean.setOnlyCode("389");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("股权出质");
        itemBean.setOnlyCode("404");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("行政处罚");
        itemBean.setOnlyCode("401");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("司法拍卖");
        itemBean.setOnlyCode("423");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("欠税公告");
        itemBean.setOnlyCode("422");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("动产抵押");
        itemBean.setOnlyCode("421");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("股权出质");
        itemBean.setOnlyCode("404");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("严重违法");
        itemBean.setOnlyCode("402");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("经营异常");
        itemBean.setOnlyCode("391");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("开庭公告");
        itemBean.setOnlyCode("386");
        detailList.add(itemBean);

        classifyBean.setNodes(detailList);
        list.add(classifyBean);

        classifyBean = new EnterClassifyBean();
        classifyBean.setName("企业发展");
        detailList = new ArrayList<>();

        itemBean = new EnterItemBean();
        itemBean.setName("融资历史");
        itemBean.setOnlyCode("377");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("投资事件");
        itemBean.setOnlyCode("380");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("竞品信息");
        itemBean.setOnlyCode("381");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("企业业务");
        itemBean.setOnlyCode("379");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("核心团队");
        itemBean.setOnlyCode("378");
        detailList.add(itemBean);

        classifyBean.setNodes(detailList);
        list.add(classifyBean);

        classifyBean = new EnterClassifyBean();
        classifyBean.setName("企业经营");
        detailList = new ArrayList<>();

        itemBean = new EnterItemBean();
        itemBean.setName("招聘");
        itemBean.setOnlyCode("432");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("证书");
        itemBean.setOnlyCode("437");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("进出口信用");
        itemBean.setOnlyCode("436");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("产品信息");
        itemBean.setOnlyCode("435");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("抽查检查");
        itemBean.setOnlyCode("434");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("税务评级");
        itemBean.setOnlyCode("433");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("购地信息");
        itemBean.setOnlyCode("431");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("债券信息");
        itemBean.setOnlyCode("430");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("招投标");
        itemBean.setOnlyCode("429");
        detailList.add(itemBean);

        classifyBean.setNodes(detailList);
        list.add(classifyBean);

        classifyBean = new EnterClassifyBean();
        classifyBean.setName("知识产权");
        detailList = new ArrayList<>();

        itemBean = new EnterItemBean();
        itemBean.setName("作品著作权");
        itemBean.setOnlyCode("733");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("微信公众号");
        itemBean.setOnlyCode("731");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("网站备案");
        itemBean.setOnlyCode("442");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("著作权");
        itemBean.setOnlyCode("441");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("专利");
        itemBean.setOnlyCode("440");
        detailList.add(itemBean);

        itemBean = new EnterItemBean();
        itemBean.setName("商标信息");
        itemBean.setOnlyCode("439");
        detailList.add(itemBean);

        classifyBean.setNodes(detailList);
        list.add(classifyBean);

        return list;
    }

    @OnClick({R.id.company_info_invoice_title,R.id.company_info_url_tv,
            R.id.company_info_phone_tv,R.id.company_info_email_tv,R.id.company_info_address_tv})
    public void onClick(View view) {
        // Each branch reads the raw value from companyTotal, so the actions use the loaded record
        // rather than the text shown in the view.
        switch (view.getId()) {
            case R.id.company_info_phone_tv:
                PhoneUtils.callPhone(this,companyTotal.getResultValue("phoneNumber"));
                break;
            case R.id.company_info_email_tv:
                PhoneUtils.sendEmail(this,companyTotal.getResultValue("email"));
                break;
            case R.id.company_info_url_tv:
                WebActivity.startWithUrl(this,companyTotal.getResultValue("websiteList"));
                break;
            case R.id.company_info_address_tv:
                // The registered address is geocoded first; the map page opens only from the
                // geocode callback, never directly from here.
                geocodeAndOpenMap(companyTotal.getResultValue("regLocation"));
                break;
            case R.id.company_info_invoice_title:
                // 企业报销抬头查询参数
                String[] invoiceList = new String[]{
                        companyName,
                        companyTotal.getResultValue("taxNumber"),
                        companyTotal.getResultValue("phoneNumber"),
                        companyTotal.getResultValue("regLocation")};
                // The values go in by position (name, tax number, phone, address), so reordering
                // the array changes what the dialog gets at each index.
                TycInvoiceDialog invoiceDialog = new TycInvoiceDialog(this,invoiceList);
                invoiceDialog.show();
                break;
        }
    }

    /**
     * 创建请求参数
     */
    private String buildRequestParams(){
        // The body is a map with the single entry name=companyName, turned into URL-encoded JSON
        // by JsonUtils.
        Map<String, Object> params = new HashMap<>();
        params.put("name",companyName);
        String mapJson = JsonUtils.toUrlEncodedJson(params);
        return mapJson;
    }

    /**
     * Title-bar refresh action added after each successful load.
     */
    class RefreshClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // initData reads dataFlag while it builds the request call, inside this same
            // synchronous call, so "0" has already been passed as an argument before the flag is
            // set back to "1"; later loads send "1" again.
            dataFlag = "0";
            initData();
            dataFlag = "1";
        }
    }

    /**
     * 将地址转换成坐标,打开地图页面显示选点信息
     */
    private void geocodeAndOpenMap(String name){
        // A new search object is made on each tap, and its listener is set before the asynchronous
        // query starts so the result reaches it.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            // Only forward geocoding is requested here, so this callback has no work to do.
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Any code other than success, a null result or an empty address list all end in
                // the same failure toast, and no map page is opened.
                if (rCode == AMapException.CODE_AMAP_SUCCESS){
                    // All three checks are needed before get(0), because the result or its list
                    // may be null or empty.
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() >0){
                        // When several addresses match, only the first one is used.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        double lat = address.getLatLonPoint().getLatitude();
                        double lng = address.getLatLonPoint().getLongitude();
                        // Longitude is passed before latitude, with the original address text as
                        // the label.
                        MessageMapActivity.start(TycCompanyInfoActivity.this,lng,lat,name);
                    }else{
                        ToastUtils.showToast("地址转换失败");
                    }
                }else {
                    ToastUtils.showToast("地址转换失败");
                }
            }
        });
        // The same address string serves as both the location name and the city argument of the
        // query.
        GeocodeQuery query = new GeocodeQuery(name, name);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

}
