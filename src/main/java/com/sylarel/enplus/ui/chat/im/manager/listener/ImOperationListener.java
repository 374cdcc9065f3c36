/*
 * Single-method callback that receives an operation's result code, its operation type and an
 * untyped payload.
 */
package com.sylarel.enplus.ui.chat.im.manager.listener;

import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;

/**
 * ImManager 发起的操作的结果回调
 */
public interface ImOperationListener {
    void onImOperation(ImResultCode code, ImOperationType type, Object data);
}
