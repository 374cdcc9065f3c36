/*
 * Shows details for a list of trip nodes, one swipeable page per node. The node maps from the
 * intent are sent as JSON to getNodeDetails. loadFragments turns each returned object into a page
 * fragment chosen by its node type, and a FragmentPagerAdapter serves them from the shared
 * fragments list. position holds the current page and is read by the share button, the share-icon
 * logic and onActivityResult. The title shows a "page/total" counter unless a title extra was
 * given; a custom title stays only until the first page change, because onPageSelected always
 * writes the counter.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;
import com.sylarel.enplus.ui.trip.route.bean.CarRouteBean;
import com.sylarel.enplus.ui.trip.route.bean.HotelRouteBean;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;
import com.sylarel.enplus.ui.trip.route.fragment.RouteAirplaneFragment;
import com.sylarel.enplus.ui.trip.route.fragment.RouteCarFragment;
import com.sylarel.enplus.ui.trip.route.fragment.RouteHotelFragment;
import com.sylarel.enplus.ui.trip.route.fragment.RouteShareFragment;
import com.sylarel.enplus.ui.trip.route.fragment.RouteSupplyAirplaneFragment;
import com.sylarel.enplus.ui.trip.route.fragment.RouteSupplyCarFragment;
import com.sylarel.enplus.ui.trip.route.fragment.RouteSupplyHotelFragment;
import com.sylarel.enplus.ui.trip.route.fragment.RouteSupplyOtherFragment;
import com.sylarel.enplus.ui.trip.route.fragment.RouteSupplyTrainFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteDetailActivity extends BaseScreenActivity implements View.OnClickListener {

    /**
     * Intent keys; start, startWithTitle and readIntent must use the same strings.
     */
    private static final String EXTRA_ROUTE_NODES = "extra_rote_nodes";
    private static final String EXTRA_ROUTE_POSITION = "extra_rote_position";
    private static final String EXTRA_TITLE = "extra_title";
    @BindView(R.id.activity_route_detail)
    LinearLayout contentLayout;

    /**
     * Back closes the screen. The right icon asks the fragment on the current page to open its
     * share dialog.
     */
    @OnClick({R.id.title_back_iv, R.id.title_sure_iv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_sure_iv:
                fragments.get(position).showShareDialog();
                break;
            default:
                break;
        }
    }

    @BindView(R.id.content_vp)
    ViewPager contentVp;
    @BindView(R.id.title_sure_iv)
    ImageView rightIcon;
    @BindView(R.id.title_back_iv)
    ImageView backImg;
    @BindView(R.id.tv_title)
    TextView titleTv;
    /**
     * Node descriptors from the intent, serialized to JSON as the detail request body.
     */
    private List<Map<String,String>> nodes;
    private String title;
    /**
     * Starts as the requested page from the intent, then follows the page shown; it always indexes
     * fragments.
     */
    private int position = 0;

    /**
     * The adapter receives this same list instance, so pages added here are the pages it serves.
     */
    private List<RouteShareFragment> fragments;
    private RouteFragmentAdapter pagerAdapter;

    /**
     * JSON keys read from each detail object to choose the page fragment.
     */
    private final String nodeTypeKey = "tripNodeType";
    private final String typeKey = "type";

    public static void start(Context context, ArrayList<Map<String, String>> nodes, int position) {
        Intent intent = new Intent(context, RouteDetailActivity.class);
        intent.putExtra(EXTRA_ROUTE_NODES, nodes);
        intent.putExtra(EXTRA_ROUTE_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * No position extra is sent, so the pager opens on page 0 under the given title.
     */
    public static void startWithTitle(Context context, ArrayList<Map<String, String>> nodes, String title) {
        Intent intent = new Intent(context, RouteDetailActivity.class);
        intent.putExtra(EXTRA_ROUTE_NODES, nodes);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent runs before the layout is set, so title and position are filled before the
        // views are set up.
        readIntent();
        setContentViewId(R.layout.activity_route_detail);
        ButterKnife.bind(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Unchecked cast; both start methods store an ArrayList, which is Serializable.
        nodes = (List<Map<String,String>>) intent.getSerializableExtra(EXTRA_ROUTE_NODES);
        if(intent.hasExtra(EXTRA_TITLE)){
            title = intent.getStringExtra(EXTRA_TITLE);
        }
        if (intent.hasExtra(EXTRA_ROUTE_POSITION)){
            position = intent.getIntExtra(EXTRA_ROUTE_POSITION,0);
        }
    }

    @Override
    public void initView() {
        // A title extra replaces the default fixed title; loadFragments writes the page counter
        // only when no title was given.
        if (title != null) {
            titleTv.setText(title);
        } else {
            titleTv.setText("节点详情");
        }

        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Example: swiping to the third of five pages sets position to 2 and the title to
                // "3/5".
                position = i;
                titleTv.setText(i+1 + "/" + fragments.size());
                updateRightIconAt(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A fresh list per load, so a repeated initData does not append to old pages.
        fragments = new ArrayList<>();
        loadDialog.show();
        ApiClient.getModuleApi().getNodeDetails(JsonUtils.toJson(nodes)).
                compose(new ResultTransformer<List<JsonObject>>())
                .subscribe(getSubscriber(new ResultCallback<List<JsonObject>>() {
                    @Override
                    public void onSuccess(List<JsonObject> data) {
                        onNodesLoaded(data);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        //数据错误显示
                        dataErrorView.setRetryWarn(code);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        //数据错误显示
                        dataErrorView.setRetryWarn(code);
                    }

                    // Null data shows the retry warning with a fixed code. A non-null list, even
                    // an empty one, hides the error view and builds the pages.
                    void onNodesLoaded(List<JsonObject> data) {
                        loadDialog.dismiss();
                        if (data != null) {
                            dataErrorView.hide();
                            loadFragments(data);
                        } else {
                            dataErrorView.setRetryWarn(1006);
                        }
                    }

                }, 2));
    }

    /**
     * Setting the skin tag before applySkinToViews lets the skin helper supply the icon image.
     */
    private void updateRightIcon(boolean isCanShare) {
        if (isCanShare) {
            rightIcon.setTag("skin:a00_01_yc_fx:src");
            SkinHelper.applySkinToViews(rightIcon);
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the fragment on screen; the bound check skips it when no page exists
        // at position.
        if (position < fragments.size()) {
            fragments.get(position).onActivityResult(requestCode, resultCode, data);
        }
    }

    // one page per node, chosen by the node type and, for supplements, by the supplement type
    private void loadFragments(List<JsonObject> dataList) {
        Gson gson = new Gson();
        for (JsonObject data : dataList) {
            // Node type "000" gives an airplane page, "001" a hotel page, "003" a car page and
            // "002" a supplement page; any other value adds no page, so the page count can be less
            // than the list size.
            String nodeType = data.get(nodeTypeKey).getAsString();
            if ("000".equals(nodeType)) {
                AirplaneRouteBean bean = gson.fromJson(data, AirplaneRouteBean.class);
                fragments.add(RouteAirplaneFragment.newInstance(bean));
            } else if ("001".equals(nodeType)) {
                HotelRouteBean bean = gson.fromJson(data, HotelRouteBean.class);
                fragments.add(RouteHotelFragment.newInstance(bean));
            } else if ("003".equals(nodeType)) {
                CarRouteBean bean = gson.fromJson(data, CarRouteBean.class);
                fragments.add(RouteCarFragment.newInstance(bean));
            } else if ("002".equals(nodeType)) {
                String type = data.get(typeKey).getAsString();
                SupplyRouteBean bean = gson.fromJson(data, SupplyRouteBean.class);
                // For supplements the type field picks the airplane, hotel, train, car or other
                // page; an unlisted type adds nothing.
                switch (type) {
                    case "000":
                        fragments.add(RouteSupplyAirplaneFragment.newInstance(bean));
                        break;
                    case "001":
                        fragments.add(RouteSupplyHotelFragment.newInstance(bean));
                        break;
                    case "002":
                        fragments.add(RouteSupplyTrainFragment.newInstance(bean));
                        break;
                    case "003":
                        fragments.add(RouteSupplyCarFragment.newInstance(bean));
                        break;
                    case "004":
                        fragments.add(RouteSupplyOtherFragment.newInstance(bean));
                        break;
                }
            }
        }
        pagerAdapter = new RouteFragmentAdapter(getSupportFragmentManager(), fragments);
        contentVp.setAdapter(pagerAdapter);
        // Opens on the requested page; with position 2 and five pages the third page shows and the
        // title reads "3/5".
        contentVp.setCurrentItem(position);
        if(title==null){
            titleTv.setText(position+1  + "/" + fragments.size());
        }
        // The guard keeps updateRightIconAt from indexing an empty list, or a position past the
        // last page when some nodes produced no page.
        if (fragments.size() > 0 && position < fragments.size()) {
            updateRightIconAt(position);
        }
    }

    /**
     * Only airplane, hotel and car pages can show the share icon, each by its own check;
     * supplement pages always hide it.
     */
    private void updateRightIconAt(int pos) {
        BaseFragment fragment = fragments.get(pos);
        if (fragment instanceof RouteAirplaneFragment) {
            updateRightIcon(((RouteAirplaneFragment) fragment).isOperable());
        } else if (fragment instanceof RouteHotelFragment) {
            updateRightIcon(((RouteHotelFragment) fragment).hasValidStatus());
        } else if (fragment instanceof RouteCarFragment) {
            updateRightIcon(((RouteCarFragment) fragment).isValid());
        } else {
            updateRightIcon(false);
        }
    }

    /**
     * Serves pages from the activity's list, so getCount follows that list's current size.
     */
    class RouteFragmentAdapter extends FragmentPagerAdapter {

        private List<RouteShareFragment> fragments;

        public RouteFragmentAdapter(FragmentManager fm, List<RouteShareFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
