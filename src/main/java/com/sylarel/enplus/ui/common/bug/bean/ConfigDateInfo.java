/*
 * Built from the data string of ZentaoBaseInfo by getConfigDateinfo. It has only getters, so its
 * fields are filled by JSON parsing alone.
 */
package com.sylarel.enplus.ui.common.bug.bean;

import java.io.Serializable;

/**
 * 禅道创建Bug页的配置：版本（builds）和模块（moduleOptionMenu），均为 id -> 名称
 */
public class ConfigDateInfo implements Serializable {

    private Object builds;
    private Object moduleOptionMenu;

    public Object getBuilds() {
        return builds;
    }

    public Object getModuleOptionMenu() {
        return moduleOptionMenu;
    }
}
