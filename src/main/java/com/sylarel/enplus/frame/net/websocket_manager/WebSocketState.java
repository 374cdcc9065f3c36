/*
 * Integer constants for a websocket's connection state, plus close codes and reason texts used
 * when closing a connection.
 */
package com.sylarel.enplus.frame.net.websocket_manager;

public class WebSocketState {

    // 0:未连接、1:已连接、2:正在关闭、-1:连接异常、
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSING = 2;
    public static final int STATE_FAILED = -1;

    class CloseCode {
        /**
         * 1000 and 1001 are the standard WebSocket close codes for a normal closure and for an
         * endpoint going away.
         */
        public static final int NORMAL = 1000;
        public static final int GOING_AWAY = 1001;
    }

    class CloseReason {
        public static final String NORMAL_CLOSE = "normal close";
        public static final String ABNORMAL_CLOSE = "abnormal close";
    }
}
