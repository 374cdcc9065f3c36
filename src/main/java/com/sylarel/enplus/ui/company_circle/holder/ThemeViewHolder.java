/*
 * Renders one company-circle post into a feed row and routes the taps on it to a
 * ThemeActionListener. The adapter calls bind with a ThemeBean. bind fills the avatar, name,
 * relative time, text, image grid, attachment icon, like list and comment list, and stores the
 * bean in theme2 for later clicks. Like and reply requests come back from the holder's own
 * SnsPopupWindow through onAction, and comment taps arrive through CommentView callbacks. Each of
 * these passes this holder to the listener, which can then reach the popup, praise and comment
 * views through the getters.
 */
package com.sylarel.enplus.ui.company_circle.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.company_circle.activity.FileListActivity;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;
import com.sylarel.enplus.ui.company_circle.callback.ThemeActionListener;
import com.sylarel.enplus.ui.company_circle.time.TimeUtil2;
import com.sylarel.enplus.ui.company_circle.widget.ClickShowMoreLayout;
import com.sylarel.enplus.ui.company_circle.widget.SnsPopupWindow;
import com.sylarel.enplus.ui.company_circle.widget.UserNameTextView;
import com.sylarel.enplus.ui.company_circle.widget.comment.CommentView;
import com.sylarel.enplus.ui.company_circle.widget.image.MultiImageView;
import com.sylarel.enplus.ui.company_circle.widget.praise.PraiseView;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SnsPopupWindow.OnActionListener,CommentView.OnItemClickListener, CommentView.OnItemLongClickListener,MultiImageView.ItemClickListener {
    private Context context;
    private ImageView headImage;
    private FrameLayout moreLayout;
    private ImageView replyIcon;
    private UserNameTextView authorName;
    private ClickShowMoreLayout contentLayout;
    private TextView timeText;
    private PraiseView praiseView;
    private CommentView commentView;
    private SnsPopupWindow popupWindow;
    private ThemeActionListener actionListener;
    private View bottomSpace;
    private MultiImageView multiImageView;
    private ImageView attachmentIcon;
    /**
     * Bean from the latest bind; every click handler reads it, so no tap may be handled before
     * bind has run.
     */
    private ThemeBean theme2;
    private MultiImageView.OnImageClickListener imageCallback;

    /**
     * imageCallback is kept and also handed to the image grid, so image taps go straight to the
     * caller rather than through this holder.
     */
    public ThemeViewHolder(View itemView, ThemeActionListener listener,MultiImageView.OnImageClickListener imageCallback) {
        super(itemView);
        this.context = itemView.getContext();
        this.actionListener = listener;
        this.imageCallback = imageCallback;
        headImage = (ImageView) itemView.findViewById(R.id.item_theme_author_head_portrait_iv);
        moreLayout = (FrameLayout) itemView.findViewById(R.id.item_theme_more_layout);
        replyIcon = (ImageView) itemView.findViewById(R.id.item_theme_reply_iv);
        authorName = (UserNameTextView) itemView.findViewById(R.id.item_theme_author_name_tv);
        contentLayout = (ClickShowMoreLayout) itemView.findViewById(R.id.item_theme_content_layout);
        multiImageView = (MultiImageView) itemView.findViewById(R.id.item_theme_multi_img_view);
        multiImageView.setCallback(imageCallback);
        timeText = (TextView) itemView.findViewById(R.id.item_theme_time_tv);
        attachmentIcon = (ImageView) itemView.findViewById(R.id.item_theme_attachment_iv);
        praiseView = (PraiseView) itemView.findViewById(R.id.item_theme_like_list_view);
        commentView = (CommentView) itemView.findViewById(R.id.item_theme_comment_list_view);
        bottomSpace = itemView.findViewById(R.id.item_theme_botton_space);
        SkinHelper.applySkinToViews(itemView);

        // One popup per holder, reused across binds; its choices come back through onAction.
        popupWindow = new SnsPopupWindow(context);
        popupWindow.setActionListener(this);
    }

    /**
     * Exposed so the action listener, which receives this holder, can update these views after a
     * like or comment change.
     */
    public SnsPopupWindow getPopupWindow(){
        return popupWindow;
    }

    public PraiseView getPraiseView(){
        return praiseView;
    }

    public CommentView getCommentView(){
        return commentView;
    }

    public ThemeBean getThemeBean(){
        return theme2;
    }
    /**
     * Every branch sets visibility and listeners explicitly, because a recycled holder still shows
     * whatever the previous post left on its views.
     */
    public void bind(final ThemeBean theme, int position) {
        theme2 = theme;
        // 设置头像
        GlideImageUtils.loadAvatarOrText(context, theme.getUrl(), theme2.getDisplayName(), headImage);
        headImage.setOnClickListener(this);

        authorName.setUserName(theme.getDisplayName(), theme.getAuthor());
        timeText.setText(TimeUtil2.formatRelativeTime(theme.getCreateTime()));
        // The more button appears when either flag equals "000" and is otherwise made INVISIBLE,
        // which keeps its space in the layout unlike GONE.
        if("000".equals(theme2.getIsDelete()) || "000".equals(theme2.getIsReceiptList())){
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(this);
        }else {
            moreLayout.setVisibility(View.INVISIBLE);
        }
        if(TextUtils.isEmpty(theme.getContent())) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.setText(theme.getContent());
        }

        // 是否显示赞
        if("000".equals(theme.getIsUserLike())) {
            popupWindow.setLikeText("");
        } else {
            popupWindow.setLikeText("");
        }

        replyIcon.setOnClickListener(this);

        // The file list must not be null. An empty list hides both the grid and the paperclip
        // icon.
        if (theme.getThemeFileList().isEmpty()) {
            multiImageView.setVisibility(View.GONE);
            attachmentIcon.setVisibility(View.GONE);
        } else {
            multiImageView.setVisibility(View.VISIBLE);
            attachmentIcon.setVisibility(View.VISIBLE);

            // Splits the files by type. A list holding two entries of type "000" and one other
            // entry gives a grid of 2 images and a visible attachment icon.
            List<String> imgs = new ArrayList<>();
            List<String> files = new ArrayList<>();
            for (ThemeBean.ThemeFileListBean file : theme.getThemeFileList()) {
                if ("000".equals(file.getType())) {
                    imgs.add(file.getFilePath());
                } else {
                    files.add(file.getFilePath());
                }
            }
            if (imgs.isEmpty()) {
                multiImageView.setVisibility(View.GONE);
            } else {
                multiImageView.setVisibility(View.VISIBLE);
                // The loader draws each grid image with corners of radius 5, and shows
                // default_no_picture while it loads.
                multiImageView.setImageLoader(new MultiImageView.ImageLoader() {
                    @Override
                    public void load(String imgUrl, ImageView imageView) {
                        GlideImageUtils.loadRoundedImage(context, imgUrl, R.mipmap.default_no_picture,imageView,5);
                    }
                });
                multiImageView.setOnItemClickListener(this);
                multiImageView.setData(imgs);
            }
            // The icon shows only when at least one non-image file exists, but tapping it opens
            // the full list, images included.
            if (files.isEmpty()) {
                attachmentIcon.setVisibility(View.GONE);
            } else {
                attachmentIcon.setVisibility(View.VISIBLE);
                attachmentIcon.setOnClickListener(this);
            }
        }

        /*
            下面是点赞和评论的显示
         */
        praiseView.setData(theme.getLikeList());
        // Both like and reply lists must be non-null; the visibility checks below call isEmpty on
        // them directly.
        commentView.setData(theme.getThemeReplyList());
        commentView.setOnItemClickListener(this);
        commentView.setOnItemLongClickListener(this);

        if(theme.getLikeList().isEmpty()) {
            praiseView.setVisibility(View.GONE);
        } else {
            praiseView.setVisibility(View.VISIBLE);
            praiseView.refreshText();
        }

        if(theme.getThemeReplyList().isEmpty()) {
            commentView.setVisibility(View.GONE);
            // The divider under the likes is drawn only when a comment list follows it.
            praiseView.setBottomLineView(false);
        } else {
            commentView.setVisibility(View.VISIBLE);
            commentView.refreshViews();
            praiseView.setBottomLineView(true);
        }

        // The bottom padding view disappears only when the row has neither likes nor comments.
        if(theme.getLikeList().isEmpty() && theme.getThemeReplyList().isEmpty()) {
            bottomSpace.setVisibility(View.GONE);
        } else {
            bottomSpace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_theme_author_head_portrait_iv:// 点击头像
                actionListener.onSubmit(theme2.getAuthor(),theme2.getDisplayName(),theme2.getUrl());
                break;
            case R.id.item_theme_more_layout:
                // The position reported is one less than the layout position, so a row laid out at
                // 3 is reported as 2, together with whether the receipt flag equals "000".
                actionListener.onPositionChecked(getLayoutPosition()-1, "000".equals(theme2.getIsReceiptList()));
                break;

            case R.id.item_theme_attachment_iv:
                // 查看全部文件
                FileListActivity.start(context, new ArrayList<>(theme2.getThemeFileList()));
                break;

            case R.id.item_theme_reply_iv:
                // 弹出赞和评论
                popupWindow.showAt(replyIcon);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {// 点击图片

    }

    @Override
    public void onAction(int action) {
        // The popup reports 0 for like; any other value is treated as a reply.
        if(action == 0) {
            sendLikeAction();
        } else {
            sendReplyAction();
        }
    }

    private void sendLikeAction() {
        // The type sent depends on the bean's current like flag, and the listener decides how to
        // apply it.
        String type = "".equals(theme2.getIsUserLike())?"001":"000";

        actionListener.toggleLike(this,type);
    }

    private void sendReplyAction() {
        actionListener.startComment(this);
    }

    /*
       以下是点赞评论方法
     */
    @Override
    public void onItemClick(int position) {
        // Tapping someone else's comment starts a reply to it; tapping one's own comment does
        // nothing.
        if(!isCurrentUserComment(position)) {
            actionListener.startReply(this,position);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // A long press acts only on the current user's own comments, where it asks the listener to
        // confirm deletion.
        if(isCurrentUserComment(position)) {// 删除自己的评论
            actionListener.confirmDeleteComment(this,position);
        }
    }

    private boolean isCurrentUserComment(int position) {
        UserInfo userInfo = SessionHolder.getCurrentUser();
        if(userInfo == null) return true;

        // Indexes the comment view's data, which bind set from theme.getThemeReplyList(), so
        // position must be within that list. The author id is compared with the logged-in user's
        // id.
        ThemeBean.ThemeReplyListBean comment = commentView.getDatas().get(position);
        return userInfo.getUserId().equals(comment.getAuthor());
    }

}
