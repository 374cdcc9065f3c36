/*
 * Listens for incoming SMS broadcasts, joins the message parts into one body, and sends the first
 * standalone run of 4 to 6 digits to the Handler set through setHandler. Broadcasts that arrive
 * before a handler is set, or with another action, are ignored.
 */
package com.sylarel.enplus.pub.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码接收：收到的短信中含 4-6 位数字验证码时，以 what=7001、obj=验证码 发给 handler
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    public static final int MSG_SMS_CODE = 7001;

    /**
     * The lookarounds reject digits inside a longer number: "code 48213, valid 5 min" yields
     * 48213, while "1234567" yields nothing.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        // Parts of a multi-part SMS are appended in order so a code split across parts is still
        // found.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        if (matcher.find()) {
            // Only the first match is sent; the code string travels as msg.obj and is handled on
            // the handler's thread.
            handler.obtainMessage(MSG_SMS_CODE, matcher.group(1)).sendToTarget();
        }
    }
}
