package com.sylarel.enplus.ui.company_circle.callback;


/**
 * Callbacks that a theme row raises to its host. The position identifies the row acted on; the
 * like and comment callbacks come from CommentActionListener.
 */
public interface ThemeActionListener extends CommentActionListener {
    /**
     * 点击作者，查看该用户的主题
     */
    void onSubmit(String userId, String userName, String userLogo);

    void onPositionChecked(int position, boolean isSelf);
}
