/*
 * Shows one company-circle post, looked up by the id passed to start, and lets the user like it,
 * comment on it, reply to or delete comments, delete their own post, and confirm a read receipt.
 * initData fetches the post, keeps the first record in theme, and bindThemeData fills the views
 * from it. Later actions send one request each and then change theme or the comment list in place
 * rather than reloading. replyMode and replyPosition are shared between the comment input, the
 * reply path and the delete path. Each request that succeeds posts a ReadStatusEvent on the app's
 * EventBus.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.event.ReadStatusEvent;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.common.attachment.AttachmentBean2;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.company_circle.adapter.AttachmentAdapter;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;
import com.sylarel.enplus.ui.company_circle.bean.ThemeData;
import com.sylarel.enplus.ui.company_circle.time.TimeUtil2;
import com.sylarel.enplus.ui.company_circle.widget.ClickShowMoreLayout;
import com.sylarel.enplus.ui.company_circle.widget.SnsPopupWindow;
import com.sylarel.enplus.ui.company_circle.widget.UserNameTextView;
import com.sylarel.enplus.ui.company_circle.widget.comment.CommentView;
import com.sylarel.enplus.ui.company_circle.widget.image.ForegroundImageView;
import com.sylarel.enplus.ui.company_circle.widget.image.MultiImageView;
import com.sylarel.enplus.ui.company_circle.widget.praise.PraiseView;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态主页
 */

public class ThemeActivity extends BaseActivity implements SnsPopupWindow.OnActionListener, CommentView.OnItemClickListener, CommentView.OnItemLongClickListener, MultiImageView.ItemClickListener {


    /**
     * The extra keys "themeId" and "isReceipt" must match the ones readIntent reads; isReceipt
     * decides whether the title bar gets the receipt action.
     */
    public static void start(Context context, String themeId, boolean isReceipt) {

        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("isReceipt", isReceipt);

        context.startActivity(intent);
    }

    @BindView(R.id.theme_container_sv)ScrollView containerSv; // 滚动区域
    @BindView(R.id.theme_container_layout) LinearLayout containerLayout; // 容器

    @BindView(R.id.theme_author_head_portrait_iv) ForegroundImageView headPortraitIv;
    @BindView(R.id.theme_author_name_tv) UserNameTextView nameTv;
    @BindView(R.id.theme_time_tv) TextView timeTv;
    @BindView(R.id.theme_delete_tv) TextView deleteTv;
    @BindView(R.id.theme_content_layout)
    ClickShowMoreLayout contentLayout;
    @BindView(R.id.theme_multi_img_view) MultiImageView multiImgView;
    @BindView(R.id.theme_attachment_rv)RecyclerView themeAttachmentRv;
    @BindView(R.id.theme_receipt_count_tv) TextView receiptCountTv;
    @BindView(R.id.theme_add_comment_iv) ImageView addCommentIv;
    @BindView(R.id.theme_like_list_view) PraiseView likeListView;
    @BindView(R.id.theme_comment_list_view) CommentView commentListView;
    @BindView(R.id.input_et) EditText inputEt;
    @BindView(R.id.input_send_btn) TextView inputSendBtn;
    @BindView(R.id.input_layout) LinearLayout inputLayout;

    private boolean isReceipt; // 是否是回执动态的跳转
    private String themeId;
    /**
     * The single record that initData keeps; it stays null until that request returns data, and
     * the click, like and reply handlers read from it.
     */
    private ThemeBean theme;

    /**
     * Built once in initView and reused; bindThemeData and toggleLike update its like text, and
     * onAction receives its choices.
     */
    private SnsPopupWindow popupWindow;

    /**
     * Set in bindThemeData by comparing the post's author with the current user's id; when false
     * the delete button is made invisible.
     */
    private boolean isAuthor; // 是否是动态的发起人

    private String replyMode; // 回复模式, "000"评论动态， "001"回复评论
    /**
     * Shared by replyToPosition, replyToComment, onItemLongClick and deleteComment, so it holds
     * whichever comment was last chosen for a reply or a delete.
     */
    private int replyPosition; // 当前选中的评论位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set, so themeId and isReceipt are already filled when the view
        // and data setup read them.
        readIntent();

        setContentViewId(R.layout.activity_theme);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("");
        // The receipt action is added only for posts opened as receipts; submitReceipt hides it
        // again once the server accepts.
        if (isReceipt) {
            titlebar.setRightAction("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitReceipt();
                }
            });
        }


        multiImgView.setOnItemClickListener(this);

        popupWindow = new SnsPopupWindow(this);
        popupWindow.setActionListener(this);

        // The input bar's visibility is driven only by this listener, which follows the keyboard;
        // the click handlers never show or hide the bar directly.
        registerKeyboardListener();
    }

    /**
     * 关注键盘弹出及关闭， 监控布局的可见区域，键盘弹出时该区域一般会变小
     */
    private void registerKeyboardListener() {
        // The listener is added once and stays for the activity's life, so it runs on every layout
        // pass, not only when the keyboard opens or closes.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getRootView().getHeight();
                // The gap is the root height minus the bottom of the visible frame, in pixels; on
                // a 1920-high root with an 800-high keyboard the bottom is 1120, so the gap is
                // 800.
                int heightDiff = screenHeight - r.bottom;

                // A gap under 200 counts as no keyboard: a gap of 0 hides the bar, a gap of 800
                // shows it, focuses the field and scrolls the content to its end so the latest
                // comments sit above the bar.
                if (heightDiff < 200) { // 收起键盘
                    inputEt.clearFocus();
                    inputLayout.setVisibility(View.GONE);
                } else { // 弹出键盘
                    inputLayout.setVisibility(View.VISIBLE);
                    inputEt.requestFocus();

                    // 滚动到底部
                    containerSv.scrollTo(0, containerLayout.getHeight());
                }

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch while the input bar is on screen hides the keyboard, and the layout listener
        // then hides the bar; the event still goes on to super, so a tap on the send button still
        // reaches its click handler.
        if (inputLayout.isShown()) {
            KeyboardUtil.hideKeyboard(this, inputLayout);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // If the extra is missing, isReceipt defaults to false and themeId is null.
        themeId = intent.getStringExtra("themeId");
        isReceipt = intent.getBooleanExtra("isReceipt", false);
    }

    @Override
    public void initData() {
        super.initData();

        // Only the first returned record is used; an empty result hides the scroll area and shows
        // the no-data view.
        loadDialog.show();
        ApiClient.getChatApi().getThemeList(1, 1, "001", null, themeId)
                .compose(new ResultTransformer<ThemeData>())
                .subscribe(getSubscriber(new ResultCallback<ThemeData>() {
                    @Override
                    public void onSuccess(ThemeData data) {
                        bindData(data);
                    }

                    private void bindData(ThemeData data) {

                        // A null response, a null record list and an empty one are all treated the
                        // same way, as no data.
                        if (data == null || data.getRecords() == null || data.getRecords().isEmpty()) {
                            containerSv.setVisibility(View.GONE);
                            dataErrorView.setNodata();
                        } else {
                            containerSv.setVisibility(View.VISIBLE);
                            dataErrorView.hide();

                            // theme is set before bindThemeData, which reads it throughout.
                            theme = data.getRecords().get(0);
                            bindThemeData();
                        }


                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        // On failure or error the content is hidden and theme stays null.
                        containerSv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errorType, Throwable e) {
                        containerSv.setVisibility(View.GONE);
                    }
                }, 2, true));
    }

    /**
     * 回执已读
     */
    private void submitReceipt() {
        // Marks the receipt as read; on success it notifies other screens through the event bus,
        // shows a success prompt and removes the title action, while failure and error leave the
        // screen as it was.
        loadDialog.show();

        ApiClient.getChatApi().readReceipt(themeId)
                .compose(new ResultTransformer<Object>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        EventBus.getInstance().post(new ReadStatusEvent());
                        promptDialog.success();
                        titlebar.hideRightAction();
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {

                    }

                    @Override
                    public void onError(int errorType, Throwable e) {

                    }
                }));
    }

    /**
     * Fills every view from theme; it expects the lists it reads (files, likes, replies) to be
     * non-null, because it calls isEmpty on each.
     */
    private void bindThemeData() {
        // 动态发起人
        if (theme.getAuthor().equals(SessionHolder.getCurrentUser().getUserId())) {
            isAuthor = true;
        } else {
            isAuthor = false;
        }

        // 发表的图像签名
        GlideImageUtils.loadAvatar(SessionHolder.context, theme.getUrl(), theme.getDisplayName(), headPortraitIv);
        nameTv.setUserName(theme.getDisplayName(), theme.getAuthor());
        timeTv.setText(TimeUtil2.formatRelativeTime(theme.getCreateTime()));
        // The delete button is only hidden here, never shown, so the layout's default visibility
        // applies for the author.
        if (!isAuthor) {
            deleteTv.setVisibility(View.INVISIBLE);
        }

        // 内容
        if (TextUtils.isEmpty(theme.getContent())) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.setText(theme.getContent());
        }

        // 点赞切换
        if ("000".equals(theme.getIsUserLike())) {
            popupWindow.setLikeText("");
        } else {
            popupWindow.setLikeText("");
        }

        // 图片和附件
        if (theme.getThemeFileList().isEmpty()) {
            multiImgView.setVisibility(View.GONE);
        } else {
            // Files of type "000" go to the image grid by path, and any other type becomes an
            // attachment row.
            List<String> imgPathList = new ArrayList<>();
            List<AttachmentBean2> attachmentList = new ArrayList<>();
            for (ThemeBean.ThemeFileListBean file : theme.getThemeFileList()) {
                if ("000".equals(file.getType())) {
                    imgPathList.add(file.getFilePath());
                } else {
                    String filePath = file.getFilePath();
                    // The account id is the third segment from the end of the "&"-split path; with
                    // a&b&c&d the split gives four parts and index 1, so b. Fewer than three
                    // segments gives a negative index and throws.
                    String[] split = filePath.split("&");

                    String accountId = split[split.length - 3];

                    String name = file.getFileName();
                    // The name is split at its last dot: report.final.pdf gives the name
                    // report.final and the suffix pdf, while a name with no dot keeps the whole
                    // name and an empty suffix.
                    int index = name.lastIndexOf(".");
                    String fileName = index < 0 ? name : name.substring(0, index);

                    String suffix = index < 0 ? "" : name.substring(index + 1, name.length());

                    AttachmentBean2 attachment = new AttachmentBean2();
                    attachment.setAccountId(accountId);
                    attachment.setName(fileName);
                    attachment.setSuffix(suffix);
                    // The local copy is expected in a subfolder named by the 16-character MD5 of
                    // the account id, under the name and suffix; the adapter is then given that
                    // state.
                    attachment.setLocalPath(FileUtils.getOtherImgSubDir(Md5Utils.getMd5Sixteen(attachment.getAccountId())) + File.separator + attachment.getName() + "." + attachment.getSuffix());

                    attachment.setFileSize(file.getFileSize());
                    attachment.setFilePath(filePath);


                    // A file already present at that path starts as COMPLETE, so the adapter can
                    // treat it as downloaded; otherwise it starts as NOT_STARTED.
                    if (FileUtils.fileExists(attachment.getLocalPath())) {
                        attachment.setDownloadState(AttachmentBean2.DownloadState.COMPLETE);
                    } else {
                        attachment.setDownloadState(AttachmentBean2.DownloadState.NOT_STARTED);
                    }

                    attachmentList.add(attachment);
                }
            }

            // 显示图片
            if (imgPathList.isEmpty()) {
                // The grid is hidden both when there are no files at all and when every file is an
                // attachment.
                multiImgView.setVisibility(View.GONE);
            } else {
                multiImgView.setImageLoader(new MultiImageView.ImageLoader() {
                    @Override
                    public void load(String path, ImageView imageView) {
                        GlideImageUtils.loadImage(SessionHolder.context, path, R.mipmap.default_no_picture, imageView, 5);
                    }
                });
                multiImgView.setOnItemClickListener(this);
                multiImgView.setData(imgPathList);
            }

            // 展示附件,普通和回执都能显示
            if (attachmentList.isEmpty()) {
                themeAttachmentRv.setVisibility(View.GONE);
            } else {
                // The adapter gets a fresh list each time the post is bound; attachments show for
                // both normal and receipt posts.
                themeAttachmentRv.setLayoutManager(new LinearLayoutManager(this));
                AttachmentAdapter attachmentAdapter = new AttachmentAdapter(this, attachmentList);
                themeAttachmentRv.setAdapter(attachmentAdapter);
            }
        }

        // 不是回执动态隐藏底部回执数字区域
        if ("000".equals(theme.getIsReceiptList())) {
            // For receipt posts the text joins the read count and the unread count, which is the
            // total minus the read count; with 5 receipts and 3 read the parts are 3 and 2.
            receiptCountTv.setText(theme.getReceiptReadCount()  + "" + (theme.getReceiptCount() - theme.getReceiptReadCount()) + "");
        } else {
            receiptCountTv.setVisibility(View.INVISIBLE);
        }


        // 点赞和评论
        likeListView.setData(theme.getLikeList());
        // The lists from theme are handed to the views here, so later adds and removes in
        // toggleLike, sendComment and deleteComment change these same lists.
        commentListView.setData(theme.getThemeReplyList());

        // 与ListView一样设置点击事件
        commentListView.setOnItemClickListener(this);
        commentListView.setOnItemLongClickListener(this);

        if (theme.getLikeList().isEmpty()) {
            likeListView.setVisibility(View.GONE);
        } else {
            likeListView.setVisibility(View.VISIBLE);
            likeListView.refreshText();
        }

        // The like view's bottom line shows only when comments follow it, acting as a divider
        // between the two.
        if (theme.getThemeReplyList().isEmpty()) {
            commentListView.setVisibility(View.GONE);
            likeListView.setBottomLineView(false);
        } else {
            commentListView.setVisibility(View.VISIBLE);
            commentListView.refreshViews();
            likeListView.setBottomLineView(true);
        }


    }

    @OnClick({R.id.theme_author_head_portrait_iv, R.id.theme_add_comment_iv, R.id.theme_delete_tv, R.id.theme_receipt_count_tv, R.id.input_send_btn})
    public void onViewClicked(View view) {
        // These handlers read theme, so they expect initData to have bound a post first.
        switch (view.getId()) {
            case R.id.theme_author_head_portrait_iv:
                Intent intent = new Intent(this, PreviewImageUI.class);
                String url = theme.getUrl();
                // The avatar opens the preview only when the post has an avatar url; otherwise the
                // tap does nothing.
                if (StringUtils2.isNotEmpty(url)) {
                    ArrayList<String> objects = new ArrayList<>();
                    objects.add(url);
                    intent.putStringArrayListExtra("data", objects);
                    intent.putExtra("look", true);
                    startActivity(intent);
                }
                break;
            case R.id.theme_delete_tv:
                confirmDeleteTheme();
                break;
            case R.id.theme_receipt_count_tv:
                // Passes the post id with the total and read counts so the receipt screen can show
                // them without asking again.
                ReceiptActivity.start(this, theme.getId(), theme.getReceiptCount(), theme.getReceiptReadCount());
                break;
            case R.id.theme_add_comment_iv:
                popupWindow.showAt(addCommentIv);
                break;
            case R.id.input_send_btn:
                String content = inputEt.getText().toString();
                // Empty text is refused with a toast; otherwise the mode set by the last input
                // choice picks between a new comment and a reply.
                if (TextUtils.isEmpty(content)) {
                    showToast("评论内容不能为空");
                } else {
                    // replyMode starts out null, and anything other than "000", null included,
                    // takes the reply path, which reads the comment at replyPosition.
                    if ("000".equals(replyMode)) {
                        sendComment(content);
                    } else {
                        replyToComment(content);
                    }
                    inputEt.setText("");
                    // The field is cleared and the keyboard closed right after the request is
                    // sent, before the response returns.
                    showKeyboard(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 动态图片点击大图显示
     */
    @Override
    public void onItemClick(View view, int position) {
        // Opens the preview on all images of the grid, starting at the tapped index.
        Intent intent = new Intent(this, PreviewImageUI.class);
        intent.putStringArrayListExtra("data", new ArrayList<>(multiImgView.getData()));
        intent.putExtra("look", true);
        intent.putExtra("selectInt", position);
        startActivity(intent);
    }

    /**
     * 赞和评论
     * @param action 0 点赞
     */
    @Override
    public void onAction(int action) {
        // The popup reports 0 for like; any other value opens the comment input.
        if (0 == action) {
            toggleLike();
        } else { // 评论
           showCommentInput();
        }

    }

    /**
     * 评论回复
     * @param position 点击评论
     */
    @Override
    public void onItemClick(int position) {
        // 如果不是当前用户发布的评论则可以回复
        if (!isOwnComment(position)) {
            // Tapping your own comment does nothing; a long press is used to delete it instead.
            replyToPosition(position);
        }
    }

    /**
     * 删除评论
     * @param position 长按评论
     */
    @Override
    public void onItemLongClick(final int position) {
        // Only your own comments can be deleted. The delete is wired to the dialog's
        // cancelDialogAction callback, while sureDialogAction does nothing.
        if (isOwnComment(position)) {
            BaseCommonDialog dialog = new BaseCommonDialog(this);
            dialog.show();
            dialog.canceledOnTouchOutside(false);
            dialog.setText("是否删除评论？", "", "");
            dialog.setCancelListener(null, false);
            dialog.setSureListener(null, false);
            dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void sureDialogAction(Object o) {

                }

                @Override
                public void cancelDialogAction(Object o) {
                    // replyPosition is set just before deleteComment, which reads it when building
                    // the request and again when the response arrives.
                    replyPosition = position;
                    deleteComment();
                }
            });
        }
    }

    /**
     * 是否是自己的评论
     */
    private boolean isOwnComment(int position) {
        UserInfo currentUser = SessionHolder.getCurrentUser();
        // With no logged-in user every comment counts as your own, so taps do nothing and long
        // presses offer to delete.
        if (currentUser == null) return true;

        String id = currentUser.getUserId();
        // Compares the current user's id with the author of the comment at that index in the
        // view's list.
        return id.equals(commentListView.getDatas().get(position).getAuthor());
    }

    /**
     * 确认删除动态
     */
    public void confirmDeleteTheme() {
        // Like the comment dialog, the request runs from cancelDialogAction and sureDialogAction
        // does nothing.
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("确认删除动态？", "", "");
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {}

            @Override
            public void cancelDialogAction(Object o) {
                // The post is deleted by themeId, the id from the intent, rather than by theme's
                // id.
                loadDialog.show();
                ApiClient.getChatApi().deleteTheme(themeId)
                        .compose(new ResultTransformer<Object>())
                        .subscribe(getSubscriber(new ResultCallback<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                // On success other screens are notified and this screen closes; on
                                // failure it stays open.
                                EventBus.getInstance().post(new ReadStatusEvent());
                                finish();
                            }

                            @Override
                            public void onFailed(int errorType, String errorMsg) {

                            }

                            @Override
                            public void onError(int errorType, Throwable e) {

                            }
                        }));
            }
        });
    }

    /**
     * 点赞
     */
    private void toggleLike() {
        // Picks the new like state from theme's isUserLike, sends it, and on success updates the
        // local like list, the popup text and isUserLike so the screen matches without a reload.
        loadDialog.show();
        final String liked; // 切换点赞
        if ("000".equals(theme.getIsUserLike())) {
            liked = "";
        } else {
            liked = "";
        }
        ApiClient.getChatApi().likeTheme(theme.getId(), liked)
                .compose(new ResultTransformer<Object>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        EventBus.getInstance().post(new ReadStatusEvent());
                        // 直接添加到ListView
                        UserInfo user = SessionHolder.getCurrentUserOrEmpty();
                        if (user != null) {
                            ThemeBean.LikeListBean likeListBean = new ThemeBean.LikeListBean();
                            likeListBean.setAuthor(user.getUserId());
                            likeListBean.setUrl(user.getUserLogo());
                            likeListBean.setDisplayName(user.getName());
                            List<ThemeBean.LikeListBean> likeList = theme.getLikeList();
                            // The branch is chosen by comparing liked with "000": the add path
                            // appends the current user and shows the like view, the remove path
                            // removes a matching entry and hides the view when the list is empty.
                            if ("000".equals(liked)) { // 点赞
                                likeList.add(likeListBean);
                                popupWindow.setLikeText("");
                                theme.setIsUserLike("000");

                                // 当前是隐藏的
                                if (!likeListView.isShown()) {
                                    likeListView.setVisibility(View.VISIBLE);
                                }

                            } else { // 取消点赞
                                // remove drops an entry only if the list's equality check matches
                                // the new bean; the bean has only author, url and display name
                                // set.
                                likeList.remove(likeListBean);
                                popupWindow.setLikeText("");
                                theme.setIsUserLike("001");

                                if (likeList.isEmpty()) {
                                    likeListView.setVisibility(View.GONE);
                                }

                            }

                            // Refreshed in both branches so the displayed names follow the changed
                            // list.
                            likeListView.refreshText();
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {

                    }

                    @Override
                    public void onError(int errorType, Throwable e) {

                    }
                }));
    }

    /**
     * 显示评论输入框
     */
    private void showCommentInput() {
        // replyMode is set to "000" here, so the next send makes a new comment on the post.
        showKeyboard(true);
        inputEt.setHint("");
        replyMode = "000";
    }

    /**
     * 评论
     */
    private void sendComment(final String content) {
        loadDialog.show();

        // Sends a top-level comment with reply type "000" and no target user.
        ApiClient.getChatApi().replyTheme(theme.getId(), content, "000", null)
                .compose(new ResultTransformer<Object>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The result is cast to a String map, from which the new comment's id is
                        // taken.
                        handleResult((Map<String, String>) o);
                    }

                    private void handleResult(Map<String, String> o) {
                        EventBus.getInstance().post(new ReadStatusEvent());
                        // 直接添加到ListView, 同时可能需要显示
                        UserInfo user = SessionHolder.getCurrentUser();
                        if (user != null) {
                            ThemeBean.ThemeReplyListBean comment = new ThemeBean.ThemeReplyListBean();
                            comment.setThemeId(theme.getId());
                            // The new comment gets the id the server returned, so a later
                            // long-press delete can send it.
                            comment.setId(o.get(""));
                            comment.setAuthor(user.getUserId());
                            comment.setAuthorName(user.getName());
                            comment.setContent(content);
                            // The comment is appended locally and the list shown if hidden,
                            // instead of reloading the post.
                            commentListView.addReply(comment);

                            if (!commentListView.isShown()) {
                                commentListView.setVisibility(View.VISIBLE);
                            }

                            commentListView.refreshViews();
                        }

                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {

                    }

                    @Override
                    public void onError(int errorType, Throwable e) {

                    }
                }));
    }

    /**
     * 回复至指定位置的评论
     */
    private void replyToPosition(int position) {
        // Stores the chosen index for replyToComment, puts the target's name in the hint and sets
        // replyMode to "001".
        replyPosition = position;
        inputEt.setHint("" + commentListView.getDatas().get(position).getAuthorName());
        showKeyboard(true);
        replyMode = "001";
    }

    /**
     * 回复评论
     */
    private void replyToComment(final String content) {
        loadDialog.show();

        // The target is captured when sending, so a later change of replyPosition does not affect
        // this reply or its local copy.
        final ThemeBean.ThemeReplyListBean replyTo = commentListView.getDatas().get(replyPosition);

        // Sends reply type "001" with the target comment's author as the user being replied to.
        ApiClient.getChatApi().replyTheme(replyTo.getThemeId(), content, "001", replyTo.getAuthor())
                .compose(new ResultTransformer<Object>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((Map<String, String>) o);
                    }

                    private void handleResult(Map<String, String> o) {
                        EventBus.getInstance().post(new ReadStatusEvent());
                        // 直接添加到ListView
                        UserInfo user = SessionHolder.getCurrentUser();
                        if (user != null) {
                            ThemeBean.ThemeReplyListBean comment = new ThemeBean.ThemeReplyListBean();
                            comment.setThemeId(replyTo.getThemeId());
                            comment.setId(o.get(""));
                            comment.setAuthorName(user.getName());
                            comment.setAuthor(user.getUserId());
                            comment.setContent(content);
                            // The local copy keeps the target's id and name so the comment view
                            // can show whom it replies to.
                            comment.setToNotice(replyTo.getAuthor());
                            comment.setToNoticeName(replyTo.getAuthorName());
                            commentListView.addReply(comment);

                            if (!commentListView.isShown()) {
                                commentListView.setVisibility(View.VISIBLE);
                            }

                            commentListView.refreshViews();
                        }

                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {

                    }

                    @Override
                    public void onError(int errorType, Throwable e) {

                    }
                }));
    }

    /**
     * 删除评论
     */
    private void deleteComment() {
        loadDialog.show();
        // Sends the id of the comment at replyPosition, which onItemLongClick set.
        ApiClient.getChatApi().deleteThemeReply(commentListView.getDatas().get(replyPosition).getId())
                .compose(new ResultTransformer<Object>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        EventBus.getInstance().post(new ReadStatusEvent());
                        // replyPosition is read again when the response arrives, so it should not
                        // change while the request is pending, or a different index is removed.
                        commentListView.getDatas().remove(replyPosition);
                        commentListView.refreshViews();
                        // The comment view is hidden once its last comment is removed.
                        if (commentListView.getDatas().isEmpty()) {
                            commentListView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {

                    }

                    @Override
                    public void onError(int errorType, Throwable e) {

                    }
                }));
    }

}
