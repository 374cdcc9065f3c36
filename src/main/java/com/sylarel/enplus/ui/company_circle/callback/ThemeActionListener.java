package com.sylarel.enplus.ui.company_circle.callback;

import com.sylarel.enplus.ui.company_circle.holder.ThemeViewHolder;

/**
 * Callbacks that a theme row raises to its host. The holder or pos identifies the row acted on.
 */
public interface ThemeActionListener {
    void onCommentClick(ThemeViewHolder themeViewHolder, int comment);
    void onThemeClick(ThemeViewHolder holder);
    void onReplyClick(ThemeViewHolder holder, String receiver);

    void onFollowChanged(int pos, boolean isFollow);
    void onSendComment(String themeId, String commentId, String receiver);

    void onItemAction(ThemeViewHolder holder, int pos);
}
