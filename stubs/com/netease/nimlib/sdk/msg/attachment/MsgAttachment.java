// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the attachment of a message (image, file, call record, custom content ...).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /**
     * @param send true when the text goes out with a sent message
     */
    String toJson(boolean send);
}
