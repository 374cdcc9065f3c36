/*
 * Shows who liked a post as one TextView line: a like icon followed by comma-separated names, each
 * name a clickable span that opens ChatUserInfoActivity for that liker. Styling comes from XML
 * attributes read before the layout is inflated. An optional divider line is shown or hidden from
 * the praise_show_line attribute or from setBottomLineView. setData only stores the list;
 * refreshText must be called to rebuild the text.
 */
package com.sylarel.enplus.ui.company_circle.widget.praise;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.chat.ui.activity.ChatUserInfoActivity;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;
import com.sylarel.enplus.ui.company_circle.widget.span.ClickableMovementMethod;
import com.sylarel.enplus.ui.company_circle.widget.span.ColorClickableSpan;

import java.util.List;

public class PraiseView extends LinearLayout {
    private TextView likeTextView;
    private View lineView;

    private int normalColor;
    private int linkColor;
    private int textSize;
    private int iconRes;
    private boolean showLine;

    private List<ThemeBean.LikeListBean> likeList;

    public PraiseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attributes are read before inflating because showLine decides the divider's visibility
        // just below.
        readAttributes(attrs);

        // Inflates into this view itself, so the ids below are found on this LinearLayout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_theme_praise, this, true);
        likeTextView = (TextView) findViewById(R.id.theme_praise_tv);
        lineView = findViewById(R.id.theme_praise_line_view);
        lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
        SkinHelper.applySkinToViews(root);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseView, 0, 0);
        try {
            normalColor = array.getColor(R.styleable.PraiseView_praise_normal_color, getResources().getColor(R.color.praise_item_selector_default));
            linkColor = SkinHelper.getColor(array.getString(R.styleable.PraiseView_praise_link_color));
            textSize = (int) array.getDimension(R.styleable.PraiseView_praise_text_size, getResources().getDimension(R.dimen.text_size_13));
            iconRes = array.getResourceId(R.styleable.PraiseView_praise_icon, R.mipmap.a03_dianzan);
            showLine = array.getBoolean(R.styleable.PraiseView_praise_show_line, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * 设置点赞数据
     */
    public void setData(List<ThemeBean.LikeListBean> list) {
        // Stores the list without touching the text; the displayed names change only on
        // refreshText.
        this.likeList = list;
    }

    /**
     * 刷新布局
     */
    public void refreshText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (likeList != null && likeList.size() > 0) {
            sb.append(buildIconSpan());
            for (int i = 0; i < likeList.size(); i++) {
                ThemeBean.LikeListBean likeBean = likeList.get(i);
                // Null entries are skipped, but i still counts them, so each span keeps its true
                // position in likeList.
                if (likeBean == null) {
                    continue;
                }
                sb.append(createClickableName(likeBean.getDisplayName(), i)).append("，");
            }
        }

        if (sb.length() > 0) {
            // Drops the final character, the "，" after the last name: for likes named A and B, the
            // builder holds the icon followed by A，B， and the view shows the icon followed by A，B.
            likeTextView.setText(sb.subSequence(0, sb.length() - 1));
        } else {
            // No likes gives empty text, and the icon is not shown.
            likeTextView.setText("");
        }
        // Set on every refresh so that the name spans respond to taps.
        likeTextView.setMovementMethod(new ClickableMovementMethod(normalColor));
    }


    /**
     * 创建点赞Icon符号
     */
    private SpannableString buildIconSpan() {
        // Two spaces, with the ImageSpan on the first one only; the second stays as a gap before
        // the first name.
        SpannableString likeSS = new SpannableString("  ");
        likeSS.setSpan(new ImageSpan(BaseApplication.getContext(), iconRes, ImageSpan.ALIGN_BASELINE), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return likeSS;
    }

    /**
     * 创建名字
     */
    @NonNull
    private SpannableString createClickableName(final String name, final int position) {
        SpannableString ss = new SpannableString(name);
        ss.setSpan(new ColorClickableSpan(linkColor) {
            @Override
            public void onClick(View widget) {
                // The author is looked up by position when the name is tapped, not when the span
                // is built, so it reads the list that is current at that moment.
                ChatUserInfoActivity.start(widget.getContext(), likeList.get(position).getAuthor());
            }
        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setBottomLineView(boolean isShow) {
        lineView.setVisibility(isShow ? VISIBLE : GONE);
    }
}
