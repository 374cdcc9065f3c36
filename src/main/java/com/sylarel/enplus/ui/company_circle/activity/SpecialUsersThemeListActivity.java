/*
 * Shows a paged list of company-circle themes for one user, whose id, name and logo arrive as
 * intent extras written by start(). onCreate reads those extras and subscribes to ReadStatusEvent
 * on the app's event bus, reloading page one on each event, and onDestroy unsubscribes. initData
 * makes the first loadThemes call; a pull-down refresh reloads page one, and the adapter's
 * load-more callback appends a null placeholder row before requesting the next page. Each response
 * either builds the adapter, replaces its data, or appends to it, then switches between the list
 * and the error layout.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ReadStatusEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.company_circle.adapter.ThemeListAdapter;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;
import com.sylarel.enplus.ui.company_circle.bean.ThemeData;
import com.sylarel.enplus.ui.company_circle.callback.RefreshCallback;
import com.sylarel.enplus.ui.company_circle.widget.image.ForegroundImageView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 显示指定用户的公司圈动态列表
 */
public class SpecialUsersThemeListActivity extends BaseScreenActivity implements RefreshCallback, BaseRefreshListener {

  private String usersName;//查询的指定用户的名称
  private String usersLogo;//查询的指定用户的logo
  private String usersId;//查询的指定用户的id

  @BindView(R.id.tv_title)
  TextView titleTv;

  @BindView(R.id.theme_list_data_error_layout)
  LinearLayout dataErrorLayout;

  @BindView(R.id.item_theme_top_user_logo_iv1)
  ForegroundImageView itemThemeTopUserLogoIv1;
  @BindView(R.id.item_theme_top_user_name_tv1)
  TextView itemThemeTopUserNameTv1;

  @BindView(R.id.special_user_theme_rv)
  RecyclerView mThemeRv;

  @BindView(R.id.list_refresh)
  PullToRefreshLayout pullRefreshLayout;

  private ThemeListAdapter adapter;

  /**
   * Counts the pages already loaded; requests ask for pageNumber + 1, so after a reset to 0 the
   * first request is for page 1.
   */
  private int pageNumber;
  private final int pageSize = 10;
  private boolean autoLoad = true;

  /**
   * The list handed to the adapter when it is first built; load-more adds its null placeholder to
   * this list and the result handlers remove it from here.
   */
  private List<ThemeBean> themes;

  /**
   * Kept so onDestroy can end the ReadStatusEvent subscription.
   */
  private Subscription subscription;


  /**
   * The three extra keys must match the ones loadUsersInfo reads back.
   */
  public static void start(Context context , String usersId , String usersName , String usersLogo) {
    Intent starter = new Intent(context, SpecialUsersThemeListActivity.class);
    starter.putExtra("usersId" , usersId);
    starter.putExtra("usersName" , usersName);
    starter.putExtra("usersLogo" , usersLogo);
    context.startActivity(starter);
  }

  private void loadUsersInfo(){
    Intent intent = getIntent();
    this.usersId = intent.getStringExtra("usersId");
    this.usersName = intent.getStringExtra("usersName");
    this.usersLogo = intent.getStringExtra("usersLogo");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills usersId, usersName and usersLogo before initView and loadThemes read them.
    loadUsersInfo();
    setContentViewId(R.layout.activity_special_users_theme_list);

    // Every ReadStatusEvent reloads the first page through loadThemes(true). The raw Action1 hands
    // over an Object, which is cast back to ReadStatusEvent.
    subscription = EventBus.getInstance().toObservable(ReadStatusEvent.class).subscribe(new Action1() {
      @Override
      public void call(Object o) {
        handleStatusEvent((ReadStatusEvent)o);
      }

      public void handleStatusEvent(ReadStatusEvent event) {
        loadThemes(true);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unsubscribes only while the subscription is still active.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  @Override
  public void initView() {
    titleTv.setText("公司圈");
    pullRefreshLayout.setHeaderView(new PullRefreshHeader(this));
    pullRefreshLayout.setRefreshListener(this);
    // The refresh layout's own load-more is off; further pages come from the adapter, which calls
    // onLoadMore through setLoadMoreListener.
    pullRefreshLayout.setCanLoadMore(false);
    mThemeRv.setLayoutManager(new LinearLayoutManager(this));

    GlideImageUtils.loadAvatarOrText(this, usersLogo, usersName, itemThemeTopUserLogoIv1);
    itemThemeTopUserNameTv1.setText(usersName);
    itemThemeTopUserLogoIv1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  @Override
  public void initData() {
    super.initData();
    loadThemes(true);
  }

  /**
   * 加载指定用户的动态数据
   */
  private void loadThemes(final boolean isRefresh){
    // The loading dialog shows only while no adapter exists, that is, before the first successful
    // response.
    if(adapter == null) {
      loadDialog.show();
    }
    if (isRefresh) {
      pageNumber = 0;
    }
    // Asks for page pageNumber + 1 with 10 records per page for usersId, and wraps the callback
    // with getSubscriber.
    ApiClient.getChatApi()
             .getThemeList(pageNumber + 1, pageSize, "001", usersId, null)
             .compose(new ResultTransformer<ThemeData>())
             .subscribe(getSubscriber(new ResultCallback<ThemeData>() {
               @Override
               public void onSuccess(ThemeData data) {
                 // Counts the page as loaded. When a load-more response reports no next page, the
                 // else branch below takes the count back down, for example from 3 to 2.
                 pageNumber++;
                 // The first success builds the adapter over the returned records; later refreshes
                 // replace its themes; any other call is a load-more.
                 if (adapter == null) {
                   themes = data.getRecords();
                   adapter = new ThemeListAdapter(SpecialUsersThemeListActivity.this , usersName , usersLogo ,themes , mThemeRv);
                   adapter.setLoadMoreListener(SpecialUsersThemeListActivity.this);
                   mThemeRv.setAdapter(adapter);
                   pullRefreshLayout.finishRefresh();
                 } else if (isRefresh) {
                   adapter.setThemes(data.getRecords());
                   pullRefreshLayout.finishRefresh();
                 } else {
                   if (!data.isHasNext()) {
                     adapter.disableLoadMore();
                     pageNumber--;
                   }
                   // Drops the first null in the list, which is the placeholder added by
                   // onLoadMore, before the new records are appended.
                   themes.remove(null);
                   adapter.notifyItemRemoved(themes.size() + 1);
                   adapter.addThemes(data.getRecords());
                   adapter.onLoadFinished();
                 }

                 // When the adapter is empty, a no-data message replaces the list; otherwise the
                 // error views are hidden and the list is shown again.
                 if (adapter.isEmpty()) {
                   dataErrorView.setRetryWarn(1006);
                   dataErrorView.setNoData("暂无数据，赶紧去发布一个吧~~");
                   dataErrorLayout.setVisibility(View.VISIBLE);
                   pullRefreshLayout.setVisibility(View.GONE);
                 } else {
                   dataErrorView.hide();
                   dataErrorLayout.setVisibility(View.GONE);
                   pullRefreshLayout.setVisibility(View.VISIBLE);
                 }

                 // With no further page, load-more is switched off after any of the three branches
                 // above.
                 if (!data.isHasNext()) {
                   adapter.disableLoadMore();
                   adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                   adapter.onLoadFinished();
                 }
               }

               @Override
               public void onFailed(int code, String message) {
                 // A refresh ends with pullRefreshLayout.finishRefresh(), and a load more drops its placeholder and
                 // ends the adapter's loading state, keeping the list shown. Otherwise the error layout replaces the list.
                 if (isRefresh) {
                   pullRefreshLayout.finishRefresh();
                 } else if (adapter != null) {
                   themes.remove(null);
                   adapter.notifyItemRemoved(themes.size() + 1);
                   adapter.onLoadFinished();
                   return;
                 }
                 dataErrorLayout.setVisibility(View.VISIBLE);
                 dataErrorView.setRetryWarn(code);
                 pullRefreshLayout.setVisibility(View.GONE);
               }

               @Override
               public void onError(int code, Throwable throwable) {
                 // Handles the error the same way onFailed handles a failed result: a load-more
                 // drops its placeholder and keeps the list, while a refresh or a first load shows
                 // the error layout with the code.
                 if (isRefresh) {
                   pullRefreshLayout.finishRefresh();
                 } else if (adapter != null) {
                   themes.remove(null);
                   adapter.notifyItemRemoved(themes.size() + 1);
                   adapter.onLoadFinished();
                   return;
                 }
                 dataErrorLayout.setVisibility(View.VISIBLE);
                 dataErrorView.setRetryWarn(code);
                 pullRefreshLayout.setVisibility(View.GONE);
               }
             },2));
  }

  /**
   * The null row is appended at the end of the list, and the success or error handler of the
   * request started here removes it again.
   */
  @Override
  public void onLoadMore() {
    // 添加空项作为加载更多的占位
    themes.add(null);
    adapter.notifyItemInserted(themes.size());
    loadThemes(false);
  }

  /**
   * The back arrow in the title bar closes the activity.
   */
  @OnClick({
    R.id.title_back_iv,
  })
  public void onClick(View v){
    switch (v.getId()){
      case R.id.title_back_iv:
        finish();
        break;
    }
  }

  @Override
  public void refresh() {
    // loadThemes(true) also resets the page count. Load-more is switched back on here because the
    // previous load may have switched it off at the last page.
    pageNumber = 0;
    loadThemes(true);
    adapter.enableLoadMore();
  }

  @Override
  public void loadMore() {
  }
}
