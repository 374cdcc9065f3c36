/*
 * Shows a chattel mortgage detail page built from a MapTransBean that arrives in the launch Intent
 * under the key "data". initView reads the bean. When the bean holds a map, fillData copies fields
 * of its "baseInfo" map into thirteen text views through FormatUtils.textOrDash, and connects two
 * ScrollListViews to BaseSweepAdapter instances. Those adapters get their row counts and rows from
 * inner delegates that read the activity's list fields. Three title rows open and close their
 * content sections in onViewClicked, and each switches its arrow icon's skin tag.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.ChattelMortgageItem1Holder;
import com.sylarel.enplus.ui.other.tianyancha.holder.ChattelMortgageItem3Holder;

import java.util.List;
import java.util.Map;

/**
 * 动产抵押
 */
public class TycChattelMortgageDetailActivity extends BaseActivity {

    /**
     * Read from the Intent in initView; it stays null when the extra is absent, and fillData runs
     * only when it is non-null and reports a map value.
     */
    private MapTransBean mapBean;
    @BindView(R.id.chattel_mortgage_detail_info_tv1)
    TextView infoTv1;//登记编号
    @BindView(R.id.chattel_mortgage_detail_info_tv2)
    TextView infoTv2;//登记日期
    @BindView(R.id.chattel_mortgage_detail_info_tv3)
    TextView infoTv3;//登记机关
    @BindView(R.id.chattel_mortgage_detail_info_tv4)
    TextView infoTv4;//担保类型
    @BindView(R.id.chattel_mortgage_detail_info_tv5)
    TextView infoTv5;//被担保债权数额
    @BindView(R.id.chattel_mortgage_detail_info_tv6)
    TextView infoTv6;//债务人履行债务期限（如有）
    @BindView(R.id.chattel_mortgage_detail_info_tv7)
    TextView infoTv7;//担保范围
    @BindView(R.id.chattel_mortgage_detail_info_tv8)
    TextView infoTv8;//备注
    @BindView(R.id.chattel_mortgage_detail_info_tv9)
    TextView infoTv9;//担保类型
    @BindView(R.id.chattel_mortgage_detail_info_tv10)
    TextView infoTv10;//被担保债权数额
    @BindView(R.id.chattel_mortgage_detail_info_tv11)
    TextView infoTv11;//债务人履行债务期限，（如有）
    @BindView(R.id.chattel_mortgage_detail_info_tv12)
    TextView infoTv12;//担保范围
    @BindView(R.id.chattel_mortgage_detail_info_tv13)
    TextView infoTv13;//备注
    @BindView(R.id.chattel_mortgage_title_layout1)
    LinearLayout titleLayout1;
    @BindView(R.id.chattel_mortgage_content_layout1)
    LinearLayout contentLayout1;
    @BindView(R.id.chattel_mortgage_title_nodata_tv1)
    TextView nodataTv1;
    @BindView(R.id.chattel_mortgage_title_arrow_iv1)
    ImageView arrowIv1;
    @BindView(R.id.chattel_mortgage_rv1)
    ScrollListView rv1;
    @BindView(R.id.chattel_mortgage_title_layout2)
    LinearLayout titleLayout2;
    @BindView(R.id.chattel_mortgage_content_layout2)
    LinearLayout contentLayout2;
    @BindView(R.id.chattel_mortgage_title_arrow_iv2)
    ImageView arrowIv2;
    @BindView(R.id.chattel_mortgage_title_layout3)
    LinearLayout titleLayout3;
    @BindView(R.id.chattel_mortgage_content_layout3)
    LinearLayout contentLayout3;
    @BindView(R.id.chattel_mortgage_title_nodata_tv3)
    TextView nodataTv3;
    @BindView(R.id.chattel_mortgage_title_arrow_iv3)
    ImageView arrowIv3;
    @BindView(R.id.chattel_mortgage_rv3)
    ScrollListView rv3;

    /**
     * PeopleDelegate reads this field on every count and row request, so the rows shown follow
     * whatever the field holds.
     */
    private List<Map<String,Object>> peopleList;//债务人

    private BaseSweepAdapter peopleAdapter;

    private List<Map<String,Object>> pawnList;//抵押物

    private BaseSweepAdapter pawnAdapter;

    /**
     * The bean is stored under "data", the same key initView reads back with getSerializableExtra,
     * so the two keys must stay identical.
     */
    public static void start(BaseActivity activity, MapTransBean mapBean) {
        Intent intent = new Intent(activity, TycChattelMortgageDetailActivity.class);
        intent.putExtra("data", mapBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_tyc_chattel_mortgage_detail);
    }

    @Override
    public void initView() {
        titlebar.setTitle("动产抵押");

        // A missing extra gives null here, and the check below then ends setup with only the title
        // set.
        mapBean = (MapTransBean) getIntent().getSerializableExtra("data");

        if (mapBean == null || !mapBean.isHasMapValue()) return;

        fillData();
    }

    private void fillData() {
        Map<String, Object> map = mapBean.getMap();

        // Absent keys still produce text because every value goes through FormatUtils.textOrDash.
        // If "baseInfo" is not a Map, the cast throws and the catch leaves all thirteen views
        // unchanged. A failure partway through leaves the later views unchanged.
        if (map.containsKey("baseInfo") && map.get("baseInfo") != null) {
            try {
                Map<String,Object> baseInfo = (Map<String, Object>) map.get("baseInfo");
                infoTv1.setText(FormatUtils.textOrDash(baseInfo.get("regNum")));
                infoTv2.setText(FormatUtils.textOrDash(baseInfo.get("regDate")));
                infoTv3.setText(FormatUtils.textOrDash(baseInfo.get("regDepartment")));
                infoTv4.setText(FormatUtils.textOrDash(baseInfo.get("type")));
                infoTv5.setText(FormatUtils.textOrDash(baseInfo.get("amount")));
                infoTv6.setText(FormatUtils.textOrDash(baseInfo.get("term")));
                infoTv7.setText(FormatUtils.textOrDash(baseInfo.get("scope")));
                infoTv8.setText(FormatUtils.textOrDash(baseInfo.get("remark")));
                infoTv9.setText(FormatUtils.textOrDash(baseInfo.get("overviewType")));
                infoTv10.setText(FormatUtils.textOrDash(baseInfo.get("overviewAmount")));
                infoTv11.setText(FormatUtils.textOrDash(baseInfo.get("overviewTerm")));
                infoTv12.setText(FormatUtils.textOrDash(baseInfo.get("overviewScope")));
                infoTv13.setText(FormatUtils.textOrDash(baseInfo.get("overviewRemark")));
            } catch (Exception e) {

            }
        }

        try {
            // A missing "peopleInfo" key gives null, but the adapter is still created and set, and
            // PeopleDelegate then reports zero rows. Only a non-empty list hides the no-data text
            // and shows the arrow; otherwise both keep the state the layout gave them.
            peopleList = (List<Map<String, Object>>) map.get("peopleInfo");
            peopleAdapter = new BaseSweepAdapter<Map<String, Object>>(this, peopleList, new PeopleDelegate());
            rv1.setAdapter(peopleAdapter);

            if (peopleList != null && peopleList.size() > 0) {
                nodataTv1.setVisibility(View.GONE);
                arrowIv1.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        try {
            // PawnDelegate takes its count and rows from the pawnList field directly. As in the
            // first section, a null or empty list leaves the no-data text and the arrow as they
            // are.
            pawnList = (List<Map<String, Object>>) map.get("pawnInfoList");
            pawnAdapter = new BaseSweepAdapter<Map<String, Object>>(this, peopleList, new PawnDelegate());
            rv3.setAdapter(pawnAdapter);

            if (pawnList != null && pawnList.size() > 0) {
                nodataTv3.setVisibility(View.GONE);
                arrowIv3.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }


     @OnClick({R.id.chattel_mortgage_title_layout1, R.id.chattel_mortgage_title_layout2, R.id.chattel_mortgage_title_layout3})
    public void onViewClicked(View view) {
        // Each title row toggles its own content layout, choosing by that layout's current
        // visibility, so a section that starts visible is hidden by the first tap. The middle
        // section has a content layout and an arrow but no list and no no-data text. In every
        // branch the arrow's tag is changed first, and only then is SkinHelper.applySkinToViews
        // called on that arrow.
        switch (view.getId()) {
            case R.id.chattel_mortgage_title_layout1:
                if (contentLayout1.getVisibility() == View.VISIBLE) {
                    contentLayout1.setVisibility(View.GONE);
                    arrowIv1.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout1.setVisibility(View.VISIBLE);
                    arrowIv1.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(arrowIv1);
                break;
            case R.id.chattel_mortgage_title_layout2:
                if (contentLayout2.getVisibility() == View.VISIBLE) {
                    contentLayout2.setVisibility(View.GONE);
                    arrowIv2.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout2.setVisibility(View.VISIBLE);
                    arrowIv2.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(arrowIv2);
                break;
            case R.id.chattel_mortgage_title_layout3:
                if (contentLayout3.getVisibility() == View.VISIBLE) {
                    contentLayout3.setVisibility(View.GONE);
                    arrowIv3.setTag("skin:a00_04_xx:src");
                } else {
                    contentLayout3.setVisibility(View.VISIBLE);
                    arrowIv3.setTag("skin:a00_04_xs:src");
                }
                SkinHelper.applySkinToViews(arrowIv3);
                break;
        }
    }


    /**
     * Always reports one view type, ChattelMortgageItem1Holder, so every row uses that holder.
     * refreshView hands the row's map to the holder; position must be below the size of
     * peopleList, or List.get throws.
     */
    class PeopleDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return ChattelMortgageItem1Holder.class;
        }

        @Override
        public int getDataCount() {
            return peopleList == null ? 0 : peopleList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if (peopleList != null) {
                holder.refreshView(peopleList.get(position));
            }
        }
    }


    // 抵押物
    class PawnDelegate implements SweepAdapterDelegate {

        /**
         * Same shape as PeopleDelegate, but it uses ChattelMortgageItem3Holder and the outer
         * pawnList, with a single view type for every row.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return ChattelMortgageItem3Holder.class;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows instead of throwing.
            return pawnList == null ? 0 : pawnList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            // The null check guards the list itself; a position outside the list still makes
            // List.get throw.
            if (pawnList != null) {
                holder.refreshView(pawnList.get(position));
            }
        }
    }

}
