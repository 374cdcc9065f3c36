/*
 * params keeps the varargs array as it was passed, which is empty when there are no arguments;
 * data stays null until setData.
 */
package com.sylarel.enplus.frame.rx.bus.event;

import java.util.List;

/**
 * 事件总线通用消息：params 为要刷新的菜单类型等参数，data 为附带的数据
 */
public class EventMessage {

    private Object[] params;
    private List data;

    public EventMessage(Object... params) {
        this.params = params;
    }

    public Object[] getParams() {
        return params;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
