package com.sylarel.enplus.ui.common.bean;

import java.util.HashMap;

/**
 * 以键值对返回的数据
 */
public class BaseMapData extends HashMap<String, Object> {
}
