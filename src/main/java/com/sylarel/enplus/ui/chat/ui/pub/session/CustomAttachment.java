/*
 * Base for custom message attachments serialized as {"type":n,"data":{...}}. Subclasses supply the
 * data object through packData and read it back in parseData. toJson leaves out "data" when
 * packData returns null.
 */
package com.sylarel.enplus.ui.chat.ui.pub.session;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息的附件：type 区分种类（3 贴图，1000 分享），data 由子类打包和解析
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        JSONObject data = packData();
        if (data != null) {
            json.put("data", data);
        }
        return json.toJSONString();
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
