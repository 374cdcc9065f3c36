/*
 * Shows the replies of a post as a vertical stack of text rows, one per
 * ThemeBean.ThemeReplyListBean, each reading "author 回复 target: content" or "author: content".
 * Names are clickable spans that open ChatUserInfoActivity for that user. Taps elsewhere on a row
 * go to the item click and long-click listeners, with the row's position. Data lives in the
 * replies list: setData only replaces it, so callers must follow it with refreshViews, whereas
 * addReply appends and rebuilds at once. The colours for names and for the movement method are
 * read from XML attributes in the constructor.
 */
package com.sylarel.enplus.ui.company_circle.widget.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.activity.ChatUserInfoActivity;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;
import com.sylarel.enplus.ui.company_circle.widget.span.ClickableMovementMethod;
import com.sylarel.enplus.ui.company_circle.widget.span.ColorClickableSpan;

import java.util.LinkedList;
import java.util.List;

public class CommentView extends LinearLayout {

    private LayoutInflater inflater;
    /**
     * Backing list for the rows; a row's index equals its list index, which is the position handed
     * to the listeners.
     */
    private List<ThemeBean.ThemeReplyListBean> replies = new LinkedList<>();

    /**
     * Passed to every row's ClickableMovementMethod; nameColor below colours only the name spans.
     */
    private int replyColor;
    private int nameColor;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Only an XML-inflation constructor is shown; the colours are read here, before any row is
     * built, since every row uses them.
     */
    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        readAttributes(attrs);
    }

    /**
     * 用于设置新数据
     */
    public void setData(List<ThemeBean.ThemeReplyListBean> datas) {
        // Replaces the contents in place without rebuilding rows; the old views stay until
        // refreshViews is called.
        this.replies.clear();
        replies.addAll(datas);
    }

    /**
     * 添加回复
     */
    public void addReply(ThemeBean.ThemeReplyListBean bean) {
        this.replies.add(bean);
        refreshViews();
    }

    /**
     * Returns the internal list itself, so changes a caller makes show up on the next
     * refreshViews.
     */
    public List<ThemeBean.ThemeReplyListBean> getDatas() {
        return replies;
    }

    protected void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommentView, 0, 0);
        try {
            // The name colour comes from a skin lookup of the span colour string. The reply
            // colour comes from the highlight colour, with a default.
            nameColor = SkinHelper.getColor(array.getString(R.styleable.CommentView_comment_span_color));
            replyColor = array.getColor(R.styleable.CommentView_comment_highlight_color, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            array.recycle();
        }
    }

    public void refreshViews() {
        // Old rows are removed first, so an empty or null list leaves the view blank.
        removeAllViews();
        if (replies == null || replies.size() == 0) {
            return;
        }

        // The inflater is created on first use and kept for later refreshes.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < replies.size(); i++) {
            View itemView = createItemView(i);
            if (null == itemView) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
            // Each row is added at its list index with full width and wrapped height.
            addView(itemView, i, params);
        }
    }

    private View createItemView(final int position) {
        // Inflating with no parent drops the item root's own layout params; refreshViews supplies
        // them in addView.
        View convertView = inflater.inflate(R.layout.item_comment, null);
        final TextView commentTextView = (TextView) convertView.findViewById(R.id.commentTv);
        final ClickableMovementMethod movementMethod = new ClickableMovementMethod(replyColor, replyColor);

        SkinHelper.applySkinToViews(commentTextView);

        // 拼接字符串
        ThemeBean.ThemeReplyListBean bean = replies.get(position);
        String authorName = bean.getAuthorName();
        String toAuthorName = bean.getToNoticeName();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(createClickableName(authorName, bean.getAuthor()));
        // The "回复" part and the second name appear only when a target name is present; non-empty
        // content is appended after the ": " through StringUtils2.formatContent.
        if (!TextUtils.isEmpty(toAuthorName)) {
            sb.append(" 回复 ");
            sb.append(createClickableName(toAuthorName, bean.getToNotice()));
        }
        sb.append(": ");
        String content = bean.getContent();
        if (!TextUtils.isEmpty(content)) {
            sb.append(StringUtils2.formatContent(content));
        }

        // 赋值
        commentTextView.setText(sb);
        // The movement method lets the name spans receive taps inside the TextView.
        commentTextView.setMovementMethod(movementMethod);

        commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener fires only when the movement method reports isNormalClick();
                // otherwise the tap does nothing here.
                if (!movementMethod.isNormalClick()) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        commentTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same gate as the click: returning false when it is not a normal click leaves the
                // long press unconsumed, while true consumes it even with no listener set.
                if (!movementMethod.isNormalClick()) {
                    return false;
                }
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(position);
                }
                return true;
            }
        });

        return convertView;
    }

    /**
     * 生成可点击文字
     */
    @NonNull
    private SpannableString createClickableName(String text, final String userId) {
        // The span covers the whole name, and userId is captured so that a tap opens
        // ChatUserInfoActivity for that user.
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ColorClickableSpan(nameColor) {
            @Override
            public void onClick(View widget) {
                ChatUserInfoActivity.start(widget.getContext(), userId);
            }
        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

}
