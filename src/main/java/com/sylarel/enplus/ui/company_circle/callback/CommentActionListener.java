/*
 * Callbacks a theme list sends to its host to like, comment, reply or delete a comment, each with
 * the ThemeViewHolder involved; as it extends LoadMoreListener, hosts also handle paging.
 */
package com.sylarel.enplus.ui.company_circle.callback;

import com.sylarel.enplus.ui.company_circle.holder.ThemeViewHolder;

/**
 * 主题的点赞、评论、回复、删除评论
 */
public interface CommentActionListener extends LoadMoreListener {

    /**
     * @param isLike "001" 点赞，"000" 取消
     */
    void toggleLike(ThemeViewHolder holder, String isLike);

    void startComment(ThemeViewHolder holder);

    void startReply(ThemeViewHolder holder, int commentPosition);

    void confirmDeleteComment(ThemeViewHolder holder, int position);
}
