/*
 * Shows a paged, pull-to-refresh feed of posts with likes, comments, replies, deletions and a
 * full-screen image viewer. onCreate sets up the event subscription and keyboard watcher, initView
 * prepares the views, and initData starts the first page load. Row actions come back through the
 * listener interfaces, which issue API calls and on success patch the in-memory ThemeBean and row
 * views instead of reloading. Comment and reply input share one dialog: startComment or startReply
 * first stores the target holder, mode and position, and the send callback later reads them. The
 * load-more footer is a null entry appended to themeList.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ReadStatusEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.keyboard.SoftKeyboardWatcher;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.tools.WindowResizeFixer;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.bigimg.ImageWatcher;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.company_circle.adapter.ThemeNoticeAdapter;
import com.sylarel.enplus.ui.company_circle.bean.NoReadCountBean;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;
import com.sylarel.enplus.ui.company_circle.bean.ThemeData;
import com.sylarel.enplus.ui.company_circle.callback.CommentActionListener;
import com.sylarel.enplus.ui.company_circle.callback.ThemeActionListener;
import com.sylarel.enplus.ui.company_circle.holder.ThemeViewHolder;
import com.sylarel.enplus.ui.company_circle.widget.EditeSendDialog;
import com.sylarel.enplus.ui.company_circle.widget.SnsPopupWindow;
import com.sylarel.enplus.ui.company_circle.widget.comment.CommentView;
import com.sylarel.enplus.ui.company_circle.widget.image.ForegroundImageView;
import com.sylarel.enplus.ui.company_circle.widget.image.MultiImageView;
import com.sylarel.enplus.ui.company_circle.widget.praise.PraiseView;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class ThemeListActivity extends BaseScreenActivity implements
        SoftKeyboardWatcher.KeyboardCallback, ImageWatcher.OnPictureExitListener, ImageWatcher.OnPictureLongPressListener, ThemeActionListener, CommentActionListener, MultiImageView.OnImageClickListener, BaseRefreshListener {

    private final static String TAG = ThemeListActivity.class.getSimpleName();

    private SoftKeyboardWatcher keyboardWatcher;

    @BindView(R.id.title_back_iv)
    ImageView backIv;

    @BindView(R.id.title_sure_iv)
    ImageView sureIv;

    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.theme_list_data_error_layout)
    LinearLayout dataErrorLayout;

    @BindView(R.id.item_theme_top_user_logo_iv)
    ForegroundImageView itemThemeTopUserLogoIv;

    @BindView(R.id.item_theme_top_user_logo_iv1)
    ForegroundImageView itemThemeTopUserLogoIv1;

    @BindView(R.id.item_theme_top_user_name_tv)
    TextView itemThemeTopUserNameTv;

    @BindView(R.id.item_theme_top_user_name_tv1)
    TextView itemThemeTopUserNameTv1;

    @BindView(R.id.main_list_refresh)
    PullToRefreshLayout pullRefreshLayout;

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    @BindView(R.id.theme_rv)
    RecyclerView themeRv;

    @BindView(R.id.v_image_watcher)
    ImageWatcher vImageWatcher;

    private LinearLayoutManager layoutManager;


    /**
     * List handed to the adapter when it is first created; onLoadMore appends a null footer to it,
     * and positions from the adapter index into it.
     */
    private List<ThemeBean> themeList;
    private ThemeNoticeAdapter themeAdapter;
    private EditeSendDialog editSendDialog;
    /**
     * Row that the next comment or reply is sent to; set by startComment or startReply before the
     * input dialog opens, and read again when the send callback runs.
     */
    private ThemeViewHolder selectedHolder;

    private final int pageSize = 10;
    /**
     * Count of pages loaded so far. Requests ask for pageIndex + 1, so after a refresh resets it
     * to 0 the server gets page 1.
     */
    private int pageIndex = 0;

    /**
     * Chooses the submit path in the send callback: "000" routes to submitComment, any other value
     * to submitReply.
     */
    private String replyMode;
    /**
     * Index into the selected row's comment list of the comment being replied to; submitReply
     * reads it when the send happens.
     */
    private int replyPosition;
    /**
     * Adapter position of the post chosen in the options dialog; the receipt and delete actions
     * use it to index themeList.
     */
    private int selectedIndex;




    public static void start(Context context) {
        Intent intent = new Intent(context, ThemeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_theme_list);
        // Any ReadStatusEvent reloads the first page and turns load-more back on. The adapter
        // check covers events that arrive before the first page has built it.
        subscription = EventBus.getInstance().observe(ReadStatusEvent.class).subscribe(new Action1<ReadStatusEvent>() {
            @Override
            public void call(ReadStatusEvent readStatusEvent) {
                loadThemes(true);
                if (themeAdapter != null) {
                    themeAdapter.enableLoadMore();
                }
            }
        });

        WindowResizeFixer.assistActivity(this,true);
        // Watches the decor view for keyboard changes so onKeyboardVisibilityChanged can close the
        // comment dialog when the keyboard hides.
        keyboardWatcher = new SoftKeyboardWatcher(getWindow().getDecorView());
        keyboardWatcher.setKeyboardCallback(this);
    }

    @Override
    public void initView() {
        titleTv.setText("公司圈");

        sureIv.setTag("skin:a00_01_yc_fb:src");

        // Only the pull header is used for refreshing. Paging is driven by the adapter's load-more
        // listener, so the layout's own load-more stays off.
        pullRefreshLayout.setHeaderView(new PullRefreshHeader(this));
        pullRefreshLayout.setRefreshListener(this);
        pullRefreshLayout.setCanLoadMore(false);

        layoutManager = new LinearLayoutManager(this);
        themeRv.setLayoutManager(layoutManager);

        loadDialog.show();

        // Both header avatar and name pairs show the current session user.
        showUserInfo(SessionHolder.getCurrentUser().getUserLogo(), SessionHolder.getCurrentUser().getName());

        initImageWatcher();

    }


    //初始化每项查看大图的对象
    private void initImageWatcher() {
        vImageWatcher = findViewById(R.id.v_image_watcher);
        // 加载失败的图片，可以设置一个默认的资源
        vImageWatcher.setErrorImageRes(R.mipmap.default_no_picture);
        vImageWatcher.setOnPictureLongPressListener(this);
        vImageWatcher.setOnPictureExitListener(this);
        vImageWatcher.setData(this,true);
    }


    /**
     * Fills both avatar views and both name views with the same values; loadAvatarOrText receives
     * the name along with the URL.
     */
    public void showUserInfo(String url, String name) {
        GlideImageUtils.loadAvatarOrText(this,url, name,itemThemeTopUserLogoIv);
        GlideImageUtils.loadAvatarOrText(this,url, name,itemThemeTopUserLogoIv1);
        itemThemeTopUserNameTv.setText(name);
        itemThemeTopUserNameTv1.setText(name);
    }


    @Override
    public void initData() {
        super.initData();
        loadThemes(true);
    }

    private Subscription subscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (keyboardWatcher != null) {
            keyboardWatcher.removeLayoutListener();
        }
        if (editSendDialog != null) {
            editSendDialog.dismiss();
        }
    }

    @OnClick({R.id.item_theme_top_user_logo_iv,R.id.item_theme_top_user_logo_iv1})
    public void onViewClicked() {
        onSubmit(SessionHolder.getCurrentUser().getUserId(),
                SessionHolder.getCurrentUser().getName(),
                SessionHolder.getCurrentUser().getUserLogo());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void refresh() {
        loadThemes(true);
        themeAdapter.enableLoadMore();
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onLoadMore() {
        themeList.add(null);
        themeAdapter.notifyItemInserted(themeAdapter.getItemCount() - 1);
        loadThemes(false);
    }

    private void loadNoReadCount() {
        // Fetches the unread count and passes it to the adapter. Failures are ignored, so the
        // previous count stays on screen.
        ApiClient.getChatApi().getNoReadCount().compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<NoReadCountBean>() {
                    @Override public void onSuccess(NoReadCountBean bean) {
                        showNoReadCount(bean);
                    }
                    @Override public void onFailed(int code, String msg) { }
                    @Override public void onError(int code, Throwable e) {}
                }, 1));
    }

    private void showNoReadCount(NoReadCountBean bean) {
        themeAdapter.setNoReadCount(bean);
    }

    private void loadThemes(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 0;
        }
        // The page number is 1-based. On success showThemes increments pageIndex. On failure it is
        // left unchanged, so the next load-more asks for the same page again.
        ApiClient.getChatApi().getThemeList(pageIndex + 1, pageSize,"000",null,null)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<ThemeData>() {
                    @Override public void onSuccess(ThemeData themeData) {
                        showThemes(themeData, isRefresh);
                    }

                    // Failure ends whichever indicator is running: the pull header for a refresh,
                    // the adapter footer for load-more, which is dropped and the list kept. After a
                    // refresh the whole list is then replaced by the error panel.
                    @Override public void onFailed(int code, String msg) {
                        if (isRefresh) {
                            pullRefreshLayout.finishRefresh();
                        } else {
                            // The footer position is read before the null is removed, so it still
                            // names the slot the footer held.
                            int footerPosition = themeAdapter.getItemCount() - 1;
                            themeList.remove(null);
                            themeAdapter.notifyItemRemoved(footerPosition);
                            themeAdapter.onLoadFinished();
                            return;
                        }
                        dataErrorLayout.setVisibility(View.VISIBLE);
                        dataErrorView.setRetryWarn(code);
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        if (isRefresh) {
                            pullRefreshLayout.finishRefresh();
                        } else {
                            // Same handling as onFailed: a load-more error removes the footer but
                            // keeps the list; a refresh error ends the header and shows the error
                            // panel.
                            int footerPosition = themeAdapter.getItemCount() - 1;
                            themeList.remove(null);
                            themeAdapter.notifyItemRemoved(footerPosition);
                            themeAdapter.onLoadFinished();
                            return;
                        }
                        dataErrorLayout.setVisibility(View.VISIBLE);
                        dataErrorView.setRetryWarn(code);
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                },2));
    }

    /**
     * Applies a loaded page. The first result builds the adapter around the returned list. Later
     * refreshes replace the rows, and load-more results are appended after the footer is removed.
     */
    private void showThemes(ThemeData themeData, boolean isRefresh) {
        // The counter moves forward before the branches, so the first load and every refresh leave
        // it at 1.
        pageIndex++;
        if (themeAdapter == null) {
            themeList = themeData.getRecords();
            // The activity is passed in for several of the constructor's listener parameters, so
            // row callbacks such as likes, comments, options and image taps come back here.
            themeAdapter = new ThemeNoticeAdapter(this, this, themeList, themeRv, this);
            themeAdapter.setLoadMoreListener(this);
            themeRv.setAdapter(themeAdapter);
            pullRefreshLayout.finishRefresh();
        } else {
            if (isRefresh) {
                themeAdapter.setThemes(themeData.getRecords());
                pullRefreshLayout.finishRefresh();
            } else {
                if (!themeData.isHasNext()) {

                    themeAdapter.disableLoadMore();
                    // On the last page (hasNext false) the increment above is undone and load-more
                    // is turned off. Only a first-page reload turns it back on, and that also
                    // resets the counter to 0.
                    pageIndex--;
                }
                int footerPosition = themeAdapter.getItemCount() - 1;
                themeList.remove(null);
                themeAdapter.notifyItemRemoved(footerPosition);
                // The footer is removed and its removal notified before the new rows are added, so
                // the appended rows start where the footer was.
                themeAdapter.addThemes(themeData.getRecords());
                themeAdapter.onLoadFinished();
            }
        }
        // The emptiness check runs after every load. An empty result swaps the list for the
        // no-data panel, and any rows bring the list back and hide the error panel.
        if (themeAdapter.isEmpty()) {
            dataErrorView.setRetryWarn(1006);
            dataErrorView.setNoData("暂无数据，赶紧去发布一个吧~~");
            dataErrorLayout.setVisibility(View.VISIBLE);
            coordinatorLayout.setVisibility(View.GONE);
        } else {
            dataErrorView.hide();
            dataErrorLayout.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        // The unread count is only refetched on first-page loads, not on load-more.
        if (isRefresh) {
            loadNoReadCount();
        }
    }

    @Override
    public void onSubmit(String userId, String userName, String userLogo) {

        // Opens the post list for a single user, identified by id, name and logo.
        SpecialUsersThemeListActivity.start(this,userId,userName,userLogo);

    }

    @Override
    public void toggleLike(final ThemeViewHolder holder, final String isLike) {

        loadDialog.show();
        final ThemeBean theme = holder.getThemeBean();
        ApiClient.getChatApi().likeTheme(theme.getId(),isLike).compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                UserInfo user = SessionHolder.getCurrentUserOrEmpty();
                if (user != null) {
                    SnsPopupWindow popupWindow = holder.getPopupWindow();
                    PraiseView praiseView = holder.getPraiseView();

                    // The entry holds the current user's id, logo and name. It is appended on
                    // like, and on unlike passed to remove on the post's like list.
                    ThemeBean.LikeListBean like = new ThemeBean.LikeListBean();
                    like.setAuthor(user.getUserId());
                    like.setUrl(user.getUserLogo());
                    like.setDisplayName(user.getName());

                    List<ThemeBean.LikeListBean> praiseList = theme.getLikeList();
                    if ("000".equals(isLike)) {
                        praiseList.add(like);
                        popupWindow.setLikeText("取消");
                        theme.setIsUserLike("000");
                        if (!praiseView.isShown()) {
                            praiseView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        praiseList.remove(like);
                        popupWindow.setLikeText("赞");
                        theme.setIsUserLike("001");
                        // The praise view is hidden only after an unlike leaves the list empty; a
                        // like shows it if it was hidden.
                        if (praiseList.isEmpty()) {
                            praiseView.setVisibility(View.GONE);
                        }
                    }
                    praiseView.refreshText();
                }
            }
            @Override
            public void onFailed(int code, String msg) {}
            @Override
            public void onError(int code, Throwable e) {}
        }));
    }

    @Override
    public void startComment(ThemeViewHolder holder) {
        selectedHolder = holder;
        replyMode = "000";
        showCommentInput("");
    }

    private void submitComment(final String content) {
        loadDialog.show();
        final ThemeBean theme = selectedHolder.getThemeBean();
        // Sends a top-level comment on the selected post with mode "000" and no target user. The
        // post is captured now, so it stays fixed even if the selected row changes before the
        // response.
        ApiClient.getChatApi().replyTheme(theme.getId(), content, "000",null).compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override public void onSuccess(Object result) {
                        // The response is cast to a map of strings, and its "id" entry becomes the
                        // new comment's id. That id is what a later delete sends.
                        onCommentAdded((Map<String,String>)result);
                    }
                    @Override public void onFailed(int code, String msg) {}
                    @Override public void onError(int code, Throwable e) {}
                    void onCommentAdded(Map<String,String> result) {
                        UserInfo user = SessionHolder.getCurrentUser();
                        if (user != null) {
                            CommentView commentView = selectedHolder.getCommentView();

                            ThemeBean.ThemeReplyListBean comment = new ThemeBean.ThemeReplyListBean();
                            comment.setThemeId(theme.getId());
                            comment.setId(result.get("id"));
                            comment.setAuthor(user.getUserId());
                            comment.setAuthorName(user.getName());
                            comment.setContent(content);

                            // The comment is added both to the post's reply list and to the
                            // comment view, so the two lists keep matching order. The comment
                            // delete dialog relies on that order.
                            theme.getThemeReplyList().add(comment);

                            commentView.addReply(comment);
                            if (!commentView.isShown()) {
                                commentView.setVisibility(View.VISIBLE);
                            }
                            commentView.refreshViews();
                        }
                    }
                }));
    }

    @Override
    public void startReply(ThemeViewHolder holder, int commentPosition) {
        selectedHolder = holder;
        replyMode = "001";
        replyPosition = commentPosition;
        ThemeBean.ThemeReplyListBean destComment = holder.getCommentView().getDatas().get(commentPosition);
        showCommentInput("回复" +"\t" + destComment.getAuthorName());
    }

    private void submitReply(final String content) {
        loadDialog.show();
        // The target comment is looked up from replyPosition at send time, so startReply must have
        // run for this holder first.
        final ThemeBean.ThemeReplyListBean destComment = selectedHolder.getCommentView().getDatas().get(replyPosition);
        // Sends mode "001" with the target comment's author id as the user being replied to, and
        // the target's theme id as the post.
        ApiClient.getChatApi().replyTheme(destComment.getThemeId(), content, "001",destComment.getAuthor())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override public void onSuccess(Object result) {
                        onReplyAdded((Map<String,String>)result);
                    }
                    @Override public void onFailed(int code, String msg) {}
                    @Override public void onError(int code, Throwable e) {}
                    void onReplyAdded(Map<String,String> result) {
                        UserInfo user = SessionHolder.getCurrentUser();
                        if (user != null) {
                            CommentView commentView =  selectedHolder.getCommentView();

                            ThemeBean.ThemeReplyListBean reply = new ThemeBean.ThemeReplyListBean();
                            reply.setThemeId(destComment.getThemeId());
                            reply.setId(result.get("id"));
                            reply.setAuthorName(user.getName());
                            reply.setAuthor(user.getUserId());
                            reply.setContent(content);
                            // Stores the target's id and name on the reply as its addressee.
                            reply.setToNotice(destComment.getAuthor());
                            reply.setToNoticeName(destComment.getAuthorName());

                            ThemeBean theme = selectedHolder.getThemeBean();
                            theme.getThemeReplyList().add(reply);

                            commentView.addReply(reply);
                            if (!commentView.isShown()) {
                                commentView.setVisibility(View.VISIBLE);
                            }
                            commentView.refreshViews();
                        }
                    }
                }));
    }

    @Override
    public void confirmDeleteComment(ThemeViewHolder holder, int position) {
        showDeleteCommentDialog(holder, position);
    }

    /**
     * Confirms, then deletes the comment at position. The delete request is issued from
     * cancelDialogAction; sureDialogAction does nothing.
     */
    private void showDeleteCommentDialog(final ThemeViewHolder holder, final int position) {

        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("是否删除评论？","否","是");
        dialog.setSureListener(null,false);
        dialog.setCancelListener(null,false);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {

            }

            @Override
            public void cancelDialogAction(Object o) {
                final CommentView commentView = holder.getCommentView();
                ThemeBean.ThemeReplyListBean comment = commentView.getDatas().get(position);
                ApiClient.getChatApi().deleteThemeReply(comment.getId())
                        .compose(new ResultTransformer<>())
                        .subscribe(getSubscriber(new ResultCallback<Object>() {
                            @Override public void onSuccess(Object result) {
                                // The same index is removed from the post's reply list and from
                                // the view's data, which keeps the two lists in step. The view is
                                // hidden once no comments remain.
                                holder.getThemeBean().getThemeReplyList().remove(position);
                                commentView.getDatas().remove(position);
                                commentView.refreshViews();
                                if (commentView.getDatas().isEmpty()) {
                                    commentView.setVisibility(View.GONE);
                                }
                            }
                            @Override public void onFailed(int code, String msg) {}
                            @Override public void onError(int code, Throwable e) {}
                        }));
            }
        });

    }

    @Override
    public void onPositionChecked(int position, boolean isSelf) {
        selectedIndex = position;

        SingleSelectDialog dialog;
        if (isSelf) {
            dialog = new SingleSelectDialog(this,"查看回执","删除");
            dialog.setSelectListener(new SingleSelectListener() {
                @Override
                public void onDialogSelect(int which) {
                    if (0 == which) {
                        ThemeBean theme = themeList.get(selectedIndex);

                        // Passes the post id with its receipt count and read count taken from the
                        // loaded post.
                        ReceiptActivity.start(ThemeListActivity.this, theme.getId(),theme.getReceiptCount(), theme.getReceiptReadCount());
                    } else if (1 == which) {
                        confirmDeleteTheme();
                    }
                }
            });
        } else {
            dialog = new SingleSelectDialog(this,"删除");
            dialog.setSelectListener(new SingleSelectListener() {
                @Override
                public void onDialogSelect(int which) {
                    if (0 == which) {
                        confirmDeleteTheme();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Asks for confirmation, then deletes the post at selectedIndex. The request is issued from
     * cancelDialogAction.
     */
    public void confirmDeleteTheme() {

        final BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.setText("确认删除动态？","否","是");
        dialog.canceledOnTouchOutside(false);
        dialog.setSureListener(null,false);
        dialog.setCancelListener(null,false);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {

            }

            @Override
            public void cancelDialogAction(Object o) {
                loadDialog.show();
                String id = themeList.get(selectedIndex).getId();
                ApiClient.getChatApi().deleteTheme(id).compose(new ResultTransformer<>())
                        .subscribe(getSubscriber(new ResultCallback<Object>() {

                            @Override
                            public void onSuccess(Object o) {

                                // On success the post is removed from themeList by index and the
                                // whole adapter redrawn, then promptDialog.success is called.
                                // Failures leave the list unchanged.
                                themeList.remove(selectedIndex);
                                themeAdapter.notifyDataSetChanged();
                                promptDialog.success();

                            }

                            @Override
                            public void onFailed(int code, String msg) {

                            }

                            @Override
                            public void onError(int code, Throwable e) {

                            }
                        }));
            }
        });
    }

    @OnClick({R.id.title_back_iv, R.id.title_sure_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon closes the screen; the other title icon opens the post editor.
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_sure_iv:
                goActivity(SendThemeActivity.class);
                break;
        }
    }


    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {

        if (!keyboardVisible && editSendDialog != null && editSendDialog.isShowing()) {
            editSendDialog.dismiss();
        }
    }

    /**
     * The dialog and its send listener are created once and reused. Only the hint changes per
     * call, and the target comes from replyMode, selectedHolder and replyPosition at the moment of
     * sending. Empty text is rejected with a toast, and the keyboard is hidden after a submit.
     */
    private void showCommentInput(String hint) {
        if (editSendDialog == null) {
            editSendDialog = new EditeSendDialog(this);
            editSendDialog.setSendListener(new EditeSendDialog.InputSendListener() {
                @Override
                public void onSend(String content) {
                    if (!TextUtils.isEmpty(content)) {
                        if ("000".equals(replyMode)) {
                            submitComment(content);
                        } else {
                            submitReply(content);
                        }
                        showKeyboard(false);
                    } else {
                        showToast("评论内容不能为空");
                    }
                }
            });
        }
        editSendDialog.setHint(hint);
        editSendDialog.show();
    }


    @Override
    public void onExitPictureAction() {
    }

    @Override
    public void onPictureLongPress(ImageView pictureView, String url, int pos) {

        showImageOptions(url);
    }

    @Override
    public void onImageClick(ImageView thumbnail, List<ImageView> thumbnailViews, List<String> thumbnailUrls) {

        // Passes the tapped thumbnail together with all thumbnails and URLs of that post to the
        // viewer.
        vImageWatcher.show(thumbnail, thumbnailViews, thumbnailUrls);
    }


    /**
     * Offers sharing and saving for one image string. Option 0 opens the contact picker with the
     * string as its parameter and excludes the current user from the choices.
     */
    private void showImageOptions(final String model) {

        SingleSelectDialog dialog = new SingleSelectDialog(this,"发送给朋友","保存图片");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int which) {
                switch (which) {
                    case 0:
                        SelectPersonOptions options = new SelectPersonOptions.Builder()
                                .setTitle("联系人")
                                .isDisplayMobile(true)
                                .setParams(model)
                                .setSelectType(SelectPersonType.SELECT_SHARE_BIG_IMG)
                                .isShowPost(true)
                                .isShowExitContacts(true)
                                .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                                .build();
                        ContactsActivity.start(ThemeListActivity.this,options);
                        break;
                    case 1:
                        // Reports success only if the string names an existing file; nothing is
                        // written here.
                        if (new File(model).exists()){
                            ToastUtils.showToast("图片已保存");
                        }else {
                            ToastUtils.showToast("图片保存失败");
                        }
                        break;
                }
            }
        });

        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the image viewer is open, back closes the viewer instead of the activity.
        if (vImageWatcher.getVisibility() == View.VISIBLE){
            vImageWatcher.exitImageWatcher();
        }else {
            super.onBackPressed();
        }
    }
}
