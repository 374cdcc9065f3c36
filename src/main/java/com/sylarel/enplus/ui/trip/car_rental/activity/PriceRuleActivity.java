/*
 * Shows the pricing rules for one city and car type, one rule per swipeable car picture. start
 * passes the city id and car type, loadPriceRules fetches the list, and showPriceRules builds a
 * pager whose page index matches the rule index. Each page change makes showPriceRule fill the
 * text fields from priceRules. A null or empty reply leaves the screen without rules, and failures
 * are only printed.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.trip.car_rental.bean.CityPriceRuleBean;
import com.sylarel.enplus.ui.trip.car_rental.widget.indicator.PointIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格规则
 */
public class PriceRuleActivity extends BaseActivity {

    @BindView(R.id.price_rule_car_picture_vp)   ViewPager carPictureVp;
    @BindView(R.id.price_rule_car_type_tv)      TextView carTypeTv;
    @BindView(R.id.price_rule_start_price_label_tv)     TextView startPriceLabelTv;
    @BindView(R.id.price_rule_start_price_value_tv)     TextView startPriceValueTv;
    @BindView(R.id.price_rule_distance_price_label_tv)  TextView distancePriceLabelTv;
    @BindView(R.id.price_rule_distance_price_value_tv)  TextView distancePriceValueTv;
    @BindView(R.id.price_rule_low_speed_price_label_tv) TextView lowSpeedPriceLabelTv;
    @BindView(R.id.price_rule_low_speed_price_value_tv) TextView lowSpeedPriceValueTv;
    @BindView(R.id.price_rule_low_speed_price_explain_tv)   TextView lowSpeedPriceExplainTv;
    @BindView(R.id.price_rule_empty_driving_price_label_tv) TextView emptyDrivingPriceLabelTv;
    @BindView(R.id.price_rule_empty_driving_price_value_tv) TextView emptyDrivingPriceValueTv;
    @BindView(R.id.price_rule_empty_driving_price_explain_tv)   TextView emptyDrivingPriceExplainTv;
    @BindView(R.id.price_rule_night_driving_label_tv)   TextView nightDrivingLabelTv;
    @BindView(R.id.price_rule_night_driving_value_tv)   TextView nightDrivingValueTv;
    @BindView(R.id.price_rule_night_driving_explain_tv) TextView nightDrivingExplainTv;

    @BindView(R.id.car_price_dialog_default_iv)         ImageView defaultIv;    //默认图标
    @BindView(R.id.point_indicator)                     PointIndicator pointIndicator;

    private CarImagePagerAdapter pagerAdapter;

    /**
     * Sent with carType to getCarPriceRules.
     */
    private String cityId;  //用于获取价格信息
    private String carType;

    /**
     * Set in showPriceRules before any page is shown; showPriceRule indexes it by pager position,
     * so it must stay in step with the pager's image list.
     */
    private List<CityPriceRuleBean> priceRules; //车辆规则列表

    /**
     * The extra keys "cityId" and "carType" must match those read in readIntent.
     */
    public static void start(Context context, String cityId, String carType){
        Intent intent = new Intent(context, PriceRuleActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("carType", carType);
        context.startActivity(intent);
    }

    private void readIntent(){
        Intent intent = getIntent();
        cityId = intent.getStringExtra("cityId");
        carType = intent.getStringExtra("carType");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setContentViewId(R.layout.activity_price_rule);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("计价规则");
    }

    @Override
    public void initData() {
        super.initData();
        loadPriceRules();
    }

    /**
     *  获取计价规则
     */
    private void loadPriceRules(){
        loadDialog.show();
        ApiClient.getModuleApi().getCarPriceRules("YOUR_PARTNER_ID", cityId, carType)
                .compose(new ResultTransformer<List<CityPriceRuleBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<CityPriceRuleBean>>() {
                    @Override
                    public void onSuccess(List<CityPriceRuleBean> cityPriceRuleBeans) {
                        showRules(cityPriceRuleBeans);
                    }

                    public void showRules(List<CityPriceRuleBean> cityPriceRuleBeans) {
                        // Null or empty lists are dropped here, so the fields keep their layout
                        // text.
                        if(cityPriceRuleBeans != null && !cityPriceRuleBeans.isEmpty()) {
                            showPriceRules(cityPriceRuleBeans);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures and errors are only printed to standard output; nothing on
                        // screen changes.
                        System.out.print(msg);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        System.out.print(error.toString());
                    }
                }));
    }

    private void showPriceRules(List<CityPriceRuleBean> cityPriceRuleBeans) {
        if(cityPriceRuleBeans != null && !cityPriceRuleBeans.isEmpty()){
            // One image URL per rule, in rule order, so page i shows the picture for
            // priceRules.get(i).
            List<String> imageUrls = new ArrayList<>();
            for(CityPriceRuleBean bean : cityPriceRuleBeans){
                imageUrls.add(bean.getCImage());
            }
            this.priceRules = cityPriceRuleBeans;
            pagerAdapter = new CarImagePagerAdapter(imageUrls);
            carPictureVp.setAdapter(pagerAdapter);
            // The page dots appear only with two or more pictures. With one picture the pager
            // itself is hidden and the default icon is shown, while the rule text is still filled
            // in.
            if(imageUrls != null && imageUrls.size() > 1){
                pointIndicator.setViewPager(carPictureVp);
            } else {
                pointIndicator.setVisibility(View.GONE);
                carPictureVp.setVisibility(View.GONE);
                defaultIv.setVisibility(View.VISIBLE);
            }

            // onPageSelected fires as the user swipes; moving to the second page, for example,
            // calls showPriceRule(1).
            carPictureVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageSelected(int position) {
                    showPriceRule(position);
                }
                @Override
                public void onPageScrollStateChanged(int state) {}
            });

            // Setting the adapter does not report page 0 as selected, so the first rule is filled
            // in explicitly.
            showPriceRule(0);   //显示第一个
        }
    }

    /**
     * Fills the fields from one rule; position must be a valid index into priceRules. Only the
     * start-price label is rewritten here, so the other labels and the low-speed explanation keep
     * their layout text. The low-speed price is per minute; the other unit prices are per
     * kilometre.
     */
    private void showPriceRule(int position) {
        CityPriceRuleBean bean = priceRules.get(position);
        // 车辆类型
        carTypeTv.setText(bean.getCLevelName());

        // 起步费
        startPriceLabelTv.setText("起步费(" + DecimalUtils.formatAmountString(bean.getStartDistance()) + "公里)");
        startPriceValueTv.setText("¥" + DecimalUtils.formatAmountString(bean.getStartPrice()));

        // 里程费
        distancePriceValueTv.setText("¥" + DecimalUtils.formatAmount(bean.getNormalUnitPrice()) + "/公里");

        // 慢速费
        lowSpeedPriceValueTv.setText("¥" + DecimalUtils.formatAmount(bean.getLowSpeedTimeUnitPrice()) + "/分钟");

        // 空驶费
        emptyDrivingPriceValueTv.setText("¥" + DecimalUtils.formatAmount(bean.getEmptyDrivingUnitPrice()) + "/公里");
        // The empty-driving distance is printed as it is, without DecimalUtils formatting.
        emptyDrivingPriceExplainTv.setText("超过" + bean.getEmptyDistance() + "公里后加收远途费");

        // 夜间服务费
        nightDrivingValueTv.setText("¥" + DecimalUtils.formatAmount(bean.getNightDrivingUnitPrice()) + "/公里");
        // The night window is shown as begin-end followed by a next-day marker, with both values
        // printed as they are.
        nightDrivingExplainTv.setText("夜间（" + bean.getNightBegin() + "-" + bean.getNightEnd() + "次日）行驶时，加收夜间服务费");
    }

    /**
     * Pager adapter whose pages are plain ImageViews. instantiateItem returns the view itself, so
     * isViewFromObject is an identity check and destroyItem removes that same view.
     */
    class CarImagePagerAdapter extends PagerAdapter {

        private List<String> imageUrls;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public CarImagePagerAdapter(List<String> imageUrls){
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        /**
         * Creates a new ImageView for each page, loads the URL center-cropped with a fixed
         * placeholder image, and adds the view so that it fills the container.
         */
        public View createPage(ViewGroup container, int position){
            ImageView imageView = new ImageView(container.getContext());
            GlideImageUtils.loadImageCenterCrop(PriceRuleActivity.this, imageUrls.get(position), R.mipmap.a00_03_jiudmrdt, imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }
    }
}
