/*
 * Drives the chat screen's bottom input bar using views found in a ChatContainer's root: a text
 * field with a send button, and a "more" button that toggles a row of action buttons. Typed text
 * becomes an IM text message that is handed to the container's proxy. The action buttons are built
 * from the BaseAction list, and each action is given the container and a request code that later
 * routes activity results back to it. The keyboard and the action row are not shown together:
 * focusing the field hides the row, and opening the row hides the keyboard.
 */
package com.sylarel.enplus.ui.chat.ui.customview;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.listener.MessageEditWatcher;
import com.sylarel.enplus.ui.chat.ui.pub.ChatContainer;
import com.sylarel.enplus.ui.chat.ui.pub.action.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collection;
import java.util.List;

/**
 * 聊天界面底部的输入面板：文字输入和发送，"更多"里的操作（通话、拍照、图片、位置、审批）
 */
public class InputPanel {

    private final ChatContainer container;
    private final List<BaseAction> actions;

    private EditText messageEditText;
    private TextView sendButton;
    private View moreButton;
    private LinearLayout actionsLayout;

    private MessageEditWatcher messageEditWatcher;

    public InputPanel(ChatContainer container, List<BaseAction> actions) {
        this.container = container;
        this.actions = actions;
        init();
    }

    private void init() {
        View root = container.rootView;
        messageEditText = (EditText) root.findViewById(R.id.chat_input_edit);
        sendButton = (TextView) root.findViewById(R.id.chat_input_send);
        moreButton = root.findViewById(R.id.chat_input_more);
        actionsLayout = (LinearLayout) root.findViewById(R.id.chat_input_actions);

        messageEditText.addTextChangedListener(new TextWatcher() {
            // Kept from onTextChanged because afterTextChanged receives only the Editable, not
            // where or how much text changed.
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (messageEditWatcher != null) {
                    messageEditWatcher.afterTextChanged(s, start, count);
                }
            }
        });
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actionsLayout.setVisibility(View.GONE);
                    // Also tells the proxy that the panel expanded, as opening the action row
                    // does.
                    container.proxy.onInputPanelExpand();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSend();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActionsLayout();
            }
        });
        initActions();
    }

    /**
     * 每个操作一个按钮；请求码为序号 + 1，onActivityResult 按请求码交给对应的操作
     */
    private void initActions() {
        // Clearing first keeps buttons from piling up if this method runs again.
        actionsLayout.removeAllViews();
        // Converts 8dp to pixels: density 2.0 gives 16px, and density 1.5 gives 12px.
        int padding = Math.round(8 * container.activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setContainer(container);
            // Codes start at 1, so the first action gets 1 and the third gets 3.
            action.setCode(i + 1);
            TextView item = new TextView(container.activity);
            item.setText(action.getIconName());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            // A width of 0 with weight 1 gives every action an equal share of the row.
            actionsLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        actionsLayout.setVisibility(View.GONE);
    }

    private void onTextMessageSend() {
        String text = messageEditText.getText().toString();
        // Whitespace-only text is not sent, but non-empty text is sent untrimmed, keeping its
        // leading and trailing spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message)) {
            // The field is cleared only when the proxy accepts the message, so a rejected send
            // keeps the text for another try.
            messageEditText.setText("");
        }
    }

    private void toggleActionsLayout() {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
        } else {
            hideKeyboard();
            actionsLayout.setVisibility(View.VISIBLE);
            container.proxy.onInputPanelExpand();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        // Clearing focus lets the next tap on the field fire the focus listener again.
        messageEditText.clearFocus();
    }

    /**
     * 把 @ 的成员账号（"账号 "）接在最后一个 "@" 之后，已在输入中的不再添加
     */
    public void insertAitAccounts(Collection<String> accounts) {
        for (String account : accounts) {
            String text = messageEditText.getText().toString();
            // If the text has no '@', nothing is inserted. Example: "hi @" with bob becomes "hi
            // @bob ". The text is re-read on each pass, so a second account carol is placed right
            // after the same '@', giving "hi @carol bob ".
            if (!text.contains("@" + account + " ") && text.lastIndexOf('@') >= 0) {
                messageEditText.getText().insert(text.lastIndexOf('@') + 1, account + " ");
            }
        }
    }

    public void setMessageEditWatcher(MessageEditWatcher watcher) {
        this.messageEditWatcher = watcher;
    }

    /**
     * 收起输入面板（键盘和操作区）
     *
     * @param immediately 为 true 时只在操作区展开时收起（返回键）
     * @return 是否收起了操作区
     */
    public boolean collapse(boolean immediately) {
        // Read before hiding, so the result tells whether this call actually closed the row.
        boolean collapsed = actionsLayout.getVisibility() == View.VISIBLE;
        actionsLayout.setVisibility(View.GONE);
        if (!immediately) {
            hideKeyboard();
        }
        return collapsed;
    }

    /**
     * 没有录音功能，始终为 false
     */
    public boolean isRecording() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseAction action : actions) {
            // The first action whose code equals the request code gets the result; codes that
            // match no action are dropped.
            if (action.getCode() == requestCode) {
                action.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
    }

    public void onPause() {
        // Pausing hides the keyboard and clears focus but leaves the action row as it is.
        hideKeyboard();
    }
}
