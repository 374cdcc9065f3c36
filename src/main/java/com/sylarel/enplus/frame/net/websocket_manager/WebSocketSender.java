/*
 * Package-private contract for a websocket connection: send text or bytes, connect, cancel, and
 * report open state, request and queue size.
 */
package com.sylarel.enplus.frame.net.websocket_manager;

import okhttp3.Request;

import okio.ByteString;

/**
 * WebSocket 连接操作接口
 */
interface WebSocketSender {

    boolean send(String msg);

    boolean send(ByteString bytes);

    void connect();

    void cancel();

    boolean isOpen();

    Request getRequest();

    int queueSize();
}
