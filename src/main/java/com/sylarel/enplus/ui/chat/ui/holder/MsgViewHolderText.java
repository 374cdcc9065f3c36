/*
 * Shows a text message, emoji included, in a bubble whose background drawable and padding depend
 * on whether the message was received or sent. bindContentView sets the bubble first, then the
 * direction's skin tag and the click and long-click listeners, renders the text through MoonUtil,
 * and makes links clickable. getDisplayText supplies the text and can be overridden.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.pub.emoji.MoonUtil;
import com.sylarel.enplus.tools.ScreenUtil2;

/**
 * 文本消息(包括文本表情)
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_text;
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {
        // layoutDirection applies the skin before this method sets the new tag, so
        // applySkinToViews runs a second time at the end with the direction's text colour.
        layoutDirection();
        TextView textView = (TextView) findViewById(R.id.nim_message_item_text_body);
        if(isReceivedMessage()) {
            textView.setTag("skin:Z12:textColor");
        }else {
            textView.setTag("skin:Z18:textColor");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick();
            }
        });
        MoonUtil.identifyFaceExpressionAndUrlTags(SessionHolder.context, textView, message.getDirectionEnum(), getDisplayText(), 0);
        // LinkMovementMethod lets the URL spans added by MoonUtil respond to taps; without it, the
        // links would show but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnLongClickListener(longClickListener);
        SkinHelper.applySkinToViews(textView);
    }

    private void layoutDirection() {
        TextView textView = (TextView) findViewById(R.id.nim_message_item_text_body);
        if (isReceivedMessage()) {
            textView.setBackground(SkinHelper.getDrawable("a07_lt_ltcdf"));
            // The padding is 15dp on the left for received messages and 15dp on the right for sent
            // ones, with 10dp on the opposite side and 8dp top and bottom.
            textView.setPadding(ScreenUtil2.dpToPx(15), ScreenUtil2.dpToPx(8), ScreenUtil2.dpToPx(10), ScreenUtil2.dpToPx(8));
        } else {
            textView.setBackground(SkinHelper.getDrawable("a07_lt_ltczij"));
            textView.setPadding(ScreenUtil2.dpToPx(10), ScreenUtil2.dpToPx(8), ScreenUtil2.dpToPx(15), ScreenUtil2.dpToPx(8));
        }
        SkinHelper.applySkinToViews(textView);
    }

    /**
     * Subclasses override this to show text other than the raw message content.
     */
    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected String leftBackground() {
        return "";
    }

    @Override
    protected String rightBackground() {
        return "";
    }
}
